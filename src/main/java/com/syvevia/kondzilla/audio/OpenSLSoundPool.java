/*
 * Implements AudioEngine by forwarding to static native methods, and each public method except
 * setPlaybackListener runs inside a lock on OpenSLSoundPool.class, so calls from different
 * instances serialize too. The constructor creates the native engine, load registers a file and
 * reports its stream id and a file-exists result to the PlaybackListener, and play and stop work
 * on those stream ids. Stopping fades a stream on a background thread before the native stop, and
 * a native per-stream stopping flag keeps overlapping stop requests from starting a second fade.
 */
package com.syvevia.kondzilla.audio;

import android.util.Log;

import com.syvevia.kondzilla.sound.SoundIds;

import java.io.File;

public class OpenSLSoundPool implements AudioEngine {

    private static String tag = "OpenSLSoundPool";

    /**
     * Set without taking the lock; while it is null, load reports to no one and still returns the
     * stream id.
     */
    private PlaybackListener listener;

    /**
     * The argument is handed to createEngine as its queue size.
     */
    public OpenSLSoundPool(int queueSize) {
        // The native methods are static and take no instance handle, so the engine is shared by
        // every instance, and creating it takes the same class lock as every other native call.
        synchronized (OpenSLSoundPool.class) {

            createEngine(queueSize);
        }
    }

    @Override
    public void beginRecording(String path) {
        synchronized (OpenSLSoundPool.class) {
            startRecording(path);
        }
    }

    @Override
    public void endRecording() {
        synchronized (OpenSLSoundPool.class) {
            stopRecording();
        }
    }

    /**
     * isSoundReady always returns true, so these calls do no loading; sounds are loaded one by one
     * through load().
     */
    @Override
    public void preloadSounds() {
        synchronized (OpenSLSoundPool.class) {
            isSoundReady(SoundIds.SOUND_1);
            isSoundReady(SoundIds.SOUND_2);
            isSoundReady(SoundIds.SOUND_3);
            isSoundReady(SoundIds.SOUND_4);
            isSoundReady(SoundIds.SOUND_5);
            isSoundReady(SoundIds.SOUND_6);
            isSoundReady(SoundIds.SOUND_7);
            isSoundReady(SoundIds.SOUND_8);
            isSoundReady(SoundIds.SOUND_9);
            isSoundReady(SoundIds.SOUND_10);
            isSoundReady(SoundIds.SOUND_11);
            isSoundReady(SoundIds.SOUND_12);
            isSoundReady(SoundIds.SOUND_13);
            isSoundReady(SoundIds.SOUND_14);
            isSoundReady(SoundIds.SOUND_15);
            isSoundReady(SoundIds.SOUND_16);
            isSoundReady(SoundIds.SOUND_17);
            isSoundReady(SoundIds.SOUND_18);
            isSoundReady(SoundIds.SOUND_19);
            isSoundReady(SoundIds.SOUND_20);
            isSoundReady(SoundIds.SOUND_21);
            isSoundReady(SoundIds.SOUND_22);
            isSoundReady(SoundIds.SOUND_23);
            isSoundReady(SoundIds.SOUND_24);
        }
    }

    @Override
    public int load(String path, int priority) {
        synchronized (OpenSLSoundPool.class) {
            // loadNative runs before the existence check, so a missing path still reaches the
            // native loader; the result is 0 when the file exists and 1 when it does not, for
            // example a deleted file gives result 1 with whatever id the native side returned, and
            // priority is not used.
            int streamId = loadNative(path);
            int result = 0;
            if (!new File(path).exists()) {
                result = 1;
            }
            return notifyListener(streamId, result);
        }
    }

    @Override
    public void stop(int streamId) {
        synchronized (OpenSLSoundPool.class) {
            // Only positive stream ids reach the fade; zero or negative ids are ignored.
            if (streamId > 0) {
                stopDecreasingVolume(streamId);
            }
        }
    }

