// Stand-in for the maker's permissions library entry point: holds the activity that asked, and the
// callback type that EasyPermissions (beside it) reports results to.
package com.tools.permissions.library;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DOPermissions {

    private static final DOPermissions INSTANCE = new DOPermissions();

    public WeakReference<Activity> activityRef;

    public static DOPermissions getInstance() {
        return INSTANCE;
    }

    public interface DOPermissionsCallbacks {
        void onPermissionsGranted(ArrayList<String> perms);

        void onPermissionsDenied(List<String> perms);
    }
}
