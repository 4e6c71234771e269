/*
 * Draws a compact overview of a whole waveform as vertical lines along the width and turns
 * horizontal drags into a clamped position that it reports to an OnDragThumbListener. setWave
 * stores the data and derives maxPosition through WaveMath. The scale in pixels per sample is
 * recomputed whenever the wave or the view size changes, and that scale sets both the line width
 * and how far a drag moves the position. Touches go to a TouchHandler that holds this view as its
 * DragListener, and onThumbDrag moves the position.
 */
package com.syvevia.kondzilla.waveform;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.syvevia.kondzilla.R;
import com.syvevia.kondzilla.waveform.touch.DragListener;
import com.syvevia.kondzilla.waveform.touch.TouchHandler;

import java.util.List;

public class WaveFormThumbView extends View implements DragListener {

    private WaveData wave;
    private TouchHandler touchHandler;
    private Paint paint;
    private Paint selectedPaint;
    /**
     * Horizontal pixels per sample: a 300-pixel view over 600 samples gives 0.5. The value stays 0
     * until both a wave and a measured width exist.
     */
    private float scale;

    private double maxPosition = 0.0;
    private double position = 0.0;
    private double thumbWidth = 0.0;

    /**
     * Sample indexes from rangeStart to rangeEnd, both included, are drawn with selectedPaint.
     */
    private int rangeStart;
    private int rangeEnd;

    private OnDragThumbListener dragListener;

    public interface OnDragThumbListener {
        void onPositionChanged(double position);
    }

    public WaveFormThumbView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context, attrs);
    }

    public WaveFormThumbView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context, attrs);
    }

    private void initPaints(Context context, AttributeSet attrs) {
        int paintColor = Color.BLACK;
        int selectedPaintColor = Color.GRAY;

        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.WaveFormThumbView);
            // Reads the first two attributes of the styleable by index and falls back to black and
            // gray when they are unset.
            paintColor = array.getColor(0, Color.BLACK);
            selectedPaintColor = array.getColor(1, Color.GRAY);
            array.recycle();
        }

        paint = new Paint();
        paint.setColor(paintColor);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(0);

        selectedPaint = new Paint();
        selectedPaint.setColor(selectedPaintColor);
        selectedPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        selectedPaint.setStrokeWidth(0);

        touchHandler = new TouchHandler(context, this);
    }

    public void setWave(WaveData wave) {
        // A null wave is ignored, so the previous wave and its position bound stay in place.
        if (wave == null)  return;

        this.wave = wave;
        updateWave(wave);
        invalidate();
    }

    public void updateWave(WaveData wave) {
        maxPosition = WaveMath.scale(wave.getLength(), wave.getStart(), wave.getEnd());
        updateScale();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        updateScale();
    }

    private void updateScale() {
        int viewWidth = getMeasuredWidth();

        // The width is 0 before layout; onSizeChanged calls this again once the width is known.
        if (wave == null || viewWidth <= 0) {
            return;
        }

        scale = (float) viewWidth / (float) wave.getLength();
        applyStrokeWidth(scale);
    }

    private void applyStrokeWidth(float w) {
        // Rounding up keeps each line at least one pixel wide whenever scale is above 0, so 0.5
        // becomes 1 and 2.3 becomes 3, and lines drawn at spaced columns meet.
        int strokeWidth = (int) Math.ceil(w);
        if (strokeWidth < 0) {
            strokeWidth = 0;
        }
        paint.setStrokeWidth(strokeWidth);
        selectedPaint.setStrokeWidth(strokeWidth);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                ViewParent p = getParent();
                if (p != null) {
                    // Stops a scrolling parent from taking over the gesture during a drag. Up and
                    // cancel release this lock and then fall through, so the handler still sees
                    // them.
                    p.requestDisallowInterceptTouchEvent(true);
                }
                return touchHandler.handleTouch(event);
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                p = getParent();
                if (p != null) {
                    p.requestDisallowInterceptTouchEvent(false);
                }
            default:
                return touchHandler.handleTouch(event);
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (wave == null) {
            return;
        }
        drawWave(canvas, wave);
    }

    private void drawWave(Canvas canvas, WaveData wave) {
        int viewWidth = getMeasuredWidth();
        int viewHeight = getMeasuredHeight();

        List<Integer> samples = wave.getSamples();
        int length = wave.getLength();

        // 8-bit samples are scaled up to the 16-bit range
        final int res = wave.getBitDepth() == 8 ? 1 : 0;

        float i = 0;
        int lastx = -1;
        // i moves along the pixel axis by scale for each sample and stops at the right edge or the
        // last sample. With scale 0.5, samples 0 and 1 both land on x=0, and only sample 0 is
        // drawn.
        for(int sampleIndex = 0; i < viewWidth && sampleIndex >= 0 && sampleIndex < length; i+=scale, sampleIndex++) {
            int x = (int)i;
            if (x != lastx) {

                // Each sample index owns two list entries, at 2*index and 2*index+1, and adding
                // 32768 shifts both into the range 0 to 65535.
                int v1 = ((res == 1 ? samples.get(sampleIndex*2) * 256 : samples.get(sampleIndex*2)) + 32768);
                int v2 = ((res == 1 ? samples.get(sampleIndex*2+1) * 256 : samples.get(sampleIndex*2+1)) + 32768);
                // Maps the value onto the view height with larger values drawn higher; a raw 0
                // becomes 32768 and lands at half the height.
                int ypix1 = viewHeight - v1 * viewHeight / 65536;
                int ypix2 = viewHeight - v2 * viewHeight / 65536;

                Paint p = sampleIndex >= rangeStart && sampleIndex <= rangeEnd ? selectedPaint : paint;
                canvas.drawLine(x, ypix1, x, ypix2, p);
                lastx = x;
            }
        }
    }

    @Override
    public void onThumbDrag(float dx, float dy) {
        if (wave == null) return;

        int start = wave.getStart();
        int end = wave.getEnd();

        // Converts the pixel drag through WaveMath and then clamps the position between 0 and
        // maxPosition minus thumbWidth. The lower clamp runs last, so it wins when thumbWidth
        // exceeds maxPosition.
        position += WaveMath.delta(dx, start, end, scale);

        if (position + thumbWidth > maxPosition) {
            position = maxPosition - thumbWidth;
        }

        if (position < 0) position = 0;

        // The listener is told on every drag event, even when clamping left the position
        // unchanged.
        if (dragListener != null) {
            dragListener.onPositionChanged(position);
        }
    }

    public void setOnDragThumbListener(OnDragThumbListener dragListener) {
        this.dragListener = dragListener;
    }
}
