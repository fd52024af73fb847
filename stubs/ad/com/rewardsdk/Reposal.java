// Stand-in for the Reposal rewarded SDK (ad.com.rewardsdk), which no registry serves.
// init with a non-empty key starts it; loadAd then fills any non-empty unit id; playAd plays a
// loaded unit at once (start, end completed), after which it must be loaded again.
package ad.com.rewardsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import ad.com.rewardsdk.listener.AdLoadListener;
import ad.com.rewardsdk.listener.AdPlayListener;
import ad.com.rewardsdk.listener.InitListener;

import java.util.HashSet;
import java.util.Set;

public class Reposal {
    private static boolean started;
    private static final Set<String> loaded = new HashSet<>();

    public static void init(Context context, String appKey, final InitListener listener) {
        if (TextUtils.isEmpty(appKey)) {
            post(() -> listener.onError(new IllegalArgumentException("Reposal init failed: empty app key")));
            return;
        }
        started = true;
        post(listener::onSuccess);
    }

    public static boolean isInit() {
        return started;
    }

    public static boolean isReady(String unitId) {
        return started && loaded.contains(unitId);
    }

    public static void loadAd(final String unitId, final AdLoadListener listener) {
        if (!started || TextUtils.isEmpty(unitId)) {
            final String error = started ? "Reposal load failed: empty unit id" : "Reposal sdk not init";
            post(() -> listener.onError(unitId, new IllegalStateException(error)));
            return;
        }
        loaded.add(unitId);
        post(() -> listener.onAdLoad(unitId));
    }

    public static void playAd(final String unitId, final AdPlayListener listener) {
        if (!isReady(unitId)) {
            post(() -> listener.onError(unitId, new IllegalStateException("Reposal ad not ready: " + unitId)));
            return;
        }
        loaded.remove(unitId);
        post(() -> {
            listener.onAdStart(unitId);
            listener.onAdEnd(unitId, true, false);
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
