/* Stand-in for the AEPS helpers of package maha (see AepsUtils): the same helpers under the
 * names that the balance inquiry uses. */
package maha;

import android.content.Context;
import android.view.View;

public class AppUtils extends AepsUtils {

    public String getDeviceId(Context context) {
        return getDeviceIdentifier(context);
    }

    public void showMessage(View parent, String message, int type) {
        showSnackbar(parent, message, type);
    }
}
