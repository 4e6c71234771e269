// Stand-in for Dexter's entry point: checks one runtime permission on an activity and reports the result
package com.karumi.dexter;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

public final class Dexter {

    private static final int REQUEST_CODE = 42;

    private Dexter() {
    }

    public static DexterBuilder.Permission withActivity(Activity activity) {
        return new Builder(activity);
    }

    private static final class Builder implements DexterBuilder, DexterBuilder.Permission,
            DexterBuilder.SinglePermissionListener {

        private final Activity activity;
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private String permission;
        private PermissionListener listener;

        Builder(Activity activity) {
            if (activity == null) {
                throw new NullPointerException("activity");
            }
            this.activity = activity;
        }

        @Override
        public DexterBuilder.SinglePermissionListener withPermission(String permission) {
            this.permission = permission;
            return this;
        }

        @Override
        public DexterBuilder withListener(PermissionListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        public void check() {
            if (permission == null || listener == null) {
                throw new IllegalStateException("A permission and a listener are required");
            }
            PermissionRequest request = new PermissionRequest(permission);
            if (isGranted()) {
                runOnMain(() -> listener.onPermissionGranted(new PermissionGrantedResponse(request)));
                return;
            }
            activity.requestPermissions(new String[]{permission}, REQUEST_CODE);
            // The request is not tracked through onRequestPermissionsResult: the state is
            // looked at again once the main thread has handled the request.
            mainHandler.post(() -> report(request));
        }

        private void report(PermissionRequest request) {
            if (isGranted()) {
                listener.onPermissionGranted(new PermissionGrantedResponse(request));
            } else {
                // Permanent denial is inferred from shouldShowRequestPermissionRationale being
                // false right after the request. This stub never calls
                // onPermissionRationaleShouldBeShown, whereas Dexter uses that callback when a
                // rationale should be shown.
                boolean permanentlyDenied = !activity.shouldShowRequestPermissionRationale(permission);
                listener.onPermissionDenied(new PermissionDeniedResponse(request, permanentlyDenied));
            }
        }

        private boolean isGranted() {
            return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }

        private void runOnMain(Runnable task) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                task.run();
            } else {
                mainHandler.post(task);
            }
        }
    }
}
