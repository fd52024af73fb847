// Stand-in for the AppLovin SDK's interstitial factory (com.applovin.adview.AppLovinInterstitialAd).
// As in the SDK, the dialog's show() plays the SDK's preloaded interstitial: the stand-in has one
// ready for each dialog while the SDK is started; it plays once (displayed, hidden), then is gone.
package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinInterstitialAd {

    public static AppLovinInterstitialAdDialog create(final AppLovinSdk sdk, Context context) {
        return new AppLovinInterstitialAdDialog() {
            private AppLovinAdDisplayListener displayListener;
            private boolean shown;

            @Override
            public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
                displayListener = listener;
            }

            /** The stand-in's interstitials are never clicked. */
            @Override
            public void setAdClickListener(AppLovinAdClickListener listener) {
            }

            @Override
            public void show() {
                if (!isAdReadyToDisplay()) {
                    return;
                }
                shown = true;
                // The preloaded ad of the SDK's default zone, which has no zone id.
                final AppLovinAd ad = () -> null;
                final AppLovinAdDisplayListener listener = displayListener;
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (listener != null) {
                        listener.adDisplayed(ad);
                        listener.adHidden(ad);
                    }
                });
            }

            @Override
            public boolean isAdReadyToDisplay() {
                return !shown && sdk.isInitialized();
            }
        };
    }
}
