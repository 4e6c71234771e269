package com.syvevia.kondzilla.audio;

/** The pads' sound engine: loads sounds, plays them on streams, and records what it plays. */
public interface AudioEngine {

    /** Told when a sound was loaded: result 0 means loaded, 1 means its file is missing. */
    interface PlaybackListener {
        /**
         * streamId is the value play returned.
         */
        void onPlayback(AudioEngine engine, int streamId, int result);
    }

    /**
     * Records what is played into path until endRecording.
     */
    void beginRecording(String path);

    void endRecording();

    void preloadSounds();

    /** Loads a sound file and returns its sound id. */
    int load(String path, int priority);

    void stop(int streamId);

    /** Plays a sound; loop -1 repeats it until stopped. Returns the stream id, 0 when nothing plays. */
    int play(int soundID, float leftVolume, float rightVolume, int priority, int loop, float rate);

    void setPlaybackListener(PlaybackListener listener);

    /**
     * Starts the audio output. pause and resume default to stopRender and startRender.
     */
    void startRender();

    void stopRender();

    /** Stops the output while the app is in the background. */
    default void pause() {
        stopRender();
    }

    default void resume() {
        startRender();
    }
}
