// Stand-in for the ad network's SDK start: there is no ad network here, so it reports ready on the main thread.
package com.mopub.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class MoPub {
    public interface SdkInitializationListener {
        void onInitializationFinished();
    }

    public static void initializeSdk(Context context, SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onInitializationFinished();
        });
    }
}
