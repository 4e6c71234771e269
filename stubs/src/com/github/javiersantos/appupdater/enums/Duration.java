// Stand-in for AppUpdater's Duration enum: how long a snackbar notice stays
package com.github.javiersantos.appupdater.enums;

public enum Duration {
    NORMAL,
    INDEFINITE
}
