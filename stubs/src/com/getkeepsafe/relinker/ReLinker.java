// Stand-in for ReLinker's entry point: loads a native library through System.loadLibrary
package com.getkeepsafe.relinker;

public final class ReLinker {

    private ReLinker() {
    }

    /**
     * This stub does not load dependent libraries first, unlike ReLinker's recursive mode.
     */
    public static ReLinkerInstance recursively() {
        return new ReLinkerInstance();
    }
}
