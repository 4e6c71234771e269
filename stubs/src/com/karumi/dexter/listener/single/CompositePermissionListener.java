// Stand-in for Dexter's CompositePermissionListener: forwards every callback to each listener in order
package com.karumi.dexter.listener.single;

import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CompositePermissionListener implements PermissionListener {

    private final List<PermissionListener> listeners;

    public CompositePermissionListener(PermissionListener... listeners) {
        this.listeners = new ArrayList<>(Arrays.asList(listeners));
    }

    @Override
    public void onPermissionGranted(PermissionGrantedResponse response) {
        for (PermissionListener listener : listeners) {
            listener.onPermissionGranted(response);
        }
    }

    @Override
    public void onPermissionDenied(PermissionDeniedResponse response) {
        for (PermissionListener listener : listeners) {
            listener.onPermissionDenied(response);
        }
    }

    @Override
    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
        for (PermissionListener listener : listeners) {
            listener.onPermissionRationaleShouldBeShown(permission, token);
        }
    }
}
