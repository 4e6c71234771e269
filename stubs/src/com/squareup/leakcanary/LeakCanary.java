// Stand-in for LeakCanary's entry point: detects the analyzer process and hands out a RefWatcher
package com.squareup.leakcanary;

import android.app.Application;
import android.content.Context;

public final class LeakCanary {

    private LeakCanary() {
    }

    public static boolean isInAnalyzerProcess(Context context) {
        String processName = Application.getProcessName();
        return processName != null && processName.endsWith(":leakcanary");
    }

    public static RefWatcher install(Application application) {
        // Activities are not watched automatically here, unlike LeakCanary.
        return new RefWatcher();
    }
}
