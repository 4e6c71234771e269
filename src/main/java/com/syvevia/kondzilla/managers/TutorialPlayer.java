package com.syvevia.kondzilla.managers;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.SeekBar;

import com.syvevia.kondzilla.events.tutorial.TutorialHighlightEvent;
import com.syvevia.kondzilla.events.tutorial.TutorialStopEvent;
import com.syvevia.kondzilla.model.Kit;
import com.syvevia.kondzilla.model.Pad;
import com.syvevia.kondzilla.model.ScrollDirection;
import com.syvevia.kondzilla.pads.PadManager;
import com.syvevia.kondzilla.ui.MainActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Plays the current kit's tutorial: the seek bar moves with the time, the pad to hit now is shown at
 * full alpha and the others dimmed, and the bank switch is highlighted while that pad is on the
 * other bank. At the end it posts TutorialStopEvent.
 */
public class TutorialPlayer {
    /**
     * A tick every 50 ms. The seek bar runs 1000 ms past the last step before the tutorial ends.
     */
    static final long TICK_MS = 50;
    static final long END_MS = 1000;
    static final float DIMMED = 0.3f;

    /** A tutorial is on; kept over a recreation of the pads screen. */
    public static boolean running;
    /** A tutorial is playing now. */
    public static boolean active;
    private static TutorialPlayer instance;

    private final SeekBar seekBar;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::tick;
    private int[][] steps;
    private long startedAt;
    private int shownStep;
    private boolean highlighted;

    private TutorialPlayer(SeekBar seekBar) {
        this.seekBar = seekBar;
    }

    public static TutorialPlayer create(SeekBar seekBar) {
        instance = new TutorialPlayer(seekBar);
        return instance;
    }

    public static TutorialPlayer getInstance() {
        return instance;
    }

    public void start() {
        Kit kit = KitRepository.getInstance().getCurrentKit();
        if (kit == null || kit.tutorialSteps == null || kit.tutorialSteps.length == 0) {
            AppLog.log("No tutorial steps for " + kit);
            return;
        }
        // A tick left pending from an earlier start is removed, so two loops never run at once.
        handler.removeCallbacks(tick);
        steps = kit.tutorialSteps;
        running = true;
        active = true;
        startedAt = SystemClock.uptimeMillis();
        shownStep = -1;
        highlighted = false;
        // The last step's time plus END_MS. For example, a last step at 8000 ms gives a max of
        // 9000.
        seekBar.setMax((int) (steps[steps.length - 1][0] + END_MS));
        seekBar.setProgress(0);
        // The first tick runs at once and schedules the rest.
        tick();
    }

    public void stop() {
        handler.removeCallbacks(tick);
        running = false;
        active = false;
        shownStep = -1;
    }

    /** The step to play at a time of the tutorial: the last one started, or -1 before the first. */
    static int stepAt(int[][] steps, long elapsed) {
        int step = -1;
        for (int i = 0; i < steps.length && steps[i][0] <= elapsed; i++) {
            step = i;
        }
        return step;
    }

    private void tick() {
        long elapsed = SystemClock.uptimeMillis() - startedAt;
        seekBar.setProgress((int) Math.min(elapsed, seekBar.getMax()));
        // No tick is scheduled after the end, so the loop stops here.
        if (elapsed >= seekBar.getMax()) {
            EventBus.getDefault().post(new TutorialStopEvent());
            return;
        }
        int step = stepAt(steps, elapsed);
        // Runs only when the step changes, so the alphas and the highlight event are not repeated
        // on every tick.
        if (step != shownStep && step >= 0) {
            shownStep = step;
            show(steps[step][1]);
        }
        handler.postDelayed(tick, TICK_MS);
    }

    private void show(int padNumber) {
        List<Pad> pads = PadManager.getInstance().pads;
        if (pads != null) {
            for (int i = 0; i < pads.size(); i++) {
                // Pad numbers start at 1, so pad n is at index n - 1. A number outside the list
                // dims every pad.
                pads.get(i).setLottieAlpha(i == padNumber - 1 ? 1f : DIMMED);
            }
        }
        // Pads 1 to 12 are on bank A, and 13 to 24 on bank B.
        ScrollDirection bank = padNumber > 12 ? ScrollDirection.B : ScrollDirection.A;
        boolean otherBank = bank != MainActivity.padMode;
        // The event is posted only when the highlight turns on or off.
        if (otherBank != highlighted) {
            highlighted = otherBank;
            EventBus.getDefault().post(new TutorialHighlightEvent(otherBank));
        }
    }
}
