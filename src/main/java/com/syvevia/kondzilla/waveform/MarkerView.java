/*
 * Focusable image used as a draggable marker that reports touch, focus, draw and key input to a
 * single optional listener, which does the moving itself. A touch down takes focus and starts a
 * drag, and later moves and the lift continue and end it. D-pad left and right report steps with
 * an acceleration that grows while the key is held, and D-pad center reports a center action.
 * Every callback is skipped while no listener is set.
 */
package com.syvevia.kondzilla.waveform;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

public class MarkerView extends AppCompatImageView {

    private int keyRepeatCount;
    public interface OnMarkerEventListener {
        void onStart(MarkerView marker, float xStart);
        void onMove(MarkerView marker, float dx);
        void onEnd(MarkerView marker);

        void onMarkerDraw();

        void onFocus(MarkerView marker);
        void onCenter(MarkerView marker);
        void onMarkerKeyUp();


        void onKeyMoveLeft(MarkerView markerView, int acceleration);
        void onKeyMoveRight(MarkerView markerView, int acceleration);
    }
    private MarkerView.OnMarkerEventListener listener;

    public MarkerView (Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        keyRepeatCount = 0;
        listener = null;
    }

    public void setListener(MarkerView.OnMarkerEventListener _listener) {
        listener = _listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // If this moves focus to the marker, onFocusChanged fires and the listener's
                // onFocus runs before onStart.
                this.requestFocus();
                if (listener != null) {
                    listener.onStart(this, event.getRawX());
                }

                break;
            } case MotionEvent.ACTION_MOVE: {
                if (listener != null) {
                    // Passes the pointer's absolute screen X, not a distance from the start point.
                    listener.onMove(this, event.getRawX());
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (listener != null) {
                    listener.onEnd(this);
                }
                break;
            }
        }
        // Consuming every event, including the down, keeps the following move and up events coming
        // to this view.
        return true;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        if (gainFocus && listener != null) {
            listener.onFocus(this);
        }
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (listener != null) {
            listener.onMarkerDraw();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Counts key-down events, auto-repeats included, since the last key release; onKeyUp
        // resets the count to 0.
        keyRepeatCount++;
        // Integer division and then a square root make the step grow slowly: counts 1, 6 and 16
        // give 1/2+1=1, 4 and 9, so the acceleration is 1, 2 and 3.
        int acceleration = (int) Math.sqrt((keyRepeatCount/2+1));
        if (listener != null) {
            if      (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                listener.onKeyMoveLeft(this, acceleration);    return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                listener.onKeyMoveRight(this, acceleration);   return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                listener.onCenter(this);                                 return true;
            }
        }
        // Other keys, or any key when no listener is set, get the default handling, though the
        // repeat count still rises.
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        keyRepeatCount = 0;
        if (listener != null) {
            listener.onMarkerKeyUp();
        }
        return super.onKeyUp(keyCode, event);
    }

}
