/*
 * Owns one ironSource banner placed inside a full-width background RelativeLayout, which sits in a
 * match-parent child layout added to the activity's frame layout. Two flags drive what is seen:
 * wantsBanner, set by show and cleared by hide, and loaded, set by the SDK callbacks. The
 * background shows whenever a banner is wanted, the banner only when it is also loaded. The
 * position is a string of a vertical and a horizontal word, such as "bottom center", and also
 * picks which cutout inset is added as padding. Failed loads are retried after the configured
 * interval on a main-thread handler.
 */
package com.syvevia.opalib.ads;

import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.view.DisplayCutout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.syvevia.opalib.activity.OpalibActivity;
import com.syvevia.opalib.debug.Debug;
import com.syvevia.opalib.helpers.ScreenHelper;

import org.cocos2dx.lib.Cocos2dxActivity;

public class BannerAd implements BannerListener
{
    /**
     * Bound to the main looper in setup, so delayed reloads run on the UI thread; it exists before
     * the first load, which only starts at the end of setup.
     */
    private Handler handler;
    /**
     * Full-width strip that holds the banner; its padding and minimum height reserve room for the
     * banner plus any cutout inset.
     */
    private RelativeLayout background;
    private IronSourceBannerLayout bannerLayout;
    private ManagerConfig config;

    /// The banner position.
    private String position = "bottom center";

    /// Whether user wants to show a banner.
    public boolean wantsBanner;

    /// Whether the banner was successfully loaded.
    private boolean loaded;

    public BannerAd(ManagerConfig config)
    {
        this.config = config;
    }

