// Host stand-in (Robolectric shadow) for the pads' native audio engine behind OpenSLSoundPool: loads WAV
// sounds, plays them on streams that last the sound's length (or loop until stopped), and records what is
// played between start and stop into a WAV. Time is the host's SystemClock.
package com.syvevia.kondzilla.host;

import android.os.SystemClock;
import android.util.Log;

import com.syvevia.kondzilla.audio.OpenSLSoundPool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(OpenSLSoundPool.class)
public class ShadowOpenSLSoundPool {
    static final int RATE = 22050;

    static final class Stream {
        final Wav sound;
        final String path;
        final long start;
        final boolean loop;
        long stop = -1;
        float volume = 1f;
        boolean stopping;

        Stream(Wav sound, String path, boolean loop) {
            this.sound = sound;
            this.path = path;
            this.loop = loop;
            this.start = SystemClock.uptimeMillis();
        }

        boolean playing(long now) {
            return stop < 0 && (loop || now - start < sound.durationMs());
        }

        /** The stream's sample at a time of the host clock, 0 when it is not sounding. */
        double sampleAt(long now, double ms) {
            if (ms < start || (stop >= 0 && ms >= stop)) {
                return 0;
            }
            double offset = ms - start;
            long length = Math.max(1, sound.durationMs());
            if (loop) {
                offset %= length;
            }
            return sound.at(offset) * volume;
        }
    }

    private static final Map<Integer, Wav> sounds = new LinkedHashMap<>();
    private static final Map<Integer, String> paths = new LinkedHashMap<>();
    private static final Map<Integer, Stream> streams = new LinkedHashMap<>();
    /** The files played, in order, for whoever watches the host. */
    public static final List<String> played = new ArrayList<>();
    private static int nextSound = 1;
    private static int nextStream = 1;
    private static boolean rendering;
    private static String recordPath;
    private static long recordStart;

    /** A new app process: no engine state. */
    public static synchronized void reset() {
        sounds.clear();
        paths.clear();
        streams.clear();
        played.clear();
        nextSound = 1;
        nextStream = 1;
        rendering = false;
        recordPath = null;
    }

    @Implementation
    protected static synchronized void createEngine(int queueSize) {
        streams.clear();
    }

    @Implementation
    protected static synchronized void nativeStartRender() {
        rendering = true;
    }

    @Implementation
    protected static synchronized void nativeStopRender() {
        rendering = false;
        long now = SystemClock.uptimeMillis();
        for (Stream stream : streams.values()) {
            if (stream.playing(now)) {
                stream.stop = now;
            }
        }
    }

    @Implementation
    protected static synchronized int loadNative(String path) {
        try {
            int id = nextSound++;
            sounds.put(id, Wav.read(path));
            paths.put(id, path);
            return id;
        } catch (IOException e) {
            Log.w("HostAudio", "cannot load " + path + ": " + e.getMessage());
            return 0;
        }
    }

    @Implementation
    protected static synchronized int nativePlay(int soundID, float volume, boolean loop) {
        Wav sound = sounds.get(soundID);
        if (!rendering || sound == null) {
            return 0;
        }
        int id = nextStream++;
        Stream stream = new Stream(sound, paths.get(soundID), loop);
        stream.volume = volume;
        streams.put(id, stream);
        played.add(stream.path);
        Log.i("HostAudio", "play " + stream.path + (loop ? " (loop)" : ""));
        return id;
    }

    @Implementation
    protected static synchronized boolean nativeIsPlaying(int streamId) {
        Stream stream = streams.get(streamId);
        return stream != null && stream.playing(SystemClock.uptimeMillis());
    }

    @Implementation
    protected static synchronized void nativeStop(int streamId) {
        Stream stream = streams.get(streamId);
        if (stream != null && stream.stop < 0) {
            stream.stop = SystemClock.uptimeMillis();
            Log.i("HostAudio", "stop " + stream.path);
        }
    }

    @Implementation
    protected static synchronized void nativeSetVolume(float volume, int streamId) {
        Stream stream = streams.get(streamId);
        if (stream != null) {
            stream.volume = Math.max(0, volume);
        }
    }

    @Implementation
    protected static synchronized boolean nativeIsStopping(int streamId) {
        Stream stream = streams.get(streamId);
        return stream != null && stream.stopping;
    }

    @Implementation
    protected static synchronized void nativeSetStopping(int streamId, boolean stopping) {
        Stream stream = streams.get(streamId);
        if (stream != null) {
            stream.stopping = stopping;
        }
    }

    @Implementation
    protected static synchronized void nativeRelease() {
        sounds.clear();
        paths.clear();
        streams.clear();
    }

    @Implementation
    protected static synchronized void startRecording(String path) {
        recordPath = path;
        recordStart = SystemClock.uptimeMillis();
    }

    /** Mixes every stream heard between the start and now into the recording's WAV. */
    @Implementation
    protected static synchronized void stopRecording() {
        if (recordPath == null) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        short[] mix = new short[(int) ((now - recordStart) * RATE / 1000)];
        for (int i = 0; i < mix.length; i++) {
            double ms = recordStart + i * 1000.0 / RATE;
            double sum = 0;
            for (Stream stream : streams.values()) {
                sum += stream.sampleAt(now, ms);
            }
            mix[i] = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, sum));
        }
        try {
            new Wav(mix, RATE).write(recordPath);
        } catch (IOException e) {
            Log.e("HostAudio", "cannot write " + recordPath, e);
        }
        recordPath = null;
    }
}
