// Stand-in for the maker's copy of EasyPermissions: checks and requests go to pub.devrel:easypermissions;
// results are split into granted and denied and handed to the maker's DOPermissionsCallbacks.
package com.tools.permissions.library.easypermissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.tools.permissions.library.DOPermissions;

import java.util.ArrayList;

public class EasyPermissions {

    public static boolean hasPermissions(Context context, String... perms) {
        return pub.devrel.easypermissions.EasyPermissions.hasPermissions(context, perms);
    }

    public static void requestPermissions(Activity host, String rationale, int requestCode, String... perms) {
        pub.devrel.easypermissions.EasyPermissions.requestPermissions(host, rationale, requestCode, perms);
    }

    /**
     * requestCode is ignored, so callbacks cannot tell requests apart; pub.devrel EasyPermissions
     * passes it to both callbacks and, when all are granted, also runs the receiver's
     * AfterPermissionGranted methods.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                                  Object... receivers) {
        ArrayList<String> granted = new ArrayList<>();
        ArrayList<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        for (Object receiver : receivers) {
            if (receiver instanceof DOPermissions.DOPermissionsCallbacks) {
                DOPermissions.DOPermissionsCallbacks callbacks = (DOPermissions.DOPermissionsCallbacks) receiver;
                if (!granted.isEmpty()) {
                    callbacks.onPermissionsGranted(granted);
                }
                if (!denied.isEmpty()) {
                    callbacks.onPermissionsDenied(denied);
                }
            }
        }
    }
}
