/* Stand-in for the fingpay AEPS SDK (outside code that no registry serves): its small helpers. */
package com.tapits.fingpay.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

public class Utils {

    /** True for a text that is neither null nor blank. */
    public static boolean isValidString(String text) {
        return text != null && !text.trim().isEmpty();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static boolean appInstalledOrNot(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
