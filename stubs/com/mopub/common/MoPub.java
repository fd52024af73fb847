// Stand-in for the MoPub SDK 5.x (com.mopub), which no registry serves: the SDK entry point.
// initializeSdk with a non-empty ad unit id marks MoPub started and reports onInitializationFinished.
package com.mopub.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class MoPub {
    private static boolean started;

    public static void initializeSdk(Context context, SdkConfiguration sdkConfiguration, final SdkInitializationListener sdkInitializationListener) {
        // Like the real SDK's precondition checks, a missing ad unit id throws.
        if (TextUtils.isEmpty(sdkConfiguration.adUnitId)) {
            throw new IllegalArgumentException("MoPub ad unit id must not be empty");
        }
        started = true;
        if (sdkInitializationListener != null) {
            new Handler(Looper.getMainLooper()).post(sdkInitializationListener::onInitializationFinished);
        }
    }

    public static boolean isSdkInitialized() {
        return started;
    }
}
