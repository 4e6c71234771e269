// Stand-in for ReLinker's entry point: loads a native library through System.loadLibrary
package com.getkeepsafe.relinker;

import android.content.Context;

public final class ReLinker {

    private ReLinker() {
    }

    public static ReLinkerInstance recursively() {
        return new ReLinkerInstance();
    }

    public static void loadLibrary(Context context, String library) {
        new ReLinkerInstance().loadLibrary(context, library);
    }
}