    public void setup()
    {
        Debug.log("Banner", "Initialize");

        this.handler = new Handler(OpalibActivity.mainActivity.getMainLooper());

        // Setting up the banner.
        this.bannerLayout = IronSource.createBanner(OpalibActivity.mainActivity, config.smartBanner ? ISBannerSize.SMART : ISBannerSize.BANNER);
        bannerLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        bannerLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        bannerLayout.setBannerListener(this);
        // Kept invisible until updateVisibility sees both wantsBanner and loaded.
        bannerLayout.setVisibility(View.INVISIBLE);

        OpalibActivity.mainActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Creating child layout to prevent from destroying cocos's children removing
                RelativeLayout childLayout = new RelativeLayout(Cocos2dxActivity.getContext());
                childLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

                // Creating the background.
                background = new RelativeLayout(OpalibActivity.mainActivity);
                background.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                background.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                // Hidden until show sets wantsBanner.
                background.setVisibility(View.INVISIBLE);
                childLayout.addView(background);

                // Setting up the background.
                updateBackgroundDimensions();
                // These initial rules match the default "bottom center"; a position stored by an
                // earlier show is applied once the banner loads.
                RelativeLayout.LayoutParams backgroundParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                backgroundParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                backgroundParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                background.setLayoutParams(backgroundParams);

                // Setting up the banner.
                RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                bannerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                bannerLayout.setLayoutParams(bannerParams);

                // Adding the views.
                OpalibActivity.mainActivity.getFrameLayout().addView(childLayout);
                // The banner goes into the background only after the child layout is attached, and
                // loading starts once both are in place.
                background.addView(bannerLayout);

                // Loading the banner.
               load();
            }
        });
    }

    private void load()
    {
        Debug.log("Banner", "Load");
        IronSource.loadBanner(this.bannerLayout);
    }

    // MARK: - Banner visibility.

    public void show(String _position)
    {
        // Repeating a show at the same position does nothing; a new position, or a show after
        // hide, goes on.
        if (this.wantsBanner && this.position.equals(_position)) return;

        Debug.log("Banner", "Show at " + _position);
        this.wantsBanner = true;

        // Before setup's UI runnable has built the views, only the position is stored;
        // onBannerAdLoaded applies it later, with wantsBanner already true.
        if (bannerLayout == null || background == null)
        {
            this.position = _position;
        }

        else
        {
            updateBannerPosition(_position);
        }
    }

    public void hide()
    {
        // Hiding when no banner is wanted is a no-op.
        if (!this.wantsBanner) return;

        Debug.log("Banner", "Hide");
        this.wantsBanner = false;

        OpalibActivity.mainActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                updateVisibility();
            }
        });
    }

    public boolean isVisible()
    {
        // True only when the SDK reported a load and the banner view is shown; a wanted but
        // unloaded banner counts as not visible.
        return this.loaded && this.bannerLayout.getVisibility() == View.VISIBLE;
    }

    private void updateVisibility()
    {
        // The banner needs both flags, but the background needs only wantsBanner, so the strip
        // keeps its space while a banner is still loading or after a failed load.
        if (this.wantsBanner && this.loaded) bannerLayout.setVisibility(View.VISIBLE);
        else bannerLayout.setVisibility(View.INVISIBLE);
        if (this.wantsBanner) background.setVisibility(View.VISIBLE);
        else background.setVisibility(View.INVISIBLE);
    }

    // MARK: - ironSource Banner Delegate

    @Override
    public void onBannerAdLoaded()
    {
        Debug.log("Banner", "Loaded");
        // Set before the UI update is posted, so updateVisibility inside updateBannerPosition sees
        // it.
        this.loaded = true;

        OpalibActivity.mainActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Reapplies the stored position, which also recalculates padding and visibility;
                // this is how a position passed to show before setup takes effect.
                updateBannerPosition(position);
            }
        });

        AdsManager.bannerLoaded();
    }

    @Override
    public void onBannerAdLoadFailed(IronSourceError error)
    {
        Debug.log("Banner", "Load failed");
        // Only the banner view is hidden; the background stays visible while a banner is wanted,
        // until a reload succeeds.
        this.loaded = false;

        OpalibActivity.mainActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                updateVisibility();
            }
        });

        scheduleReload();
    }

    @Override
    public void onBannerAdClicked()
    {
        Debug.log("Banner", "Click");
    }

    @Override
    public void onBannerAdLeftApplication()
    {
        Debug.log("Banner", "Left application");
    }

    @Override
    public void onBannerAdScreenPresented()
    {
        Debug.log("Banner", "Present");
    }

    @Override
    public void onBannerAdScreenDismissed()
    {
        Debug.log("Banner", "Dismiss");
    }

    // MARK: - Banner size.

    public int getWidth()
    {
        return getPreferredWidth(); // TODO: Calculate the needed size.
    }

    public int getHeight()
    {
        return getPreferredHeightWithCutout(); // TODO: Calculate the needed height.
    }

    int getPreferredWidth()
    {
        float density = OpalibActivity.mainActivity.getResources().getDisplayMetrics().density;
        // Size in dp scaled by density: a phone at density 2.0 gives 320 × 2 = 640 px, a tablet at
        // 1.5 gives 728 × 1.5 = 1092 px.
        return (int)((ScreenHelper.isTablet() ? 728 : 320) * density);
    }

    int getPreferredHeight()
    {
        float density = OpalibActivity.mainActivity.getResources().getDisplayMetrics().density;
        // Phone at density 2.0: 50 × 2 = 100 px; tablet at 1.5: 90 × 1.5 = 135 px. The cast drops
        // any fraction.
        return (int)((ScreenHelper.isTablet() ? 90 : 50) * density);
    }

    int getCutoutOffset()
    {
        // Cutout insets are read only from Android P on; older versions and screens without a
        // cutout add 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
        {
            DisplayCutout cutout = OpalibActivity.mainActivity.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();
            if (cutout != null)
            {
                // A position starting with "top" takes the top safe inset; every other position
                // takes the bottom one.
                return this.position.startsWith("top") ? cutout.getSafeInsetTop() : cutout.getSafeInsetBottom();
            }
        }

        return 0;
    }

    public int getPreferredHeightWithCutout()
    {
        // For example, a 100 px banner with a 40 px bottom inset gives 140 px.
        return this.getPreferredHeight() + this.getCutoutOffset();
    }

    public void setBackgroundColor(String c)
    {
        // A nine-character value is taken as #RRGGBBAA and reordered to the #AARRGGBB form
        // parseColor reads: "#11223344" becomes "#44112233". Other lengths pass through as they
        // are.
        if (c.length() == 9) c = "#" + c.substring(7, 9) + c.substring(1, 7);
        try
        {
            // parseColor throws on bad input; the caught error is logged and the color stays
            // unchanged. The view itself is changed on the UI thread, like the other banner views.
            int color = Color.parseColor(c);
            OpalibActivity.mainActivity.runOnUiThread(() -> this.background.setBackgroundColor(color));
        }

        catch (Exception ex)
        {
            Debug.log("Banner", "Could not set banner background color because " + c + " is invalid (must be hexadecimal).");
        }
    }

    private void scheduleReload()
    {
        Debug.log("Banner", "Will reload in " + this.config.reloadAdInterval + "s");
        // reloadAdInterval is whole seconds; 30 becomes 30000 ms.
        int delay = Math.round(this.config.reloadAdInterval * 1000);
        this.handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                load();
            }
        }, delay);
    }

    // MARK: - Banner position.

    private void updateBannerPosition(String _position)
    {
        OpalibActivity.mainActivity.runOnUiThread(() ->
        {
            // The position must hold at least two space-separated words; with one word, coords[1]
            // throws on the UI thread.
            final String[] coords = _position.split(" ");
            final String vertical = coords[0];
            final String horizontal = coords[1];
            RelativeLayout.LayoutParams backgroundParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            // Setting up banner and background padding.
            switch (vertical) {
                // "top" aligns the strip to the top; any other word, not only "bottom", aligns it
                // to the bottom.
                case "top":
                    backgroundParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    break;
                case "bottom":
                default:
                    backgroundParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    break;
            }

            // "center" and unknown words center the banner; "left" and "right" align it to that
            // side.
            switch (horizontal) {
                case "center":
                default:
                    bannerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    break;
                case "left":
                    bannerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    break;
                case "right":
                    bannerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    break;
            }

            // Setting up the background.
            background.setLayoutParams(backgroundParams);

            // Setting up the banner.
            bannerLayout.setLayoutParams(bannerParams);
            // Stored before updateBackgroundDimensions, which reads it through getCutoutOffset to
            // choose the top or bottom inset.
            this.position = _position;
            updateBackgroundDimensions();
            updateVisibility();
        });
    }

    void updateBackgroundDimensions()
    {
        // The cutout inset becomes padding on the banner's side, and the minimum height covers
        // banner plus inset, keeping the banner clear of the cutout.
        if (this.position.startsWith("top")) this.background.setPadding(0, this.getCutoutOffset(), 0, 0);
        else this.background.setPadding(0, 0, 0, this.getCutoutOffset());
        int height = this.getPreferredHeightWithCutout();
        this.background.setMinimumHeight(height);
    }
}
