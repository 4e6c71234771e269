/*
 * Main pad screen: it hosts the pads fragment, the ad banner and a loading animation, and drives a
 * kit through its loading stages by reacting to events on the default EventBus. A KitDownloadEvent
 * shows the loading animation, a KitReadyEvent starts KitLoadTask after 200 ms, a
 * ReadFileKitSuccessEvent starts SoundIds, and a KitSelectedEvent sets the title and hides the
 * animation; the unzip, read and clear failure events hide it and toast an error. The static
 * startCount, kitLoadPending and padMode are shared process-wide and outlive a recreated activity.
 * Links whose host is "sp" open a kit preview, fetching the kit remotely when it is not stored.
 * The activity is registered on the bus from onCreate to onDestroy, so handlers also run while it
 * is stopped.
 */
package com.syvevia.kondzilla.ui;

import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.view.ContextThemeWrapper;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.mopub.mobileads.MoPubView;
import com.syvevia.kondzilla.R;
import com.syvevia.kondzilla.api.KitDownloader;
import com.syvevia.kondzilla.audio.AudioEngine;
import com.syvevia.kondzilla.events.FetchKitErrorEvent;
import com.syvevia.kondzilla.events.HowToPlayEvent;
import com.syvevia.kondzilla.events.KitDownloadEvent;
import com.syvevia.kondzilla.events.KitScrollEvent;
import com.syvevia.kondzilla.events.PadModeToggleEvent;
import com.syvevia.kondzilla.events.PadsCreatedEvent;
import com.syvevia.kondzilla.events.PadsResetEvent;
import com.syvevia.kondzilla.events.PadsVisibilityEvent;
import com.syvevia.kondzilla.events.PlayKitEvent;
import com.syvevia.kondzilla.events.ReadFileKitFailEvent;
import com.syvevia.kondzilla.events.ReadFileKitSuccessEvent;
import com.syvevia.kondzilla.events.SkinSelectedEvent;
import com.syvevia.kondzilla.events.SkinUnlockEvent;
import com.syvevia.kondzilla.events.download.KitChangedEvent;
import com.syvevia.kondzilla.events.download.KitLoadingEvent;
import com.syvevia.kondzilla.events.download.KitProgressEvent;
import com.syvevia.kondzilla.events.download.KitReadyEvent;
import com.syvevia.kondzilla.events.load.KitClearedEvent;
import com.syvevia.kondzilla.events.load.KitSelectedEvent;
import com.syvevia.kondzilla.events.record.RecordStartEvent;
import com.syvevia.kondzilla.events.record.RecordStopEvent;
import com.syvevia.kondzilla.events.tutorial.TutorialHighlightEvent;
import com.syvevia.kondzilla.events.tutorial.TutorialStartEvent;
import com.syvevia.kondzilla.events.tutorial.TutorialStopEvent;
import com.syvevia.kondzilla.events.unzip.UnzipFileErrorEvent;
import com.syvevia.kondzilla.events.unzip.UnzipFileSuccessEvent;
import com.syvevia.kondzilla.kit.KitLaunchEvent;
import com.syvevia.kondzilla.kit.PreviewKitFragment;
import com.syvevia.kondzilla.kit.unlock.KitUnlockedEvent;
import com.syvevia.kondzilla.kit.unlock.UnlockKitFragment;
import com.syvevia.kondzilla.managers.AppLog;
import com.syvevia.kondzilla.managers.AppPaths;
import com.syvevia.kondzilla.managers.KitRepository;
import com.syvevia.kondzilla.managers.PurchaseManager;
import com.syvevia.kondzilla.managers.SkinManager;
import com.syvevia.kondzilla.managers.TutorialPlayer;
import com.syvevia.kondzilla.managers.ads.AdInitCallback;
import com.syvevia.kondzilla.managers.ads.AdListener;
import com.syvevia.kondzilla.managers.ads.AdManager;
import com.syvevia.kondzilla.model.Kit;
import com.syvevia.kondzilla.model.Pad;
import com.syvevia.kondzilla.model.ScrollDirection;
import com.syvevia.kondzilla.pads.PadFactory;
import com.syvevia.kondzilla.pads.PadManager;
import com.syvevia.kondzilla.skins.UnlockSkinFragment;
import com.syvevia.kondzilla.tasks.InitialPackTask;
import com.syvevia.kondzilla.tasks.KitLoadTask;
import com.syvevia.kondzilla.sound.SoundIds;
import com.syvevia.kondzilla.util.FileUtils;

