/*
 * Drives a settings screen that shows a fixed version label, where each tappable row or icon
 * either starts an activity directly or posts an event on the default EventBus that this same
 * fragment then handles. The generated ConfigFragment_ViewBinding connects the taps to the pressed
 * and clicked methods. The subscription lasts from onStart to onStop, so a posted event finds this
 * fragment only while it is started. The handlers turn each request into a view, send or mailto
 * intent, and several of them try an app-specific URI before a web URL.
 */
package com.syvevia.kondzilla.ui.tabfragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvevia.kondzilla.R;
import com.syvevia.kondzilla.SuperApplication;
import com.syvevia.kondzilla.events.config.DeveloperPageEvent;
import com.syvevia.kondzilla.events.config.RateAppEvent;
import com.syvevia.kondzilla.events.config.ShareAppEvent;
import com.syvevia.kondzilla.events.config.social.FacebookClickEvent;
import com.syvevia.kondzilla.events.config.social.InstagramClickEvent;
import com.syvevia.kondzilla.events.config.social.TwitterClickEvent;
import com.syvevia.kondzilla.events.config.social.YoutubeClickEvent;
import com.syvevia.kondzilla.vip.VipActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConfigFragment extends Fragment {

    @BindView(R.id.tv_version)
    TextView versionTextView;
    /**
     * Set by ButterKnife.bind in onCreateView and used in onDestroyView, where it clears
     * versionTextView and every click listener, so the view fields are null outside that span.
     */
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_config, container, false);
        unbinder = ButterKnife.bind(this, v);
        // The label is a hard-coded string; it is not read from the package info or from
        // resources.
        versionTextView.setText("Super Pads Artist 1.0.1");
        return v;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding drops the view references and listeners held for the destroyed view; a second
        // call without a new bind throws IllegalStateException from the binding class.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hands the destroyed fragment to the watcher returned by SuperApplication, so a reference
        // that keeps it alive past this point can be reported.
        SuperApplication.getRefWatcher(getActivity()).watch(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration here is paired with unregistration in onStop(); the bus events posted by the
        // click handlers reach this fragment only between the two.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Without this the bus would keep a reference to the stopped fragment, and the next
        // onStart would try to register an already subscribed object, which EventBus rejects.
        EventBus.getDefault().unregister(this);
    }

    @OnClick
    public void rateAppPressed(){
        // With ThreadMode.MAIN and a click delivered on the main thread,
        // onMessageEvent(RateAppEvent) runs during this post call.
        EventBus.getDefault().post(new RateAppEvent());
    }

    @OnClick
    public void talkUsPressed() {
        // ACTION_SENDTO with a mailto URI limits the targets to mail apps, and the subject line
        // carries the app version.
        Intent Email = new Intent(Intent.ACTION_SENDTO);
        Email.setData(Uri.parse("mailto:contact@studio.example"));
        Email.putExtra(Intent.EXTRA_SUBJECT, "Contato [App Artist 1.0.1 ]");
        // startActivity throws if no app handles mailto; the user is then told it failed.
        try {
            startActivity(Email);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), R.string.app_messages_error, Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick
    public void moreInfoPressed(){
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://studio.example/")));
    }

    @OnClick
    public void shareAppPressed(){
        EventBus.getDefault().post(new ShareAppEvent());
    }

    @OnClick
    public void facebookPressed(){
        EventBus.getDefault().post(new FacebookClickEvent());

    }

    @OnClick
    public void instagramClicked(){
        EventBus.getDefault().post(new InstagramClickEvent());
    }

    @OnClick
    public void twitterClicked(){
        EventBus.getDefault().post(new TwitterClickEvent());
    }

    @OnClick
    public void youtubeClicked(){
        EventBus.getDefault().post(new YoutubeClickEvent());
    }

    @OnClick
    public void beVipPressed(){
        // getActivity() is used as the Context, so this only works while the fragment is attached.
        startActivity(new Intent(getActivity(), VipActivity.class));

    }
    /**
     * No method in this file posts DeveloperPageEvent; this handler runs for any such event posted
     * while the fragment is registered, and it opens the developer's store listing page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DeveloperPageEvent event) {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
        startActivity(i);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RateAppEvent event) {
        // The market scheme needs a store app; without one the store's web page opens, like the
        // social handlers' fallback.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.pads")));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.pads")));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ShareAppEvent event) {
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        // The share text is the localized message, then a space, then the store web URL of the
        // app, so receivers get a link they can follow.
        String shareBody = getString(R.string.app_general_share_message);
        shareBody = shareBody + " " +"https://play.google.com/store/apps/details?id=com.example.pads";

        share.putExtra(Intent.EXTRA_TEXT,shareBody);
        // The text/plain type lets any app that accepts plain-text sends offer itself as a target.
        share.setType("text/plain");
        startActivity(share);
    }

    // Each social handler tries the native app first and falls back to the web page.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FacebookClickEvent event) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/1234567890")));
        } catch (Exception e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/1234567890")));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(InstagramClickEvent event) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("instagram://user?username=exampleapp")));
        } catch (Exception e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.instagram.com/exampleapp")));
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TwitterClickEvent event) {
        // The same screen name builds both the app-scheme URI and the web URL, so changing it here
        // changes both targets.
        String twitterAccount = "ExampleApp";
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=" + twitterAccount)));
        } catch (Exception e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://twitter.com/"+twitterAccount)));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(YoutubeClickEvent event) {
        // Only the web URL is used for this channel; there is no app-scheme attempt before it.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/channel/UCexamplechannel?sub_confirmation=1")));
    }

    @OnClick
    void onBack(){
        // Hands control to the host activity's back handling; getActivity() returns null once the
        // fragment is detached.
        getActivity().onBackPressed();
    }
}
