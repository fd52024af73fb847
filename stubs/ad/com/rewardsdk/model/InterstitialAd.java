// Stand-in for the Reposal SDK's interstitial (ad.com.rewardsdk.model.InterstitialAd).
// loadAd fills a non-empty unit id once Reposal is started; show plays a loaded ad at once
// (showed, closed), after which it is no longer loaded. Show of an ad not loaded does nothing.
package ad.com.rewardsdk.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import ad.com.rewardsdk.Reposal;
import ad.com.rewardsdk.listener.InterstitialAdListener;

public class InterstitialAd {
    private final String unitId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String unitId) {
        this.unitId = unitId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final Handler main = new Handler(Looper.getMainLooper());
        if (!Reposal.isInit() || TextUtils.isEmpty(unitId)) {
            final String error = Reposal.isInit() ? "empty unit id" : "Reposal sdk not init";
            main.post(() -> listener.onError(error));
            return;
        }
        loaded = true;
        main.post(() -> listener.onAdLoaded());
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onShowed();
            listener.onClosed();
        });
    }
}
