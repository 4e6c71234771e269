/*
 * Feeds a view's touches to a scroll detector and a pinch detector and forwards what they
 * recognise to a GestureListener. While a pinch is in progress the scroll detector gets no events,
 * so one two-finger gesture does not both scroll and zoom.
 */
package com.syvevia.kondzilla.waveform.gesture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/** Turns a view's touches into scrolls, flings and pinches for a GestureListener. */
public class GestureHandler {
    private final GestureDetector scrolls;
    private final ScaleGestureDetector pinches;

    public GestureHandler(Context context, final GestureListener listener) {
        scrolls = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // GestureDetector only reports scrolls and flings for a gesture whose down event
                // was accepted.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Distances are the movement since the previous scroll event, positive when the
                // finger moves left or up.
                listener.onScroll(distanceX, distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                listener.onFling(e2.getX(), e2.getY(), velocityX, velocityY);
                return true;
            }
        });
        pinches = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                listener.onScaleBegin();
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Returning true makes the next factor relative to this event, so each factor is a
                // step change, e.g. 1.1 for ten percent more than last time.
                listener.onScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                listener.onScaleEnd();
            }
        });
    }

    public boolean handleTouch(MotionEvent event) {
        // The pinch detector goes first and sees every event, so isInProgress below already
        // reflects this one.
        boolean handled = pinches.onTouchEvent(event);
        if (!pinches.isInProgress()) {
            handled = scrolls.onTouchEvent(event) || handled;
        }
        return handled;
    }

    public boolean isScaling() {
        return pinches.isInProgress();
    }
}
