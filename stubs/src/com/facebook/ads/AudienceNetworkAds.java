// Stand-in for Facebook Audience Network's AudienceNetworkAds: tells whether this is the ads process
package com.facebook.ads;

import android.app.Application;
import android.content.Context;

public final class AudienceNetworkAds {

    private AudienceNetworkAds() {
    }

    public static boolean isInAdsProcess(Context context) {
        String processName = Application.getProcessName();
        return processName != null && processName.endsWith(":adnw");
    }
}
