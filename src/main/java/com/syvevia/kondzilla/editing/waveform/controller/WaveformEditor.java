/*
 * Keeps the selection, cursor and visible span in seconds and turns them into pixel positions only
 * in updateViews, which every change ends in. The constructor registers itself with the wave view
 * and both markers and reads the peak array as PEAKS_PER_SECOND pairs a second. A drag is measured
 * from where it began: onStart stores the touch x and the marker's time, and each onMove adds the
 * pixel distance times seconds per pixel.
 */
package com.syvevia.kondzilla.editing.waveform.controller;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syvevia.kondzilla.waveform.MarkerView;
import com.syvevia.kondzilla.waveform.WaveData;
import com.syvevia.kondzilla.waveform.WaveFormListener;
import com.syvevia.kondzilla.waveform.WaveFormView;

/**
 * Chooses a part of a take on its waveform: the start and end markers are dragged (or moved with
 * the D-pad) over the wave, the parts outside the selection are covered, and the cursor shows the
 * playback position. The selection is in seconds, from 0 to the take's length.
 */
public class WaveformEditor implements WaveFormListener, MarkerView.OnMarkerEventListener {
    /** The engine gives 100 low/high peak pairs a second of the take. */
    public static final int PEAKS_PER_SECOND = 100;
    /**
     * A key press moves a marker by acceleration times this many pixels of time: 10 s shown over
     * 1000 px with acceleration 3 gives 0.3 s.
     */
    static final int KEY_STEP_PX = 10;

    /**
     * Optional and set from outside; when set, it follows the start marker.
     */
    public ImageView lineStartMarker;

    private final WaveFormView waveFormView;
    private final MarkerView startMarker;
    private final MarkerView endMarker;
    private final ImageView selectionStartView;
    private final ImageView selectionEndView;
    private final ImageView cursorView;
    private double selectionStart;
    private double selectionEnd;
    private double cursor;
    /**
     * The shown span of the take, from onViewportChanged; the whole take until then.
     */
    private double viewStart;
    private double viewEnd;
    private float touchStartX;
    private double touchStartSeconds;

    public WaveformEditor(WaveFormView waveFormView, MarkerView startMarker, MarkerView endMarker,
                          ImageView selectionStartView, ImageView selectionEndView, ImageView cursorView, int[] waveform) {
        this.waveFormView = waveFormView;
        this.startMarker = startMarker;
        this.endMarker = endMarker;
        this.selectionStartView = selectionStartView;
        this.selectionEndView = selectionEndView;
        this.cursorView = cursorView;
        waveFormView.setWaveFormListener(this);
        waveFormView.setWave(new WaveData(waveform, PEAKS_PER_SECOND, 1, 16));
        selectionEnd = waveFormView.duration;
        viewEnd = waveFormView.duration;
        startMarker.setListener(this);
        endMarker.setListener(this);
        // After the wave's frame has laid out all of its children, so the markers' widths are known.
        ((View) waveFormView.getParent()).addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> updateViews());
        // Does nothing until the wave view has a width; the layout listener draws again once it
        // has one.
        updateViews();
    }

    public double getSelectionStart() {
        return selectionStart;
    }

    public double getSelectionEnd() {
        return selectionEnd;
    }

    /** The playback position, in ms. */
    public void setCursorPosition(double positionMs) {
        // For example, 2500 ms puts the cursor at 2.5 s.
        cursor = positionMs / 1000;
        updateViews();
    }

    @Override
    public void onViewportChanged(double startSeconds, double endSeconds) {
        viewStart = startSeconds;
        viewEnd = endSeconds;
        updateViews();
    }

    @Override
    public void onStart(MarkerView marker, float xStart) {
        touchStartX = xStart;
        touchStartSeconds = marker == startMarker ? selectionStart : selectionEnd;
    }

    @Override
    public void onMove(MarkerView marker, float x) {
        // A marker that started at 2.0 s and moved 50 px at 0.01 s a pixel asks for 2.5 s; move
        // then clamps it.
        move(marker, touchStartSeconds + (x - touchStartX) * secondsPerPixel());
    }

    @Override
    public void onKeyMoveLeft(MarkerView marker, int acceleration) {
        move(marker, position(marker) - acceleration * KEY_STEP_PX * secondsPerPixel());
    }

    @Override
    public void onKeyMoveRight(MarkerView marker, int acceleration) {
        move(marker, position(marker) + acceleration * KEY_STEP_PX * secondsPerPixel());
    }

    /** Centering a marker moves the cursor to it. */
    @Override
    public void onCenter(MarkerView marker) {
        cursor = position(marker);
        updateViews();
    }

    @Override
    public void onEnd(MarkerView marker) {
        updateViews();
    }

    @Override
    public void onFocus(MarkerView marker) {
        marker.bringToFront();
    }

    @Override
    public void onMarkerDraw() {
    }

    @Override
    public void onMarkerKeyUp() {
    }

    private double position(MarkerView marker) {
        return marker == startMarker ? selectionStart : selectionEnd;
    }

    /** The start stays between 0 and the end, the end between the start and the take's length. */
    private void move(MarkerView marker, double seconds) {
        if (marker == startMarker) {
            // For example, dragging the start to 7 s while the end is at 5 s leaves both at 5 s.
            selectionStart = Math.max(0, Math.min(seconds, selectionEnd));
        } else {
            selectionEnd = Math.min(waveFormView.duration, Math.max(seconds, selectionStart));
        }
        updateViews();
    }

    private double secondsPerPixel() {
        int width = waveFormView.getWidth();
        // With no width yet the rate is 0, so drags and key moves leave the markers where they
        // are.
        return width > 0 ? (viewEnd - viewStart) / width : 0;
    }

    private float x(double seconds) {
        double span = viewEnd - viewStart;
        // With 2 to 6 s shown over 800 px, 3 s maps to 200 px; an empty span maps every time to 0.
        return span > 0 ? (float) ((seconds - viewStart) / span * waveFormView.getWidth()) : 0;
    }

    private void updateViews() {
        int width = waveFormView.getWidth();
        if (width <= 0) {
            return;
        }
        float startX = clampX(x(selectionStart), width);
        float endX = clampX(x(selectionEnd), width);
        // Shifted by half the view's width so the marker is centred on its time.
        startMarker.setTranslationX(startX - startMarker.getWidth() / 2f);
        endMarker.setTranslationX(endX - endMarker.getWidth() / 2f);
        if (lineStartMarker != null) {
            lineStartMarker.setTranslationX(startX - lineStartMarker.getWidth() / 2f);
        }
        // The covers run from the left edge to the start and from the end to the right edge.
        cover(selectionStartView, 0, startX);
        cover(selectionEndView, endX, width);
        cursorView.setTranslationX(clampX(x(cursor), width) - cursorView.getWidth() / 2f);
    }

    private static float clampX(float x, int width) {
        // Times outside the shown span pin their views to the nearest edge.
        return Math.max(0, Math.min(x, width));
    }

    private static void cover(View view, float from, float to) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        int width = Math.round(to - from);
        // Layout params are set only when the width changes, since setting them asks for a new
        // layout, which fires the layout listener and calls updateViews again.
        if (params != null && params.width != width) {
            params.width = width;
            view.setLayoutParams(params);
        }
        view.setTranslationX(from);
    }
}
