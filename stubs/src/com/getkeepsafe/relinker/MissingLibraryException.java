// Stand-in for ReLinker's MissingLibraryException: a native library that could not be loaded
package com.getkeepsafe.relinker;

public class MissingLibraryException extends RuntimeException {

    public MissingLibraryException(String library, Throwable cause) {
        super("Could not find native library " + library, cause);
    }
}
