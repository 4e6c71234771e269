/*
 * Overlay that shows one of two Lottie animations: a loading animation, or a downloading animation
 * whose progress is driven from outside, with a cancel button shown only while downloading. The
 * child views are found in onFinishInflate, so the show, progress and hide methods work only on an
 * instance inflated from a layout containing those ids. setProgressAnimated moves the downloading
 * animation smoothly toward each reported fraction, where 1 means complete. hideAnimations stops
 * everything and hides the overlay.
 */
package com.syvevia.kondzilla.ui;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.syvevia.kondzilla.R;

public class SPLoadAnimationView extends RelativeLayout {

    /**
     * These stay null until onFinishInflate runs; an instance built in code without inflation
     * would throw on the first show call.
     */
    LottieAnimationView loadingAnimation;
    LottieAnimationView downloadingAnimation;
    Button cancelButton;

    /**
     * Zero means no progress update has been accepted yet, which lets the first call through the
     * throttle regardless of timing.
     */
    private long lastProgressTime = 0;
    private ValueAnimator progressAnimator;

    public SPLoadAnimationView(Context context) {
        super(context);
    }

    public SPLoadAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SPLoadAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SPLoadAnimationView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        loadingAnimation = findViewById(R.id.loading_animation);
        downloadingAnimation = findViewById(R.id.downloading_animation);
        cancelButton = findViewById(R.id.bt_cancel);
    }

    /**
     * The checks leave a loading animation that is already playing untouched, so repeated calls do
     * not restart it; only a stopped one is reset to 0 and played.
     */
    public void showLoadingAnimation(){
        setVisibility(View.VISIBLE);

        if(loadingAnimation.getVisibility() != View.VISIBLE){
            loadingAnimation.setVisibility(View.VISIBLE);
        }
        if(downloadingAnimation.getVisibility() != View.GONE){
            downloadingAnimation.setVisibility(View.GONE);
            downloadingAnimation.pauseAnimation();
        }
        if(!loadingAnimation.isAnimating()){
            loadingAnimation.setProgress(0);
            loadingAnimation.playAnimation();
        }

        cancelButton.setVisibility(View.GONE);
    }

    /**
     * Each call resets the downloading progress to 0, so it belongs before the first
     * setProgressAnimated of a download.
     */
    public void showDownloadingAnimation(){
        setVisibility(View.VISIBLE);

        cancelButton.setVisibility(View.VISIBLE);

        downloadingAnimation.setVisibility(View.VISIBLE);
        downloadingAnimation.setProgress(0);
        loadingAnimation.setVisibility(View.GONE);
        loadingAnimation.pauseAnimation();
    }

    public void setProgressAnimated(float percentage){

        // Updates are throttled to one per 35 ms, but the final value is always applied
        long timeDiff = System.currentTimeMillis() - lastProgressTime;
        // If an update is accepted at time T, a call at T+20 ms with 0.5 is dropped, one at T+40
        // ms is accepted, and a call with exactly 1 passes even at T+5 ms.
        if(lastProgressTime == 0 || timeDiff > 35 || percentage == 1){
            // Each accepted update animates over 1250 ms from the current progress; the one
            // running before it is cancelled, so the last one started decides where progress
            // ends up.
            if (progressAnimator != null) progressAnimator.cancel();
            // Starting from the animation's current progress rather than the last requested value
            // means a cancelled animator's halfway point becomes the new start, so the progress
            // never jumps.
            ValueAnimator animator = ValueAnimator.ofFloat(downloadingAnimation.getProgress(), percentage)
                    .setDuration(1250);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    if(downloadingAnimation != null)
                        downloadingAnimation.setProgress((Float) valueAnimator.getAnimatedValue());
                }
            });

            animator.start();
            progressAnimator = animator;
            // The time is taken after start, so the 35 ms window counts from when this animation
            // began.
            lastProgressTime = System.currentTimeMillis();
        }
    }

    /**
     * Stops both animations and the progress animator before hiding the whole overlay.
     */
    public void hideAnimations(){
        // Cancelling first keeps the animator's update listener from changing the progress once
        // the overlay is gone.
        if (progressAnimator != null) progressAnimator.cancel();
        loadingAnimation.pauseAnimation();
        downloadingAnimation.pauseAnimation();
        setVisibility(View.GONE);
    }



}
