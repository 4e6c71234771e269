/*
 * Turns IronSource rewarded-video callbacks into a single onRewardedDismiss call for each showing.
 * setup must run before show, since it creates the main-thread handler and the delayed runnable
 * and registers this object as the listener. Close and reward callbacks may arrive in either
 * order. When close comes first, the result is held back for config.rewardCallbackWait seconds to
 * give the reward time to arrive, and callbackCalled keeps each showing to one report.
 */
package com.syvevia.opalib.ads;

import android.os.Handler;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.syvevia.opalib.activity.OpalibActivity;
import com.syvevia.opalib.debug.Debug;

public class RewardedAd implements RewardedVideoListener  {
    // Tag used for log output.
    private static final String NAME = "Rewarded";
    private ManagerConfig config;
    private RewardedAdListener listener;
    private Runnable recallCompletion;
    private Handler handler;
    /**
     * Set when the ad closes; together with containsReward it tells the reward callback whether a
     * delayed completion is waiting.
     */
    private boolean dismissed;
    private boolean containsReward;
    private boolean callbackCalled;

    public RewardedAd(ManagerConfig config) {
        this.config = config;
    }

    /**
     * Reports at most once per showing. The listener gets true only when pending is true and a
     * reward was received, so a failed show reports false.
     */
    private void callCompletion(boolean pending) {
        if(callbackCalled) {
            return;
        }
        callbackCalled = true;

        Debug.log(NAME, "Calling completion (reward = " + containsReward + ")");

        if(listener != null) {
            listener.onRewardedDismiss(pending && containsReward);
        }
    }

    public boolean isReady() {
        return IronSource.isRewardedVideoAvailable();
    }

    @Override
    public void onRewardedVideoAdClicked(Placement placement) { Debug.log(NAME, "Click"); }

    @Override
    public void onRewardedVideoAdClosed() {
        Debug.log(NAME, "Close");
        dismissed = true;
        if(containsReward) {
            callCompletion(true);
        } else {
            // rewardCallbackWait is in seconds; for example, 1.5 gives Math.round(1500.0) = 1500
            // ms.
            int wait = Math.round(config.rewardCallbackWait * 1000);
            Debug.log(NAME, "No reward yet. Delaying completion for " + wait + "ms.");
            // If no reward arrives in time, recallCompletion calls callCompletion(true), but
            // containsReward is still false, so the listener gets false.
            handler.postDelayed(recallCompletion, wait);
        }
    }

    @Override
    public void onRewardedVideoAdEnded() { Debug.log(NAME, "End"); }

    @Override
    public void onRewardedVideoAdOpened() { Debug.log(NAME, "Open"); }

    @Override
    public void onRewardedVideoAdRewarded(Placement placement) {
        Debug.log(NAME, "Received reward");
        containsReward = true;
        // The ad already closed and a delayed completion is pending, so that completion is
        // cancelled and the reward is reported at once.
        if(dismissed) {
            handler.removeCallbacks(recallCompletion);
            callCompletion(true);
        }
    }

    @Override
    public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
        Debug.log(NAME, "Show failed");
        callCompletion(false);
    }

    @Override
    public void onRewardedVideoAdStarted() { Debug.log(NAME, "Start"); }

    @Override
    public void onRewardedVideoAvailabilityChanged(boolean b) { Debug.log(NAME, "Availability changed = " + b); }

    public void setListener(RewardedAdListener listener) { this.listener = listener; }

    public void setup() {
        Debug.log(NAME, "Initialize");

        // Built on the main looper so the delayed completion runs on the main thread;
        // OpalibActivity.mainActivity must already be set.
        handler = new Handler(OpalibActivity.mainActivity.getMainLooper());
        recallCompletion = new Runnable() {
            public void run() {
                callCompletion(true);
            }
        };

        IronSource.setRewardedVideoListener(this);
    }

    public boolean show() {
        Debug.log(NAME, "Request show");
        if (!isReady()) {
            Debug.log(NAME, "Not ready");
            return false;
        }

        // A delayed completion left from the previous showing must not complete this one.
        handler.removeCallbacks(recallCompletion);
        // Clears the state of the previous showing so each show starts with no reward, not
        // dismissed and not yet reported.
        containsReward = false;
        dismissed = false;
        callbackCalled = false;

        IronSource.showRewardedVideo();

        return true;
    }
}
