/*
 * Shows a two-page grid of 24 drum pads and drives everything around it through EventBus: kit
 * selection, sound loading, skins, recording and tutorial playback. The fragment registers for
 * events in onActivityCreated and unregisters in onDestroyView, so its @Subscribe handlers run
 * only while the view exists. Several handlers post further events that this same fragment handles
 * in turn. The pad views are gathered into PadManager's shared list, which the reset and skin
 * handlers iterate and which is cleared when the view is destroyed. Static state in TutorialPlayer
 * and KitRepository is read and written here, and the record button appears only after a
 * KitSelectedEvent.
 */
package com.syvevia.kondzilla.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.syvevia.kondzilla.R;
import com.syvevia.kondzilla.api.KitDownloader;
import com.syvevia.kondzilla.pads.PadManager;
import com.syvevia.kondzilla.events.HowToPlayEvent;
import com.syvevia.kondzilla.events.KitDownloadEvent;
import com.syvevia.kondzilla.events.KitScrollEvent;
import com.syvevia.kondzilla.events.KitsChangedEvent;
import com.syvevia.kondzilla.events.PadsCreatedEvent;
import com.syvevia.kondzilla.events.PadsResetEvent;
import com.syvevia.kondzilla.events.PadsVisibilityEvent;
import com.syvevia.kondzilla.events.ShowSkinListEvent;
import com.syvevia.kondzilla.events.SkinSelectedEvent;
import com.syvevia.kondzilla.events.download.KitChangedEvent;
import com.syvevia.kondzilla.events.download.KitLoadingEvent;
import com.syvevia.kondzilla.events.load.KitClearedEvent;
import com.syvevia.kondzilla.events.load.KitSelectedEvent;
import com.syvevia.kondzilla.events.record.RecordStartEvent;
import com.syvevia.kondzilla.events.record.RecordStopEvent;
import com.syvevia.kondzilla.events.tutorial.TutorialStartEvent;
import com.syvevia.kondzilla.events.tutorial.TutorialStopEvent;
import com.syvevia.kondzilla.kit.unlock.KitUnlockedEvent;
import com.syvevia.kondzilla.kit.unlock.UnlockTutorialFragment;
import com.syvevia.kondzilla.managers.AppLog;
import com.syvevia.kondzilla.managers.KitRepository;
import com.syvevia.kondzilla.managers.PurchaseManager;
import com.syvevia.kondzilla.managers.TutorialPlayer;
import com.syvevia.kondzilla.managers.ads.AdManager;
import com.syvevia.kondzilla.model.Kit;
import com.syvevia.kondzilla.model.Pad;
import com.syvevia.kondzilla.model.ScrollDirection;
import com.syvevia.kondzilla.sound.SoundIds;
import com.syvevia.kondzilla.sound.SoundLoadTask;
import com.syvevia.kondzilla.ui.recordui.SaveRecordActivity;

import io.realm.RealmList;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The pad and layout fields below are bound by ButterKnife in onCreateView and set back to null by
 * unbinder.unbind() in onDestroyView.
 */
public class PadsFragment extends Fragment {

    final boolean enabled = false;
    /**
     * Copied from the kit on each KitSelectedEvent and set on KitUnlockedEvent. For non-premium
     * users, tutorialPressed uses it to choose between starting the tutorial and opening the
     * unlock screen.
     */
    boolean tutorialUnlocked;

