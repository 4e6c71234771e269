/*
 * Fills the view fields of a recording row holder from its inflated layout and clears them again
 * on unbind. The constructor looks up seven views by id and assigns them to the holder's
 * package-visible fields. unbind nulls the same seven fields and detaches the holder, so each
 * binding object can be unbound only once.
 */
package com.syvevia.kondzilla.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.syvevia.kondzilla.R;

public class RecordListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RecordListAdapter.ViewHolder target;

  /**
   * findRequiredViewAsType throws if a view id is absent from source or has a different type. The
   * quoted field name appears in that error message.
   */
  public RecordListAdapter$ViewHolder_ViewBinding(RecordListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tv_RecordName = Utils.findRequiredViewAsType(source, R.id.tv_recordname, "field 'tv_RecordName'", TextView.class);
    target.tv_recordLength = Utils.findRequiredViewAsType(source, R.id.tv_recordlength, "field 'tv_recordLength'", TextView.class);
    target.recordDateTextView = Utils.findRequiredViewAsType(source, R.id.tv_recorddate, "field 'recordDateTextView'", TextView.class);
    target.mPlayPreview = Utils.findRequiredViewAsType(source, R.id.ib__play_preview_record, "field 'mPlayPreview'", ImageButton.class);
    target.lottie_progress = Utils.findRequiredViewAsType(source, R.id.lottie_circle, "field 'lottie_progress'", LottieAnimationView.class);
    target.lottie_play_pause = Utils.findRequiredViewAsType(source, R.id.lottie_play_pause, "field 'lottie_play_pause'", LottieAnimationView.class);
    target.recordMenu = Utils.findRequiredViewAsType(source, R.id.fl_record_menu, "field 'recordMenu'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    RecordListAdapter.ViewHolder target = this.target;
    // A second unbind call fails here because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_RecordName = null;
    target.tv_recordLength = null;
    target.recordDateTextView = null;
    target.mPlayPreview = null;
    target.lottie_progress = null;
    target.lottie_play_pause = null;
    target.recordMenu = null;
  }
}
