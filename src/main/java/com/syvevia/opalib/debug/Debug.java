/*
 * Writes Android log lines under the single tag "Opalib" and prefixes each message with "OPALIB |
 * ".
 */
package com.syvevia.opalib.debug;

import android.util.Log;

public class Debug {
    public static void error(String message) {
        Log.e("Opalib", "OPALIB | " + message);
    }

    public static void log(String message) {
        Log.d("Opalib", "OPALIB | " + message);
    }

    public static void verb(String message) {
        Log.v("Opalib", "OPALIB | " + message);
    }

    public static void warn(String message) {
        Log.w("Opalib", "OPALIB | " + message);
    }

    /**
     * The tag argument goes into the message, not the logcat tag; error("Rewarded", "Show failed")
     * logs "OPALIB | Rewarded | Show failed" at error level.
     */
    public static void error(String tag, String message) {
        Log.e("Opalib", "OPALIB | " + tag + " | " + message);
    }

    public static void log(String tag, String message) {
        Log.d("Opalib", "OPALIB | " + tag + " | " + message);
    }

    public static void verb(String tag, String message) {
        Log.v("Opalib", "OPALIB | " + tag + " | " +  message);
    }

    public static void warn(String tag, String message) {
        Log.w("Opalib", "OPALIB | " + tag + " | " +  message);
    }
}
