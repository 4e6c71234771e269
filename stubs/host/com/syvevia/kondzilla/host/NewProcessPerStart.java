// Host stand-in for a fresh app process: Robolectric starts the app many times in one JVM, so before each start
// this drops the process-wide singletons that a new process would not have. It also tells the host's media
// player how long the WAV files it is given are.
package com.syvevia.kondzilla.host;

import android.os.Environment;
import android.os.Looper;

import com.squareup.picasso.Picasso;
import com.syvevia.kondzilla.ui.recordui.SaveRecordActivity;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

public class NewProcessPerStart implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            try {
                return new ShadowMediaPlayer.MediaInfo((int) Wav.read(ReflectionHelpers.getField(source, "dataSource")).durationMs(), 0);
            } catch (IOException e) {
                return null;
            }
        });
        if (Looper.getMainLooper() == null) {
            return; // the first start in this JVM: nothing was set up before it
        }
        ReflectionHelpers.setStaticField(Picasso.class, "singleton", null);
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ShadowOpenSLSoundPool.reset();
        // Robolectric gives each start a new external storage folder; a new process would compute this from it.
        SaveRecordActivity.recordingsDirectory =
                Environment.getExternalStorageDirectory().getAbsolutePath() + "/SuperPads/Recordings";
    }
}
