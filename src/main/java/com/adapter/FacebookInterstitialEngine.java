/*
 * Loads one Audience Network interstitial per call for the flow's unit and passes it to the caller
 * as FacebookInterstitialAdData. One SDK listener is set before loadAd and serves the ad for its
 * whole life, mapping load success or error and the later display, dismiss and click events onto
 * the InterstitialEngineListener given to load.
 */
package com.adapter;

import android.content.Context;

import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import mobi.android.base.DspType;

/**
 * Facebook Audience Network interstitial engine.
 */
@LocalLogTag("FacebookInterstitialEngine")
public class FacebookInterstitialEngine extends InterstitialAdEngine {

    public FacebookInterstitialEngine(Context context, AdConfig.FlowConfig flowConfig) {
        super(context, flowConfig);
    }

    @Override
    protected DspType getDspType() {
        return DspType.FACEBOOK_INTERSTITIAL;
    }

    @Override
    public void load(final String slotId, final InterstitialEngineListener listener) {
        LocalLog.d("load ad start");
        // Audience Network is started by the rewarded manager; until then the flow fails at once
        // and the loader moves on.
        if (!FacebookRewardAdManager.getInstance().isInitialized()) {
            LocalLog.w(" Facebook sdk not init");
            listener.onError(" Facebook not init");
            return;
        }
        // Each call creates a new SDK ad object, so each load result and its later events belong
        // to that call's listener.
        final InterstitialAd ad = new InterstitialAd(getContext(), getFlowConfig().getUnitId());
        ad.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad loadedAd) {
                LocalLog.d("FacebookInterstitialEngine loadAd listener onAdLoaded");
                // The wrapper holds the same ad object this listener is attached to, so showing it
                // later fires this listener's display and dismiss callbacks.
                listener.onAdLoaded(new FacebookInterstitialAdData(ad, slotId, getFlowConfig().getUnitId()));
            }

            @Override
            public void onError(Ad errorAd, AdError adError) {
                LocalLog.d("FacebookInterstitialEngine loadAd listener onError code:" + adError.getErrorCode() + " adError:" + adError.getErrorMessage());
                // Only the message is passed on; the numeric code is logged but not forwarded.
                listener.onError(adError.getErrorMessage());
            }

            @Override
            public void onAdClicked(Ad clickedAd) {
                LocalLog.d("FacebookInterstitialEngine loadAd listener clicked");
                listener.onAdClicked();
            }

            @Override
            public void onLoggingImpression(Ad shownAd) {
                // Impressions are only logged and do not reach the engine listener.
                LocalLog.d("FacebookInterstitialEngine loadAd listener onLoggingImpression");
            }

            @Override
            public void onInterstitialDisplayed(Ad shownAd) {
                LocalLog.d("FacebookInterstitialEngine loadAd listener onAdOpened");
                listener.onAdOpened();
            }

            @Override
            public void onInterstitialDismissed(Ad closedAd) {
                listener.onAdClosed();
                LocalLog.d("FacebookInterstitialEngine loadAd listener onAdClosed");
            }
        });
        // loadAd comes last, after the listener is set, so no result is lost.
        ad.loadAd();
    }
}
