/*
 * Connects MainTabActivity to its layout. The constructor looks up each required view by id, casts
 * it into the activity's fields, and attaches click listeners that call itemClick1 through
 * itemClick5 on the five tab buttons. unbind reverses all of this by nulling the fields and
 * detaching the listeners, and it may be called only once.
 */
package com.syvevia.kondzilla.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mopub.mobileads.MoPubView;
import com.syvevia.kondzilla.R;
import com.syvevia.kondzilla.views.CustomViewPager;

/**
 * Implements Unbinder so that the instance ButterKnife.bind returns can be held by the activity
 * and released in onDestroy.
 */
public class MainTabActivity_ViewBinding implements Unbinder {
    private MainTabActivity target;

    /**
     * References to the tab buttons, kept only so that unbind can detach their listeners.
     */
    private View tabItem1View;
    private View tabItem2View;
    private View tabItem3View;
    private View tabItem4View;
    private View tabItem5View;

    public MainTabActivity_ViewBinding(final MainTabActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent from source or the view has another
        // type; the quoted field name is used in that error message.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager_maintab, "field 'viewPager'", CustomViewPager.class);
        target.mainContainer = Utils.findRequiredViewAsType(source, R.id.fl_maincontainer, "field 'mainContainer'", FrameLayout.class);
        target.item1SelectedImageView = Utils.findRequiredViewAsType(source, R.id.iv_tab_item1_selected, "field 'item1SelectedImageView'", ImageView.class);
        target.item2SelectedImageView = Utils.findRequiredViewAsType(source, R.id.iv_tab_item2_selected, "field 'item2SelectedImageView'", ImageView.class);
        target.item3SelectedImageView = Utils.findRequiredViewAsType(source, R.id.iv_tab_item3_selected, "field 'item3SelectedImageView'", ImageView.class);
        target.item4SelectedImageView = Utils.findRequiredViewAsType(source, R.id.iv_tab_item4_selected, "field 'item4SelectedImageView'", ImageView.class);
        target.item5SelectedImageView = Utils.findRequiredViewAsType(source, R.id.iv_tab_item5_selected, "field 'item5SelectedImageView'", ImageView.class);
        target.bannerView = Utils.findRequiredViewAsType(source, R.id.ad_banner_kits, "field 'bannerView'", MoPubView.class);
        target.rlBannerKits = Utils.findRequiredViewAsType(source, R.id.rl_banner_kits, "field 'rlBannerKits'", RelativeLayout.class);
        // The one view variable is reused for each button, and each button is saved into its own
        // field before its listener is attached.
        view = Utils.findRequiredView(source, R.id.ib_tab_item1, "method 'itemClick1'");
        tabItem1View = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a rapid
        // double tap runs the tab handler only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.itemClick1();
            }
        });
        view = Utils.findRequiredView(source, R.id.ib_tab_item2, "method 'itemClick2'");
        tabItem2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.itemClick2();
            }
        });
        view = Utils.findRequiredView(source, R.id.ib_tab_item3, "method 'itemClick3'");
        tabItem3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.itemClick3();
            }
        });
        view = Utils.findRequiredView(source, R.id.ib_tab_item4, "method 'itemClick4'");
        tabItem4View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.itemClick4();
            }
        });
        view = Utils.findRequiredView(source, R.id.ib_tab_item5, "method 'itemClick5'");
        tabItem5View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.itemClick5();
            }
        });
    }

    @Override
    public void unbind() {
        MainTabActivity target = this.target;
        // Clearing target before anything else makes a second unbind throw instead of repeating
        // the work.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the activity's view fields are null, so any code touching them after
        // onDestroy would fail.
        target.viewPager = null;
        target.mainContainer = null;
        target.item1SelectedImageView = null;
        target.item2SelectedImageView = null;
        target.item3SelectedImageView = null;
        target.item4SelectedImageView = null;
        target.item5SelectedImageView = null;
        target.bannerView = null;
        target.rlBannerKits = null;
        // Removing the listeners stops the button views from holding the anonymous classes, which
        // reference the activity.
        tabItem1View.setOnClickListener(null);
        tabItem1View = null;
        tabItem2View.setOnClickListener(null);
        tabItem2View = null;
        tabItem3View.setOnClickListener(null);
        tabItem3View = null;
        tabItem4View.setOnClickListener(null);
        tabItem4View = null;
        tabItem5View.setOnClickListener(null);
        tabItem5View = null;
    }
}
