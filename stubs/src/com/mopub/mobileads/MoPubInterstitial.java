// Stand-in for the ad network's full-screen ad: "loads" a placeholder after a second and shows it as a dialog
// with a Close button.
package com.mopub.mobileads;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

public class MoPubInterstitial {
    public interface InterstitialAdListener {
        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    static final long LOAD_MS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private InterstitialAdListener listener;
    private boolean loading;
    private boolean ready;

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        if (loading || ready) {
            return;
        }
        loading = true;
        // With MoPub, the listener is told whether the ad loaded or failed. Here load only sets
        // ready after LOAD_MS and fires no callback, so callers must poll isReady().
        handler.postDelayed(() -> {
            loading = false;
            ready = true;
        }, LOAD_MS);
    }

    public boolean isReady() {
        return ready;
    }

    /** Shows the loaded ad over the activity; false when none is loaded. */
    public boolean show(Activity activity) {
        if (!ready) {
            return false;
        }
        ready = false;
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("Ad")
                .setMessage("Advertisement")
                .setPositiveButton("Close", null)
                .create();
        dialog.setOnDismissListener(d -> {
            if (listener != null) {
                listener.onInterstitialDismissed(this);
            }
        });
        dialog.show();
        if (listener != null) {
            listener.onInterstitialShown(this);
        }
        return true;
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        loading = false;
        ready = false;
    }
}