import io.realm.Realm;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AdListener {
    /**
     * Counts onStart calls in this process. Since it starts at 0 and is checked before the
     * increment, the update check runs on the 1st, 51st, 101st start and so on.
     */
    public static long startCount = 0L;
    /**
     * True until onStart has posted the selected kit once. onDestroy sets it back to true, so a
     * newly created activity loads the kit again, while a plain stop and restart does not.
     */
    public static boolean kitLoadPending = true;
    /**
     * Current pad bank, A or B. Only the PadModeToggleEvent handler flips it, and a
     * KitSelectedEvent sets it back to A. changePad and resetKitState read it.
     */
    public static ScrollDirection padMode = ScrollDirection.A;
    public static boolean configFlag = true;

    @BindView
    MoPubView adView;

    @BindView
    public Button buttonChangePads;

    @BindView
    public LinearLayout changePadsParent;

    @BindView
    public SPLoadAnimationView loadAnimationView;

    @BindView
    ImageButton menuButton;

    /**
     * Held so onDestroy can release the bindings. Its unbind throws if it is called a second time.
     */
    private Unbinder unbinder;

    @BindView
    RelativeLayout rlAdsRemoved;

    @BindView
    RelativeLayout rlBanner;

    @BindView
    TextView titleTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the display awake while this window is showing, so the pads do not dim during
        // play.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_main);

        // Must come after setContentView, because the binding looks each view up in the inflated
        // layout and throws if one is missing.
        unbinder = ButterKnife.bind(this);

        // Installs the process-wide sound loader on Pad before PadsFragment is added below, so
        // pads created by that fragment can use it.
        Pad.soundLoader = PadFactory.create(this);

        // Registered before handleIntent and loadKits run, so this activity receives any events
        // those calls post.
        EventBus.getDefault().register(this);

        // Ads are attached to this activity and the banner only after AdManager reports back. The
        // callback does not check the value of initialized.
        AdManager.init(this, new AdInitCallback() {
            @Override
            public void onInitialized(Boolean initialized) {
                AdManager.getInstance().attach(MainActivity.this);
                AdManager.getInstance().attachBanner(MainActivity.this.adView);
                AdManager.getInstance().show();
            }
        });

        // Handles a link that launched the activity. Links that arrive while it already exists
        // come through onNewIntent.
        if (getIntent().getData() != null) {
            handleIntent(getIntent());
        }

        // On recreation the fragment manager restores PadsFragment itself, so adding it again here
        // would stack a second copy. The kit list load is skipped in that case too.
        if (savedInstanceState != null) {
            return;
        }

        FragmentTransaction pt = getSupportFragmentManager().beginTransaction();

        pt.add(R.id.your_placeholder, new PadsFragment());
        pt.commit();

        KitRepository.getInstance().loadKits();
    }

    @Override
    public void onStart() {
        super.onStart();
        AppLog.log("onStart() - MainActivity");
        // checks the remote config every 50 starts
        if (startCount % 50 == 0) {
            new com.github.javiersantos.appupdater.AppUpdater(new ContextThemeWrapper(this, R.style.Theme_AppCompat))
                    .setDisplay(com.github.javiersantos.appupdater.enums.Display.DIALOG)
                    .setDuration(com.github.javiersantos.appupdater.enums.Duration.NORMAL)
                    .setUpdateFrom(com.github.javiersantos.appupdater.enums.UpdateFrom.JSON)
                    .setButtonDoNotShowAgain(null)
                    .setUpdateJSON("https://api.padsapp.example/api/configs/android")
                    .start();
        }

        startCount++;

        // Paired with pause in onStop. The engine is null until the pad manager has one, so it is
        // checked first.
        AudioEngine engine = PadManager.getInstance().getAudioEngine();
        if (engine != null) engine.resume();

        // This Realm instance is closed at the end of the block. The selected kit is posted as a
        // copyFromRealm copy because a managed object cannot be used once its Realm is closed.
        Realm r = Realm.getDefaultInstance();
        Kit selected = r.where(Kit.class).equalTo("isSelected", true).findFirst();

        // No Kit rows at all means the database is empty, so the default kits are seeded.
        boolean wasAppClosed = r.where(Kit.class).findFirst() == null;
        if (wasAppClosed) {
            KitRepository.getInstance().ensureDefaults();
        }

        // With no selected kit, the bundled initialpack resource is unpacked as Sounds.zip on the
        // thread pool. Otherwise the selected kit is posted for loading, but only on the first
        // start after creation.
        if (selected == null) {
            new InitialPackTask(this, R.raw.initialpack, "/Sounds.zip").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else if (kitLoadPending) {

            loadAnimationView.showLoadingAnimation();
            EventBus.getDefault().post(new KitDownloadEvent(r.copyFromRealm(selected), false));
            kitLoadPending = false;
        }
        r.close();

        // The temporary folder is wiped on every start.
        FileUtils.deleteRecursive(new File(AppPaths.TEMP_DIR));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Routes the hardware volume keys to the music stream while this screen is in front.
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Covers links delivered while this activity is already running.
        handleIntent(intent);
    }

    /**
     * Reacts only when the URI host is exactly "sp", and takes the last path segment as the kit
     * id, so a path of /kit/abc gives "abc". A stored kit is previewed at once. Otherwise it is
     * fetched, saved and then previewed. A null body, which includes error responses, and a failed
     * call both show the same toast.
     */
    private void handleIntent(Intent intent) {
        Uri data = intent.getData();

        if (data != null && data.getHost() != null && data.getHost().equals("sp")) {
            String kitId = data.getLastPathSegment();

            Kit kit = KitRepository.getInstance().findById(kitId);

            if (kit == null) {
                KitDownloader.getInstance().fetchKit(new Callback<Kit>() {
                    @Override
                    public void onResponse(Call<Kit> call, Response<Kit> response) {
                        Kit kit = response.body();

                        if (kit != null) {
                            KitRepository.getInstance().save(kit);

                            showPreviewKit(kit);
                        } else {
                            Toast.makeText(MainActivity.this, "KIT não encontrado", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<Kit> call, Throwable t) {
                        Toast.makeText(MainActivity.this, "KIT não encontrado", Toast.LENGTH_LONG).show();
                    }
                }, kitId);
            } else {
                showPreviewKit(kit);
            }

        }
    }

    /**
     * Only the kit id is passed to the preview, so the kit must already be in KitRepository. That
     * is why handleIntent saves a fetched kit before calling this. The back-stack entry lets Back
     * close the preview.
     */
    private void showPreviewKit(Kit kit) {
        PreviewKitFragment fragment = new PreviewKitFragment();

        Bundle args = new Bundle();
        args.putString("KIT_ID", kit.getId());

        fragment.setArguments(args);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.container, fragment, "PreviewKitFragment");
        transaction.addToBackStack("PreviewKitFragment");

        transaction.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The purchase helper gets the result first, once its setup is done. If it consumes the
        // result, nothing else runs.
        if (PurchaseManager.getInstance().setupDone &&
                PurchaseManager.getInstance().helper.handleActivityResult(requestCode, resultCode, data)) {
            return;
        }
        // Request code 1 is the MainTabActivity launch in menuPressed. When the showInterstitial
        // extra is absent it counts as true.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            AppLog.log("onActivityResult - KIT_REQUEST");

            String kitId = data.getStringExtra("kitId");
            boolean isSelectingNewKit = data.getBooleanExtra("showInterstitial", true);

            Kit selected = KitRepository.getInstance().findById(kitId);

            // An unknown or missing kit id falls back to the currently selected kit, which is then
            // reloaded.
            if (selected != null) {
                EventBus.getDefault().post(new KitDownloadEvent(selected, isSelectingNewKit));
            } else {
                selected = KitRepository.getInstance().getSelected();
                EventBus.getDefault().post(new KitDownloadEvent(selected, isSelectingNewKit));
            }
        }
        Log.d("MainActivity", "onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
    }

    @Override
    public void onStop() {
        // The reset event is posted while the activity is still registered and before the audio
        // engine is paused.
        EventBus.getDefault().post(new PadsResetEvent());

        AppLog.log("onStop() - MainActivity");

        AudioEngine engine = PadManager.getInstance().getAudioEngine();
        if (engine != null) engine.pause();

        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLog.log("onDestroy() - MainActivity");

        // Must run before unbind at the end, because unbind sets adView to null.
        AdManager.getInstance().detach(adView);
        AdManager.getInstance().destroy();

        EventBus.getDefault().unregister(this);

        // Resetting this static flag makes the next activity instance post the selected kit again
        // in onStart.
        kitLoadPending = true;

        unbinder.unbind();
    }

    @OnClick
    public void changePad() {
        // Posted from the main thread, so the MAIN toggle handler runs during this post, and
        // padMode already holds the new bank when KitScrollEvent is built. For example, A becomes
        // B and the scroll event carries B.
        EventBus.getDefault().post(new PadModeToggleEvent());
        EventBus.getDefault().post(new KitScrollEvent(padMode));

        // Pressing the bank button stops any tutorial that is playing.
        if (TutorialPlayer.getInstance() != null) TutorialPlayer.getInstance().stop();
    }

    @OnClick
    public void menuPressed() {
        // While a tutorial is active, the menu button acts as a back button: TutorialStartEvent
        // swaps its icon to an arrow, and this posts the stop. Otherwise it opens MainTabActivity
        // with request code 1, which onActivityResult handles.
        if (TutorialPlayer.getInstance() != null && TutorialPlayer.active) {
            EventBus.getDefault().post(new TutorialStopEvent());
        } else {
            Intent intent = new Intent(getApplicationContext(), MainTabActivity.class);
            startActivityForResult(intent, 1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PadsCreatedEvent event) {
        // For premium users, any open unlock screens for the tutorial or skin are closed, and the
        // banner area is replaced by the ads-removed view.
        if (PurchaseManager.getInstance().isPremium()) {
            Fragment unlockTutorialFragment = getSupportFragmentManager().findFragmentByTag("UnlockTutorialFragment");

            if (unlockTutorialFragment != null) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.remove(unlockTutorialFragment);
                transaction.commit();
            }

            Fragment unlockSkinFragment = getSupportFragmentManager().findFragmentByTag("UnlockSkinFragment");

            if (unlockSkinFragment != null) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.remove(unlockSkinFragment);
                transaction.commit();
            }

            rlBanner.setVisibility(View.INVISIBLE);
            rlAdsRemoved.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KitSelectedEvent event) {
        Log.d("MainActivity", "onMessageEvent() called with: event = [" + event + "]");

        titleTextView.setText(event.kit.getName());

        loadAnimationView.hideAnimations();

        Toast.makeText(this, R.string.app_general_kit_loaded, Toast.LENGTH_LONG).show();
        // Each newly loaded kit starts on bank A, and the button label is reset to match.
        padMode = ScrollDirection.A;
        buttonChangePads.setText(R.string.a);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KitClearedEvent event) {
        loadAnimationView.hideAnimations();
        Toast.makeText(this, R.string.app_general_kit_load_error, Toast.LENGTH_LONG).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KitLoadingEvent event) {
        loadAnimationView.showDownloadingAnimation();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KitProgressEvent event) {
        loadAnimationView.setProgressAnimated(event.progress);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KitChangedEvent event) {
        // The loading animation is shown for every error value. Only Network and NoSpace add a
        // toast.
        loadAnimationView.showLoadingAnimation();

        switch (event.error) {
            case Network:
                Toast.makeText(this, R.string.app_general_check_network, Toast.LENGTH_LONG).show();
                break;
            case NoSpace:
                Toast.makeText(this, R.string.app_general_no_left_space, Toast.LENGTH_LONG).show();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TutorialStopEvent event) {
        resetKitState();
        menuButton.setImageResource(R.drawable.ic_menu);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TutorialStartEvent event) {
        menuButton.setImageResource(R.drawable.ic_arrow_left);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FetchKitErrorEvent event) {
        Log.e("Fetch Kit", "error");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UnzipFileErrorEvent event) {
        loadAnimationView.hideAnimations();
        AppLog.log("UnzipFileErrorEvent");
        Toast.makeText(this, R.string.app_general_kit_load_error, Toast.LENGTH_LONG).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final KitReadyEvent event) {
        Log.d("MainActivity", "onMessageEvent() called with: event = [" + event + "]");

        loadAnimationView.showLoadingAnimation();

        // The Handler is created on the main thread, so it uses the main looper. After 200 ms
        // KitLoadTask runs on the thread pool with the ready kit.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // it is executed with delay

                new KitLoadTask(MainActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, event.kit);
            }
        }, 200);
    }

    /**
     * This handler only switches to the loading animation. It does nothing else with the kit.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KitDownloadEvent event) {
        AppLog.log("KitSelectedEvent");
        loadAnimationView.showLoadingAnimation();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ReadFileKitFailEvent event) {
        loadAnimationView.hideAnimations();
        AppLog.log("ReadFileKitFailEvent");
        Toast.makeText(this, R.string.app_general_kit_load_error, Toast.LENGTH_LONG).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UnzipFileSuccessEvent event) {
        AppLog.log("UnzipFileSuccessEvent");
        // An unzipped kit re-enters the loading path as a KitDownloadEvent with false as its flag.
        EventBus.getDefault().post(new KitDownloadEvent(event.kit, false));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ReadFileKitSuccessEvent event) {
        Log.d("MainActivity", "onMessageEvent() called with: event = [" + event + "]");

        AppLog.log("ReadFileKitSuccessEvent");

        // The folder is files dir + "/" + kit name + "/Sounds/", so a kit named Trap gives
        // ".../files/Trap/Sounds/". A kit with custom sounds uses its sounds folder name in place
        // of the kit name. Only customPrefix is passed on.
        String prefix = getFilesDir().getAbsolutePath() + "/" + event.kit.getName() + "/Sounds/";
        String customPrefix = prefix;

        if (event.kit.hasCustomSounds()) {
            customPrefix = getFilesDir().getAbsolutePath() + "/" + event.kit.getSoundsFolder() + "/Sounds/";
        }

        SoundIds si = new SoundIds(customPrefix);
        // A delay of 0 lets the sound ids load without waiting.
        si.delay = 0L;
        si.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, event.kit);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PadsVisibilityEvent event) {
        // GONE, rather than INVISIBLE, also frees the space the button and its parent take in the
        // layout.
        if (event.visible) {
            buttonChangePads.setVisibility(View.VISIBLE);
            changePadsParent.setVisibility(View.VISIBLE);
        } else {
            buttonChangePads.setVisibility(View.GONE);
            changePadsParent.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HowToPlayEvent event) {
        PadFactory.showMessage(this, event.message);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SkinUnlockEvent event) {
        // The unlock screen gets only the skin identifier. Its tag lets the SkinSelectedEvent and
        // PadsCreatedEvent handlers find and remove it.
        UnlockSkinFragment fragment = new UnlockSkinFragment();

        Bundle args = new Bundle();
        args.putString("skinIdentifier", event.skin.identifier);

        fragment.setArguments(args);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.container, fragment, "UnlockSkinFragment");
        transaction.addToBackStack("UnlockSkinFragment");

        transaction.commit();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SkinSelectedEvent event) {
        // Both the skin list and the skin unlock screen are closed before the chosen skin is
        // stored and applied.
        Fragment skinListFragment = getSupportFragmentManager().findFragmentByTag("SkinListFragment");

        if (skinListFragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(skinListFragment);
            transaction.commit();
        }

        Fragment unlockSkinFragment = getSupportFragmentManager().findFragmentByTag("UnlockSkinFragment");

        if (unlockSkinFragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(unlockSkinFragment);
            transaction.commit();
        }

        SkinManager.getInstance().selectedSkin = event.skin;
        SkinManager.getInstance().apply();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KitUnlockedEvent event) {
        // Unlocking a kit closes the tutorial unlock screen if it is open.
        Fragment unlockTutorialFragment = getSupportFragmentManager().findFragmentByTag("UnlockTutorialFragment");

        if (unlockTutorialFragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(unlockTutorialFragment);
            transaction.commit();
        }
    }

    /** The preview's play, once the preview has closed: a locked kit opens the unlock screen, as in the store. */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onMessageEvent(PlayKitEvent event) {
        // The unlock screen opens only when the kit is locked, not purchased and the user is not
        // premium. If any of these fails, the kit goes straight to loading with shouldShowAd.
        // MAIN_ORDERED queues delivery, so this runs after the posting code has finished, even
        // when it was posted on the main thread.
        if (event.kit.isLocked() && !event.kit.isPurchased() && !PurchaseManager.getInstance().isPremium()) {
            UnlockKitFragment fragment = new UnlockKitFragment();
            Bundle args = new Bundle();
            args.putString("KIT_ID", event.kit.getId());
            fragment.setArguments(args);

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.container, fragment, "UnlockKitFragment");
            transaction.addToBackStack("UnlockKitFragment");
            transaction.commit();
        } else {
            EventBus.getDefault().post(new KitDownloadEvent(event.kit, event.shouldShowAd));
        }
    }

    /** A reward earned on this screen's own unlock screen loads the kit; the store handles its own. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KitLaunchEvent event) {
        // Ignored unless this activity's UnlockKitFragment is present. In that case the fragment
        // is removed and the kit is loaded with the event's interstitial flag.
        Fragment unlockKitFragment = getSupportFragmentManager().findFragmentByTag("UnlockKitFragment");

        if (unlockKitFragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(unlockKitFragment);
            transaction.commit();
            EventBus.getDefault().post(new KitDownloadEvent(event.kit, event.showInterstitial));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TutorialHighlightEvent event) {
        // Highlighting swaps the background of the bank button's parent and sets the label to
        // black. Clearing it restores the normal background and white text.
        View buttonChangePadsParent = (View) buttonChangePads.getParent();

        if (event.highlighted) {
            buttonChangePadsParent.setBackground(getResources().getDrawable(R.drawable.bt_ab_on));
            buttonChangePads.setTextColor(Color.parseColor("#000000"));
        } else {
            buttonChangePadsParent.setBackground(getResources().getDrawable(R.drawable.bt_ab));
            buttonChangePads.setTextColor(android.support.v4.content.ContextCompat.getColor(this, R.color.white));
        }
    }


    /**
     * Returns the pads screen to its default: every pad at full alpha, scrolled to bank A, no
     * highlight, and padMode back to A. Any exception is logged and the steps after it are
     * skipped.
     */
    public void resetKitState() {
        try {
            KitRepository.getInstance().getSelected().hasCustomSounds();

            ArrayList<Pad> pads = PadManager.getInstance().pads;
            for (int i = 0; i < pads.size(); i++) {
                pads.get(i).setLottieAlpha(1f);
            }

            EventBus.getDefault().post(new KitScrollEvent(ScrollDirection.A));
            EventBus.getDefault().post(new TutorialHighlightEvent(false));

            if (padMode == ScrollDirection.B) {
                // The bank is toggled through the event rather than by setting padMode directly,
                // so the button label updates in the same handler.
                EventBus.getDefault().post(new PadModeToggleEvent());
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PadModeToggleEvent event) {
        // Flips between the two banks and keeps the button label in step, so A becomes B and B
        // becomes A.
        if (padMode == ScrollDirection.A) {
            padMode = ScrollDirection.B;
            buttonChangePads.setText(R.string.b);
        } else {
            padMode = ScrollDirection.A;
            buttonChangePads.setText(R.string.a);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RecordStartEvent event) {
        // The menu button stays disabled from RecordStartEvent until RecordStopEvent.
        menuButton.setEnabled(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RecordStopEvent event) {
        menuButton.setEnabled(true);
    }
}
