// Host stand-in (Robolectric shadow) for loading the app's native library: the audio engine's natives are the
// host's shadows of OpenSLSoundPool and SuperpoweredManager, so that library counts as loaded; any other fails.
package com.syvevia.kondzilla.host;

import android.content.Context;

import com.getkeepsafe.relinker.MissingLibraryException;
import com.getkeepsafe.relinker.ReLinkerInstance;

import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ReLinkerInstance.class)
public class ShadowReLinkerInstance {
    static final Set<String> HOST_LIBRARIES = Set.of("jni-soundpool-wrapper");

    /**
     * Loads nothing, unlike ReLinker; any other name throws.
     */
    @Implementation
    public void loadLibrary(Context context, String library) {
        if (!HOST_LIBRARIES.contains(library)) {
            throw new MissingLibraryException(library, new UnsatisfiedLinkError("no " + library + " on this host"));
        }
    }
}
