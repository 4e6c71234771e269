// Stand-in for the ad network's rewarded video: "loads" a placeholder after a second and shows it as a dialog;
// the reward is earned once the video has run for two seconds, and the dialog's Close button ends it.
package com.mopub.mobileads;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

public class MoPubRewardedVideo {
    public interface RewardedVideoListener {
        void onRewardedVideoLoadSuccess();

        void onRewardedVideoStarted();

        void onRewardedVideoCompleted();

        void onRewardedVideoClosed();
    }

    static final long LOAD_MS = 1000;
    static final long VIDEO_MS = 2000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private RewardedVideoListener listener;
    private boolean loading;
    private boolean ready;

    public void setRewardedVideoListener(RewardedVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        if (loading || ready) {
            return;
        }
        loading = true;
        handler.postDelayed(() -> {
            loading = false;
            ready = true;
            if (listener != null) {
                listener.onRewardedVideoLoadSuccess();
            }
        }, LOAD_MS);
    }

    public boolean hasRewardedVideo() {
        return ready;
    }

    public void show(Activity activity) {
        if (!ready) {
            return;
        }
        ready = false;
        Runnable completed = () -> {
            if (listener != null) {
                listener.onRewardedVideoCompleted();
            }
        };
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("Rewarded ad")
                .setMessage("Watch the video to the end to get the reward.")
                .setPositiveButton("Close", null)
                .create();
        dialog.setOnDismissListener(d -> {
            handler.removeCallbacks(completed);
            if (listener != null) {
                listener.onRewardedVideoClosed();
            }
        });
        dialog.show();
        if (listener != null) {
            listener.onRewardedVideoStarted();
        }
        handler.postDelayed(completed, VIDEO_MS);
    }
}
