// Stand-in for Dexter's DexterBuilder: the fluent steps of a single permission check
package com.karumi.dexter;

import com.karumi.dexter.listener.single.PermissionListener;

public interface DexterBuilder {

    interface Permission {
        SinglePermissionListener withPermission(String permission);
    }

    interface SinglePermissionListener {
        DexterBuilder withListener(PermissionListener listener);
    }

    void check();
}
