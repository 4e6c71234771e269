/*
 * Callback fired once an interstitial closes or fails to show.
 */
package com.syvevia.opalib.ads;

public interface InterstitialAdListener
{
    public void onInterstitialDismiss();
}
