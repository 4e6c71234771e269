/*
 * Fills PadsFragment's view fields from an inflated layout and connects four clickable views to
 * its handler methods; unbind undoes both. The constructor must run with the layout root as source
 * before the fragment touches any of these fields, and each lookup throws with a message naming
 * the field when its id is absent or the view has the wrong type. The four listener views are also
 * kept in this object, so unbind can detach their listeners after the fragment's own fields have
 * been nulled. Each binding can be unbound only once.
 */
package com.syvevia.kondzilla.ui;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.syvevia.kondzilla.R;
import com.syvevia.kondzilla.model.Pad;

public class PadsFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null here marks the binding as already released.
   */
  private PadsFragment target;

  /**
   * Keeps the tutorial layout so its click listener can be removed in unbind; the three fields
   * below do the same for their views.
   */
  private View viewTutorial;

  private View viewHowToPlay;

  private View viewRecord;

  private View viewSkins;

  public PadsFragment_ViewBinding(final PadsFragment target, View source) {
    this.target = target;

    View view;
    // The 24 pads map one to one, pad1 to imgPad1 through pad24 to imgPad24, and each found view
    // must be a Pad or the type check throws.
    target.imgPad1 = Utils.findRequiredViewAsType(source, R.id.pad1, "field 'imgPad1'", Pad.class);
    target.imgPad2 = Utils.findRequiredViewAsType(source, R.id.pad2, "field 'imgPad2'", Pad.class);
    target.imgPad3 = Utils.findRequiredViewAsType(source, R.id.pad3, "field 'imgPad3'", Pad.class);
    target.imgPad4 = Utils.findRequiredViewAsType(source, R.id.pad4, "field 'imgPad4'", Pad.class);
    target.imgPad5 = Utils.findRequiredViewAsType(source, R.id.pad5, "field 'imgPad5'", Pad.class);
    target.imgPad6 = Utils.findRequiredViewAsType(source, R.id.pad6, "field 'imgPad6'", Pad.class);
    target.imgPad7 = Utils.findRequiredViewAsType(source, R.id.pad7, "field 'imgPad7'", Pad.class);
    target.imgPad8 = Utils.findRequiredViewAsType(source, R.id.pad8, "field 'imgPad8'", Pad.class);
    target.imgPad9 = Utils.findRequiredViewAsType(source, R.id.pad9, "field 'imgPad9'", Pad.class);
    target.imgPad10 = Utils.findRequiredViewAsType(source, R.id.pad10, "field 'imgPad10'", Pad.class);
    target.imgPad11 = Utils.findRequiredViewAsType(source, R.id.pad11, "field 'imgPad11'", Pad.class);
    target.imgPad12 = Utils.findRequiredViewAsType(source, R.id.pad12, "field 'imgPad12'", Pad.class);
    target.imgPad13 = Utils.findRequiredViewAsType(source, R.id.pad13, "field 'imgPad13'", Pad.class);
    target.imgPad14 = Utils.findRequiredViewAsType(source, R.id.pad14, "field 'imgPad14'", Pad.class);
    target.imgPad15 = Utils.findRequiredViewAsType(source, R.id.pad15, "field 'imgPad15'", Pad.class);
    target.imgPad16 = Utils.findRequiredViewAsType(source, R.id.pad16, "field 'imgPad16'", Pad.class);
    target.imgPad17 = Utils.findRequiredViewAsType(source, R.id.pad17, "field 'imgPad17'", Pad.class);
    target.imgPad18 = Utils.findRequiredViewAsType(source, R.id.pad18, "field 'imgPad18'", Pad.class);
    target.imgPad19 = Utils.findRequiredViewAsType(source, R.id.pad19, "field 'imgPad19'", Pad.class);
    target.imgPad20 = Utils.findRequiredViewAsType(source, R.id.pad20, "field 'imgPad20'", Pad.class);
    target.imgPad21 = Utils.findRequiredViewAsType(source, R.id.pad21, "field 'imgPad21'", Pad.class);
    target.imgPad22 = Utils.findRequiredViewAsType(source, R.id.pad22, "field 'imgPad22'", Pad.class);
    target.imgPad23 = Utils.findRequiredViewAsType(source, R.id.pad23, "field 'imgPad23'", Pad.class);
    target.imgPad24 = Utils.findRequiredViewAsType(source, R.id.pad24, "field 'imgPad24'", Pad.class);
    // The two pad pages are bound as LinearLayout and the scroll container as
    // HorizontalScrollView; a view of any other type makes the lookup throw.
    target.page0Pads = Utils.findRequiredViewAsType(source, R.id.page0, "field 'page0Pads'", LinearLayout.class);
    target.page1Pads = Utils.findRequiredViewAsType(source, R.id.page1, "field 'page1Pads'", LinearLayout.class);
    target.scrollViewPads = Utils.findRequiredViewAsType(source, R.id.scroll_pads, "field 'scrollViewPads'", HorizontalScrollView.class);
    target.iconSkins = Utils.findRequiredViewAsType(source, R.id.icon_skins, "field 'iconSkins'", ImageView.class);
    target.tutorialLock = Utils.findRequiredViewAsType(source, R.id.ib_lock, "field 'tutorialLock'", ImageView.class);
    // A view that is both a field and a click target is looked up once with findRequiredView and
    // then cast with castView, so the field and the listener refer to the same view; the
    // description names both for the failure message.
    view = Utils.findRequiredView(source, R.id.iv_how_to_play, "field 'howToPlayImageView' and method 'howToPlayPressed'");
    target.howToPlayImageView = Utils.castView(view, R.id.iv_how_to_play, "field 'howToPlayImageView'", ImageView.class);
    viewHowToPlay = view;
    // The listener calls through the final constructor parameter, not this.target, so it would
    // still reach the fragment after unbind nulls the field; that is why unbind removes it.
    // DebouncingOnClickListener may ignore a quick second tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.howToPlayPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_icon_skins, "field 'skinsParentLayout' and method 'changeSkinPressed'");
    target.skinsParentLayout = Utils.castView(view, R.id.rl_icon_skins, "field 'skinsParentLayout'", RelativeLayout.class);
    viewSkins = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeSkinPressed();
      }
    });
    // shareParentLayout and howToPlayParentLayout are bound as fields only; no click handler is
    // attached to them here.
    target.shareParentLayout = Utils.findRequiredViewAsType(source, R.id.rl_share_kit, "field 'shareParentLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_record, "field 'recordButtonParentLayout' and method 'recordPressed'");
    target.recordButtonParentLayout = Utils.castView(view, R.id.rl_record, "field 'recordButtonParentLayout'", RelativeLayout.class);
    viewRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.recordPressed();
      }
    });
    target.howToPlayParentLayout = Utils.findRequiredViewAsType(source, R.id.rl_how_to_play, "field 'howToPlayParentLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_icon_tutorial, "field 'tutorialParentLayout' and method 'tutorialPressed'");
    target.tutorialParentLayout = Utils.castView(view, R.id.rl_icon_tutorial, "field 'tutorialParentLayout'", RelativeLayout.class);
    viewTutorial = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tutorialPressed();
      }
    });
    target.seekBarParentLayout = Utils.findRequiredViewAsType(source, R.id.rl_seekbar_parent, "field 'seekBarParentLayout'", RelativeLayout.class);
    target.tutorialSeekBar = Utils.findRequiredViewAsType(source, R.id.seekbar_tutorial, "field 'tutorialSeekBar'", SeekBar.class);
    target.recordLottieAnimation = Utils.findRequiredViewAsType(source, R.id.lottie_record_anim, "field 'recordLottieAnimation'", LottieAnimationView.class);
  }

  @Override
  public void unbind() {
    // The field is copied and nulled before anything else is cleared, so a second call hits the
    // null check and throws instead of clearing the fields again.
    PadsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the fragment's references into the view tree, so the views can be
    // collected while the fragment instance lives on.
    target.imgPad1 = null;
    target.imgPad2 = null;
    target.imgPad3 = null;
    target.imgPad4 = null;
    target.imgPad5 = null;
    target.imgPad6 = null;
    target.imgPad7 = null;
    target.imgPad8 = null;
    target.imgPad9 = null;
    target.imgPad10 = null;
    target.imgPad11 = null;
    target.imgPad12 = null;
    target.imgPad13 = null;
    target.imgPad14 = null;
    target.imgPad15 = null;
    target.imgPad16 = null;
    target.imgPad17 = null;
    target.imgPad18 = null;
    target.imgPad19 = null;
    target.imgPad20 = null;
    target.imgPad21 = null;
    target.imgPad22 = null;
    target.imgPad23 = null;
    target.imgPad24 = null;
    target.page0Pads = null;
    target.page1Pads = null;
    target.scrollViewPads = null;
    target.iconSkins = null;
    target.tutorialLock = null;
    target.howToPlayImageView = null;
    target.skinsParentLayout = null;
    target.shareParentLayout = null;
    target.recordButtonParentLayout = null;
    target.howToPlayParentLayout = null;
    target.tutorialParentLayout = null;
    target.seekBarParentLayout = null;
    target.tutorialSeekBar = null;
    target.recordLottieAnimation = null;

    // Each anonymous listener holds the fragment, so a listener left on a view would keep the
    // fragment reachable from that view; removing them breaks that link.
    viewHowToPlay.setOnClickListener(null);
    viewHowToPlay = null;
    viewSkins.setOnClickListener(null);
    viewSkins = null;
    viewRecord.setOnClickListener(null);
    viewRecord = null;
    viewTutorial.setOnClickListener(null);
    viewTutorial = null;
  }
}
