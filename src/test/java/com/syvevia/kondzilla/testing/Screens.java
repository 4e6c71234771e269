/*
 * Gives UI tests short steps for driving screens under Robolectric, where each action is followed
 * by running the main looper so its effects are visible before the next check. startPads and
 * openStore are chained: the pads screen must be up before the store is opened from it, and the
 * store is built from the very intent the pads screen started.
 */
package com.syvevia.kondzilla.testing;

import static com.syvevia.kondzilla.testing.ServerStandIn.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvevia.kondzilla.R;
import com.syvevia.kondzilla.ui.MainActivity;
import com.syvevia.kondzilla.ui.MainTabActivity;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** What a user does on a screen, for the tests. */
public final class Screens {
    private Screens() {
    }

    /** Starts the pads screen with the kit loaded (no update check: that is its own test). */
    public static ActivityController<MainActivity> startPads() {
        // The count is set before the activity is built, so it is already in place when setup
        // runs.
        MainActivity.startCount = 1;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The toast marks the end of kit loading, which happens in the background.
        waitForToast("Kit loaded");
        return controller;
    }

    /** Opens the store from the pads screen's menu button, with the server's feed shown. */
    public static MainTabActivity openStore(MainActivity pads) {
        click(pads, R.id.ib_menu);
        Intent intent = nextStarted(pads);
        MainTabActivity store = Robolectric.buildActivity(MainTabActivity.class, intent).setup().get();
        // Four rows in the feed list mean the server's feed has arrived and been bound.
        waitFor(() -> ((ViewGroup) store.findViewById(R.id.rv_kitfeed)).getChildCount() == 4);
        return store;
    }

    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    public static void click(View view) {
        view.performClick();
        idle();
    }

    public static void press(View view) {
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same time and at point 1,1 inside the view, sent through
        // dispatchTouchEvent so that touch handling runs, unlike performClick in click.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static boolean shown(View view) {
        // Null counts as not shown, so a view missing from the layout can be checked without a
        // separate null test.
        return view != null && view.isShown();
    }

    public static void waitForToast(String text) {
        waitFor(() -> ShadowToast.showedToast(text));
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void passTime(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    public static Intent nextStarted(Activity activity) {
        // Each call takes the next started intent off Robolectric's queue, so a second call after
        // a single start returns null.
        return shadowOf(activity).getNextStartedActivity();
    }
}
