// Stand-in for the IronSource mediation SDK (com.ironsource.mediationsdk), which no registry
// serves. One init starts every ad unit; rewarded video then loads by itself (and reloads after
// each show), interstitials load on request; all callbacks are posted to the main looper.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.logger.IronSourceLogger;
import com.ironsource.mediationsdk.logger.LogListener;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.Arrays;

public class IronSource {
    public enum AD_UNIT {
        REWARDED_VIDEO, INTERSTITIAL, BANNER
    }

    private static final int LOG_LEVEL_ERROR = 3;
    private static final int ERROR_CODE_KEY_NOT_SET = 505;
    private static final int ERROR_CODE_INIT_FAILED = 508;
    private static final int ERROR_CODE_NO_ADS_TO_SHOW = 509;

    private static boolean started;
    private static boolean rewardedVideoAvailable;
    private static boolean interstitialReady;
    private static LogListener logListener;
    private static RewardedVideoListener rewardedVideoListener;
    private static InterstitialListener interstitialListener;

    public static void setUserId(String userId) {
        // The stand-in sends no user data anywhere, so the id is not kept.
    }

    public static void setLogListener(LogListener listener) {
        logListener = listener;
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    /**
     * The activity is not used (it may be null). A second init while started is ignored.
     */
    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
        if (TextUtils.isEmpty(appKey)) {
            if (logListener != null) {
                logListener.onLog(IronSourceLogger.IronSourceTag.API, "Init Fail - " + new IronSourceError(ERROR_CODE_KEY_NOT_SET, "appKey is missing"), LOG_LEVEL_ERROR);
            }
            return;
        }
        if (started) {
            return;
        }
        started = true;
        // No listed unit means every unit, as in the SDK.
        if (adUnits.length == 0 || Arrays.asList(adUnits).contains(AD_UNIT.REWARDED_VIDEO)) {
            // Availability is posted right after init with nothing fetched, unlike the real SDK,
            // which reports it once a video has actually loaded.
            postRewardedVideoAvailability(true);
        }
    }

    public static boolean isRewardedVideoAvailable() {
        return started && rewardedVideoAvailable;
    }

    public static void showRewardedVideo(final String placementName) {
        if (!isRewardedVideoAvailable()) {
            post(() -> {
                if (rewardedVideoListener != null) {
                    rewardedVideoListener.onRewardedVideoAdShowFailed(new IronSourceError(ERROR_CODE_NO_ADS_TO_SHOW, "Rewarded Video - no ads to show"));
                }
            });
            return;
        }
        rewardedVideoAvailable = false;
        // The whole open, play, reward and close sequence fires in one posted task with nothing on
        // screen, whereas the real SDK spreads these events over playback.
        post(() -> {
            if (rewardedVideoListener != null) {
                rewardedVideoListener.onRewardedVideoAdOpened();
                rewardedVideoListener.onRewardedVideoAdStarted();
                rewardedVideoListener.onRewardedVideoAdEnded();
                // The reward name comes from the placement name and the amount is always 1, so
                // placement "Home" gives "Reward Home"; the real SDK takes both from the
                // placement's configured reward.
                rewardedVideoListener.onRewardedVideoAdRewarded(new Placement(0, placementName, "Reward " + placementName, 1));
                rewardedVideoListener.onRewardedVideoAdClosed();
                rewardedVideoListener.onRewardedVideoAvailabilityChanged(false);
            }
        });
        // The SDK loads the next video by itself once one has been shown.
        postRewardedVideoAvailability(true);
    }

    /**
     * Any load after init succeeds, while the real SDK fetches an ad and may report no fill.
     */
    public static void loadInterstitial() {
        post(() -> {
            if (started) {
                interstitialReady = true;
            }
            if (interstitialListener == null) {
                return;
            }
            if (started) {
                interstitialListener.onInterstitialAdReady();
            } else {
                interstitialListener.onInterstitialAdLoadFailed(new IronSourceError(ERROR_CODE_INIT_FAILED, "Interstitial - init() has not been called"));
            }
        });
    }

    public static boolean isInterstitialReady() {
        return started && interstitialReady;
    }

    public static void showInterstitial(String placementName) {
        final boolean ready = isInterstitialReady();
        interstitialReady = false;
        post(() -> {
            if (interstitialListener == null) {
                return;
            }
            if (ready) {
                interstitialListener.onInterstitialAdOpened();
                interstitialListener.onInterstitialAdShowSucceeded();
                interstitialListener.onInterstitialAdClosed();
            } else {
                interstitialListener.onInterstitialAdShowFailed(new IronSourceError(ERROR_CODE_NO_ADS_TO_SHOW, "Interstitial - no ads to show"));
            }
        });
    }

    private static void postRewardedVideoAvailability(final boolean available) {
        post(() -> {
            rewardedVideoAvailable = available;
            if (rewardedVideoListener != null) {
                rewardedVideoListener.onRewardedVideoAvailabilityChanged(available);
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
