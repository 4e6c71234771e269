// Stand-in for Dexter's PermissionToken: lets a rationale UI continue or cancel a request
package com.karumi.dexter;

public interface PermissionToken {

    void continuePermissionRequest();

    void cancelPermissionRequest();
}
