/*
 * Reads screen size from the default display of OpalibActivity.mainActivity, in pixels or in dp,
 * and classifies the device as a tablet by its physical diagonal. Every method dereferences
 * mainActivity, so that field must be set before any call.
 */
package com.syvevia.opalib.helpers;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;

import com.syvevia.opalib.activity.OpalibActivity;

public class ScreenHelper {

    public static float heightInDp() {
        Context context = OpalibActivity.mainActivity;
        Resources resources = context.getResources();
        float scale = resources.getDisplayMetrics().density;
        // Converts pixels to dp by dividing by density; for example, 2400 px at density 3.0 gives
        // 800 dp.
        return heightInPixels() / scale;
    }

    public static float heightInPixels() {
        Point screen = new Point();
        // getRealSize gives the full display size, including system bars, unlike the getMetrics
        // call in isTablet.
        OpalibActivity.mainActivity.getWindowManager().getDefaultDisplay().getRealSize(screen);
        return screen.y;
    }

    public static boolean isTablet() {
        Context context = OpalibActivity.mainActivity;
        Resources resources = context.getResources();

        // Measure screen dp.
        float scale = resources.getDisplayMetrics().density;

        // Measure screen size in inches.
        DisplayMetrics metrics = new DisplayMetrics();
        OpalibActivity.mainActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float dpi = metrics.densityDpi;
        // Dividing by dpi gives inches; for example, 1600x2560 px at 320 dpi gives 5 by 8 inches,
        // a diagonal of about 9.43, so the device counts as a tablet.
        double widthInches = metrics.widthPixels / dpi;
        double heightInches = metrics.heightPixels / dpi;

        // Get screen diagonal in inches, rounded to two decimals.
        double diagonalSide = Math.sqrt(widthInches * widthInches + heightInches * heightInches);
        // Because of the rounding, a diagonal of 6.996 becomes 7.00 and is classed as a tablet.
        float screenInches = Math.round(diagonalSide * 100d) / 100f;
        return screenInches >= 7f;
    }

    public static float widthInPixels() {
        Point screen = new Point();
        OpalibActivity.mainActivity.getWindowManager().getDefaultDisplay().getRealSize(screen);
        return screen.x;
    }
}
