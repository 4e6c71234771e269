/*
 * Drives WaveformEditor with real touch events on its markers inside a laid-out frame, and checks
 * the selection it reports in seconds. The setup comment fixes the scale at 400 px for 4 s, or 100
 * px a second, which turns each drag target into an expected time: a drag to 150 px gives 1.5 s.
 * The second test checks clamping, where the start marker cannot pass the end marker and neither
 * marker leaves the take.
 */
package com.syvevia.kondzilla.editing;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.syvevia.kondzilla.editing.waveform.controller.WaveformEditor;
import com.syvevia.kondzilla.waveform.MarkerView;
import com.syvevia.kondzilla.waveform.WaveFormView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WaveformEditorTest {
    private MarkerView start;
    private MarkerView end;
    private ImageView cursor;
    private WaveformEditor editor;

    /** A 4 s take (400 peak pairs) on a 400 px wave: whole take in view, 100 px a second. */
    @Before
    public void layOut() {
        Context context = RuntimeEnvironment.getApplication();
        FrameLayout frame = new FrameLayout(context);
        WaveFormView wave = new WaveFormView(context);
        start = new MarkerView(context, null);
        end = new MarkerView(context, null);
        ImageView before = new ImageView(context);
        ImageView after = new ImageView(context);
        cursor = new ImageView(context);
        frame.addView(wave, 400, 100);
        for (View view : new View[] {before, after, cursor, start, end}) {
            frame.addView(view, 0, 100);
        }
        // The 800 ints make up the 400 peak pairs named in the setup comment.
        editor = new WaveformEditor(wave, start, end, before, after, cursor, new int[800]);
        // Exact measure specs force the frame, and with it the wave, to 400 by 100 px, the width
        // that every expected value assumes.
        frame.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        frame.layout(0, 0, 400, 100);
    }

    @Test
    public void theSelectionIsTheWholeTakeAtFirstAndFollowsTheMarkers() {
        assertEquals(0, editor.getSelectionStart(), 0);
        assertEquals(4, editor.getSelectionEnd(), 0);

        // Drag targets are absolute positions: start moves from 0 to 150 px and end from 400 to
        // 250 px, giving 1.5 s and 2.5 s.
        drag(start, 0, 150);
        drag(end, 400, 250);
        assertEquals(1.5, editor.getSelectionStart(), 1e-9);
        assertEquals(2.5, editor.getSelectionEnd(), 1e-9);
        assertEquals(150f, start.getTranslationX(), 0f);

        // 3000 is read as milliseconds: 3 s at 100 px a second puts the cursor at 300 px.
        editor.setCursorPosition(3000);
        assertEquals(300f, cursor.getTranslationX(), 0f);
    }

    @Test
    public void markersStayInsideTheTakeAndDoNotCross() {
        // Start goes to 300 px (3 s), then end is dragged to 100 px, to the left of start. Both
        // then read 3 s, so the end stops at the start rather than crossing it.
        drag(start, 0, 300);
        drag(end, 400, 100);
        assertEquals(3, editor.getSelectionStart(), 1e-9);
        assertEquals(3, editor.getSelectionEnd(), 1e-9);

        // Dragging past either edge, to -50 px and 900 px, clamps to 0 s and to the full 4 s.
        drag(start, 300, -50);
        drag(end, 300, 900);
        assertEquals(0, editor.getSelectionStart(), 0);
        assertEquals(4, editor.getSelectionEnd(), 0);
    }

    /**
     * Sends down, move and up events 10 ms apart, all at y 0, straight to the marker's
     * onTouchEvent rather than dispatching them through the frame.
     */
    private static void drag(MarkerView marker, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        marker.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 0, 0));
        marker.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, toX, 0, 0));
        marker.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 0, 0));
    }
}
