// Stand-in for the MoPub SDK 5.x (com.mopub), which no registry serves: its device helper.
// The permission check is real: it asks the Context.
package com.mopub.common.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class DeviceUtils {
    public static boolean isPermissionGranted(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
