// Stand-in for the MoPub SDK 5.x (com.mopub), which no registry serves: the static rewarded-video API.
// loadRewardedVideo fills once MoPub is started; showRewardedVideo plays at once (started, completed, closed).
package com.mopub.mobileads;

import android.os.Handler;
import android.os.Looper;

import com.mopub.common.MoPubReward;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class MoPubRewardedVideos {
    private static final Set<String> loadedAdUnitIds = new HashSet<>();
    private static MoPubRewardedVideoListener listener;

    public static void setRewardedVideoListener(MoPubRewardedVideoListener rewardedVideoListener) {
        listener = rewardedVideoListener;
    }

    public static void loadRewardedVideo(final String adUnitId) {
        final MoPubErrorCode error = MoPubErrorCode.loadError(adUnitId);
        post(() -> {
            if (error == null) {
                loadedAdUnitIds.add(adUnitId);
            }
            if (listener == null) {
                return;
            }
            if (error == null) {
                listener.onRewardedVideoLoadSuccess(adUnitId);
            } else {
                listener.onRewardedVideoLoadFailure(adUnitId, error);
            }
        });
    }

    public static boolean hasRewardedVideo(String adUnitId) {
        return loadedAdUnitIds.contains(adUnitId);
    }

    public static void showRewardedVideo(final String adUnitId) {
        final boolean loaded = loadedAdUnitIds.remove(adUnitId);
        post(() -> {
            if (listener == null) {
                return;
            }
            if (!loaded) {
                listener.onRewardedVideoPlaybackError(adUnitId, MoPubErrorCode.VIDEO_NOT_AVAILABLE);
                return;
            }
            listener.onRewardedVideoStarted(adUnitId);
            // MoPub's default reward when the ad unit sets none: an empty label and amount 0.
            listener.onRewardedVideoCompleted(Collections.singleton(adUnitId), MoPubReward.success("", 0));
            listener.onRewardedVideoClosed(adUnitId);
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
