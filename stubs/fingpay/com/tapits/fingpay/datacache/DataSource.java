/* Stand-in for the fingpay AEPS SDK (outside code that no registry serves): the SDK's stored
 * settings, such as the chosen scanner (SCANNER) and the merchant logged in (MERCHANT_USERID). */
package com.tapits.fingpay.datacache;

import android.content.Context;
import android.content.SharedPreferences;

public class DataSource {
    public final Store shardPreferences;

    public DataSource(Context context) {
        shardPreferences = new Store(context.getSharedPreferences("fingpay", Context.MODE_PRIVATE));
    }

    public static class Store {
        private final SharedPreferences preferences;

        Store(SharedPreferences preferences) {
            this.preferences = preferences;
        }

        /** The value stored under key, or null. */
        public String getValue(String key) {
            return preferences.getString(key, null);
        }

        public void set(String key, String value) {
            preferences.edit().putString(key, value).apply();
        }
    }
}
