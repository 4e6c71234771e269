// Stand-in for AppUpdater's UpdateFrom enum: where the latest version is looked up
package com.github.javiersantos.appupdater.enums;

public enum UpdateFrom {
    GOOGLE_PLAY,
    GITHUB,
    GITLAB,
    JSON,
    XML,
    AMAZON,
    FDROID
}
