// Stand-in for Google Mobile Ads (com.google.android.gms.ads, AdMob 17.x), which no registry serves as a plain jar.
// initialize with a non-empty app id starts the SDK (an empty one leaves it unstarted, so loads fail
// with ERROR_CODE_INTERNAL_ERROR); loads for a non-empty unit id then fill. Callbacks are posted.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class MobileAds {
    private static boolean started;
    private static RewardedVideoAd rewardedVideoAd;

    public static void initialize(Context context, String appId) {
        if (!TextUtils.isEmpty(appId)) {
            started = true;
        }
    }

    public static synchronized RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        if (rewardedVideoAd == null) {
            rewardedVideoAd = new SharedRewardedVideoAd();
        }
        return rewardedVideoAd;
    }

    /** The AdRequest error code a load for this unit id ends with, or -1 when it fills. */
    static int loadError(String unitId) {
        if (TextUtils.isEmpty(unitId)) {
            return AdRequest.ERROR_CODE_INVALID_REQUEST;
        }
        return started ? -1 : AdRequest.ERROR_CODE_INTERNAL_ERROR;
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** The one rewarded ad of the process; it holds one loaded ad at a time. */
    private static final class SharedRewardedVideoAd implements RewardedVideoAd {
        private RewardedVideoAdListener listener;
        private String loadedUnitId;

        @Override
        public void loadAd(final String unitId, AdRequest request) {
            final int error = loadError(unitId);
            post(() -> {
                if (error >= 0) {
                    if (listener != null) listener.onRewardedVideoAdFailedToLoad(error);
                    return;
                }
                loadedUnitId = unitId;
                if (listener != null) listener.onRewardedVideoAdLoaded();
            });
        }

        @Override
        public boolean isLoaded() {
            return loadedUnitId != null;
        }

        @Override
        public void show() {
            if (loadedUnitId == null) {
                return;
            }
            final String unitId = loadedUnitId;
            loadedUnitId = null;
            post(() -> {
                if (listener == null) return;
                listener.onRewardedVideoAdOpened();
                listener.onRewardedVideoStarted();
                listener.onRewardedVideoCompleted();
                // The reward is always granted here, one unit named after the ad unit; the real
                // reward comes from the unit's settings, after the video is watched.
                listener.onRewarded(new RewardItem() {
                    @Override
                    public String getType() {
                        return "Reward " + unitId;
                    }

                    @Override
                    public int getAmount() {
                        return 1;
                    }
                });
                listener.onRewardedVideoAdClosed();
            });
        }

        @Override
        public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
        }
    }
}
