/*
 * Receives one call per showing, telling whether the rewarded ad earned its reward.
 */
package com.syvevia.opalib.ads;

public interface RewardedAdListener {
    void onRewardedDismiss(boolean reward);
}
