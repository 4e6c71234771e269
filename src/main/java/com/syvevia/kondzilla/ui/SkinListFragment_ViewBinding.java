/*
 * Binds SkinListFragment's RecyclerView field and routes clicks on the footer and the container
 * layout to its two close handlers; unbind undoes both. footerView and containerView are kept here
 * only so unbind can detach their listeners. Each binding can be unbound once.
 */
package com.syvevia.kondzilla.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvevia.kondzilla.R;

public class SkinListFragment_ViewBinding implements Unbinder {
  private SkinListFragment target;

  private View footerView;

  private View containerView;

  public SkinListFragment_ViewBinding(final SkinListFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerViewSkins = Utils.findRequiredViewAsType(source, R.id.recyclerview_skins, "field 'recyclerViewSkins'", RecyclerView.class);
    // The description names only a method, because this view is used for its click listener and is
    // not stored on the fragment.
    view = Utils.findRequiredView(source, R.id.rl_footer_skinfragment, "method 'removeSkinFragment'");
    footerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.removeSkinFragment();
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_container, "method 'containerPressed'");
    containerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.containerPressed();
      }
    });
  }

  @Override
  public void unbind() {
    SkinListFragment target = this.target;
    // Copying and then nulling target makes a second unbind throw rather than clear the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewSkins = null;

    // Removing the listeners breaks the link from these views to the fragment that each anonymous
    // listener holds.
    footerView.setOnClickListener(null);
    footerView = null;
    containerView.setOnClickListener(null);
    containerView = null;
  }
}
