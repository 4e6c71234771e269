/*
 * Tests of the pads screen itself: first and later starts, pad playback, the A/B bank button,
 * recording, the how-to-play dialog, tutorial unlocking and the update check. Each test starts its
 * own MainActivity through startPads while a ServerStandIn runs. Results are read back from views,
 * from singletons such as PadManager and TutorialPlayer, and from the list of played sound paths
 * in ShadowOpenSLSoundPool.
 */
package com.syvevia.kondzilla.ui;

import static com.syvevia.kondzilla.testing.Screens.click;
import static com.syvevia.kondzilla.testing.Screens.idle;
import static com.syvevia.kondzilla.testing.Screens.nextStarted;
import static com.syvevia.kondzilla.testing.Screens.passTime;
import static com.syvevia.kondzilla.testing.Screens.press;
import static com.syvevia.kondzilla.testing.Screens.shown;
import static com.syvevia.kondzilla.testing.Screens.startPads;
import static com.syvevia.kondzilla.testing.Screens.text;
import static com.syvevia.kondzilla.testing.ServerStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.widget.SeekBar;

import com.syvevia.kondzilla.R;
import com.syvevia.kondzilla.host.ShadowOpenSLSoundPool;
import com.syvevia.kondzilla.managers.TutorialPlayer;
import com.syvevia.kondzilla.model.Pad;
import com.syvevia.kondzilla.pads.PadManager;
import com.syvevia.kondzilla.testing.ServerStandIn;
import com.syvevia.kondzilla.ui.recordui.SaveRecordActivity;
import com.syvevia.kondzilla.util.AudioUtils;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PadsScreenTest {
    private ServerStandIn server;

    @Before
    public void start() throws Exception {
        server = new ServerStandIn();
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void theFirstStartLoadsTheBundledKitAndALaterStartLoadsTheSelectedKitAgain() {
        // A first start loads the bundled Flautinha kit with 24 pads. Index 23 having a soundId
        // above 0 shows that even the last pad got a sound loaded.
        ActivityController<MainActivity> first = startPads();
        assertEquals("Flautinha", text(first.get(), R.id.tv_title));
        assertEquals(24, PadManager.getInstance().pads.size());
        assertTrue(PadManager.getInstance().pads.get(23).soundId > 0);
        // The first activity is fully destroyed, so the later start goes through creation again
        // and must reload the kit that is still selected. pad24.wav existing under the files dir
        // shows the kit was written to disk.
        first.pause().stop().destroy();

        ShadowToast.reset();
        ActivityController<MainActivity> later = startPads();
        assertEquals("Flautinha", text(later.get(), R.id.tv_title));
        assertTrue(new File(later.get().getFilesDir(), "Flautinha/Sounds/pad24.wav").exists());
    }

    @Test
    public void padsPlayTheirSoundsLoopsToggleAndTheBankButtonSwitchesPages() {
        MainActivity activity = startPads().get();
        Pad pad1 = activity.findViewById(R.id.pad1);
        Pad pad13 = activity.findViewById(R.id.pad13);

        // pad1 is one-shot: it plays pad01 and does not stay active. pad13 loops: the first press
        // plays it and marks it active, and the second press turns it off.
        press(pad1);
        assertTrue(lastSound().endsWith("Flautinha/Sounds/pad01.wav"));
        assertFalse(pad1.active);
        press(pad13);
        assertTrue(lastSound().endsWith("pad13.wav") && pad13.active);
        press(pad13);
        assertFalse(pad13.active);

        click(activity, R.id.bt_change_pads);
        // The page change scrolls the pads; after 200 ms scrollX is past 0 and the button reads
        // "B". A second click goes back to "A".
        passTime(200);
        assertEquals("B", text(activity, R.id.bt_change_pads));
        assertTrue(activity.findViewById(R.id.scroll_pads).getScrollX() > 0);
        click(activity, R.id.bt_change_pads);
        assertEquals("A", text(activity, R.id.bt_change_pads));
    }

    @Test
    public void recordingHidesTheOtherButtonsAndOpensTheSaveScreenWithTheTake() {
        MainActivity activity = startPads().get();
        // Uptime is taken before recording starts, so the elapsed time bounds the take from above.
        // The 1500 ms passed while recording bounds it from below.
        long before = SystemClock.uptimeMillis();
        click(activity, R.id.rl_record);
        // While recording, the skins and how-to-play buttons hide and the menu button is disabled.
        // They come back once the save screen is started.
        assertFalse(shown(activity.findViewById(R.id.rl_icon_skins)));
        assertFalse(shown(activity.findViewById(R.id.rl_how_to_play)));
        assertFalse(activity.findViewById(R.id.ib_menu).isEnabled());
        press(activity.findViewById(R.id.pad2));
        passTime(1500);
        click(activity, R.id.rl_record);
        long recorded = SystemClock.uptimeMillis() - before;

        Intent started = nextStarted(activity);
        assertEquals(SaveRecordActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(shown(activity.findViewById(R.id.rl_icon_skins)));
        long length = AudioUtils.getDuration(activity.getFilesDir() + "/recordings/record.wav", activity);
        assertTrue(length >= 1500 && length <= recorded);
    }

    @Test
    public void howToPlayShowsTheKitsMessage() {
        MainActivity activity = startPads().get();
        click(activity, R.id.iv_how_to_play);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Tap the pads"));
    }

    @Test
    public void aLockedTutorialIsUnlockedByARewardAndThenPlaysUntilTheMenuButtonStopsIt() {
        MainActivity activity = startPads().get();
        // The lock icon shows the tutorial starts locked.
        assertTrue(shown(activity.findViewById(R.id.ib_lock)));
        click(activity, R.id.rl_icon_tutorial);
        // The unlock fragment is not added at once, so the test waits for its tag.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("UnlockTutorialFragment") != null);

        // As in the store tests: 1 s makes a rewarded video ready, then 2.1 s of watching before
        // the dialog is dismissed earns the reward.
        passTime(1000);
        click(activity, R.id.cl_rewarded);
        passTime(2100);
        ShadowDialog.getLatestDialog().dismiss();
        idle();

        assertTrue(TutorialPlayer.active);
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("UnlockTutorialFragment"));
        assertTrue(shown(activity.findViewById(R.id.rl_seekbar_parent)));
        assertFalse(shown(activity.findViewById(R.id.ib_lock)));
        // 450 ms of tutorial playback must move the seek bar past 0.
        passTime(450);
        assertTrue(((SeekBar) activity.findViewById(R.id.seekbar_tutorial)).getProgress() > 0);

        // While the tutorial plays, ib_menu stops it and hides the seek bar.
        click(activity, R.id.ib_menu);
        assertFalse(TutorialPlayer.active);
        assertFalse(shown(activity.findViewById(R.id.rl_seekbar_parent)));
    }

    @Test
    public void everyFreshStartChecksForAnUpdateAndOffersANewerVersion() {
        // startCount is reset so this build counts as a fresh start. The update dialog, naming
        // version 1.2.0, must appear, and the count ends at 1.
        MainActivity.startCount = 0;
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("New update available!", shadowOf(dialog).getTitle().toString());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("1.2.0"));
        assertEquals(1, MainActivity.startCount);
    }

    private static String lastSound() {
        // Returns the path of the most recently played sound in ShadowOpenSLSoundPool.
        return ShadowOpenSLSoundPool.played.get(ShadowOpenSLSoundPool.played.size() - 1);
    }
}
