package com.adapter;

import android.content.Context;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;
import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;

import mobi.android.base.DspType;

/**
 * AdColony interstitial engine. AdColony is started by AdColonyRewardManager (configure takes
 * every zone id up front), so this engine only requests and never starts the SDK.
 */
@LocalLogTag("AdColonyInterstitialEngine")
public class AdColonyInterstitialEngine extends InterstitialAdEngine {

    public AdColonyInterstitialEngine(Context context, AdConfig.FlowConfig flowConfig) {
        super(context, flowConfig);
    }

    @Override
    protected DspType getDspType() {
        return DspType.ADCOLONY_INTERSTITIAL;
    }

    @Override
    public void load(final String slotId, final InterstitialEngineListener listener) {
        // Only the manager's flag is checked, and this engine never calls initSdk. Until a
        // rewarded load has started AdColony, every interstitial load fails here at once.
        if (!AdColonyRewardManager.getInstance().isInitialized()) {
            LocalLog.w(" AdColony sdk not init");
            listener.onError(" AdColony not init");
            return;
        }
        LocalLog.d("load ad start");
        // The flow's unit id is used as the AdColony zone id.
        final String zoneId = getFlowConfig().getUnitId();
        // Each request gets its own listener, so the SDK's events for this ad are forwarded one to
        // one to the engine listener.
        AdColony.requestInterstitial(zoneId, new AdColonyInterstitialListener() {
            @Override
            public void onRequestFilled(AdColonyInterstitial ad) {
                LocalLog.d("AdColonyInterstitialEngine loadAd listener onRequestFilled");
                // The filled ad is passed on as data, and the caller decides when to show it.
                listener.onAdLoaded(new AdColonyInterstitialAdData(ad, slotId, zoneId));
            }

            @Override
            public void onRequestNotFilled(AdColonyZone zone) {
                LocalLog.d("AdColonyInterstitialEngine loadAd listener onRequestNotFilled zoneId:" + zone.getZoneID());
                // A miss ends this request with onError. No retry is made here.
                listener.onError(" AdColony request not filled");
            }

            @Override
            public void onOpened(AdColonyInterstitial ad) {
                LocalLog.d("AdColonyInterstitialEngine loadAd listener onAdOpened");
                listener.onAdOpened();
            }

            @Override
            public void onClicked(AdColonyInterstitial ad) {
                LocalLog.d("AdColonyInterstitialEngine loadAd listener clicked");
                listener.onAdClicked();
            }

            @Override
            public void onClosed(AdColonyInterstitial ad) {
                listener.onAdClosed();
                LocalLog.d("AdColonyInterstitialEngine loadAd listener onAdClosed");
            }
        });
    }
}
