/*
 * Attaches an OpalaAppsFragment to its layout by storing the scroll view and the indicator row in
 * its fields and sending debounced clicks on the back button to back(). unbind clears those fields
 * and the listener, and it throws if called twice.
 */
package com.syvevia.kondzilla.opalaapps;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvevia.kondzilla.R;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

public class OpalaAppsFragment_ViewBinding implements Unbinder {
  private OpalaAppsFragment target;

  private View backView;

  @UiThread
  public OpalaAppsFragment_ViewBinding(final OpalaAppsFragment target, View source) {
    this.target = target;

    View view;
    // A missing id or a wrong view type makes these lookups throw, naming the field.
    target.discreteScrollView = Utils.findRequiredViewAsType(source, R.id.discrete_scrollview, "field 'discreteScrollView'", DiscreteScrollView.class);
    target.scrollViewIndicator = Utils.findRequiredViewAsType(source, R.id.ll_scrollindicator, "field 'scrollViewIndicator'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ib_back__opala_apps, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    final OpalaAppsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.discreteScrollView = null;
    target.scrollViewIndicator = null;

    // Detaching the listener releases the fragment that the listener captured.
    backView.setOnClickListener(null);
    backView = null;
  }
}
