/* Stand-in for the AEPS helpers of package maha (see PidParser): the same reader under the names
 * that the balance inquiry uses; it hands each call on to PidParser. */
package maha;

import android.content.Context;
import android.view.View;

public class RdServiceHelper extends PidParser {

    public CaptureResponse parseMorphoPid(View view, String pidXml, CaptureResponse deviceInfo) {
        return parseMorphoPidData(view, pidXml, deviceInfo);
    }

    public CaptureResponse parseMantraPid(View view, String pidXml) {
        return parseMantraPidData(view, pidXml);
    }

    public CaptureResponse parseSecuGenPid(View view, String pidXml) {
        return parseSecuGenPidData(view, pidXml);
    }

    public CaptureResponse parseTatvikPid(View view, String pidXml) {
        return parseTatvikPidData(view, pidXml);
    }

    public CaptureResponse parseStartekPid(View view, String pidXml) {
        return parseStartekPidData(view, pidXml);
    }

    public static String getServiceVersion(Context context, String packageName) {
        return getRdServiceInfo(context, packageName);
    }

    public void handleCaptureError(Context context, String info) {
        showRdServiceInfo(context, info);
    }
}
