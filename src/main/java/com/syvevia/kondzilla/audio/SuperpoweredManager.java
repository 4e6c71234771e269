/*
 * Keeps one process-wide instance that exposes native audio operations: opening, playing, looping,
 * seeking, trimming and decoding files, and reading progress and waveform data. initialize creates
 * the instance once, under a class lock; until it runs, getInstance returns null. Construction
 * checks whether a mono 16-bit 44100 Hz microphone recorder can be initialized, picks the output
 * buffer size, and hands both, with the sample rate, to the native Superpowered setup.
 */
package com.syvevia.kondzilla.audio;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.util.Log;

public class SuperpoweredManager {

    public native void openPath(String path);

    public native void playOpnened();

    public native void stopOpened();

    public native void trim(String inputFile, String outputFile, double startTimeMs, double endTimeMs);

    public native int[] waveFormData();

    public native double progressMS();

    public native void pauseAudioEngine();

    public native void resumeAudioEngine();

    public native void seekToMS(double progressMS);

    public native void setShouldLoop(boolean shouldLoop);

    public native boolean isPlaying();

    public native void decodePath(String path);

    public native void configLoop(double startLoopMs, double endLoopMs);

    private static SuperpoweredManager instance;

    public static SuperpoweredManager getInstance() {
        return instance;
    }

    public static SuperpoweredManager initialize(Context context) {
        synchronized (SuperpoweredManager.class) {
            if (instance == null) {
                // Only the application context is passed, and the constructor uses it just to look
                // up AudioManager and does not store it.
                instance = new SuperpoweredManager(context.getApplicationContext());
            }
            return instance;
        }
    }

    private boolean isRecordingSupported = false;

    private SuperpoweredManager(Context context) {

        try {
            // The probe recorder exists only to read its state and is released right away; if
            // construction throws, isRecordingSupported stays false.
            AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, 512);
            Log.d("SuperpoweredManager", "[ state: " + recorder.getState() + " ]");
            isRecordingSupported = recorder.getState() == AudioRecord.STATE_INITIALIZED;
            recorder.release();
        } catch (Exception e) {
            Log.e("SuperpoweredManager", "SuperpoweredManager: ex", e);
        }


        int samplerate = 44100, buffersize = 512;

        // On API 17 and later the device's output frames per buffer are used; with no AudioManager
        // or no property the value falls back to "512", and older versions keep the default 512,
        // while the sample rate stays 44100 in every case.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            String buffersizeString = null;
            if (audioManager != null) {
                buffersizeString = audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER);
            }
            if (buffersizeString == null) buffersizeString = "512";
            buffersize = Integer.parseInt(buffersizeString);
        }

        // The recording-support result is passed as the third argument.
        Superpowered(samplerate, buffersize, isRecordingSupported);

    }

    private native void Superpowered(int samplerate, int buffersize, boolean microphoneMetadata);


}
