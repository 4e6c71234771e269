package com.syvevia.kondzilla.managers.ads;

/** A screen that offers a rewarded video; AdManager.isRewardEarned() tells at close whether it was earned. */
public interface RewardedAdListener {
    void onRewardedVideoLoaded();

    void onRewardedVideoOpened();

    void onRewardedVideoFailed();

    /**
     * Check AdManager.isRewardEarned() here; it is reset when the next video starts.
     */
    void onRewardedVideoClosed();
}
