/*
 * Binds PreviewKitFragment's three display fields to required views and attaches debounced click
 * listeners that send the container, quit and play views to the matching fragment methods. The
 * three clicked views are kept so unbind can remove their listeners; unbind also nulls the
 * fragment's fields, and a second call throws IllegalStateException.
 */
package com.syvevia.kondzilla.kit;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvevia.kondzilla.R;

public class PreviewKitFragment_ViewBinding implements Unbinder {
  private PreviewKitFragment target;

  /**
   * This and the next two fields exist only so unbind can detach the listeners set in the
   * constructor.
   */
  private View containerView;

  private View quitView;

  private View playView;

  public PreviewKitFragment_ViewBinding(final PreviewKitFragment target, View source) {
    this.target = target;

    View view;
    // The required lookups throw if the layout has no view with that id or the view has another
    // type, so the layout must contain all six ids used here.
    target.musicTextView = Utils.findRequiredViewAsType(source, R.id.tv_music_name, "field 'musicTextView'", TextView.class);
    target.authorTextView = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'authorTextView'", TextView.class);
    target.kitImageView = Utils.findRequiredViewAsType(source, R.id.iv_kit, "field 'kitImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.cl_container, "method 'containerPressed'");
    containerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.containerPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_quit, "method 'quitPressed'");
    quitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.quitPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_play, "method 'playPressed'");
    playView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playPressed();
      }
    });
  }

  @Override
  public void unbind() {
    PreviewKitFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind hit the null check above.
    this.target = null;

    target.musicTextView = null;
    target.authorTextView = null;
    target.kitImageView = null;

    containerView.setOnClickListener(null);
    containerView = null;
    quitView.setOnClickListener(null);
    quitView = null;
    playView.setOnClickListener(null);
    playView = null;
  }
}
