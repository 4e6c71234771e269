// Stand-in for Lottie's LottieAnimationView: progress driven by a ValueAnimator, drawn as a plain placeholder
package com.airbnb.lottie;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class LottieAnimationView extends ImageView {

    private static final String APP_NS = "http://schemas.android.com/apk/res-auto";

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Animator.AnimatorListener> listeners = new ArrayList<>();

    private ValueAnimator animator;
    private long durationMs;
    private float progress;
    private float minProgress = 0f;
    private float maxProgress = 1f;
    private boolean looping;
    private boolean autoPlayPending;

    public LottieAnimationView(Context context) {
        this(context, null);
    }

    public LottieAnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.rgb(0x3F, 0x51, 0xB5));
        // Only lottie_loop, lottie_fileName and lottie_autoPlay are read; other lottie attributes
        // such as lottie_speed or lottie_progress are ignored here, unlike the library.
        if (attrs != null) {
            looping = attrs.getAttributeBooleanValue(APP_NS, "lottie_loop", false);
            String fileName = attrs.getAttributeValue(APP_NS, "lottie_fileName");
            if (fileName != null) {
                setAnimation(fileName);
            }
            if (attrs.getAttributeBooleanValue(APP_NS, "lottie_autoPlay", false)) {
                if (isAttachedToWindow()) {
                    playAnimation();
                } else {
                    autoPlayPending = true;
                }
            }
        }
    }

    /** The placeholder's colour tells the animations apart. */
    public void setAnimation(String assetName) {
        // Reads the asset synchronously on the calling thread and throws on failure; the library
        // loads compositions off the main thread.
        durationMs = readDurationMs(assetName);
        paint.setColor(Color.HSVToColor(new float[] {(assetName.hashCode() & 0xffff) % 360, 0.7f, 0.9f}));
        invalidate();
    }

    private long readDurationMs(String assetName) {
        try (InputStream in = getContext().getAssets().open(assetName);
             Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
            double frameRate = number(root, "fr");
            double inFrame = number(root, "ip");
            double outFrame = number(root, "op");
            if (frameRate <= 0 || outFrame < inFrame) {
                throw new IllegalStateException("Unable to load composition " + assetName);
            }
            return Math.round((outFrame - inFrame) / frameRate * 1000.0);
        } catch (IllegalStateException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException("Unable to load composition " + assetName, e);
        }
    }

    private static double number(JsonObject root, String field) {
        JsonElement value = root.get(field);
        if (value == null || !value.isJsonPrimitive()) {
            throw new IllegalArgumentException("Missing field " + field);
        }
        return value.getAsDouble();
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    public void playAnimation() {
        autoPlayPending = false;
        stopCurrentAnimator();
        ValueAnimator next = ValueAnimator.ofFloat(minProgress, maxProgress);
        next.setDuration((long) (durationMs * (maxProgress - minProgress)));
        next.setRepeatMode(ValueAnimator.RESTART);
        next.setRepeatCount(looping ? ValueAnimator.INFINITE : 0);
        next.addUpdateListener(a -> setProgress((Float) a.getAnimatedValue()));
        for (Animator.AnimatorListener listener : listeners) {
            next.addListener(listener);
        }
        animator = next;
        next.start();
    }

    public void loop(boolean loop) {
        looping = loop;
        if (animator != null) {
            animator.setRepeatCount(loop ? ValueAnimator.INFINITE : 0);
        }
    }

    public void cancelAnimation() {
        autoPlayPending = false;
        if (animator != null) {
            animator.cancel();
        }
    }

    public boolean isAnimating() {
        return animator != null && animator.isRunning() && !animator.isPaused();
    }

    public void pauseAnimation() {
        autoPlayPending = false;
        if (animator != null) {
            float kept = progress;
            animator.pause();
            setProgress(kept);
        }
    }

    public void addAnimatorListener(Animator.AnimatorListener listener) {
        listeners.add(listener);
        if (animator != null) {
            animator.addListener(listener);
        }
    }

    public void removeAllAnimatorListeners() {
        listeners.clear();
        if (animator != null) {
            animator.removeAllListeners();
        }
    }

    public void setMinAndMaxProgress(float min, float max) {
        if (min > max) {
            throw new IllegalArgumentException("min (" + min + ") must not exceed max (" + max + ")");
        }
        minProgress = Math.max(0f, Math.min(1f, min));
        maxProgress = Math.max(0f, Math.min(1f, max));
        setProgress(Math.max(minProgress, Math.min(maxProgress, progress)));
    }

    /** Ends the running animator quietly so a new one can take over. */
    private void stopCurrentAnimator() {
        if (animator != null) {
            ValueAnimator old = animator;
            animator = null;
            old.removeAllListeners();
            old.removeAllUpdateListeners();
            old.cancel();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoPlayPending) {
            playAnimation();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        float side = Math.min(width, height);
        if (side <= 0) {
            return;
        }
        float minRadius = side / 4f;
        float maxRadius = side / 2f;
        // The radius grows from a quarter to half the shorter side as progress goes from 0 to 1,
        // so side 200 at progress 0.5 gives 50 + 50 * 0.5 = 75; none of the composition itself is
        // drawn, unlike the library.
        float radius = minRadius + (maxRadius - minRadius) * progress;
        canvas.drawCircle(width / 2f, height / 2f, radius, paint);
    }
}
