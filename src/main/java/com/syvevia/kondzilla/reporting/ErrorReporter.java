package com.syvevia.kondzilla.reporting;

import android.util.Log;

/** Reports errors the app recovers from; there is no crash-reporting service here, so they are logged. */
public class ErrorReporter {
    public static void report(Exception exception) {
        // Tagged ErrorReporter so these entries can be filtered in the log.
        Log.e("ErrorReporter", exception.getMessage(), exception);
    }
}
