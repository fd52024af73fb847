/*
 * Loads one FairBid interstitial for the flow's unit and relays its events to an
 * InterstitialEngineListener. load checks that FairBid has started, then builds a listener bound
 * to the flow's unit id. It installs that listener as the global interstitial listener and
 * requests the unit. On availability, a FyberInterstitialAdData carrying this same listener goes
 * to onAdLoaded, so a later show can reinstall it. Unavailability and show failure both become
 * onError.
 */
package com.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;
import com.fyber.FairBid;
import com.fyber.fairbid.ads.ImpressionData;
import com.fyber.fairbid.ads.Interstitial;
import com.fyber.fairbid.ads.interstitial.InterstitialListener;

import mobi.android.base.DspType;

/**
 * 插页广告引擎
 */
@LocalLogTag("FyberInterstitialAdEngine")
public class FyberInterstitialAdEngine extends InterstitialAdEngine {

    public FyberInterstitialAdEngine(Context context, AdConfig.FlowConfig flowConfig) {
        super(context, flowConfig);
    }

    @Override
    protected DspType getDspType() {
        return DspType.FYBER_INTERSTITIAL;
    }

    /**
     * Only the Fyber reward engine starts FairBid. Until then this engine errors right away and
     * the caller moves on to the next flow.
     */
    @Override
    public void load(final String slotId, final InterstitialEngineListener listener) {
        if (!FairBid.hasStarted()) {
            LocalLog.w(" Fyber sdk not init");
            listener.onError(" Fyber not init");
            return;
        }
        LocalLog.d("load ad start");
        // Captured as final so the listener can compare it with each callback's placement id.
        final String unitId = getFlowConfig().getUnitId();
        // FairBid keeps one global interstitial listener. It must be set before request so that no
        // callback is missed. Events of other placements (another slot's load) are left alone.
        final InterstitialListener fyberListener = new InterstitialListener() {
            @Override
            public void onAvailable(String placementId) {
                if (!TextUtils.equals(unitId, placementId)) {
                    return;
                }
                LocalLog.d("FyberInterstitialAdEngine loadAd listener onAvailable");
                // The listener passes itself into the ad data, which sets it again as the global
                // listener just before showing.
                listener.onAdLoaded(new FyberInterstitialAdData(this, slotId, unitId));
            }

            @Override
            public void onUnavailable(String placementId) {
                if (!TextUtils.equals(unitId, placementId)) {
                    return;
                }
                // FairBid reports no fill this way, it gives no error message.
                LocalLog.d("FyberInterstitialAdEngine loadAd listener onUnavailable placementId:" + placementId);
                listener.onError(" Fyber interstitial unavailable");
            }

            // Click, show, hide and show-failure events are not filtered by placement, so while
            // this listener is installed they are relayed for any placement.
            @Override
            public void onClick(String placementId) {
                LocalLog.d("FyberInterstitialAdEngine loadAd listener clicked");
                listener.onAdClicked();
            }

            @Override
            public void onShow(String placementId, ImpressionData impressionData) {
                LocalLog.d("FyberInterstitialAdEngine loadAd listener onAdOpened");
                listener.onAdOpened();
            }

            @Override
            public void onHide(String placementId) {
                listener.onAdClosed();
                LocalLog.d("FyberInterstitialAdEngine loadAd listener onAdClosed");
            }

            @Override
            public void onShowFailure(String placementId, ImpressionData impressionData) {
                LocalLog.w("FyberInterstitialAdEngine loadAd listener onShowFailure placementId:" + placementId);
                // A show failure reaches the same onError as a failed load, with only the message
                // telling them apart.
                listener.onError(" Fyber interstitial show failure");
            }

            @Override
            public void onRequestStart(String placementId) {
                LocalLog.d("FyberInterstitialAdEngine loadAd listener onRequestStart placementId:" + placementId);
            }
        };
        Interstitial.setInterstitialListener(fyberListener);
        // load returns without waiting; the outcome comes back through onAvailable or
        // onUnavailable above.
        Interstitial.request(unitId);
    }
}
