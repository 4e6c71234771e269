/*
 * Connects an UnlockKitFragment to its inflated layout. The constructor looks up four views into
 * the fragment's fields and attaches debounced click listeners that forward to the quit,
 * container, VIP and rewarded handlers. It keeps each clicked view so that unbind can detach it
 * later. unbind reverses all of this and may run only once per binding.
 */
package com.syvevia.kondzilla.kit.unlock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvevia.kondzilla.R;

public class UnlockKitFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; a null value means the bindings are already
     * cleared.
     */
    private UnlockKitFragment target;

    private View quitView;
    private View containerView;
    private View beVipView;
    private View rewardedView;

    @UiThread
    public UnlockKitFragment_ViewBinding(final UnlockKitFragment target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws an exception naming the field when the id is missing or
        // holds another view type, so the layout and the fields must stay in step.
        target.musicTextView = Utils.findRequiredViewAsType(source, R.id.tv_music_name, "field 'musicTextView'", TextView.class);
        target.authorTextView = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'authorTextView'", TextView.class);
        target.kitImageView = Utils.findRequiredViewAsType(source, R.id.iv_kit, "field 'kitImageView'", ImageView.class);
        target.rewardedCard = Utils.findRequiredViewAsType(source, R.id.card_rewarded, "field 'rewardedCard'", CardView.class);
        view = Utils.findRequiredView(source, R.id.ib_quit, "method 'quitPressed'");
        quitView = view;
        // The debouncing listener ignores clicks that arrive before the current one has been
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.quitPressed();
            }
        });
        view = Utils.findRequiredView(source, R.id.cl_container, "method 'containerPressed'");
        containerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.containerPressed();
            }
        });
        view = Utils.findRequiredView(source, R.id.cl_be_vip, "method 'beVipPressed'");
        beVipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.beVipPressed();
            }
        });
        view = Utils.findRequiredView(source, R.id.cl_rewarded, "method 'watchRewardedPressed'");
        rewardedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.watchRewardedPressed();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        final UnlockKitFragment target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.musicTextView = null;
        target.authorTextView = null;
        target.kitImageView = null;
        target.rewardedCard = null;

        // The listeners capture the fragment through the constructor's final parameter, so
        // removing them is what ends the views' reference to it.
        quitView.setOnClickListener(null);
        quitView = null;
        containerView.setOnClickListener(null);
        containerView = null;
        beVipView.setOnClickListener(null);
        beVipView = null;
        rewardedView.setOnClickListener(null);
        rewardedView = null;
    }
}
