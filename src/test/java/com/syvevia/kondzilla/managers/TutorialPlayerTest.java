/*
 * Tests TutorialPlayer, which walks through a kit's tutorial steps, each a pair of start time in
 * ms and pad number, and highlights pads as time passes. stepAt returns the index of the last step
 * whose time has been reached, or -1 before the first step. The second test sets the pad list and
 * the current kit directly and starts the player. It then advances the main looper's clock and
 * checks pad alpha, the highlight and stop events this class receives as a subscriber, and the
 * seek bar.
 */
package com.syvevia.kondzilla.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.SeekBar;

import com.syvevia.kondzilla.events.tutorial.TutorialHighlightEvent;
import com.syvevia.kondzilla.events.tutorial.TutorialStopEvent;
import com.syvevia.kondzilla.model.Kit;
import com.syvevia.kondzilla.model.Pad;
import com.syvevia.kondzilla.pads.PadManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TutorialPlayerTest {
    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void on(TutorialHighlightEvent e) { events.add(e.highlighted); }

    @Subscribe
    public void on(TutorialStopEvent e) { events.add("stop"); }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void stepsStartAtTheirTime() {
        int[][] steps = {{0, 1}, {400, 2}, {800, 3}};
        // 99 ms comes before the only step, which starts at 100, so the result is -1.
        assertEquals(-1, TutorialPlayer.stepAt(new int[][] {{100, 1}}, 99));
        // 399 ms is still step 0, 400 ms exactly starts step 1, and any time after the last step
        // stays at index 2.
        assertEquals(0, TutorialPlayer.stepAt(steps, 399));
        assertEquals(1, TutorialPlayer.stepAt(steps, 400));
        assertEquals(2, TutorialPlayer.stepAt(steps, 5000));
    }

    @Test
    public void playsTheStepsHighlightingThePadToHitAndTheOtherBank() {
        Context context = RuntimeEnvironment.getApplication();
        ArrayList<Pad> pads = new ArrayList<>();
        for (int i = 0; i < Kit.PADS; i++) {
            pads.add(new Pad(context, null));
        }
        PadManager.getInstance().pads = pads;
        Kit kit = new Kit();
        // Pad numbers are 1-based: pad 1 is index 0 and pad 14 is index 13.
        kit.tutorialSteps = new int[][] {{0, 1}, {400, 14}, {800, 2}};
        KitRepository.getInstance().setCurrentKit(kit);
        EventBus.getDefault().register(this);
        SeekBar seekBar = new SeekBar(context);

        TutorialPlayer.create(seekBar).start();
        assertTrue(TutorialPlayer.active);
        // Right after start, the pad to hit is at full alpha and the other pads are at 0.3.
        assertEquals(1f, pads.get(0).getChildAt(0).getAlpha(), 0f);
        assertEquals(0.3f, pads.get(13).getChildAt(0).getAlpha(), 0f);

        // At 450 ms the second step (400 ms) is active: pad 14 is lit, pad 1 is dimmed, and a
        // single highlight event of true has arrived.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(450));
        assertEquals(1f, pads.get(13).getChildAt(0).getAlpha(), 0f);
        assertEquals(0.3f, pads.get(0).getChildAt(0).getAlpha(), 0f);
        assertEquals(List.of(true), events);
        assertTrue(seekBar.getProgress() >= 400);

        // By 850 ms the third step, back on pad 1, has posted highlight false.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(List.of(true, false), events);

        // By 2050 ms in all, the player has posted stop and left the seek bar at its maximum.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        assertEquals(List.of(true, false, "stop"), events);
        assertEquals(seekBar.getMax(), seekBar.getProgress());
        // stop must clear both static flags.
        TutorialPlayer.getInstance().stop();
        assertFalse(TutorialPlayer.running || TutorialPlayer.active);
    }
}
