/*
 * Sends events to two analytics back ends through a singleton. initialize must run after
 * OpalibActivity.mainActivity is set and before getInstance is used; until then getInstance
 * returns null. sendEvent copies a parameter map into two bundles with different typing rules and
 * then hands them to facebookLogger and firebaseAnalytics.
 */
package com.syvevia.opalib.analytics;

import android.os.Bundle;
import android.util.Log;

import com.facebook.appevents.g_2;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.syvevia.opalib.activity.OpalibActivity;

import java.util.Map;

public class Analytics {
    /**
     * Null until initialize runs; calling initialize again replaces it with a new instance.
     */
    static Analytics _instance;
    FirebaseAnalytics firebaseAnalytics;
    g_2 facebookLogger;

    public static Analytics getInstance() {
        return _instance;
    }

    public static void initialize() {
        Log.d("OPAnalytics", "Initialize");

        _instance = new Analytics();
    }

    private Analytics() {
        firebaseAnalytics = FirebaseAnalytics.getInstance(OpalibActivity.mainActivity);
        facebookLogger = g_2.t(OpalibActivity.mainActivity);
    }

    public void sendEvent(String eventName, Map<String, Object> params) {
        // params must not be null, since its size is read here.
        Log.d("OPAnalytics", "Send event " + eventName + " with " + params.size() + " parameters.");

        Bundle firebaseBundle = new Bundle();
        Bundle facebookBundle = new Bundle();
        // Values of any other type, such as Long or null, are dropped from both bundles without
        // notice.
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Boolean) {
                firebaseBundle.putBoolean(entry.getKey(), (Boolean)value);
                // The facebookBundle holds booleans as 1 or 0.
                facebookBundle.putInt(entry.getKey(), (Boolean)value ? 1 : 0);
            } else if (value instanceof Integer) {
                firebaseBundle.putInt(entry.getKey(), (Integer)value);
                facebookBundle.putInt(entry.getKey(), (Integer)value);
            } else if (value instanceof Float) {
                firebaseBundle.putFloat(entry.getKey(), (Float)value);
                // Fractional values are scaled by 1000 and rounded to an int for facebookBundle;
                // for example, 2.5 becomes 2500 and 0.0004 becomes 0.
                facebookBundle.putInt(entry.getKey(), Math.round((Float)value * 1000));
            } else if (value instanceof Double) {
                firebaseBundle.putDouble(entry.getKey(), (Double)value);
                facebookBundle.putInt(entry.getKey(), (int)Math.round((Double)value * 1000));
            } else if (value instanceof String) {
                firebaseBundle.putString(entry.getKey(), (String)value);
                facebookBundle.putString(entry.getKey(), (String)value);
            }
        }

        facebookLogger.n(eventName, facebookBundle);

        // A screen_view event still goes to facebookLogger above, but firebaseAnalytics receives a
        // current-screen update instead of an event. Its screen_name parameter must be a String,
        // or the cast throws ClassCastException.
        if(eventName.equals("screen_view")) {
            String screenName = (String)params.get("screen_name");
            firebaseAnalytics.setCurrentScreen(OpalibActivity.mainActivity, screenName, null);
        } else {
            firebaseAnalytics.a(eventName, firebaseBundle);
        }
    }
}
