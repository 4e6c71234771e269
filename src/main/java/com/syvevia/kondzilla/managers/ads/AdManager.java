package com.syvevia.kondzilla.managers.ads;

import android.app.Activity;

import com.mopub.common.MoPub;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubRewardedVideo;
import com.mopub.mobileads.MoPubView;
import com.syvevia.kondzilla.managers.PurchaseManager;

/**
 * The ads: the banners of the pads and store screens, a full-screen ad when a new kit is chosen
 * and the rewarded videos that unlock kits, skins and tutorials. A premium user sees none.
 */
public class AdManager {
    private static final String BANNER_UNIT = "banner";
    private static AdManager instance;

    private final MoPubInterstitial interstitial = new MoPubInterstitial();
    private final MoPubRewardedVideo rewardedVideo = new MoPubRewardedVideo();
    /**
     * Follows whichever screen is in front, through attach(). padsScreen stays the screen given to
     * init().
     */
    private Activity activity;
    /** The pads screen: its full-screen ad opens over it, as the ad network's own screen would, not over the store. */
    private Activity padsScreen;
    private MoPubView banner;
    private RewardedAdListener rewardedListener;
    private boolean rewardEarned;

    private AdManager() {
        interstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialShown(MoPubInterstitial ad) {
                // Only a pads screen that is an AdListener is told to stop its pads.
                if (padsScreen instanceof AdListener) {
                    ((AdListener) padsScreen).onInterstitialShown();
                }
            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial ad) {
                // The next ad is loaded once this one closes, so one is ready for the next
                // showAd().
                interstitial.load();
            }
        });
        rewardedVideo.setRewardedVideoListener(new MoPubRewardedVideo.RewardedVideoListener() {
            @Override
            public void onRewardedVideoLoadSuccess() {
                if (rewardedListener != null) {
                    rewardedListener.onRewardedVideoLoaded();
                }
            }

            @Override
            public void onRewardedVideoStarted() {
                // Reset when a video starts, so an earlier video's reward never carries over. Only
                // completion sets it.
                rewardEarned = false;
                if (rewardedListener != null) {
                    rewardedListener.onRewardedVideoOpened();
                }
            }

            @Override
            public void onRewardedVideoCompleted() {
                rewardEarned = true;
            }

            @Override
            public void onRewardedVideoClosed() {
                if (rewardedListener != null) {
                    rewardedListener.onRewardedVideoClosed();
                }
                // Loads the next video once this one closes.
                rewardedVideo.load();
            }
        });
    }

    /** Starts the ads for the pads screen; the callback runs when the ad network is ready. */
    public static void init(Activity activity, AdInitCallback callback) {
        // Each call builds a new manager, so a listener or banner set on the old one is not
        // carried over.
        instance = new AdManager();
        instance.activity = activity;
        instance.padsScreen = activity;
        // The ads are loaded and the callback runs only once the SDK reports it is initialized.
        MoPub.initializeSdk(activity, () -> {
            instance.interstitial.load();
            instance.rewardedVideo.load();
            callback.onInitialized(true);
        });
    }

    public static AdManager getInstance() {
        return instance;
    }

    /** The activity in front, over which ads open. */
    public void attach(Activity activity) {
        this.activity = activity;
    }

    public void attachBanner(MoPubView banner) {
        this.banner = banner;
        banner.setAdUnitId(BANNER_UNIT);
    }

    /** Shows the attached banner. */
    public void show() {
        if (banner != null) {
            loadBanner(banner);
        }
    }

    public void loadBanner(MoPubView view) {
        // A premium user gets nothing loaded. A banner already showing is not removed here.
        if (!isPremium()) {
            view.setAdUnitId(BANNER_UNIT);
            view.loadAd();
        }
    }

    public void detach(MoPubView view) {
        // Cleared only when it is the same view, so a screen detaching late does not drop a newer
        // banner.
        if (banner == view) {
            banner = null;
        }
    }

    public void destroyBanner(MoPubView view) {
        if (view != null) {
            view.destroy();
        }
    }

    /** Drops the activity the ads were shown over. */
    public void destroy() {
        activity = null;
        padsScreen = null;
    }

    /** Shows a full-screen ad when one is loaded and the user is not premium; true when it shows. */
    public boolean showAd() {
        // Returns false after destroy(), since no pads screen is left.
        if (isPremium() || padsScreen == null) {
            return false;
        }
        boolean shown = interstitial.show(padsScreen);
        // Loads again whether or not the ad showed, so the next call has a fresh ad.
        interstitial.load();
        return shown;
    }

    public boolean isRewardedVideoLoaded() {
        return rewardedVideo.hasRewardedVideo();
    }

    public void showRewardedVideo() {
        if (activity != null) {
            // Nothing happens without an activity, and the rewarded listener is not told.
            rewardedVideo.show(activity);
        }
    }

    public void setRewardedListener(RewardedAdListener listener) {
        this.rewardedListener = listener;
    }

    public void clearRewardedListener() {
        this.rewardedListener = null;
    }

    /** Whether the last rewarded video ran long enough to earn its reward. */
    public boolean isRewardEarned() {
        return rewardEarned;
    }

    private static boolean isPremium() {
        // Treated as not premium before PurchaseManager.init.
        return PurchaseManager.getInstance() != null && PurchaseManager.getInstance().isPremium();
    }
}
