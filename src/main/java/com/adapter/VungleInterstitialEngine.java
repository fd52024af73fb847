/*
 * Loads a Vungle interstitial for the configured unit. On success the listener gets a
 * VungleInterstitialAd bound to that same listener, so one object hears both the load and the
 * later show events.
 */
package com.adapter;

import android.content.Context;

import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.Vungle;

import mobi.android.base.DspType;

@LocalLogTag("VungleInterstitialAdEngine")
public class VungleInterstitialEngine extends InterstitialAdEngine {

    public VungleInterstitialEngine(Context context, AdConfig.FlowConfig flowConfig) {
        super(context, flowConfig);
    }

    @Override
    protected DspType getDspType() {
        return DspType.VUNGLE_INTERSTITIAL;
    }

    @Override
    public void load(final String slotId, final InterstitialEngineListener listener) {
        // An SDK that is not initialized only fails the load here; no initialization is started.
        if (!Vungle.isInitialized()) {
            LocalLog.w(" vungle sdk not init");
            listener.onError("Vungle not init");
            return;
        }

        Vungle.loadAd(getFlowConfig().getUnitId(), new LoadAdCallback() {
            @Override
            public void onAdLoad(String placementId) {
                LocalLog.d("Vungle Interstitial ad on load");
                listener.onAdLoaded(new VungleInterstitialAd(placementId, slotId, listener));
            }

            @Override
            public void onError(String placementId, Throwable throwable) {
                LocalLog.d("Vungle Interstitial ad on error, cause " + throwable.getMessage());
                // The SDK's reason is only logged; the listener always gets the fixed text.
                listener.onError("error");
            }
        });

    }
}