    @BindView(R.id.iv_how_to_play)
    ImageView howToPlayImageView;
    @BindView(R.id.lottie_record_anim)
    LottieAnimationView recordLottieAnimation;
    @BindView(R.id.page0)
    LinearLayout page0Pads;
    @BindView(R.id.page1)
    LinearLayout page1Pads;
    @BindView(R.id.rl_share_kit)
    RelativeLayout shareParentLayout;
    @BindView(R.id.rl_icon_skins)
    RelativeLayout skinsParentLayout;
    @BindView(R.id.rl_how_to_play)
    RelativeLayout howToPlayParentLayout;
    @BindView(R.id.rl_icon_tutorial)
    RelativeLayout tutorialParentLayout;
    @BindView(R.id.rl_record)
    RelativeLayout recordButtonParentLayout;
    @BindView(R.id.rl_seekbar_parent)
    RelativeLayout seekBarParentLayout;
    @BindView(R.id.scroll_pads)
    HorizontalScrollView scrollViewPads;
    @BindView(R.id.ib_lock)
    ImageView tutorialLock;
    @BindView(R.id.seekbar_tutorial)
    SeekBar tutorialSeekBar;
    @BindView(R.id.icon_skins)
    ImageView iconSkins;
    @BindView(R.id.pad17)
    Pad imgPad17;
    @BindView(R.id.pad18)
    Pad imgPad18;
    @BindView(R.id.pad19)
    Pad imgPad19;
    @BindView(R.id.pad20)
    Pad imgPad20;
    @BindView(R.id.pad21)
    Pad imgPad21;
    @BindView(R.id.pad22)
    Pad imgPad22;
    @BindView(R.id.pad23)
    Pad imgPad23;
    @BindView(R.id.pad24)
    Pad imgPad24;
    @BindView(R.id.pad9)
    Pad imgPad9;
    @BindView(R.id.pad10)
    Pad imgPad10;
    @BindView(R.id.pad11)
    Pad imgPad11;
    @BindView(R.id.pad12)
    Pad imgPad12;
    @BindView(R.id.pad13)
    Pad imgPad13;
    @BindView(R.id.pad14)
    Pad imgPad14;
    @BindView(R.id.pad15)
    Pad imgPad15;
    @BindView(R.id.pad16)
    Pad imgPad16;
    @BindView(R.id.pad1)
    Pad imgPad1;
    @BindView(R.id.pad2)
    Pad imgPad2;
    @BindView(R.id.pad3)
    Pad imgPad3;
    @BindView(R.id.pad4)
    Pad imgPad4;
    @BindView(R.id.pad5)
    Pad imgPad5;
    @BindView(R.id.pad6)
    Pad imgPad6;
    @BindView(R.id.pad7)
    Pad imgPad7;
    @BindView(R.id.pad8)
    Pad imgPad8;
    /**
     * Display width in pixels, refreshed by resizePads; scrollPads uses it as the scroll offset of
     * the second page.
     */
    private int screenWidth;
    private Unbinder unbinder;
    /**
     * True between the RecordStartEvent and RecordStopEvent handlers. recordPressed reads it to
     * pick which event to post, and onStop reads it to end a take when the fragment stops.
     */
    private boolean recording;
    private boolean shareEnabled;
    /**
     * Counts repeats of the record transition animation for the current take. It is reset to 0 at
     * each start, so the switch to the recording loop happens on the first repeat only.
     */
    private int recordLoopCount;
    /**
     * Once an ad has been shown from tutorialPressed, or the tutorial has just been unlocked, this
     * stays true until the next KitSelectedEvent. Later tutorial presses on the same kit then skip
     * the ad.
     */
    private boolean tutorialStarted = false;

