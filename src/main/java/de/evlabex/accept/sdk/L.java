package de.evlabex.accept.sdk;

import android.util.Log;

/** The SDK's log: the tag is the given text, or the simple class name of the given object. */
public class L {

    private static String tag(Object tag) {
        return tag instanceof String ? (String) tag : tag.getClass().getSimpleName();
    }

    public static void v(Object tag, String message) {
        Log.v(tag(tag), message);
    }

    public static void d(Object tag, String message) {
        Log.d(tag(tag), message);
    }

    public static void e(Object tag, String message, Throwable error) {
        Log.e(tag(tag), message, error);
    }
}
