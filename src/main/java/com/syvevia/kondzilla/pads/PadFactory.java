package com.syvevia.kondzilla.pads;

import android.app.AlertDialog;
import android.content.Context;

import com.syvevia.kondzilla.R;
import com.syvevia.kondzilla.audio.AudioEngine;
import com.syvevia.kondzilla.audio.OpenSLSoundPool;

/** Makes what the pads need: their sound engine, and the how-to-play message. */
public class PadFactory {
    /**
     * How many sounds the OpenSL pool is built for; matches the 24 pads.
     */
    private static final int QUEUE_SIZE = 24;

    /** The pads' engine, started and kept by PadManager; made once. */
    public static AudioEngine create(Context context) {
        PadManager manager = PadManager.getInstance();
        // Only the first call makes an engine; later calls return the one PadManager already
        // keeps.
        if (manager.getAudioEngine() == null) {
            AudioEngine engine = new OpenSLSoundPool(QUEUE_SIZE);
            // Rendering starts before the engine is handed over, so PadManager never holds an
            // engine that is not yet rendering.
            engine.startRender();
            manager.setAudioEngine(engine);
        }
        return manager.getAudioEngine();
    }

    public static void showMessage(Context context, String message) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.app_general_how_to_play)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
