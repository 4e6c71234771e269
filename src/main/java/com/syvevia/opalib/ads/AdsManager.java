/*
 * Lazily created singleton that reads the ad configuration from a text asset, builds the banner,
 * interstitial and rewarded wrappers, and offers static entry points to the native game side. init
 * starts the ironSource SDK on a background thread and then, on the UI thread, runs each wrapper's
 * setup and only then sets isInitialized. Until that point most static queries answer false and
 * most commands do nothing. Interstitial and rewarded dismissals and banner loads are forwarded to
 * native callbacks. mainActivity must already be set when setup is called, since the SDK and
 * Firebase calls use it.
 */
package com.syvevia.opalib.ads;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.installations.c_2;
import com.google.firebase.messaging.FirebaseMessaging;
import com.ironsource.mediationsdk.IronSource;
import com.syvevia.opalib.activity.OpalibActivity;
import com.syvevia.opalib.debug.Debug;
import com.syvevia.opalib.files.FileReader;
import com.syvevia.opalib.helpers.ScreenHelper;
import com.syvevia.opalib.json.JsonDeserializer;

public class AdsManager
{
    /// The single instance of the manager.
    private static AdsManager _instance;

    /**
     * Written on the UI thread after all three ad setups ran; the guards in the static methods
     * read it.
     */
    private boolean isInitialized = false;

    private ManagerConfig config;
    private BannerAd banner;
    private InterstitialAd interstitial;
    private RewardedAd rewarded;

    // MARK: - Initialization

    /// Returns the singleton (and creates it if there's none).
    public static AdsManager getInstance()
    {
        // Created on first use; every static entry point goes through here, so the config loaded
        // by setup stays on this same instance.
        if (_instance == null)
        {
            _instance = new AdsManager();
        }

        return _instance;
    }

    public static void setup(final String assetPath, final boolean hasConsent)
    {
        getInstance().init(assetPath, hasConsent);
    }

    private void init(final String assetPath, final boolean hasConsent)
    {
        Debug.log("AdsManager", "SETUP");

        // Reading config.
        this.config = JsonDeserializer.deserialize(FileReader.readTextAsset(assetPath), ManagerConfig.class);

        // Setting up ads.
        this.banner = new BannerAd(this.config);
        this.interstitial = new InterstitialAd(this.config);
        // Dismissal of either full-screen ad is passed straight on to the native callbacks
        // declared below.
        this.interstitial.setListener(new InterstitialAdListener()
        {
            @Override
            public void onInterstitialDismiss()
            {
                onInterstitialDone();
            }
        });
        this.rewarded = new RewardedAd(this.config);
        // The granted flag from the rewarded wrapper reaches native code unchanged.
        this.rewarded.setListener(new RewardedAdListener()
        {
            @Override
            public void onRewardedDismiss(boolean granted)
            {
                onRewardedDone(granted);
            }
        });

        // Captured once here; the background runnable and the Firebase analytics call below both
        // use it.
        final Activity activity = OpalibActivity.mainActivity;

        Debug.log("AdsManager", "Has user consent: " + hasConsent);
        // Setting up the SDK.
        AsyncTask.execute(new Runnable()
        {
            @Override
            public void run()
            {
                // Consent is set before init, and init runs off the UI thread through AsyncTask;
                // the wrappers' setup waits until it returns.
                IronSource.setConsent(hasConsent);
                IronSource.init(activity, AdsManager.this.config.platformConfig.appKey);
                IronSource.shouldTrackNetworkState(activity.getApplicationContext(), true);
                // Each wrapper's setup creates a Handler on the main looper, and the banner also
                // adds views, so the setups are posted to the UI thread.
                activity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        AdsManager.this.banner.setup();
                        AdsManager.this.interstitial.setup();
                        AdsManager.this.rewarded.setup();
                        // Set last, so a static call that sees true finds the banner, interstitial
                        // and rewarded all set up.
                        AdsManager.this.isInitialized = true;
                    }
                });
            }
        });

        FirebaseMessaging
            .l()
            .o()
            .addOnCompleteListener((Task<String> task) ->
            {
                // A failed task only logs a warning with its exception; success logs the returned
                // string.
                if(!task.isSuccessful()) {
                    Log.w("AdsManager", "getInstanceId failed", task.getException());
                    return;
                }
                final String token = task.getResult();
                Log.d("AdsManager", token);
            });

        c_2
            .p()
            .getId()
            .addOnCompleteListener((Task<String> task) ->
            {
                // Failure here is ignored silently; only a successful result is logged.
                if(!task.isSuccessful())
                    return;
                final String token = task.getResult();
                Log.d("AdsManager", "Device Firebase Token: " + token);
            });

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        firebaseAnalytics.b(hasConsent);
    }

    // MARK: - App state.

    public static void onResume(final Activity _activity)
    {
        IronSource.onResume(_activity);
    }

    public static void onPause(final Activity _activity)
    {
        IronSource.onPause(_activity);
    }

    // MARK: - Banner

    public static boolean wantsBanner()
    {
        // Before initialization the answer is false even if show was already asked for.
        if (!getInstance().isInitialized) return false;
        return getInstance().banner.wantsBanner;
    }

    public static void showBanner(String position)
    {
        // Not gated on isInitialized; once init has built the banner, BannerAd.show only stores
        // the position until its views exist.
        getInstance().banner.show(position);
    }

    public static void hideBanner()
    {
        if (!getInstance().isInitialized) return;
        getInstance().banner.hide();
    }

    public static boolean isBannerVisible()
    {
        if (!getInstance().isInitialized) return false;
        return getInstance().banner.isVisible();
    }

    public static void setBannerBackgroundColor(String color)
    {
        if (!getInstance().isInitialized) return;
        getInstance().banner.setBackgroundColor(color);
    }

    private native void onBannerLoad();

    /**
     * Called by BannerAd after each successful load; it forwards to the native onBannerLoad.
     */
    public static void bannerLoaded()
    {
        getInstance().onBannerLoad();
    }

    public static float getScreenHeightInPixels()
    {
        return ScreenHelper.heightInPixels();
    }

    public static float getBannerHeightPercent()
    {
        // Fraction of screen height the banner takes, cutout inset included: a 140 px banner on a
        // 2000 px screen gives 0.07. Not gated on isInitialized, so the banner object must already
        // exist.
        return (float)getInstance().banner.getHeight() / getScreenHeightInPixels();
    }

    public static float getBannerWidthPercent()
    {
        // Same idea for width: a 640 px banner on a 1080 px wide screen gives about 0.59.
        return (float)getInstance().banner.getWidth() / (float)ScreenHelper.widthInPixels();
    }

    // MARK: - Interstitial

    private native void onInterstitialDone();

    public static boolean isInterstitialReady()
    {
        if (!getInstance().isInitialized) return false;
        return getInstance().interstitial.isReady();
    }

    public static boolean showInterstitial()
    {
        if (!getInstance().isInitialized) return false;
        // False both before initialization and when no interstitial is ready; true only means the
        // SDK was asked to show one.
        return getInstance().interstitial.show();
    }

    // MARK: - Rewarded

    private native void onRewardedDone(boolean granted);

    public static boolean isRewardedReady()
    {
        if (!getInstance().isInitialized) return false;
        return getInstance().rewarded.isReady();
    }

    public static boolean showRewarded()
    {
        if (!getInstance().isInitialized) return false;
        // Same contract as the interstitial: true only means the show request was made.
        return getInstance().rewarded.show();
    }
}
