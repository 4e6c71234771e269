package com.syvevia.kondzilla.waveform.gesture;

/** Scrolls, flings and pinches on a view, as GestureHandler reports them. */
public interface GestureListener {
    void onScroll(float distanceX, float distanceY);

    void onFling(float x, float y, float velocityX, float velocityY);

    void onScaleBegin();

    /** factor is the change since the last call; x1 is the focus of the pinch. */
    void onScale(float factor, float x1, float x2);

    void onScaleEnd();
}
