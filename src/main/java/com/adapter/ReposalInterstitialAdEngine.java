/*
 * Loads a Reposal interstitial for the flow config's unit id and turns the SDK's listener events
 * into InterstitialEngineListener calls. Each load makes a new ad object. On success the engine
 * listener receives that object wrapped in ReposalInterstitialAdData for the requested slot, and
 * the later click, show and close events of the same object go to the same listener.
 */
package com.adapter;

import ad.com.rewardsdk.listener.InterstitialAdListener;
import ad.com.rewardsdk.model.InterstitialAd;

import android.content.Context;

import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;

import mobi.android.base.DspType;

/**
 * 插页广告引擎
 */
@LocalLogTag("ReposalInterstitialAdEngine")
public class ReposalInterstitialAdEngine extends InterstitialAdEngine {

    public ReposalInterstitialAdEngine(Context context, AdConfig.FlowConfig flowConfig) {
        super(context, flowConfig);
    }

    @Override
    protected DspType getDspType() {
        return DspType.REPOSAL_INTERSTITIAL;
    }

    @Override
    public  void load(final String slotId, final InterstitialEngineListener listener) {
        LocalLog.d("load ad start");
        final InterstitialAd ad = new InterstitialAd(getContext(), getFlowConfig().getUnitId());
        // The listener is attached before loadAd so no early load result can be missed.
        ad.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded() {
                LocalLog.d("ReposalInterstitialAdEngine loadAd listener onAdLoaded");
                listener.onAdLoaded(new ReposalInterstitialAdData(ad, slotId, getFlowConfig().getUnitId()));
            }

            @Override
            public void onError(String adError) {
                LocalLog.d("ReposalInterstitialAdEngine loadAd listener onError adError:" + adError);
                listener.onError(adError);
            }

            @Override
            public void onClicked() {
                LocalLog.d("ReposalInterstitialAdEngine loadAd listener clicked");
                listener.onAdClicked();
            }

            @Override
            public void onShowed() {
                LocalLog.d("ReposalInterstitialAdEngine loadAd listener onAdOpened");
                listener.onAdOpened();
            }

            @Override
            public void onClosed() {
                listener.onAdClosed();
                LocalLog.d("ReposalInterstitialAdEngine loadAd listener onAdClosed");
            }
        });
        ad.loadAd();
    }
}
