/*
 * Loads one AdMob interstitial per load call and turns the SDK's callbacks into calls on the
 * InterstitialEngineListener the caller passed in. Each call builds a fresh InterstitialAd for the
 * flow config's unit id, attaches a listener, then starts the request. On success the loaded ad is
 * wrapped in AdmobInterstitialData together with the slot id and unit id, so the caller shows it
 * through that data object rather than through this engine. Failures reach the listener as a short
 * text label instead of the numeric code.
 */
package com.adapter;

import android.content.Context;

import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import mobi.android.base.DspType;

@LocalLogTag("AdmobInterstitialAdEngine")
public class AdmobInterstitialEngine extends InterstitialAdEngine {
    public AdmobInterstitialEngine(Context context, AdConfig.FlowConfig flowConfig) {
        super(context, flowConfig);
    }

    @Override
    protected DspType getDspType() {
        return DspType.ADMOB_INTERSTITIAL;
    }

    @Override
    public void load(final String slotId, final InterstitialEngineListener listener) {
        // A new ad object is made on every call, so loads for different slots share no ad state;
        // the anonymous listener below captures it so it can hand it on once loaded.
        final InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(getFlowConfig().getUnitId());
        LocalLog.d("loadAd start");
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                listener.onAdClosed();
                LocalLog.d("AdmobInterstitialAdEngine loadAd listener onAdClosed");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                String adError;
                // Maps the SDK's numeric error code to a label: ERROR_CODE_NO_FILL becomes "no
                // fill", and any code not listed here falls through to "unspecified error".
                switch (errorCode) {
                    case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                        adError = "internal error";
                        break;
                    case AdRequest.ERROR_CODE_INVALID_REQUEST:
                        adError = "invalid request";
                        break;
                    case AdRequest.ERROR_CODE_NETWORK_ERROR:
                        adError = "network error";
                        break;
                    case AdRequest.ERROR_CODE_NO_FILL:
                        adError = "no fill";
                        break;
                    default:
                        adError = "unspecified error";
                        break;
                }
                LocalLog.d("AdmobInterstitialAdEngine loadAd listener onError adError:" + adError);
                listener.onError(adError);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                LocalLog.d("AdmobInterstitialAdEngine loadAd listener onAdOpened");
                listener.onAdOpened();
            }

            @Override
            public void onAdLeftApplication() {
                // Leaving the application is the only click signal wired here, so
                // listener.onAdClicked fires when the ad sends the user out of the app.
                super.onAdLeftApplication();
                LocalLog.d("AdmobInterstitialAdEngine loadAd listener clicked");
                listener.onAdClicked();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                LocalLog.d("AdmobInterstitialAdEngine loadAd listener onAdLoaded");
                // Wraps the same ad object this listener was attached to, so the caller shows
                // exactly the ad that finished loading.
                listener.onAdLoaded(new AdmobInterstitialData(interstitialAd, slotId, getFlowConfig().getUnitId()));
            }
        });
        // The request starts only after the listener is set, and results arrive asynchronously
        // through the callbacks above; load itself returns nothing.
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
