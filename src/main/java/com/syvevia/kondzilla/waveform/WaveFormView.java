/*
 * Displays a scrollable, zoomable waveform of a WaveData and a row of labelled time ticks along
 * its top edge. The shared state is the viewport: startTime in seconds and scale in pixels per
 * sample, bounded by duration, minScale and maxScale. Touches go through GestureHandler and a
 * double-tap detector into onScroll, onFling and onScaleBegin/onScale/onScaleEnd. Two runnables
 * also feed into that viewport: FlingScroller for flings and ZoomAnimator for animated zooms,
 * which drives the same scale callbacks. Each viewport change is reported to the WaveFormListener
 * and followed by a redraw.
 */
package com.syvevia.kondzilla.waveform;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.widget.ScrollerCompat;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.syvevia.kondzilla.R;
import com.syvevia.kondzilla.waveform.gesture.GestureHandler;
import com.syvevia.kondzilla.waveform.gesture.GestureListener;

import java.util.List;

/**
 * A view that draws a waveform generated from a {@link WaveData} object.
 */
public class WaveFormView extends View implements GestureListener {

    private FlingScroller flingScroller;
    private ZoomAnimator zoomAnimator;
    private Paint wavePaint;
    private TextPaint textPaint;
    private WaveData waveData;
    private GestureHandler gestureHandler;
    private GestureDetectorCompat gestureDetector;
    /**
     * Set by onScaleBegin so the next onScale that actually changes scale captures scaleAnchor
     * once for the whole gesture.
     */
    private boolean scaleInProgress;
    /**
     * Time in seconds that stays under the scale focus while a scale gesture or zoom animation
     * runs.
     */
    private double scaleAnchor;
    private WaveFormListener listener;
    private float maxScale = 3;
    private float minScale = 1;
    /**
     * Wave length in seconds, recomputed by updateDuration; the end of the viewport is clamped to
     * it.
     */
    public double duration = 0;
    public double startTime = 0;
    /**
     * Pixels per sample; kept within minScale..maxScale by clampScale.
     */
    public float scale = 1;
    private int tickLength = 24;
    private int minLabelSpacing = 72;
    private float textHeight;
    private Paint tickPaint;
    /**
     * Candidate label intervals in seconds, tried smallest first by chooseZoomStep.
     */
    private static final int[] zoomSteps = new int[] { 1, 2, 5, 10, 20, 30, 40, 50, 60, 70, 80, 90, 100, 110, 120, 130, 140, 150, 160, 170, 180, 190, 200, 210, 220, 230, 240, 250, 260, 270, 280, 290 };

    public WaveFormView(Context context) {
        super(context);
        init(context, null);
    }

