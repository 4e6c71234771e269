package com.syvevia.opalib.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.multidex.b_2;

import com.syvevia.opalib.crashanalytics.CrashAnalytics;
import com.syvevia.opalib.debug.Debug;

import h1.c_2;

// overrides the default Android app class to provide opalib specific initialisation
public class OPApplication extends b_2
{

    // static native functions.
    public static native void initialiseJUCE(Context restoredContext);

    /**
     * Reads the native library name from the android.app.lib_name manifest meta-data and loads it
     * along with its dependencies.
     */
    private void loadNativeLib() {
        try {
            ApplicationInfo app = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = app.metaData;
            String libname = bundle.getString("android.app.lib_name");

            Debug.log("Opalib", "OPALIB | ReLinker | Load dependencies and library " + libname);

            // Loads the library before initialiseJUCE, a native method, is called in onCreate.
            c_2.a().e(this.getApplicationContext(), libname);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package info is only printed, so initialiseJUCE may then fail to find its
            // native code.
            e.printStackTrace();
        }
    }

    //==============================================================================
    @Override
    public void onCreate()
    {
        super.onCreate();

        // Crash reporting is set up first so that failures while loading the native library get
        // logged.
        CrashAnalytics.setup();
        CrashAnalytics.log("AppActivity is being created.");

        loadNativeLib();

        // initialise JUCE's context.
        initialiseJUCE (this);
    }

    //==============================================================================
    @Override
    public void onTrimMemory(int level) {
        // called when the application receives a memory warning
        // for simplicity of implementation level is not tested here
        super.onTrimMemory(level);

        // set the warning for crashlytics
        CrashAnalytics.warning("onTrimMemory called with level :" + level);
    }

}
