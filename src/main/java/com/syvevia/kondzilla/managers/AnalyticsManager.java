package com.syvevia.kondzilla.managers;

import android.util.Log;

import com.syvevia.kondzilla.model.Kit;

/** Tracks what the user does; there is no analytics service here, so events are logged. */
public class AnalyticsManager {
    private static final AnalyticsManager instance = new AnalyticsManager();

    public static AnalyticsManager getInstance() {
        return instance;
    }

    public void trackKitLaunch(Kit kit, String origin, String category) {
        // Logs at info level only. A null category prints as "null", and a null kit throws.
        Log.i("Analytics", "kit_launch id=" + kit.getId() + " name=" + kit.getName() + " origin=" + origin + " category=" + category);
    }
}
