// Stand-in for the AdColony SDK (com.adcolony.sdk), which no registry serves: the entry class.
// configure with a non-empty app id starts the SDK; requests fill once started, results are posted to the main looper.
package com.adcolony.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class AdColony {
    private static boolean started;
    private static AdColonyRewardListener rewardListener;

    /** Returns false (and stays not configured) for an empty app id, as the real SDK does. */
    public static boolean configure(Activity activity, String appId, String... zoneIds) {
        if (TextUtils.isEmpty(appId)) {
            return false;
        }
        // The zone ids are ignored, so any non-empty zone fills; AdColony fills only zones
        // configured here.
        started = true;
        return true;
    }

    /** Returns whether the request was submitted; a refused request still reports onRequestNotFilled. */
    public static boolean requestInterstitial(final String zoneId, final AdColonyInterstitialListener listener) {
        final boolean submitted = started && !TextUtils.isEmpty(zoneId);
        post(new Runnable() {
            @Override
            public void run() {
                if (submitted) {
                    listener.onRequestFilled(new AdColonyInterstitial(zoneId, listener));
                } else {
                    listener.onRequestNotFilled(new AdColonyZone(zoneId));
                }
            }
        });
        return submitted;
    }

    public static boolean setRewardListener(AdColonyRewardListener listener) {
        rewardListener = listener;
        return true;
    }

    static AdColonyRewardListener getRewardListener() {
        return rewardListener;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
