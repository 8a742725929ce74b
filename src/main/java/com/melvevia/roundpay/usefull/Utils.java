/*
 * Opens the given screen from an activity with an explicit intent that carries no extras.
 */
package com.melvevia.roundpay.usefull;

import android.app.Activity;
import android.content.Intent;

public class Utils {

    public static void goOtherActivity(Activity activity, Class<?> activityClass) {
        activity.startActivity(new Intent(activity, activityClass));
    }
}
