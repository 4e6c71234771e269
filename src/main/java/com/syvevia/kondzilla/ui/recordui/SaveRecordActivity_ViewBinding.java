/*
 * Wires SaveRecordActivity to its layout. The constructor looks up each required view by id,
 * stores it in the activity's field, and attaches click listeners for play, save-and-share,
 * save-only, close and cancel, plus a touch listener on the root container. Views that carry a
 * listener are also kept in this object's own fields, so unbind can detach those listeners after
 * clearing the activity's fields. unbind can run once; a second call throws IllegalStateException.
 */
package com.syvevia.kondzilla.ui.recordui;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvevia.kondzilla.R;
import com.syvevia.kondzilla.waveform.MarkerView;
import com.syvevia.kondzilla.waveform.WaveFormView;

public class SaveRecordActivity_ViewBinding implements Unbinder {
  private SaveRecordActivity target;

  private View playButtonView;

  private View saveShareView;

  private View saveOnlyView;

  private View closeView;

  private View cancelView;

  private View rootView;

  /**
   * Suppresses the lint warning about setting a touch listener on a view without calling
   * performClick, which applies to the root touch handler below.
   */
  @SuppressLint("ClickableViewAccessibility")
  public SaveRecordActivity_ViewBinding(final SaveRecordActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is missing from the layout or the view has a different type,
    // and the message names the field. The layout must therefore contain all of these ids.
    target.waveFormView = Utils.findRequiredViewAsType(source, R.id.wave_form_view, "field 'waveFormView'", WaveFormView.class);
    target.mEndMarker = Utils.findRequiredViewAsType(source, R.id.endmarker, "field 'mEndMarker'", MarkerView.class);
    target.mStartMarker = Utils.findRequiredViewAsType(source, R.id.startmarker, "field 'mStartMarker'", MarkerView.class);
    target.mLineStartMaker = Utils.findRequiredViewAsType(source, R.id.iv_line_start_maker, "field 'mLineStartMaker'", ImageView.class);
    target.mCursorView = Utils.findRequiredViewAsType(source, R.id.iv_cursor, "field 'mCursorView'", ImageView.class);
    target.mSelectionStartView = Utils.findRequiredViewAsType(source, R.id.iv_selection_start_view, "field 'mSelectionStartView'", ImageView.class);
    target.mSelectionEndView = Utils.findRequiredViewAsType(source, R.id.iv_selection_end_view, "field 'mSelectionEndView'", ImageView.class);
    // The play button is both a field and a click target, so it is found once, cast for the field
    // and kept for the listener.
    view = Utils.findRequiredView(source, R.id.ib_play_record, "field 'mPlayButton' and method 'previewPlayRecord'");
    target.mPlayButton = Utils.castView(view, R.id.ib_play_record, "field 'mPlayButton'", ImageButton.class);
    playButtonView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a double
    // tap does not toggle playback or start a save twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickableView) {
        target.previewPlayRecord();
      }
    });
    target.editText_name = Utils.findRequiredViewAsType(source, R.id.et_record_name, "field 'editText_name'", EditText.class);
    target.tv_audioLength = Utils.findRequiredViewAsType(source, R.id.tv_audiolength, "field 'tv_audioLength'", TextView.class);
    // The save, close and cancel views have no fields on the activity. They are looked up only so
    // their listeners can be attached.
    view = Utils.findRequiredView(source, R.id.rv_save_share_record, "method 'saveAndShare'");
    saveShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickableView) {
        target.saveAndShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.rv_saveonly_record, "method 'saveRecorded'");
    saveOnlyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickableView) {
        target.saveRecorded();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_close_recordpreview, "method 'close'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickableView) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel_record, "method 'cancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickableView) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.sv_root, "method 'containerTouched'");
    rootView = view;
    // A plain touch listener without debouncing, so every touch event reaches containerTouched.
    // Its false result lets the root view handle the event as well.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View touchedView, MotionEvent event) {
        return target.containerTouched(touchedView);
      }
    });
  }

  @Override
  public void unbind() {
    SaveRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind fail at the check above before any field is
    // touched.
    this.target = null;

    target.waveFormView = null;
    target.mEndMarker = null;
    target.mStartMarker = null;
    target.mLineStartMaker = null;
    target.mCursorView = null;
    target.mSelectionStartView = null;
    target.mSelectionEndView = null;
    target.mPlayButton = null;
    target.editText_name = null;
    target.tv_audioLength = null;

    // Removing the listeners means the views no longer hold the anonymous listener objects, each
    // of which references the activity.
    playButtonView.setOnClickListener(null);
    playButtonView = null;
    saveShareView.setOnClickListener(null);
    saveShareView = null;
    saveOnlyView.setOnClickListener(null);
    saveOnlyView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    rootView.setOnTouchListener(null);
    rootView = null;
  }
}
