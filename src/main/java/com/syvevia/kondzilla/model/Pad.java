package com.syvevia.kondzilla.model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.syvevia.kondzilla.R;
import com.syvevia.kondzilla.audio.AudioEngine;
import com.syvevia.kondzilla.managers.SkinManager;
import com.syvevia.kondzilla.sound.SoundIds;

/**
 * A pad: pressing it plays its sound and the skin's animation. A looping sound keeps playing until
 * the pad is pressed again; while it plays the pad is active.
 */
public class Pad extends FrameLayout {
    /** The engine every pad plays on. */
    public static AudioEngine soundLoader;

    /**
     * A soundId of 0 or less means the pad has no sound, and pressing it does nothing.
     */
    public int soundId;
    public boolean active;
    private int streamId;
    private final LottieAnimationView lottie;

    public Pad(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.drawable.pad_background);
        lottie = new LottieAnimationView(context);
        addView(lottie, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        updateSkin();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The sound starts on touch down, not on release. Returning true keeps the rest of the
        // gesture on this pad.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            hit();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            performClick();
        }
        return true;
    }

    private void hit() {
        if (soundLoader == null || soundId <= 0) {
            return;
        }
        // Pressing an active looping pad stops it instead of playing it again.
        if (active) {
            active = false;
            deactivate();
            return;
        }
        boolean loop = SoundIds.loops.contains(soundId);
        streamId = soundLoader.play(soundId, 1f, 1f, 1, loop ? -1 : 0, 1f);
        // Only a stream that started (id above 0) makes the pad active, so a failed play leaves it
        // inactive.
        if (loop && streamId > 0) {
            active = true;
            setSelected(true);
        }
        lottie.setProgress(0f);
        lottie.playAnimation();
    }

    /** Stops the pad's looping sound. */
    public void deactivate() {
        if (soundLoader != null && streamId > 0) {
            soundLoader.stop(streamId);
        }
        // Cleared, so a second deactivate() stops nothing.
        streamId = 0;
        setSelected(false);
    }

    /** Puts a pad's animation back to its first frame. */
    public void resetPad(Pad pad) {
        // Acts on the pad given, not on this one.
        pad.lottie.cancelAnimation();
        pad.lottie.setProgress(0f);
    }

    /** Dims the pad (the tutorial shows the pads to hit at full alpha). */
    public void setLottieAlpha(float alpha) {
        lottie.setAlpha(alpha);
    }

    public void updateSkin() {
        if (SkinManager.getInstance() != null) {
            // The animation is read from the current skin; after SkinManager.apply() the pad shows
            // the new skin only when this runs again.
            lottie.setAnimation(SkinManager.getInstance().currentSkin.getAnimation());
        }
    }
}