    private void stopDecreasingVolume(final int streamId) {
        synchronized (OpenSLSoundPool.class) {
            // A stream that is not playing has nothing to fade, so the call ends without touching
            // the stopping flag.
            if (!nativeIsPlaying(streamId)) {
                return;
            }
            if (nativeIsStopping(streamId)) {// already stopping
                return;
            }

            // The flag is set while the lock is still held and before the thread starts, so a
            // second stop for the same stream, which must wait for this lock, finds it set and
            // returns.
            nativeSetStopping(streamId, true);
            Log.d(tag, "executeStopDecreasingVolume() start : " + streamId);
            // The fade runs on its own thread so stop returns at once; that thread takes the class
            // lock only inside setVolume, so nativeStop and nativeSetStopping below run without
            // it.
            new Thread(new Runnable() {
                @Override
                public void run() {

                    float volume = 1f;
                    // With a step of 0.5 from 1, the volumes sent are 0.5 and 0, and the loop
                    // ends once volume reaches zero, about 4 ms in total.
                    while (volume > 0) {
                        volume -= 0.5;

                        setVolume(volume, streamId);
                        try {
                            Thread.sleep(2);
                        } catch (InterruptedException e) {
                            // An interrupt is only printed, and the loop goes on, so the fade and
                            // the stop still complete.
                            e.printStackTrace();
                        }
                    }
                    // The flag is cleared only after the stop, so a stop request landing in
                    // between finds the stream stopping or already stopped.
                    nativeStop(streamId);
                    nativeSetStopping(streamId, false);
                    Log.d(tag, "executeStopDecreasingVolume() end : " + streamId);
                }
            }).start();
        }
    }

    public void setVolume(float volume, int streamId) {
        synchronized (OpenSLSoundPool.class) {
            nativeSetVolume(volume, streamId);
        }
    }

    @Override
    public int play(int soundID, float leftVolume, float rightVolume, int priority, int loop, float rate) {
        synchronized (OpenSLSoundPool.class) {
            // Only soundID and loop are passed on: volume is fixed at 1.0, the left and right
            // volumes, priority and rate are not used, and a loop of -1 becomes true while any
            // other count becomes false.
            int streamId = nativePlay(soundID, 1.0f, loop == -1);

            return streamId;
        }
    }

    /**
     * soundID is not looked at.
     */
    public boolean isSoundReady(int soundID) {
        synchronized (OpenSLSoundPool.class) {
            return true;
        }
    }

    public void release() {
        synchronized (OpenSLSoundPool.class) {
            nativeRelease();
        }
    }

    @Override
    public void setPlaybackListener(PlaybackListener listener) {

        this.listener = listener;
    }

    @Override
    public void startRender() {
        synchronized (OpenSLSoundPool.class) {
            nativeStartRender();
        }
    }

    @Override
    public void stopRender() {
        synchronized (OpenSLSoundPool.class) {
            nativeStopRender();
        }
    }

    /**
     * The listener is called while the class lock is held, and since Java locks are reentrant it
     * may call back into this class; the stream id is returned unchanged so load can return it.
     */
    private int notifyListener(int streamId, int result) {
        synchronized (OpenSLSoundPool.class) {
            if (listener != null) {
                listener.onPlayback(this, streamId, result);
            }
            return streamId;
        }
    }

    /**
     * No handle is passed to any of these static natives, so all engine, stream and recording
     * state lives on the native side.
     */
    private static native void createEngine(int queueSize);

    private static native void nativeStartRender();

    private static native void nativeStopRender();

    private static native void nativeStop(int streamId);

    private static native boolean nativeIsPlaying(int streamId);

    private static native int nativePlay(int soundID, float volume, boolean loop);

    private static native void nativeRelease();

    private static native int loadNative(String path);

    private static native void nativeSetVolume(float volume, int stream);

    private static native void startRecording(String path);

    private static native void stopRecording();

    private static native boolean nativeIsStopping(int streamId);

    private static native void nativeSetStopping(int streamId, boolean stopping);

}
