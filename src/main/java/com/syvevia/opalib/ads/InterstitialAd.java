/*
 * Wraps the ironSource interstitial: setup makes this object the SDK's interstitial listener and
 * starts the first load. show returns false unless the SDK reports an ad ready. Closing or failing
 * to show calls the dismiss listener and then at once loads the next ad. A failed load instead
 * retries after the configured interval on a main-looper handler.
 */
package com.syvevia.opalib.ads;

import android.os.Handler;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.syvevia.opalib.activity.OpalibActivity;
import com.syvevia.opalib.debug.Debug;

public class InterstitialAd implements InterstitialListener
{
    private ManagerConfig config;

    /**
     * Used only by scheduleReload; created in setup.
     */
    private Handler handler;

    private long lastShowDate = 0;

    private InterstitialAdListener listener;

    public InterstitialAd(ManagerConfig config)
    {
        this.config = config;
    }

    public void setup()
    {
        Debug.log("Interstitial", "Initialize");
        this.handler = new Handler(OpalibActivity.mainActivity.getMainLooper());

        // Setting up listener.
        IronSource.setInterstitialListener(this);

        // Loading the ad.
        this.load();
    }

    public void setListener(InterstitialAdListener l)
    {
        this.listener = l;
    }

    private void load()
    {
        Debug.log("Interstitial", "Load");
        IronSource.loadInterstitial();
    }

    private void scheduleReload()
    {
        Debug.log("Interstitial", "Will reload in " + this.config.reloadAdInterval + "s");
        int delay = Math.round(this.config.reloadAdInterval * 1000);
        // The delay is reloadAdInterval seconds in milliseconds, e.g. 30 gives 30000.
        this.handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                load();
            }
        }, this.config.reloadAdInterval * 1000);
    }

    // MARK: - Interstitial visibility.

    public boolean isReady()
    {
        return IronSource.isInterstitialReady();
    }

    public boolean show()
    {
        Debug.log("Interstitial", "Request show");
        if (!isReady())
        {
            Debug.log("Interstitial", "Not ready");
            return false;
        }

        IronSource.showInterstitial();
        // True means only that the show was requested; the outcome arrives through
        // onInterstitialAdClosed or onInterstitialAdShowFailed.
        return true;
    }

    // MARK: - ironSource Interstitial Ad Delegate

    @Override
    public void onInterstitialAdReady()
    {
        Debug.log("Interstitial", "Loaded");
    }

    @Override
    public void onInterstitialAdLoadFailed(IronSourceError error)
    {
        Debug.log("Interstitial", "Failed to load");
        scheduleReload();
    }

    @Override
    public void onInterstitialAdOpened()
    {
        Debug.log("Interstitial", "Open");
    }

    @Override
    public void onInterstitialAdClosed()
    {
        Debug.log("Interstitial", "Closed");
        // The listener runs before the next load, so the native side learns of the dismissal
        // first; a null listener is skipped.
        if (this.listener != null) this.listener.onInterstitialDismiss();
        this.load();
    }

    @Override
    public void onInterstitialAdShowFailed(IronSourceError ironSourceError)
    {
        Debug.log("Interstitial", "Failed to show");
        // A failed show is reported as a dismissal too, so the caller gets the same callback as
        // after a normal close.
        if (this.listener != null) this.listener.onInterstitialDismiss();
        this.load();
    }

    @Override
    public void onInterstitialAdClicked()
    {
        Debug.log("Interstitial", "Click");
    }

    @Override
    public void onInterstitialAdShowSucceeded()
    {
        Debug.log("Interstitial", "Show success");
        this.lastShowDate = System.currentTimeMillis();
    }
}
