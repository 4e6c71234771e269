// Stand-in for AppUpdater's Display enum: how an available update is shown
package com.github.javiersantos.appupdater.enums;

public enum Display {
    DIALOG,
    SNACKBAR,
    NOTIFICATION
}
