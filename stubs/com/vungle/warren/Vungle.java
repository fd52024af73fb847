// Stand-in for the Vungle SDK (com.vungle.warren), which no registry serves.
// init with a non-empty app id starts it; loadAd then fills any non-empty placement; playAd plays a
// loaded placement at once (start, end completed), after which it must be loaded again.
package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

public class Vungle {
    private static boolean started;
    private static final Set<String> loaded = new HashSet<>();

    public static void init(String appId, Context context, final InitCallback callback) {
        if (TextUtils.isEmpty(appId)) {
            post(() -> callback.onError(new Exception("Vungle init failed: app id is missing")));
            return;
        }
        // This stub never calls onAutoCacheAdAvailable, which the real SDK calls once an
        // auto-cached placement has an ad.
        started = true;
        post(callback::onSuccess);
    }

    public static boolean isInitialized() {
        return started;
    }

    public static void loadAd(final String id, final LoadAdCallback callback) {
        if (!started || TextUtils.isEmpty(id)) {
            final String error = started ? "Placement ID is not valid: " + id : "Vungle is not initialized";
            post(() -> callback.onError(id, new Exception(error)));
            return;
        }
        loaded.add(id);
        post(() -> callback.onAdLoad(id));
    }

    public static boolean canPlayAd(String id) {
        return started && loaded.contains(id);
    }

    public static void playAd(final String id, AdConfig settings, final PlayAdCallback listener) {
        if (!canPlayAd(id)) {
            post(() -> listener.onError(id, new Exception("Ad is not loaded for placement: " + id)));
            return;
        }
        loaded.remove(id);
        post(() -> {
            listener.onAdStart(id);
            listener.onAdEnd(id, true, false);
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
