/*
 * Wires CategoryFragment to its inflated layout by filling the grid and title fields from required
 * views and sending debounced clicks on the back button to back(). unbind clears those fields and
 * the click listener, and a second unbind throws.
 */
package com.syvevia.kondzilla.category;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvevia.kondzilla.R;

public class CategoryFragment_ViewBinding implements Unbinder {
  private CategoryFragment target;

  /**
   * Kept only so unbind can detach its listener.
   */
  private View backView;

  public CategoryFragment_ViewBinding(final CategoryFragment target, View source) {
    this.target = target;

    View view;
    target.kitsRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_kits, "field 'kitsRecyclerView'", RecyclerView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    CategoryFragment target = this.target;
    // A null target means unbind has already run, because the line below clears it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.kitsRecyclerView = null;
    target.mTitle = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
