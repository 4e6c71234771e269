/*
 * Fills ListRecordFragment's list field and empty-message field from an inflated layout, and sends
 * clicks on the back button to back(). unbind clears those fields and the click listener, and it
 * throws if called twice.
 */
package com.syvevia.kondzilla.ui.recordui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvevia.kondzilla.R;

public class ListRecordFragment_ViewBinding implements Unbinder {
  private ListRecordFragment target;

  private View backButtonView;

  public ListRecordFragment_ViewBinding(final ListRecordFragment target, View source) {
    this.target = target;

    View view;
    target.rv_record = Utils.findRequiredViewAsType(source, R.id.rv__record_list, "field 'rv_record'", RecyclerView.class);
    target.noRecordMessage = Utils.findRequiredViewAsType(source, R.id.ll_norecord_message, "field 'noRecordMessage'", LinearLayout.class);
    // The back button has no field on the target. It is looked up only to attach the listener, and
    // it is kept in backButtonView so unbind can remove that listener.
    view = Utils.findRequiredView(source, R.id.ib_back__record_list, "method 'back'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickableView) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    ListRecordFragment target = this.target;
    // Clearing target first makes a repeated unbind fail here before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_record = null;
    target.noRecordMessage = null;

    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
