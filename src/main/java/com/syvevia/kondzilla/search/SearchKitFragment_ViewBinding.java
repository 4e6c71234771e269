/*
 * Connects SearchKitFragment to its inflated layout: the constructor finds the list and the search
 * field and stores them in the fragment's fields, then attaches click listeners on the back and
 * clear buttons that call back() and clearTextPressed(). Each lookup fails if the layout lacks
 * that id, naming the field or method in the message. unbind() works once: it nulls the fields and
 * detaches both listeners, and a second call throws.
 */
package com.syvevia.kondzilla.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvevia.kondzilla.R;

public class SearchKitFragment_ViewBinding implements Unbinder {
  private SearchKitFragment target;

  private View backView;

  private View clearTextView;

  public SearchKitFragment_ViewBinding(final SearchKitFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", RecyclerView.class);
    target.searchEditText = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'searchEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ib_back__search2, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_cleartext, "method 'clearTextPressed'");
    clearTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clearTextPressed();
      }
    });
  }

  @Override
  public void unbind() {
    SearchKitFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.searchEditText = null;

    backView.setOnClickListener(null);
    backView = null;
    clearTextView.setOnClickListener(null);
    clearTextView = null;
  }
}
