// Stand-in for ReLinker's ReLinkerInstance: System.loadLibrary with a clearer failure
package com.getkeepsafe.relinker;

import android.content.Context;

public class ReLinkerInstance {

    ReLinkerInstance() {
    }

    public void loadLibrary(Context context, String library) {
        if (library == null || library.isEmpty()) {
            throw new IllegalArgumentException("Given library is either null or empty");
        }
        // On failure this fails at once, unlike ReLinker, which then unpacks the library from the
        // APK.
        try {
            // Under the Robolectric host, the host stands in for the app's native libraries (stubs/host).
            System.loadLibrary(library);
        } catch (UnsatisfiedLinkError e) {
            throw new MissingLibraryException(library, e);
        }
    }
}
