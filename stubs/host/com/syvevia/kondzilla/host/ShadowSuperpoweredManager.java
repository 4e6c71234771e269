// Host stand-in (Robolectric shadow) for the native player behind SuperpoweredManager: decodes a WAV, gives
// its waveform peaks (100 low/high pairs a second), plays it with a moving position, and trims a part of it
// into a new WAV. Time is the host's SystemClock.
package com.syvevia.kondzilla.host;

import android.os.SystemClock;
import android.util.Log;

import com.syvevia.kondzilla.audio.SuperpoweredManager;

import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(SuperpoweredManager.class)
public class ShadowSuperpoweredManager {
    static final int PEAKS_PER_SECOND = 100;

    private boolean engineRunning;
    private Wav decoded;
    private Wav opened;
    private boolean playing;
    private boolean loop;
    private double loopStart;
    private double loopEnd = -1;
    private double position;
    private long playStart;

    @Implementation
    protected void Superpowered(int samplerate, int buffersize, boolean microphoneMetadata) {
        engineRunning = true;
    }

    @Implementation
    protected void decodePath(String path) {
        decoded = load(path);
    }

    @Implementation
    protected int[] waveFormData() {
        if (decoded == null) {
            return new int[0];
        }
        int window = Math.max(1, decoded.rate / PEAKS_PER_SECOND);
        int count = (decoded.samples.length + window - 1) / window;
        int[] peaks = new int[count * 2];
        for (int i = 0; i < count; i++) {
            int low = 0;
            int high = 0;
            for (int j = i * window; j < Math.min(decoded.samples.length, (i + 1) * window); j++) {
                low = Math.min(low, decoded.samples[j]);
                high = Math.max(high, decoded.samples[j]);
            }
            peaks[2 * i] = low;
            peaks[2 * i + 1] = high;
        }
        return peaks;
    }

    @Implementation
    protected void openPath(String path) {
        opened = load(path);
        playing = false;
        position = 0;
    }

    @Implementation
    protected void playOpnened() {
        if (opened == null || !engineRunning) {
            return;
        }
        if (position >= opened.durationMs()) {
            position = 0;
        }
        playStart = SystemClock.uptimeMillis();
        playing = true;
    }

    @Implementation
    protected void stopOpened() {
        position = progressMS();
        playing = false;
    }

    @Implementation
    protected double progressMS() {
        if (opened == null) {
            return 0;
        }
        if (!playing) {
            return position;
        }
        double at = position + (SystemClock.uptimeMillis() - playStart);
        double end = loop && loopEnd > loopStart ? loopEnd : opened.durationMs();
        if (at < end) {
            return at;
        }
        return loop ? loopStart + (at - loopStart) % Math.max(1, end - loopStart) : end;
    }

    @Implementation
    protected boolean isPlaying() {
        return playing && (loop || progressMS() < opened.durationMs());
    }

    @Implementation
    protected void seekToMS(double progressMS) {
        position = progressMS;
        playStart = SystemClock.uptimeMillis();
    }

    @Implementation
    protected void setShouldLoop(boolean shouldLoop) {
        loop = shouldLoop;
    }

    @Implementation
    protected void configLoop(double startLoopMs, double endLoopMs) {
        loopStart = startLoopMs;
        loopEnd = endLoopMs;
    }

    @Implementation
    protected void pauseAudioEngine() {
        stopOpened();
        engineRunning = false;
    }

    @Implementation
    protected void resumeAudioEngine() {
        engineRunning = true;
    }

    @Implementation
    protected void trim(String inputFile, String outputFile, double startTimeMs, double endTimeMs) {
        try {
            Wav.read(inputFile).cut(startTimeMs, endTimeMs).write(outputFile);
        } catch (IOException e) {
            Log.e("HostAudio", "cannot trim " + inputFile, e);
        }
    }

    private static Wav load(String path) {
        try {
            return Wav.read(path);
        } catch (IOException e) {
            Log.w("HostAudio", "cannot open " + path + ": " + e.getMessage());
            return null;
        }
    }
}
