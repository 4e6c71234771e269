/*
 * Writes debug lines and errors, with their stack traces, to Android's log under one tag.
 */
package com.syvevia.kondzilla.managers;

import android.util.Log;

/** The app's debug log. */
public class AppLog {
    private static final String TAG = "SuperPads";

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void logException(Exception e) {
        Log.e(TAG, e.toString(), e);
    }
}
