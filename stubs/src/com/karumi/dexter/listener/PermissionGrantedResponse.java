// Stand-in for Dexter's PermissionGrantedResponse: a request that was granted
package com.karumi.dexter.listener;

public final class PermissionGrantedResponse {

    private final PermissionRequest requestedPermission;

    public PermissionGrantedResponse(PermissionRequest requestedPermission) {
        this.requestedPermission = requestedPermission;
    }

    public PermissionRequest getRequestedPermission() {
        return requestedPermission;
    }

    public String getPermissionName() {
        return requestedPermission.getName();
    }
}
