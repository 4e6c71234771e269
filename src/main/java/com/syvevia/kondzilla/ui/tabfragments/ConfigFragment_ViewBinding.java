/*
 * Connects ConfigFragment to its inflated layout. The constructor finds the version label and ten
 * clickable views by id and gives each a debouncing listener that calls the matching fragment
 * method, and unbind undoes all of it. ButterKnife.bind creates this object, the fragment keeps it
 * as its Unbinder, and the fragment calls unbind from onDestroyView. Each clickable view is stored
 * in its own field only so that unbind can remove its listener.
 */
package com.syvevia.kondzilla.ui.tabfragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvevia.kondzilla.R;

public class ConfigFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null here as a sign that it has already
   * run.
   */
  private ConfigFragment target;

  private View rateAppView;

  private View talkUsView;

  private View moreInfoView;

  private View shareAppView;

  private View facebookView;

  private View instagramView;

  private View twitterView;

  private View youtubeView;

  private View beVipView;

  private View backView;

  public ConfigFragment_ViewBinding(final ConfigFragment target, View source) {
    this.target = target;

    View view;
    // The findRequiredView calls throw if an id is missing from the layout, naming the quoted
    // field or method in the message, so a layout that loses one of these ids fails at bind time
    // rather than later with a null view.
    target.versionTextView = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'versionTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cl_rate_app, "method 'rateAppPressed'");
    rateAppView = view;
    // DebouncingOnClickListener forwards a click to doClick only if no other debounced click was
    // accepted since the main thread last ran its queue, so a rapid double tap reaches
    // rateAppPressed once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rateAppPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_talk_us, "method 'talkUsPressed'");
    talkUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.talkUsPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_more_info, "method 'moreInfoPressed'");
    moreInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.moreInfoPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_share_app, "method 'shareAppPressed'");
    shareAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareAppPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.i_facebook, "method 'facebookPressed'");
    facebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.facebookPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.i_instagram, "method 'instagramClicked'");
    instagramView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.instagramClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.i_twitter, "method 'twitterClicked'");
    twitterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.twitterClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.i_youtube, "method 'youtubeClicked'");
    youtubeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.youtubeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_be_vip, "method 'beVipPressed'");
    beVipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.beVipPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_back__config, "method 'onBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBack();
      }
    });
  }

  @Override
  public void unbind() {
    ConfigFragment target = this.target;
    // A second unbind without a new binding fails here instead of dereferencing fields that were
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The anonymous listeners capture target, so clearing the fragment's field and detaching every
    // listener lets the old view hierarchy and the fragment be collected independently.
    target.versionTextView = null;

    rateAppView.setOnClickListener(null);
    rateAppView = null;
    talkUsView.setOnClickListener(null);
    talkUsView = null;
    moreInfoView.setOnClickListener(null);
    moreInfoView = null;
    shareAppView.setOnClickListener(null);
    shareAppView = null;
    facebookView.setOnClickListener(null);
    facebookView = null;
    instagramView.setOnClickListener(null);
    instagramView = null;
    twitterView.setOnClickListener(null);
    twitterView = null;
    youtubeView.setOnClickListener(null);
    youtubeView = null;
    beVipView.setOnClickListener(null);
    beVipView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
