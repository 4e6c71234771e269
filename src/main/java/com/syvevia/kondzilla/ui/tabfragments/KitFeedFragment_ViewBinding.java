/*
 * Binds KitFeedFragment's RecyclerView field and its back button to the inflated layout,
 * forwarding debounced clicks to back(). Both links are cleared in unbind, which may run only once
 * for each binding.
 */
package com.syvevia.kondzilla.ui.tabfragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvevia.kondzilla.R;

public class KitFeedFragment_ViewBinding implements Unbinder {
  private KitFeedFragment target;

  private View backView;

  public KitFeedFragment_ViewBinding(final KitFeedFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_kitfeed, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ib_back__kitfeed, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    KitFeedFragment target = this.target;
    // A second unbind fails here because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
