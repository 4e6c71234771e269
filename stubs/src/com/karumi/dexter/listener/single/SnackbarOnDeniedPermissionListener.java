// Stand-in for Dexter's SnackbarOnDeniedPermissionListener: reports a denial with a Toast (no design library here)
package com.karumi.dexter.listener.single;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;

public class SnackbarOnDeniedPermissionListener implements PermissionListener {

    private final View view;
    private final int textResourceId;
    private final int buttonTextResourceId;

    private SnackbarOnDeniedPermissionListener(View view, int textResourceId, int buttonTextResourceId) {
        this.view = view;
        this.textResourceId = textResourceId;
        this.buttonTextResourceId = buttonTextResourceId;
    }

    @Override
    public void onPermissionGranted(PermissionGrantedResponse response) {
    }

    @Override
    public void onPermissionDenied(PermissionDeniedResponse response) {
        Context context = view.getContext();
        String text = context.getString(textResourceId);
        if (buttonTextResourceId != 0) {
            text = text + " (" + context.getString(buttonTextResourceId) + ")";
        }
        // Dexter shows a Snackbar whose button opens the app's system settings. This Toast only
        // appends the button text in brackets and offers no action.
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
    }

    public static class Builder {
        private final View view;
        private final int textResourceId;
        private int buttonTextResourceId;

        private Builder(View view, int textResourceId) {
            this.view = view;
            this.textResourceId = textResourceId;
        }

        public static Builder with(View view, int textResourceId) {
            if (view == null) {
                throw new NullPointerException("view");
            }
            return new Builder(view, textResourceId);
        }

        public Builder withOpenSettingsButton(int buttonTextResourceId) {
            this.buttonTextResourceId = buttonTextResourceId;
            return this;
        }

        public SnackbarOnDeniedPermissionListener build() {
            return new SnackbarOnDeniedPermissionListener(view, textResourceId, buttonTextResourceId);
        }
    }
}
