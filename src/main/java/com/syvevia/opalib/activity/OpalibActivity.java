package com.syvevia.opalib.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.syvevia.opalib.ads.AdsManager;
import com.syvevia.opalib.crashanalytics.CrashAnalytics;
import com.syvevia.opalib.debug.Debug;
import com.syvevia.opalib.loading.LoadingLayout;
import com.syvevia.opalib.permissions.Permissions;

import k2.e_2;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Base activity for the Cocos2d-x game; the static helpers below reach the running instance
 * through mainActivity.
 */
public abstract class OpalibActivity extends Cocos2dxActivity {
    /**
     * Set in onCreate; the static helpers dereference it, so calling them before onCreate throws a
     * NullPointerException.
     */
    public static OpalibActivity mainActivity;

    public int KIT_NOTIFICATION = 0;
    public int KIT_REQUEST = 1;

    /// Static CPP-style method
    public static void showLoading(String message) {
        // Views may only be touched on the UI thread, and these helpers can be called from the
        // native side on another thread.
        OpalibActivity.mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OpalibActivity.mainActivity.loadingLayout.show(message);
            }
        });
    }

    /// Static CPP-style method
    public static void hideLoading() {
        OpalibActivity.mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OpalibActivity.mainActivity.loadingLayout.hide();
            }
        });
    }

    /// Static CPP-style method for vibration of a specific duration
    public static void vibrate(int duration) {
        try {
            // Any failure while getting or using the vibrator is recorded instead of being thrown
            // back to the caller.
            Vibrator v = (Vibrator) mainActivity.getSystemService(Context.VIBRATOR_SERVICE);
            if (v != null) v.vibrate(duration);
        }
        catch (Exception e) {
            CrashAnalytics.recordException(e);
        }
    }

    /// The loading layout
    LoadingLayout loadingLayout;
    /// The pointer to the native world class instance.
    private long cppCounterpartInstance;

    protected abstract void onActivityCreate(Bundle savedInstanceState);

    @Override
    protected void onLoadNativeLibraries() {
        // HACK: Doing nothing since we don't have anything to pre-load.
    }

    /**
     * The native instance is built before anything else here, so native callbacks raised later in
     * setup already have a counterpart.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Construct native world class.
        constructNativeClass();

        // Assigned before LoadingLayout is built, because that constructor receives mainActivity.
        OpalibActivity.mainActivity = this;

        loadingLayout = new LoadingLayout(OpalibActivity.mainActivity);
        Log.d("Opalib", "OPALIB | AppActivity | CPU architecture = " + Build.CPU_ABI);

        // Disabling the virtual buttons.
        super.setEnableVirtualButton(false);

        // Calling the Cocos2dxActivity's onCreate
        super.onCreate(savedInstanceState);

        // Keeps the screen on.
        setKeepScreenOn(true);

        // Little hack: make sure that we check only the root-task activity instance
        if (!isTaskRoot()) return;

        // Cutout support is only enabled on Android P and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
            // Short edges cutout mode.
            a1.b_2.a(layoutParams, 1);
            this.getWindow().setAttributes(layoutParams);
        }

        e_2.p(Cocos2dxActivity.getContext());

        // The intent is only parsed when it carries extras or a data URI.
        if (getIntent().getExtras() != null || getIntent().getData() != null) {
            checkIntent(getIntent());
        }

        // Letting the subclass finish its setup
        onActivityCreate(savedInstanceState);
    }

    public FrameLayout getFrameLayout() {
        return mFrameLayout;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is parsed when it carries extras or a data URI.
        if (intent != null && (intent.getExtras() != null || intent.getData() != null)) {
            checkIntent(intent);
        }
    }

    /// Handle notifications
    public void checkIntent(Intent intent) {
        // Push payloads come as extras; an intent with only a URI goes on to the deep-link branch.
        Bundle bundle = intent.getExtras();
        if (bundle == null && intent.getData() == null) {
            Debug.error("Opalib", "Received intent without extras");
            return;
        }

        // Setting up the push receiver
        String productId = bundle != null ? bundle.getString("kit_id") : null;
        if (productId != null) {
            // Setting up the defaults
            String image = bundle.getString("image");
            // Missing image or description becomes an empty string, so native code never receives
            // null for these two from a push.
            if (image == null) image = "";

            String desc = bundle.getString("desc");
            if (desc == null) desc = "";

            // Gotta send the info down to the c++ world
            Debug.log("Opalib", "Received notification with kit id: " + productId);
            onPushNotificated(KIT_NOTIFICATION, productId, image, desc);
        }


        // Support for deep links
        if (intent.getData() != null && intent.getData().getScheme().equals("opala-superpads")) {
            String productID = intent.getData().getLastPathSegment();
            // A URI with no host makes getHost() null, which matches neither host.
            if ("u".equals(intent.getData().getHost())) {
                if (productID != null) {
                    Debug.log("Opalib", "Received user Kit with kit id: " + productID);
                    onPushNotificated(KIT_REQUEST, productID, "", "");
                }
            }

            else if ("sp".equals(intent.getData().getHost())) {
                // Getting the params from Uri
                String image = intent.getData().getQueryParameter("image");
                String desc = intent.getData().getQueryParameter("desc");

                // Passing them down to C++
                Debug.log("Opalib", "Received user Kit with kit id: " + productID);
                onPushNotificated(KIT_NOTIFICATION, productID, image, desc);
            }
        }
    }

    /// Native method: on push notification
    public native void onPushNotificated(int kitType, String productId, String image, String description);

    @Override
    protected void onResume() {
        CrashAnalytics.log("AppActivity is being resumed.");
        super.onResume();
        AdsManager.onResume(this);
    }

    @Override
    protected void onPause() {
        CrashAnalytics.log("AppActivity is being paused.");
        super.onPause();
        AdsManager.onPause(this);
    }

    @Override
    protected void onDestroy() {
        CrashAnalytics.log("AppActivity is being destroyed.");
        // The native counterpart is freed before the superclass teardown runs.
        destroyNativeClass();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Only doing back press when there is no loading layout
        if (loadingLayout == null) {
            super.onBackPressed();
        }
    }

    /// Callback for the system to submit the result of permission request
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        Permissions.onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    /// Allocates the native instance for the world side.
    private native void constructNativeClass();

    /// Destroys the native instance for the world side.
    private native void destroyNativeClass();
}
