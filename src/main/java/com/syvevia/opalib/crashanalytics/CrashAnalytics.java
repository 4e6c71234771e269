/*
 * Static wrapper over FirebaseCrashlytics that adds a one-letter level and an Opalib tag to each
 * log line. Every method other than setup uses _crashlytics, which stays null until setup has run.
 */
package com.syvevia.opalib.crashanalytics;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class CrashAnalytics {

    // crashlytics reference
    private static FirebaseCrashlytics _crashlytics;

    // call when setting up crashlytics. This will initialise the reference and enable collection
    public static void setup() {
        _crashlytics = FirebaseCrashlytics.getInstance();
        _crashlytics.setCrashlyticsCollectionEnabled(true);
    }

    public static void recordException( Exception e) {
        _crashlytics.recordException(e);
    }

    public static void recordException( String message) {
        // Wraps the message in a Throwable so it is recorded like an exception; that Throwable's
        // stack trace is captured here.
        _crashlytics.recordException(new Throwable(message));
    }

    public static void verbose(String message) {
        // For example, verbose("x") logs "V/Opalib:x"; the other levels use E, W and L.
        _crashlytics.log("V/Opalib:" + message);
    }

    public static void error(String message) {
        _crashlytics.log("E/Opalib:" + message);
    }

    public static void warning(String message) {
        _crashlytics.log("W/Opalib:" + message);
    }

    public static void log(String message) {
        _crashlytics.log("L/Opalib:" + message);
    }

}
