/*
 * Unity Ads interstitial engine that sends no load request: load only checks, synchronously, that
 * Unity Ads is initialized and the unit is ready, then calls onAdLoaded with a
 * UnityInterstitialAdData or calls onError. The same callback is stored in the ad data to receive
 * its show events.
 */
package com.adapter;

import android.content.Context;

import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;
import com.unity3d.ads.UnityAds;

import mobi.android.base.DspType;

@LocalLogTag("UnityInterstitialAdEngine")
public class UnityInterstitialAdEngine extends InterstitialAdEngine {

    public UnityInterstitialAdEngine(Context context, AdConfig.FlowConfig flowConfig) {
        super(context, flowConfig);
    }

    @Override
    protected DspType getDspType() {
        return DspType.UNITY_INTERSTITIAL;
    }

    @Override
    public void load(String slotId, InterstitialEngineListener callback) {
        if (!UnityAds.isInitialized()) {
            LocalLog.w(" Unity sdk not init");
            callback.onError(" Unity not init");
            return;
        }
        if (UnityAds.isReady(getFlowConfig().getUnitId())) {
            callback.onAdLoaded(new UnityInterstitialAdData(getFlowConfig().getUnitId(), slotId, callback));
        } else {
            callback.onError(" UnityAds is not ready");
        }
    }
}
