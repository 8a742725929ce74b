package com.melvevia.roundpay.Util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preference file (ApplicationConstant.prefNamePref). get returns null for a key never set;
 * set stages a value and commit writes the staged ones.
 */
public class Preferences {

    private final SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    public Preferences(Context context) {
        preferences = context.getSharedPreferences(ApplicationConstant.INSTANCE.prefNamePref, Context.MODE_PRIVATE);
    }

    public String get(String key) {
        return preferences.getString(key, null);
    }

    public void set(String key, String value) {
        if (editor == null) {
            editor = preferences.edit();
        }
        editor.putString(key, value);
    }

    public void commit() {
        if (editor != null) {
            editor.commit();
            editor = null;
        }
    }
}
