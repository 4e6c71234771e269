/*
 * Connects UnlockSkinFragment to its inflated layout. The constructor finds the animation preview,
 * title and rewarded card and stores them in the fragment's fields, then attaches click listeners
 * to four views that call containerPressed(), quitPressed(), beVipPressed() and
 * watchRewardedPressed(). Each lookup fails if the layout lacks that id, with the field or method
 * named in the error. unbind() reverses all of it once, and a second call throws.
 */
package com.syvevia.kondzilla.skins;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.syvevia.kondzilla.R;

public class UnlockSkinFragment_ViewBinding implements Unbinder {
  private UnlockSkinFragment target;

  /**
   * Held only so unbind() can detach the listener later; the same holds for the three view fields
   * below.
   */
  private View containerView;

  private View quitView;

  private View beVipView;

  private View rewardedView;

  public UnlockSkinFragment_ViewBinding(final UnlockSkinFragment target, View source) {
    this.target = target;

    View view;
    target.animationPreviewView = Utils.findRequiredViewAsType(source, R.id.animation_preview, "field 'animationPreviewView'", LottieAnimationView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTextView'", TextView.class);
    target.rewardedCard = Utils.findRequiredViewAsType(source, R.id.card_rewarded, "field 'rewardedCard'", CardView.class);
    view = Utils.findRequiredView(source, R.id.cl_container, "method 'containerPressed'");
    containerView = view;
    // Debounced listeners drop quick repeat taps, so one tap does not start several back presses
    // or ad shows.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.containerPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_quit, "method 'quitPressed'");
    quitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.quitPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_be_vip, "method 'beVipPressed'");
    beVipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.beVipPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_rewarded, "method 'watchRewardedPressed'");
    rewardedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.watchRewardedPressed();
      }
    });
  }

  @Override
  public void unbind() {
    UnlockSkinFragment target = this.target;
    // Nulling target before the cleanup makes a repeated unbind fail here rather than on already
    // detached views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.animationPreviewView = null;
    target.titleTextView = null;
    target.rewardedCard = null;

    containerView.setOnClickListener(null);
    containerView = null;
    quitView.setOnClickListener(null);
    quitView = null;
    beVipView.setOnClickListener(null);
    beVipView = null;
    rewardedView.setOnClickListener(null);
    rewardedView = null;
  }
}