    public PadsFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.content_frag, container, false);
        unbinder = ButterKnife.bind(this, v);
        // Consuming every touch on the scroll view stops the user from swiping between pages; the
        // pages move only through scrollPads.
        scrollViewPads.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return true;
            }
        });
        // Both buttons start hidden; KitSelectedEvent and updateTutorialLock reveal them once a
        // kit is known.
        tutorialParentLayout.setVisibility(View.GONE);
        recordButtonParentLayout.setVisibility(View.GONE);
        // The shared pad list is filled here, before any handler can iterate PadManager's pads.
        populatePadList();
        resizePads();

        // Pads are sized again whenever the root view's right or bottom edge changes, for example
        // after rotation. lastRight and lastBottom start at 0, so the first layout pass always
        // triggers a resize, and layouts that keep the same size are ignored.
        v.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            private int lastRight;
            private int lastBottom;


            @Override
            public void onLayoutChange(View v, final int left, final int top, final int right, final int bottom, final int oldLeft, final int oldTop, final int oldRight, final int oldBottom) {
                if (lastRight != right || lastBottom != bottom) {
                    Log.d("PadsFragment", "onLayoutChange() called with: v = [" + v + "], left = [" + left + "], top = [" + top + "], right = [" + right + "], bottom = [" + bottom + "], oldLeft = [" + oldLeft + "], oldTop = [" + oldTop + "], oldRight = [" + oldRight + "], oldBottom = [" + oldBottom + "]");
                    lastRight = right;
                    lastBottom = bottom;
                    resizePads();
                }
            }
        });

        // Matches any default locale whose string contains "pt", such as pt_BR, and picks the
        // Portuguese how-to-play artwork.
        if (Locale.getDefault().toString().contains("pt")) {  // for portuguese specific
            howToPlayImageView.setImageResource(R.drawable.bt_comotocar);
        } else { // for the rest
            howToPlayImageView.setImageResource(R.drawable.bt_howtoplay);
        }
        return v;
    }

    /**
     * Sets both pad pages to the screen width minus 20dp. On screens whose visible frame is more
     * than twice as tall as it is wide, it also sets their height to 1.55 times that width; other
     * screens keep the height from the layout. Example: widthPixels 1080 at density 3.0 gives 1080
     * - 60 = 1020 px, and a visible frame of 1080 x 2280 has ratio 2.11, so the height becomes
     * (int)(1020 * 1.55) = 1581 px.
     */
    private void resizePads() {
        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();

        screenWidth = displaymetrics.widthPixels;

        // Needs the fragment to be attached to an activity. The visible frame excludes system
        // decorations, so the ratio reflects the usable area rather than the raw display.
        View rootView = getActivity().getWindow().getDecorView();
        Rect visibleFrame = new Rect();
        rootView.getWindowVisibleDisplayFrame(visibleFrame);
        float ratio = (float) visibleFrame.bottom / (float) visibleFrame.right;
        final boolean tallScreen = ratio > 2.0f;

        int padWidth = (int) (screenWidth - (20 * displaymetrics.density)); // remove 20dp

        ViewGroup.LayoutParams params = page0Pads.getLayoutParams();
        params.width = padWidth;

        if (tallScreen) {
            params.height = (int) (padWidth * 1.55);
        }
        page0Pads.setLayoutParams(params);

        params = page1Pads.getLayoutParams();
        params.width = padWidth;

        if (tallScreen) {
            params.height = (int) (padWidth * 1.55);
        }
        page1Pads.setLayoutParams(params);

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The subscription lasts until onDestroyView. Every handler below touches bound views, so
        // they must not run outside that window.
        EventBus.getDefault().register(this);

        assignPadSounds();

        // Posted after the sound ids are assigned, so receivers of PadsCreatedEvent see pads that
        // already have their sounds.
        EventBus.getDefault().post(new PadsCreatedEvent());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // TutorialPlayer.running is static; saving it lets a recreated fragment resume the
        // tutorial.
        outState.putBoolean("runningTutorial", TutorialPlayer.running);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        Log.d("PadsFragment", "onViewStateRestored() called with: savedInstanceState = [" + savedInstanceState + "]");
        if (savedInstanceState != null) {
            // Only ever raises the flag. While it is true, the KitSelectedEvent handler posts
            // TutorialStartEvent.
            if (savedInstanceState.getBoolean("runningTutorial")) {
                TutorialPlayer.running = true;

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the tutorial button and lock against the current kit and premium status on
        // every resume.
        updateTutorialLock();
    }

    @Override
    public void onStop() {
        AppLog.log("onStop() - PadsFragment");
        // Ends a take in progress when the fragment stops. Posting from the main thread delivers
        // the MAIN-mode RecordStopEvent handler at once, which stops the recorder and opens
        // SaveRecordActivity.
        if (recording) {
            recording = false;
            EventBus.getDefault().post(new RecordStopEvent());
        }
        super.onStop();
    }

    /**
     * Restores the buttons hidden during a recording: skins and how-to-play always, share only for
     * shareable kits, and tutorial only when the kit has tutorials. It expects KitRepository to
     * have a current kit. It then resets the record animation to the first frame of the
     * transition, stopped and non-looping, which is the idle record button.
     */
    private void showKitViews() {
        if (skinsParentLayout != null) {
            skinsParentLayout.setVisibility(View.VISIBLE);
        }
        if (shareParentLayout != null) {
            shareParentLayout.setVisibility((KitRepository.getInstance().getCurrentKit().isShareable() ? View.VISIBLE : View.GONE));
        }
        if (tutorialParentLayout != null) {
            if (KitRepository.getInstance().getCurrentKit().getTutorials().size() > 0) {
                tutorialParentLayout.setVisibility(View.VISIBLE);
            } else {
                tutorialParentLayout.setVisibility(View.GONE);
            }
        }
        if (howToPlayParentLayout != null) {
            howToPlayParentLayout.setVisibility(View.VISIBLE);
        }
        if (recordLottieAnimation != null) {
            recordLottieAnimation.setAnimation("bt_rec_transition.json");
            recordLottieAnimation.loop(false);
            recordLottieAnimation.setProgress(0f);
            recordLottieAnimation.cancelAnimation();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppLog.log("onDestroyView() - PadsFragment");
        EventBus.getDefault().unregister(this);
        // TutorialPlayer is a static instance created with this fragment's seek bar, so playback
        // is stopped when the view goes away.
        if (TutorialPlayer.getInstance() != null) {
            TutorialPlayer.getInstance().stop();
        }
        // Clearing the shared list makes the reset and skin handlers skip their loops once the
        // pads no longer exist.
        PadManager.getInstance().pads = null;
        scrollViewPads.setOnTouchListener(null);
        // Unbinding comes last because the lines above still use scrollViewPads.
        unbinder.unbind();

    }

    /**
     * Index i of the list holds pad i+1, whatever the field declaration order above.
     */
    private void populatePadList() {
        ArrayList<Pad> padArray = new ArrayList<Pad>();
        padArray.add(imgPad1);
        padArray.add(imgPad2);
        padArray.add(imgPad3);
        padArray.add(imgPad4);
        padArray.add(imgPad5);
        padArray.add(imgPad6);
        padArray.add(imgPad7);
        padArray.add(imgPad8);
        padArray.add(imgPad9);
        padArray.add(imgPad10);
        padArray.add(imgPad11);
        padArray.add(imgPad12);
        padArray.add(imgPad13);
        padArray.add(imgPad14);
        padArray.add(imgPad15);
        padArray.add(imgPad16);
        padArray.add(imgPad17);
        padArray.add(imgPad18);
        padArray.add(imgPad19);
        padArray.add(imgPad20);
        padArray.add(imgPad21);
        padArray.add(imgPad22);
        padArray.add(imgPad23);
        padArray.add(imgPad24);
        PadManager.getInstance().pads = padArray;
    }

    /**
     * Assigns SoundIds.padN to pad N. It runs at activity creation and again on every
     * KitSelectedEvent, so the pads take the ids SoundIds holds at that moment.
     */
    private void assignPadSounds() {
        imgPad1.soundId = SoundIds.pad1;
        imgPad2.soundId = SoundIds.pad2;
        imgPad3.soundId = SoundIds.pad3;
        imgPad4.soundId = SoundIds.pad4;
        imgPad5.soundId = SoundIds.pad5;
        imgPad6.soundId = SoundIds.pad6;
        imgPad7.soundId = SoundIds.pad7;
        imgPad8.soundId = SoundIds.pad8;
        imgPad9.soundId = SoundIds.pad9;
        imgPad10.soundId = SoundIds.pad10;
        imgPad11.soundId = SoundIds.pad11;
        imgPad12.soundId = SoundIds.pad12;
        imgPad13.soundId = SoundIds.pad13;
        imgPad14.soundId = SoundIds.pad14;
        imgPad15.soundId = SoundIds.pad15;
        imgPad16.soundId = SoundIds.pad16;
        imgPad17.soundId = SoundIds.pad17;
        imgPad18.soundId = SoundIds.pad18;
        imgPad19.soundId = SoundIds.pad19;
        imgPad20.soundId = SoundIds.pad20;
        imgPad21.soundId = SoundIds.pad21;
        imgPad22.soundId = SoundIds.pad22;
        imgPad23.soundId = SoundIds.pad23;
        imgPad24.soundId = SoundIds.pad24;
    }

    /**
     * move the horizontal scroll view to the right (page + 1) or left (page -1)
     *
     * @param scrollDirection - ScrollDirection.LEFT or ScrollDirection.RIGHT
     */
    public void scrollPads(final ScrollDirection scrollDirection) {
        // The targets are absolute: LEFT animates scrollX to 0 and RIGHT to screenWidth, so
        // repeating a direction leaves the page where it is. Each move lasts 100 ms and
        // decelerates. Example: from scrollX 0 with screenWidth 1080, RIGHT animates from 0 to
        // 1080.
        switch (scrollDirection) {
            case LEFT:
                ValueAnimator animation = ValueAnimator.ofFloat(scrollViewPads.getScrollX(), 0).setDuration(100);
                animation.setInterpolator(new DecelerateInterpolator());
                animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // The animation can outlive the view; after unbind the field is null and
                        // the update is skipped.
                        if (scrollViewPads != null) {
                            scrollViewPads.scrollTo(Math.round((float) animation.getAnimatedValue()), scrollViewPads.getScrollY());
                        }
                    }
                });
                animation.start();
                break;
            case RIGHT:
                animation = ValueAnimator.ofFloat(scrollViewPads.getScrollX(), screenWidth).setDuration(100);
                animation.setInterpolator(new DecelerateInterpolator());
                animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        if (scrollViewPads != null) {
                            scrollViewPads.scrollTo(Math.round((float) animation.getAnimatedValue()), scrollViewPads.getScrollY());
                        }
                    }
                });
                animation.start();
                break;
        }

    }

    /**
     * Returns the pads to the first page first. A downloaded kit then loads its sounds from
     * storage; otherwise loading is announced with KitLoadingEvent and the kit is handed to
     * KitDownloader.
     */
    private void loadOrDownloadKit(Kit currentKit) {
        AppLog.log("loadOrDownloadKit - " + currentKit.getName());
        scrollPads(ScrollDirection.LEFT);
        if (currentKit.isDownloaded()) {
            loadKitSounds(currentKit);
        } else {
            EventBus.getDefault().post(new KitLoadingEvent());
            KitDownloader.getInstance().download(currentKit);
        }
    }

    public void reloadCurrentKit() {
        loadKitSounds(KitRepository.getInstance().getCurrentKit());
    }

    /**
     * Does nothing when the fragment is detached. The sound list path is filesDir/F/Sounds/F.txt,
     * where F is the folder name for shareable kits and the kit name otherwise; a kit named
     * "Baile" gives files/Baile/Sounds/Baile.txt. Loading runs in a SoundLoadTask on the shared
     * thread pool rather than AsyncTask's serial default executor.
     */
    public void loadKitSounds(Kit currentKit) {
        if (getContext() == null) {
            return;
        }
        if (currentKit.isShareable()) {
            String path = getContext().getApplicationContext().getFilesDir().getAbsolutePath() + "/" + currentKit.getFolderName() +
                    "/Sounds/" + currentKit.getFolderName() + ".txt";
            new SoundLoadTask(path).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, currentKit);
        } else {
            String path = getContext().getApplicationContext().getFilesDir().getAbsolutePath() + "/" + currentKit.getName() +
                    "/Sounds/" + currentKit.getName() + ".txt";
            new SoundLoadTask(path).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, currentKit);
        }
    }

    /**
     * Missing files are ignored, and the boolean from delete() is not checked.
     */
    private void deleteFile(String kitPath) {
        File file = new File(kitPath);
        if (file.exists()) {
            file.delete();
        }
    }

    @OnClick(R.id.rl_icon_skins)
    public void changeSkinPressed() {
        // This fragment handles PadsResetEvent synchronously on the main thread, so the pads are
        // reset before the skin list opens.
        EventBus.getDefault().post(new PadsResetEvent());
        EventBus.getDefault().post(new ShowSkinListEvent());
    }

    @OnClick(R.id.rl_record)
    public void recordPressed() {

        // The button only posts events; the recording flag itself is flipped by the
        // RecordStartEvent and RecordStopEvent handlers.
        if (recording) {
            EventBus.getDefault().post(new RecordStopEvent());
        } else {
            EventBus.getDefault().post(new RecordStartEvent());
        }
    }

    @OnClick(R.id.iv_how_to_play)
    public void howToPlayPressed() {
        EventBus.getDefault().post(new HowToPlayEvent(KitRepository.getInstance().getCurrentKit()));
    }


    @OnClick(R.id.rl_icon_tutorial)
    public void tutorialPressed() {
        // Premium users always start the tutorial, while other users start it only once it is
        // unlocked. On that path an ad is requested unless the kit is named "Flautinha".
        // tutorialStarted is set only when showAd() returns true, so a press where it returns
        // false tries again next time. A locked tutorial opens UnlockTutorialFragment over the
        // container with a back-stack entry.
        if (!PurchaseManager.getInstance().isPremium()) {
            if (tutorialUnlocked) {
                EventBus.getDefault().post(new TutorialStartEvent());
                if (!tutorialStarted && !KitRepository.getInstance().getCurrentKit().getName().equals("Flautinha") && AdManager.getInstance().showAd()) {
                    tutorialStarted = true;
                }
            } else {
                UnlockTutorialFragment tutorialFragment = new UnlockTutorialFragment();
                Bundle bundle = new Bundle();
                tutorialFragment.setArguments(bundle);
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.add(R.id.container, tutorialFragment, "UnlockTutorialFragment");
                transaction.addToBackStack(tutorialFragment.getTag());
                transaction.commit();
            }
        } else {
            EventBus.getDefault().post(new TutorialStartEvent());
        }
    }

    /**
     * Does nothing without a current kit. Otherwise it shows the tutorial button only when the kit
     * has at least one tutorial, and shows the lock icon for non-premium users while
     * tutorialUnlocked is false.
     */
    public void updateTutorialLock() {
        Kit currentKit = KitRepository.getInstance().getCurrentKit();
        if (currentKit != null) {
            RealmList tutorials = currentKit.getTutorials();
            if (tutorials != null && tutorials.size() > 0) {
                tutorialParentLayout.setVisibility(View.VISIBLE);
            } else {
                tutorialParentLayout.setVisibility(View.GONE);
                Log.e("PadsFrament", "NO TUTORIAL FOR THIS KIT");
            }
            if (!PurchaseManager.getInstance().isPremium() && !tutorialUnlocked) {
                tutorialLock.setVisibility(View.VISIBLE);
            } else {
                tutorialLock.setVisibility(View.GONE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KitsChangedEvent event) {
        updateTutorialLock();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final KitDownloadEvent event) {
        // Deletes the file at event.filePath whenever this event arrives; an ad follows only when
        // the event's shouldShowAd flag is set.
        deleteFile(event.filePath);
        if (event.shouldShowAd) {
            AdManager.getInstance().showAd();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final KitChangedEvent event) {
        // Reloads from KitRepository's current kit, not from anything carried in the event.
        reloadCurrentKit();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PadsResetEvent event) {
        // Null entries are skipped, and resetPad receives the pad itself. Active pads are also
        // marked inactive before deactivate() runs.
        ArrayList<Pad> padStrips = PadManager.getInstance().pads;
        if (padStrips != null) {
            for (Pad padstrip : padStrips) {
                if (padstrip != null) {
                    padstrip.resetPad(padstrip);
                    if (padstrip.active) {
                        padstrip.active = false;
                        padstrip.deactivate();
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KitScrollEvent event) {
        scrollPads(event.direction);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ShowSkinListEvent event) {
        // Uses replace with a back-stack entry, so back navigation restores what was in the
        // container before.
        FragmentTransaction t = getActivity().getSupportFragmentManager().beginTransaction();
        t.replace(R.id.container, new SkinListFragment(), "SkinListFragment");
        t.addToBackStack("SkinListFragment");
        t.commit();
    }


    /**
     * Refreshes the sound ids, share button and tutorial state from the selected kit, and clears
     * tutorialStarted so the next tutorial press may show an ad again. It then reveals the record
     * button and restarts the tutorial if TutorialPlayer.running is still set, for example after
     * onViewStateRestored raised it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KitSelectedEvent event) {

        assignPadSounds();

        shareEnabled = event.kit.isShareable();
        shareParentLayout.setVisibility(shareEnabled ? View.VISIBLE : View.GONE);
        tutorialUnlocked = event.kit.isTutorialUnlocked();
        tutorialStarted = false;
        updateTutorialLock();
        recordButtonParentLayout.setVisibility(View.VISIBLE);
        if (TutorialPlayer.running) {
            EventBus.getDefault().post(new TutorialStartEvent());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KitClearedEvent event) {
        // Hides the two buttons that the KitSelectedEvent handler reveals.
        tutorialParentLayout.setVisibility(View.GONE);
        recordButtonParentLayout.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeSkinsPads(SkinSelectedEvent event) {
        // Every pad in the shared list redraws with the selected skin; the loop is skipped when
        // onDestroyView has cleared the list.
        ArrayList<Pad> padStrips = PadManager.getInstance().pads;
        if (padStrips != null) {
            for (Pad padstrip : padStrips) {
                padstrip.updateSkin();
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RecordStartEvent event) {
        // recording is raised first, so a press on the record button during setup already posts
        // RecordStopEvent.
        recording = true;
        recordLoopCount = 0;
        // The take starts with bt_rec_transition.json looping, and its first repeat means the
        // transition has played once. On that repeat the listener removes itself, swaps to
        // bt_rec_animation.json and starts it 100 ms later from progress 0. Because the listener
        // is gone, later repeats are not counted.
        AnimatorListenerAdapter mAnimatorListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                recordLoopCount += 1;
                if (recordLoopCount == 1) {
                    recordLottieAnimation.cancelAnimation();
                    recordLottieAnimation.removeAllAnimatorListeners();
                    recordLottieAnimation.setAnimation("bt_rec_animation.json");
                    recordLottieAnimation.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            recordLottieAnimation.setProgress(0f);
                            recordLottieAnimation.playAnimation();
                        }
                    }, 100);
                }
                Log.d("PadsFragment", "onAnimationRepeat() called with: animation = [" + animation + "]" + " loopCount = [" + recordLoopCount + "]");
            }
        };
        // A listener left by a take stopped before the first repeat is dropped first.
        recordLottieAnimation.removeAllAnimatorListeners();
        recordLottieAnimation.addAnimatorListener(mAnimatorListener);
        recordLottieAnimation.loop(true);
        recordLottieAnimation.setMinAndMaxProgress(0f, 1.0f);
        recordLottieAnimation.setAnimation("bt_rec_transition.json");
        recordLottieAnimation.playAnimation();
        // The other buttons stay hidden for the whole take; showKitViews restores them.
        howToPlayParentLayout.setVisibility(View.GONE);
        skinsParentLayout.setVisibility(View.GONE);
        shareParentLayout.setVisibility(View.GONE);
        tutorialParentLayout.setVisibility(View.GONE);
        // Every take goes to recordings/record.wav under the app's files directory, and the folder
        // is created if missing. The previous take is deleted first, so the recorder always starts
        // a fresh file.
        File file = new File(getActivity().getFilesDir().getAbsolutePath() + "/recordings");
        if (!file.exists()) {
            file.mkdirs();
        }
        String fileName = file.toString() + "/record.wav";
        deleteFile(fileName);
        PadManager.getInstance().getRecorder().startRecording(fileName);
        Log.i("Record", "STARTING");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RecordStopEvent event) {
        // The Runnable is invoked directly with run(), so the recorder stops and
        // SaveRecordActivity starts on the main thread before this handler returns.
        recording = false;
        showKitViews();
        new Runnable() {
            @Override
            public void run() {
                PadManager.getInstance().getRecorder().stopRecording();
                Log.i("Record", "STOPPING.");
                Intent intent = new Intent(getActivity(), SaveRecordActivity.class);
                startActivity(intent);
            }
        }.run();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void startTutorial(TutorialStartEvent event) {
        Log.d("PadsFragment", "startTutorial() called with: event = [" + event + "]");
        // Pads are reset before playback. The player is created lazily with this fragment's seek
        // bar and reused afterwards.
        EventBus.getDefault().post(new PadsResetEvent());
        seekBarParentLayout.setVisibility(View.VISIBLE);
        if (TutorialPlayer.getInstance() == null) {
            TutorialPlayer.create(tutorialSeekBar);
        }
        TutorialPlayer.getInstance().start();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PadsVisibilityEvent event) {
        // A visible event gives the seek bar a 64dp right margin, for example 128 px at density
        // 2.0; otherwise the margin is removed.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tutorialSeekBar.getLayoutParams();
        float scale = getResources().getDisplayMetrics().density;

        if (event.visible) {
            params.setMargins(0, 0, (int) (64 * scale), 0);
        } else {
            params.setMargins(0, 0, 0, 0);
        }
        tutorialSeekBar.setLayoutParams(params);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void stopTutorial(TutorialStopEvent event) {
        // Expects a TutorialPlayer to exist, as created by startTutorial. Afterwards the seek bar
        // is hidden and rewound and the pads are reset.
        TutorialPlayer.getInstance().stop();
        seekBarParentLayout.setVisibility(View.GONE);
        tutorialSeekBar.setProgress(0);
        EventBus.getDefault().post(new PadsResetEvent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KitUnlockedEvent event) {
        // Setting tutorialStarted keeps tutorialPressed from requesting an ad for this kit right
        // after unlocking. The unlocked state is saved to KitRepository for the current kit, and
        // the tutorial starts at once.
        tutorialUnlocked = true;
        tutorialStarted = true;
        updateTutorialLock();
        KitRepository.getInstance().setTutorialUnlocked(KitRepository.getInstance().getCurrentKit(), tutorialUnlocked);
        EventBus.getDefault().post(new TutorialStartEvent());
    }

}