    public WaveFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public WaveFormView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WaveFormView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        int waveColor = Color.BLACK;
        int textColor = Color.BLACK;
        int textSize = 24;
        int tickColor = Color.BLACK;
        int tickWidth = 2;
        // Styled values are read by index from the WaveFormView styleable, each falling back to
        // the same default as the local or field initializer; recycle must follow the last read.
        if (attrs != null) {
            TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.WaveFormView);
            maxScale = arr.getFloat(7, 3);
            waveColor = arr.getColor(6, Color.BLACK);
            textColor = arr.getColor(4, Color.BLACK);
            textSize = arr.getDimensionPixelSize(5, 24);
            tickColor = arr.getColor(0, Color.BLACK);
            tickWidth = arr.getDimensionPixelSize(3, 2);
            tickLength = arr.getDimensionPixelSize(1, 24);
            minLabelSpacing = arr.getDimensionPixelSize(2, 72);
            arr.recycle();
        }

        wavePaint = new Paint();
        wavePaint.setColor(waveColor);
        wavePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        wavePaint.setStrokeWidth(0);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        // Line height of the label font, used to place label baselines just under the ticks.
        textHeight = Math.abs(textPaint.descent() - textPaint.ascent());

        tickPaint = new Paint();
        tickPaint.setColor(tickColor);
        tickPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        tickPaint.setStrokeWidth(tickWidth);

        gestureHandler = new GestureHandler(context, this);
        // Only double taps matter here; the plain listener does nothing with other gestures.
        gestureDetector = new GestureDetectorCompat(context, new GestureDetector.SimpleOnGestureListener());
        gestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float currX = e.getX();
                // Double tap cycles through three zoom levels; with maxScale 3, zoomMid is 2, so
                // scale 1 goes to 2, 2.5 goes to 3, and 3 returns to 1 (which clampScale may then
                // raise to minScale).
                float zoomMid = (maxScale + 1) / 2;
                if (scale < zoomMid)
                    zoomAt(zoomMid, currX, true);
                else if (scale >= zoomMid && scale < maxScale)
                    zoomAt(maxScale, currX, true);
                else
                    zoomAt(1, currX, true);
                return true;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return false;
            }
        });
    }

    public void setWave(WaveData wave) {
        // A null wave is ignored and the current wave stays shown.
        if (wave == null)
            return;

        this.waveData = wave;
        // Duration, scale limits and start are updated before the viewport is reported, so the
        // listener sees the new wave's bounds.
        updateDuration(wave);
        startTime = clampStart(startTime, wave.getNumerator(), wave.getDenominator());
        // Before the first measure the width is 0, so no viewport is reported; onSizeChanged
        // reports it later.
        int width = getMeasuredWidth();
        if (listener != null && width > 0) {
            double viewSeconds = WaveUtils.pixelsToSeconds(
                    width,
                    wave.getNumerator(),
                    wave.getDenominator(),
                    scale
            );
            listener.onViewportChanged(startTime, startTime + viewSeconds);
        }
        invalidate();
    }

    /**
     * Seconds at the right edge; needs a wave to have been set, since it reads waveData directly.
     */
    public double getEndViewSeconds() {
        return startTime + WaveUtils.pixelsToSeconds(
                getMeasuredWidth(),
                waveData.getNumerator(),
                waveData.getDenominator(),
                scale
        );
    }

    public void updateDuration(WaveData wave) {
        int numerator = wave.getNumerator();
        int denominator = wave.getDenominator();
        duration = WaveUtils.samplesToSeconds(wave.getSampleCount(), numerator, denominator);
        // updateScaleLimits reads the waveData field rather than the argument, so setWave assigns
        // the field first.
        updateScaleLimits();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // A new width changes minScale, so limits and the current scale are recomputed before the
        // viewport is reported.
        updateScaleLimits();
        if (listener != null && w > 0 && waveData != null) {
            double viewSeconds = WaveUtils.pixelsToSeconds(
                    getMeasuredWidth(),
                    waveData.getNumerator(),
                    waveData.getDenominator(),
                    scale
            );
            listener.onViewportChanged(startTime, startTime + viewSeconds);
        }
    }

    private void updateScaleLimits() {
        int width = getMeasuredWidth();
        if (waveData == null || width <= 0)
            return;

        // Smallest scale fits the whole wave into the width, e.g. 1000 px over 4000 samples gives
        // 0.25 px per sample.
        minScale = (float) width / (float) waveData.getSampleCount();
        scale = clampScale(scale);
    }

    public float getMaxScale() {
        return maxScale;
    }

    public float getMinScale() {
        return minScale;
    }

    /**
     * Returns the first interval whose on-screen width reaches minLabelSpacing; with 1 s = 30 px
     * and spacing 72, 1 s gives 30, 2 s gives 60 and 5 s gives 150, so 5 is chosen. If none
     * qualifies, the largest entry is returned.
     */
    private int chooseZoomStep(int numerator, int denominator) {
        int exp = 1;
        int stepCount = zoomSteps.length;
        for (int i = 0; i < stepCount; i++) {
            int step = exp * zoomSteps[i];
            int pixels = WaveUtils.secondsToPixels(step, numerator, denominator, scale);
            if (pixels >= minLabelSpacing)
                return step;
            if (i == stepCount)
                exp *= 60;
        }
        return zoomSteps[stepCount - 1];
    }

    @Override
    public void onScroll(float distanceX, float distanceY) {
        // Drags are ignored while a pinch is in progress so the two gestures don't both move
        // startTime.
        if (waveData == null || gestureHandler.isScaling())
            return;

        int numerator = waveData.getNumerator();
        int denominator = waveData.getDenominator();
        if (distanceX == 0)
            return;

        double secondsDelta = WaveUtils.floatToSeconds(-distanceX, numerator, denominator, scale);
        double viewSeconds = WaveUtils.pixelsToSeconds(getMeasuredWidth(), numerator, denominator, scale);
        // Clamping the end first and zero last keeps start at 0 when the view is longer than the
        // wave.
        startTime = startTime + secondsDelta;
        if ((startTime + viewSeconds) > duration)
            startTime = duration - viewSeconds;
        if (startTime < 0)
            startTime = 0;
        if (listener != null)
            listener.onViewportChanged(startTime, startTime + viewSeconds);
        invalidate();
    }

    @Override
    public void onFling(float x, float y, float velocityX, float velocityY) {
        // A new scroller replaces any earlier one; posting it runs the first animation frame.
        flingScroller = new FlingScroller(getContext());
        flingScroller.startFling((int) x, (int) velocityX);
        post(flingScroller);
    }

    @Override
    public void onScaleBegin() {
        scaleInProgress = true;
    }

    @Override
    public void onScale(float factor, float x1, float x2) {
        if (waveData == null)
            return;
        // Once clamped to a limit, the call returns early, so an anchor is not captured until
        // scale actually changes.
        float targetScale = clampScale(scale * factor);
        if (targetScale == scale)
            return;
        scale = targetScale;
        int numerator = waveData.getNumerator();
        int denominator = waveData.getDenominator();
        double oldFocusOffset = WaveUtils.floatToSeconds(x1 - x1 * scale, numerator, denominator, scale);
        // The anchor is taken once per gesture; later calls place startTime so the anchor stays at
        // the same offset from the view's left edge.
        if (scaleInProgress) {
            scaleAnchor = startTime + oldFocusOffset;
            scaleInProgress = false;
        }
        startTime = clampStart(scaleAnchor - oldFocusOffset, numerator, denominator);
        if (listener != null) {
            double viewSeconds = WaveUtils.pixelsToSeconds(getMeasuredWidth(), numerator, denominator, scale);
            listener.onViewportChanged(startTime, startTime + viewSeconds);
        }
        invalidate();
    }

    @Override
    public void onScaleEnd() {
        if (waveData == null)
            return;
        int numerator = waveData.getNumerator();
        int denominator = waveData.getDenominator();
        // Final clamp so the viewport ends inside the wave once scaling stops.
        startTime = clampStart(startTime, numerator, denominator);
        invalidate();
    }

    public void setScale(float scale) {
        if (waveData == null)
            return;

        int numerator = waveData.getNumerator();
        int denominator = waveData.getDenominator();
        // Scale is clamped before startTime because clampStart measures the view width with the
        // field's current scale.
        this.scale = clampScale(scale);
        this.startTime = clampStart(startTime, numerator, denominator);
        if (listener != null) {
            double viewSeconds = WaveUtils.pixelsToSeconds(getMeasuredWidth(), numerator, denominator, this.scale);
            listener.onViewportChanged(startTime, startTime + viewSeconds);
        }
        invalidate();
    }

    /**
     * Without animation the scale is applied at once and the focus x is not used.
     */
    public void zoomAt(float scale, float x, boolean animate) {
        if (waveData == null)
            return;

        if (animate) {
            zoomAnimator = new ZoomAnimator(this.scale, scale, x);
            post(zoomAnimator);
        } else {
            setScale(scale);
        }
    }

    /**
     * Keeps the window inside 0..duration; e.g. duration 10 s, view 4 s and start 8 s give 6, and
     * a view longer than the wave gives 0.
     */
    private double clampStart(double start, int numerator, int denominator) {
        double viewSeconds = WaveUtils.pixelsToSeconds(getMeasuredWidth(), numerator, denominator, scale);
        if ((start + viewSeconds) > duration)
            start = duration - viewSeconds;
        if (start < 0)
            start = 0;
        return start;
    }

    /**
     * Besides clamping, sets the wave stroke width to ceil(scale), so at scale 2.3 each line is 3
     * px wide and covers the gap up to the next sample's column.
     */
    private float clampScale(float scale) {
        scale = scale < minScale ? minScale : scale > maxScale ? maxScale : scale;
        float stroke = (int) Math.ceil(scale);
        if (stroke < 0)
            stroke = 0;
        wavePaint.setStrokeWidth(stroke);
        return scale;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        boolean consumed;
        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops scrolling parents from taking over the drag; released again on UP or
                // CANCEL.
                ViewParent parent = getParent();
                if (parent != null)
                    parent.requestDisallowInterceptTouchEvent(true);
                // A new touch stops any running fling or zoom animation so it cannot keep changing
                // the viewport.
                cancelFling();
                cancelZoom();
                consumed = gestureHandler.handleTouch(motionEvent);
                // The detector is called first in the expression, so it sees every event even when
                // the gesture handler already consumed it.
                consumed = gestureDetector.onTouchEvent(motionEvent) || consumed;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                parent = getParent();
                if (parent != null)
                    parent.requestDisallowInterceptTouchEvent(false);
            // UP and CANCEL fall through here so the handlers still receive the end of the
            // gesture.
            default:
                consumed = gestureHandler.handleTouch(motionEvent);
                consumed = gestureDetector.onTouchEvent(motionEvent) || consumed;
                break;
        }
        return consumed;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops posted animations from changing state after the view leaves the window.
        cancelFling();
        cancelZoom();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (waveData == null) return;
        drawWaveform(canvas, waveData);
        // Ticks are drawn after the wave so they appear on top of it.
        drawTimeTicks(canvas, waveData);
    }

    /**
     * Draws one vertical line per screen pixel between the two sample values stored for
     * the corresponding sample, mapping the 16-bit range to the view height.
     */
    private void drawWaveform(Canvas canvas, WaveData wave) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int numerator = wave.getNumerator();
        int denominator = wave.getDenominator();
        List<Integer> samples = wave.getSamples();
        int sampleCount = wave.getSampleCount();
        boolean is8BitData = wave.getBitDepth() == 8;
        // Start time converted to a sample index with the wave's numerator/denominator ratio.
        int curSample = (int) ((startTime * numerator) / denominator);
        int lastLine = -1;
        // Each step advances scale pixels and one sample; below scale 1 several samples fall on
        // one pixel column.
        for (float x = 0; x < width; x += scale, curSample += 1) {
            // avoid overdraw
            int pix = (int) x;
            // Only the first sample landing on a column is drawn; at scale 0.5, samples 0 and 1
            // both map to pixel 0 and sample 1 is skipped.
            if (pix != lastLine) {
                lastLine = pix;
            } else {
                continue;
            }

            // Past either end of the data, drawing stops for the rest of the width.
            if (curSample < 0 || curSample >= sampleCount)
                return;

            // Each sample index holds two stored values at 2i and 2i+1, and the line is drawn
            // between them; 8-bit values are multiplied by 256 to reach the 16-bit range.
            int sample1 = (is8BitData ? samples.get(curSample * 2) * 256 : samples.get(curSample * 2));
            int sample2 = (is8BitData ? samples.get((curSample * 2) + 1) * 256 : samples.get((curSample * 2) + 1));
            // Adding 32768 shifts signed values into 0..65535; a zero value lands at height/2,
            // e.g. 100 for a 200 px view.
            int sampleY1 = 32768 + sample1;
            int sampleY2 = 32768 + sample2;
            float y1 = height - (sampleY1 * height / 65536);
            float y2 = height - (sampleY2 * height / 65536);
            // When the first value is zero the line is stretched by one pixel each way so it stays
            // visible.
            if (sampleY1 == 32768) { // widen the line for zero-level samples
                y1 += 1;
                y2 -= 1;
            }
            canvas.drawLine(pix, y1, pix, y2, wavePaint);
        }
    }

    private void drawTimeTicks(Canvas canvas, WaveData wave) {
        int numerator = wave.getNumerator();
        int denominator = wave.getDenominator();
        int width = getMeasuredWidth();
        int interval = chooseZoomStep(numerator, denominator);
        // First tick time comes from WaveUtils.floorToStep, and baselineX is its pixel offset from
        // the left edge.
        int closestStep = WaveUtils.floorToStep(startTime, interval);
        int baselineX = WaveUtils.secondsToPixels(closestStep - startTime, numerator, denominator, scale);
        for (int i = closestStep; ; i += interval) {
            int x = baselineX + WaveUtils.secondsToPixels(i - closestStep, numerator, denominator, scale);
            if (x >= width)
                break;
            // Time zero gets no tick or label.
            if (i != 0) {
                canvas.drawLine(x, 0, x, tickLength, tickPaint);
                String label = i + "s";
                // Labels are centred on the tick and placed one text height below its end.
                canvas.drawText(label, x - (textPaint.measureText(label) / 2f), tickLength + textHeight, textPaint);
            }
        }
    }

    private void cancelFling() {
        if (flingScroller != null) {
            flingScroller.cancel();
            flingScroller = null;
        }
    }

    private void cancelZoom() {
        if (zoomAnimator != null) {
            zoomAnimator.cancel();
            zoomAnimator = null;
        }
    }

    public void setWaveFormListener(WaveFormListener listener) {
        this.listener = listener;
    }

    public void setStartTime(double time) {
        this.startTime = time;
        if (waveData == null)
            return;
        if (listener != null) {
            double viewSeconds = WaveUtils.pixelsToSeconds(getMeasuredWidth(), waveData.getNumerator(), waveData.getDenominator(), scale);
            listener.onViewportChanged(startTime, startTime + viewSeconds);
        }
        invalidate();
    }

    /**
     * On Jelly Bean and later the runnable runs on the next animation frame; older versions use a
     * fixed 16 ms delay.
     */
    private void postCompat(Runnable r) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            postOnAnimation(r);
        } else {
            postDelayed(r, 16);
        }
    }

    /**
     * Animates scale from startScale to targetScale over 200 ms, keeping focusX fixed by sending
     * each frame through onScale.
     */
    private class ZoomAnimator implements Runnable {
        private final Interpolator interpolator = new AccelerateDecelerateInterpolator();
        private final float focusX;
        private final float startScale;
        private final float targetScale;
        private final long startTime = System.currentTimeMillis();
        private boolean cancelled;

        public ZoomAnimator(float oldScale, float newScale, float focusX) {
            this.focusX = focusX;
            this.startScale = oldScale;
            this.targetScale = newScale;
            // Starting a scale here makes the first frame's onScale capture the anchor at focusX.
            onScaleBegin();
        }

        @Override
        public void run() {
            float progress = progress();
            // Converts the interpolated absolute scale into a factor of the current scale; e.g.
            // going 1 to 2 at progress 0.5 with scale 1.2 gives 1.5 / 1.2 = 1.25.
            float scaleFactor = (startScale + ((targetScale - startScale) * progress)) / scale;
            onScale(scaleFactor, focusX, 0);
            // Re-posts until the interpolation reaches 1 or cancel is called, then finishes like a
            // pinch through onScaleEnd.
            if (progress < 1 && !cancelled) {
                postCompat(this);
            } else {
                onScaleEnd();
            }
        }

        public void cancel() {
            this.cancelled = true;
        }

        private float progress() {
            // Elapsed milliseconds since construction divided by 200, capped at 1, then eased by
            // the interpolator.
            long t = System.currentTimeMillis() - startTime;
            float dur = 200f;
            float rawProgress = Math.min(1, t / dur);
            return interpolator.getInterpolation(rawProgress);
        }
    }

    /**
     * Runs a ScrollerCompat fling frame by frame, turning its x position into a new startTime each
     * frame.
     */
    private class FlingScroller implements Runnable {

        private final ScrollerCompat scroller;
        private int lastX;

        public FlingScroller(Context context) {
            scroller = ScrollerCompat.create(context);
        }

        public void startFling(int x, int velocityX) {
            if (waveData == null)
                return;
            int numerator = waveData.getNumerator();
            int denominator = waveData.getDenominator();
            // Length of the whole wave in pixels at the current scale, used to bound the fling.
            int sampleWidth = (int) (waveData.getSampleCount() * scale);
            int minX = x < 0 ? 0 : x;
            int maxX = sampleWidth - (getMeasuredWidth() - x);
            maxX = maxX < 0 ? 0 : maxX;
            lastX = x;
            // Scroll position starts at the touch x plus the current start time expressed in
            // pixels.
            int currX = x + WaveUtils.secondsToPixels(startTime, numerator, denominator, scale);
            scroller.fling(
                    currX,
                    0,
                    velocityX,
                    0,
                    minX,
                    maxX,
                    0,
                    0
            );
        }

        @Override
        public void run() {
            // A finished or aborted scroller ends the loop because nothing re-posts.
            if (scroller.isFinished() || waveData == null)
                return;

            if (scroller.computeScrollOffset()) {
                int currX = scroller.getCurrX();
                int numerator = waveData.getNumerator();
                int denominator = waveData.getDenominator();
                double newStart = WaveUtils.pixelsToSeconds(currX - lastX, numerator, denominator, scale);
                if (newStart < 0)
                    newStart = 0;

                // The listener is notified and a redraw requested only when the start actually
                // moves.
                if (startTime != newStart) {
                    startTime = newStart;
                    if (listener != null) {
                        double viewSeconds = WaveUtils.pixelsToSeconds(getMeasuredWidth(), numerator, denominator, scale);
                        listener.onViewportChanged(startTime, startTime + viewSeconds);
                    }
                    invalidate();
                }
                postCompat(this);
            }
        }

        public void cancel() {
            // Aborting makes the scroller finished, so the next run returns without re-posting.
            scroller.abortAnimation();
        }
    }
}
