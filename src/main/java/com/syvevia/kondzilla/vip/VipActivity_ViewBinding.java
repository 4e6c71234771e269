/*
 * ButterKnife binding that finds the quit and try views in the source view and attaches debouncing
 * click listeners that call quitPressed and tryPressed. On unbind it removes those listeners and
 * drops every reference it holds.
 */
package com.syvevia.kondzilla.vip;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvevia.kondzilla.R;

public class VipActivity_ViewBinding implements Unbinder {
  private VipActivity target;

  private View quitView;

  private View tryView;

  public VipActivity_ViewBinding(final VipActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error naming the bound method if this id is absent from the
    // layout.
    view = Utils.findRequiredView(source, R.id.ib_quit, "method 'quitPressed'");
    quitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.quitPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_try, "method 'tryPressed'");
    tryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tryPressed();
      }
    });
  }

  @Override
  public void unbind() {
    // Because target is cleared on the first call, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    quitView.setOnClickListener(null);
    quitView = null;
    tryView.setOnClickListener(null);
    tryView = null;
  }
}
