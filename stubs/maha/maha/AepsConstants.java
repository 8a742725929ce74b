/* Stand-in for the AEPS helpers of package maha (outside code that no registry serves): the
 * values of the result extras that the AEPS screens hand back to their caller. */
package maha;

public class AepsConstants {
    public static final String SUCCESS_STATUS_CODE = "1";
    public static final String SUCCESS_MESSAGE = "Transaction completed";
    public static final String CANCEL_STATUS_CODE = "0";
    public static final String CANCEL_MESSAGE = "Transaction cancelled";
    /** Kind of a message: an error, shown on red. */
    public static final int ERROR = 1;
}
