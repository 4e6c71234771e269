package com.syvevia.kondzilla.waveform;

/** Told which part of the wave the view shows, in seconds. */
public interface WaveFormListener {
    void onViewportChanged(double startSeconds, double endSeconds);
}
