/* Stand-in for the AEPS helpers of package maha (see AepsConstants): the same values under the
 * name that the balance inquiry uses. */
package maha;

public class Constants extends AepsConstants {
}
