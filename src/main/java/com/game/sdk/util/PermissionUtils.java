/*
 * Checks permissions without requesting them and answers the listener once, synchronously.
 */
package com.game.sdk.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** 检查权限：全部已授予，或分出被永远拒绝的与被拒绝的 */
public class PermissionUtils {
    public interface PermissionListener {
        void onGranted(List<String> grantedPermission);

        void onDenied(List<String> foreverDeniedPermission, List<String> deniedPermission);
    }

    public static void checkPermissions(Activity activity, String[] permissions, PermissionListener listener) {
        List<String> foreverDenied = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            // A missing permission goes to denied when a rationale should be shown, and otherwise
            // to foreverDenied. foreverDenied therefore also catches a permission never asked for,
            // since the rationale flag is false then.
            if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission) ? denied : foreverDenied).add(permission);
            }
        }
        // An empty array counts as all granted and is passed to onGranted.
        if (denied.isEmpty() && foreverDenied.isEmpty()) {
            listener.onGranted(Arrays.asList(permissions));
        } else {
            listener.onDenied(foreverDenied, denied);
        }
    }
}
