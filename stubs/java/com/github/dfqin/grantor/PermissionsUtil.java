// Stand-in for the grantor library's PermissionsUtil: hands the runtime request on to AndPermission.
package com.github.dfqin.grantor;

import android.content.Context;

import com.yanzhenjie.permission.AndPermission;

public class PermissionsUtil {

    public static void requestPermission(Context context, PermissionListener listener, String... permissions) {
        AndPermission.with(context)
                .runtime()
                .permission(permissions)
                .onGranted(granted -> listener.permissionGranted(permissions))
                .onDenied(denied -> listener.permissionDenied(denied.toArray(new String[0])))
                .start();
    }
}
