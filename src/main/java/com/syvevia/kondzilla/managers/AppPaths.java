package com.syvevia.kondzilla.managers;

/** Folders of the app's files, set by the application at its start. */
public class AppPaths {
    /**
     * Null until the application sets them, so paths built earlier contain "null".
     */
    public static String filesPath;
    /** Downloads in progress; emptied at every start of the pads screen. */
    public static String TEMP_DIR;
}
