/*
 * Connects SimpleDialogFragment's view fields to the views with matching ids in an inflated
 * layout, and routes the two buttons' clicks to cancelPressed and destructivePressed. The
 * constructor does all the lookups and the listener wiring, and unbind reverses them. unbind may
 * run only once per instance.
 */
package com.syvevia.kondzilla.ui.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvevia.kondzilla.R;

public class SimpleDialogFragment_ViewBinding implements Unbinder {
  private SimpleDialogFragment target;

  private View cancelButtonView;

  private View destructiveButtonView;

  /**
   * Each lookup throws if the id is absent or the view has the wrong type, and the quoted text
   * names the field in the message. The button views are also kept in this object's own fields, so
   * unbind can remove their listeners after the target's fields are nulled.
   */
  public SimpleDialogFragment_ViewBinding(final SimpleDialogFragment target, View source) {
    this.target = target;

    View view;
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTextView'", TextView.class);
    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'descriptionTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'cancelButton' and method 'cancelPressed'");
    target.cancelButton = Utils.castView(view, R.id.btn_cancel, "field 'cancelButton'", Button.class);
    cancelButtonView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a double
    // tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickableView) {
        target.cancelPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_destructive, "field 'destructiveButton' and method 'destructivePressed'");
    target.destructiveButton = Utils.castView(view, R.id.btn_destructive, "field 'destructiveButton'", Button.class);
    destructiveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickableView) {
        target.destructivePressed();
      }
    });
  }

  @Override
  public void unbind() {
    SimpleDialogFragment target = this.target;
    // Clearing target before anything else makes a second unbind fail at this check instead of
    // touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
    target.descriptionTextView = null;
    target.cancelButton = null;
    target.destructiveButton = null;

    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
    destructiveButtonView.setOnClickListener(null);
    destructiveButtonView = null;
  }
}
