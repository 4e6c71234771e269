/*
 * Binds an UnlockTutorialFragment to its layout. The constructor stores the rewarded card in the
 * fragment and routes debounced clicks on four views to the VIP, rewarded, container and quit
 * handlers. It keeps each of those views so that unbind can remove its listener. unbind clears the
 * card field and all four listeners, and it can run only once.
 */
package com.syvevia.kondzilla.kit.unlock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvevia.kondzilla.R;

public class UnlockTutorialFragment_ViewBinding implements Unbinder {
  private UnlockTutorialFragment target;

  private View beVipView;

  private View rewardedView;

  private View containerView;

  private View quitView;

  @UiThread
  public UnlockTutorialFragment_ViewBinding(final UnlockTutorialFragment target, View source) {
    this.target = target;

    View view;
    // The lookup throws, naming the field, if the layout lacks this id or holds another view type
    // under it.
    target.rewardedCard = Utils.findRequiredViewAsType(source, R.id.card_rewarded, "field 'rewardedCard'", CardView.class);
    view = Utils.findRequiredView(source, R.id.cl_be_vip, "method 'beVipPressed'");
    beVipView = view;
    // Repeat clicks that arrive before the current one is handled are ignored.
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
    view = Utils.findRequiredView(source, R.id.cl_container, "method 'containerPressed'");
    containerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.containerPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_quit, "method 'quitPressed'");
    quitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.quitPressed();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    final UnlockTutorialFragment target = this.target;
    // The nulled target marks the binding as cleared, so calling unbind again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rewardedCard = null;

    // Removing the listeners drops the views' hold on the fragment that the listeners captured.
    beVipView.setOnClickListener(null);
    beVipView = null;
    rewardedView.setOnClickListener(null);
    rewardedView = null;
    containerView.setOnClickListener(null);
    containerView = null;
    quitView.setOnClickListener(null);
    quitView = null;
  }
}
