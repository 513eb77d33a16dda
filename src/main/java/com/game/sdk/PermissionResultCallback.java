/*
 * Handles the result of the permission request, and initialization continues whichever way the
 * user answers.
 */
package com.game.sdk;

import com.game.sdk.log.LogUtil;
import com.game.sdk.log.T;
import com.game.sdk.util.PermissionUtils;

import java.util.List;

class PermissionResultCallback implements PermissionUtils.PermissionListener {

    final HuosdkInnerManager manager;

    PermissionResultCallback(HuosdkInnerManager manager) {
        this.manager = manager;
    }

    @Override
    public void onGranted(List<String> grantedPermission) {
        LogUtil.log("onGranted:" + grantedPermission.toString());
        manager.afterPermissionRequest();
    }

    @Override
    public void onDenied(List<String> foreverDeniedPermission, List<String> deniedPermission) {
        // A refusal only shows a toast and logs each permission, listing the ones denied forever
        // separately.
        T.showLong(manager.getContext(), "权限拒绝！");
        if (!foreverDeniedPermission.isEmpty()) {
            for (String permission : foreverDeniedPermission) {
                LogUtil.log("权限被永远拒绝:" + permission);
            }
        }
        for (String permission : deniedPermission) {
            LogUtil.log("权限拒绝:" + permission);
        }
        // The manager goes on the same way as after a grant, so a refusal never stops
        // initialization.
        manager.afterPermissionRequest();
    }
}
