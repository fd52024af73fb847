// Stand-in for the AppLovin SDK's entry class (com.applovin.sdk.AppLovinSdk), which no registry serves.
// initializeSdk marks the SDK started; its ad service fills a non-empty zone id once started.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class AppLovinSdk {
    private static boolean started;

    private AppLovinSdk() {
    }

    public static AppLovinSdk getInstance(String sdkKey, AppLovinSdkSettings settings, Context context) {
        if (TextUtils.isEmpty(sdkKey)) {
            throw new IllegalArgumentException("No sdk key specified");
        }
        return new AppLovinSdk();
    }

    /** The instance for the manifest's key; the ad views use it. */
    public static AppLovinSdk getInstance(Context context) {
        // Each call gives a new object, unlike AppLovin's shared instance; the started flag is
        // static, so all instances agree.
        return new AppLovinSdk();
    }

    public void initializeSdk(final SdkInitializationListener listener) {
        started = true;
        post(() -> listener.onSdkInitialized(new AppLovinSdkConfiguration() {
        }));
    }

    public boolean isInitialized() {
        return started;
    }

    public AppLovinAdService getAdService() {
        return (zoneId, listener) -> {
            if (!started || TextUtils.isEmpty(zoneId)) {
                final int code = started ? AppLovinErrorCodes.NO_FILL : AppLovinErrorCodes.SDK_DISABLED;
                post(() -> listener.failedToReceiveAd(code));
            } else {
                final AppLovinAd ad = () -> zoneId;
                post(() -> listener.adReceived(ad));
            }
        };
    }

    private static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }
}
