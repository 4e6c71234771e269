/*
 * Connects ProfileFragment to its inflated layout: the constructor looks up the list and the back
 * button, stores the list in the fragment's field and wires the button's clicks to back().
 * unbind() reverses this once, clearing the field and the listener; a second call throws.
 */
package com.syvevia.kondzilla.profile;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvevia.kondzilla.R;

public class ProfileFragment_ViewBinding implements Unbinder {
  private ProfileFragment target;

  private View backView;

  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ib_back__profile, "method 'back'");
    backView = view;
    // Debounced so rapid repeat taps do not call back() several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    ProfileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
