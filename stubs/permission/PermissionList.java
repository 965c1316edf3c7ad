// Stand-in for the maker's permission list: the permissions the app asks for, storage first.
package permission;

import android.Manifest;

public class PermissionList {
    public static final String[] permissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
}
