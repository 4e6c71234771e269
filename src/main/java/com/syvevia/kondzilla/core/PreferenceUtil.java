package com.syvevia.kondzilla.core;

import android.content.Context;
import android.content.SharedPreferences;

/** Settings the server sends with the feed, kept between starts. */
public class PreferenceUtil {
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    /** Whether the alternate links and images of the feed are used instead of the main ones. */
    public static boolean useAlternate() {
        // False before init, and false when never set.
        return preferences != null && preferences.getBoolean("useAlternate", false);
    }

    public static void setUseAlternate(boolean useAlternate) {
        // Only after init. apply writes in the background, and the new value reads back at once.
        preferences.edit().putBoolean("useAlternate", useAlternate).apply();
    }
}
