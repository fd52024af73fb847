// Stand-in for the Unity Ads SDK (com.unity3d.ads), which no registry serves. It has no load call:
// once initialised with a non-empty game id every non-empty placement is ready, except one just
// shown, which the SDK caches again right after it finishes (onUnityAdsReady).
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

public final class UnityAds {
    private static boolean started;
    private static IUnityAdsListener listener;
    /** Placements shown and not cached again yet. */
    private static final Set<String> caching = new HashSet<>();

    /** The stand-in never reports placement state changes, so no state is named. */
    public enum PlacementState { }

    public enum FinishState { COMPLETED }

    public enum UnityAdsError {
        NOT_INITIALIZED, INITIALIZE_FAILED, INVALID_ARGUMENT, VIDEO_PLAYER_ERROR, INIT_SANITY_CHECK_FAIL,
        AD_BLOCKER_DETECTED, FILE_IO_ERROR, DEVICE_ID_ERROR, SHOW_ERROR, INTERNAL_ERROR
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener unityAdsListener) {
        listener = unityAdsListener;
        if (TextUtils.isEmpty(gameId)) {
            post(() -> listener.onUnityAdsError(UnityAdsError.INVALID_ARGUMENT,
                    "Error while initializing Unity Ads: empty game ID, halting Unity Ads init"));
            return;
        }
        // The real SDK then calls onUnityAdsReady as each placement's ad is cached; this stub
        // reports readiness only after a show.
        started = true;
    }

    public static boolean isInitialized() {
        return started;
    }

    public static boolean isReady(String placementId) {
        return started && !TextUtils.isEmpty(placementId) && !caching.contains(placementId);
    }

    public static void show(Activity activity, final String placementId) {
        if (listener == null) {
            return; // never initialised: nobody to tell
        }
        if (!isReady(placementId)) {
            post(() -> listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, placementId));
            return;
        }
        caching.add(placementId);
        post(() -> {
            listener.onUnityAdsStart(placementId);
            listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
            post(() -> {
                caching.remove(placementId);
                listener.onUnityAdsReady(placementId);
            });
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
