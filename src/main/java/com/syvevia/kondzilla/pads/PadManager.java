package com.syvevia.kondzilla.pads;

import com.syvevia.kondzilla.audio.AudioEngine;
import com.syvevia.kondzilla.model.Pad;

import java.util.ArrayList;

/** The pads on screen (pad 1 first) and the engine they play on, which also records the takes. */
public class PadManager {
    /**
     * Made eagerly, so getInstance never returns null; the engine stays null until
     * PadFactory.create sets it.
     */
    private static final PadManager instance = new PadManager();

    public ArrayList<Pad> pads;
    private AudioEngine audioEngine;
    private final Recorder recorder = new Recorder();

    /** Records what the pads play into a WAV file. */
    public class Recorder {
        /**
         * Both calls go to the current engine, so PadFactory.create must have run before recording
         * starts or stops.
         */
        public void startRecording(String path) {
            audioEngine.beginRecording(path);
        }

        public void stopRecording() {
            audioEngine.endRecording();
        }
    }

    public static PadManager getInstance() {
        return instance;
    }

    public AudioEngine getAudioEngine() {
        return audioEngine;
    }

    /**
     * Package-private, so only the pads package can replace the engine.
     */
    void setAudioEngine(AudioEngine audioEngine) {
        this.audioEngine = audioEngine;
    }

    public Recorder getRecorder() {
        return recorder;
    }
}
