/*
 * Looks up each of MainActivity's required views in the given source view, casts it to the field's
 * type, and wires the change-pads and menu buttons to changePad and menuPressed through debouncing
 * click listeners. The constructor fills every bound field. unbind undoes this by clearing the
 * eight fields and the two listeners.
 */
package com.syvevia.kondzilla.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mopub.mobileads.MoPubView;
import com.syvevia.kondzilla.R;

/**
 * Binds MainActivity's views and click handlers; unbind() releases them and may be called only once.
 */
public class MainActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and that null is how a second unbind is detected.
     */
    private MainActivity target;
    /**
     * The clicked views are kept only so unbind can remove their listeners.
     */
    private View changePadsView;
    private View menuButtonView;

    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;
        // The description string names the field and method for the exception thrown when the id
        // is not found in the layout.
        View change_pads = butterknife.internal.Utils.findRequiredView(source, R.id.bt_change_pads, "field 'buttonChangePads' and method 'changePad'");
        target.buttonChangePads = butterknife.internal.Utils.castView(change_pads, R.id.bt_change_pads, "field 'buttonChangePads'", Button.class);
        this.changePadsView = change_pads;
        // The debouncing listener drops clicks that come in quick succession, so a double tap
        // calls changePad once.
        change_pads.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.changePad();
            }
        });
        target.changePadsParent = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ll_change_pads, "field 'changePadsParent'", LinearLayout.class);
        target.titleTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTextView'", TextView.class);
        View ib_menu = butterknife.internal.Utils.findRequiredView(source, R.id.ib_menu, "field 'menuButton' and method 'menuPressed'");
        target.menuButton = butterknife.internal.Utils.castView(ib_menu, R.id.ib_menu, "field 'menuButton'", ImageButton.class);
        this.menuButtonView = ib_menu;
        ib_menu.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.menuPressed();
            }
        });
        target.rlAdsRemoved = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rl_ads_removed, "field 'rlAdsRemoved'", RelativeLayout.class);
        target.rlBanner = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rl_banner, "field 'rlBanner'", RelativeLayout.class);
        target.adView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", MoPubView.class);
        target.loadAnimationView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.load_animation, "field 'loadAnimationView'", SPLoadAnimationView.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // A second call finds target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.buttonChangePads = null;
            target.changePadsParent = null;
            target.titleTextView = null;
            target.menuButton = null;
            target.rlAdsRemoved = null;
            target.rlBanner = null;
            target.adView = null;
            target.loadAnimationView = null;
            // Removing the listeners stops the views from keeping the activity reachable through
            // the click handlers.
            this.changePadsView.setOnClickListener(null);
            this.changePadsView = null;
            this.menuButtonView.setOnClickListener(null);
            this.menuButtonView = null;
        }
    }
}
