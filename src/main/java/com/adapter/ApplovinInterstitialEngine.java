/*
 * Loads AppLovin interstitials for a slot through the SDK held by AppLovinRewardManager and passes
 * each loaded ad to the caller as AppLovinInterstitialAdData. The single
 * InterstitialEngineListener given to load receives the load result and later each open, close and
 * click, so that listener stays bound to the ad for its whole life. Nothing is cached between
 * loads: each call asks the ad service for the next ad of the flow's unit.
 */
package com.adapter;

import android.content.Context;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinSdk;
import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;

import mobi.android.base.DspType;

/**
 * AppLovin interstitial engine. It only loads: AppLovin is started by AppLovinRewardManager with
 * the rewarded key, and this engine uses that SDK.
 */
@LocalLogTag("ApplovinInterstitialEngine")
public class ApplovinInterstitialEngine extends InterstitialAdEngine {

    public ApplovinInterstitialEngine(Context context, AdConfig.FlowConfig flowConfig) {
        super(context, flowConfig);
    }

    @Override
    protected DspType getDspType() {
        return DspType.APPLOVIN_INTERSTITIAL;
    }

    /**
     * Errors right away when AppLovin is not started, so the caller moves on to the next flow.
     */
    @Override
    public void load(final String slotId, final InterstitialEngineListener listener) {
        // Unlike the rewarded engine, this engine does not start a stopped SDK, so interstitial
        // loads keep failing until the rewarded side has called init.
        if (!AppLovinRewardManager.getInstance().isSdkInitialized()) {
            LocalLog.w(" AppLovin sdk not init");
            listener.onError(" AppLovin not init");
            return;
        }
        LocalLog.d("load ad start");
        final AppLovinSdk sdk = AppLovinRewardManager.getInstance().getSdk();
        final String unitId = getFlowConfig().getUnitId();
        // The flow's unit id is used as the AppLovin zone id; the result arrives through
        // adReceived or failedToReceiveAd.
        sdk.getAdService().loadNextAdForZoneId(unitId, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                LocalLog.d("ApplovinInterstitialEngine loadAd listener adReceived");
                // The dialog shows the ad and forwards its events one to one to the engine
                // listener; the caller decides when to show it.
                AppLovinInterstitialAdDialog dialog = AppLovinInterstitialAd.create(sdk, getContext());
                dialog.setAdDisplayListener(new AppLovinAdDisplayListener() {
                    @Override
                    public void adDisplayed(AppLovinAd appLovinAd) {
                        LocalLog.d("ApplovinInterstitialEngine loadAd listener onAdOpened");
                        listener.onAdOpened();
                    }

                    @Override
                    public void adHidden(AppLovinAd appLovinAd) {
                        LocalLog.d("ApplovinInterstitialEngine loadAd listener onAdClosed");
                        listener.onAdClosed();
                    }
                });
                dialog.setAdClickListener(new AppLovinAdClickListener() {
                    @Override
                    public void adClicked(AppLovinAd appLovinAd) {
                        LocalLog.d("ApplovinInterstitialEngine loadAd listener clicked");
                        listener.onAdClicked();
                    }
                });
                // onAdLoaded is called only after both dialog listeners are set, so the caller
                // gets an ad whose display and click events are already wired.
                listener.onAdLoaded(new AppLovinInterstitialAdData(dialog, slotId, unitId));
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                LocalLog.d("ApplovinInterstitialEngine loadAd listener failedToReceiveAd errorCode:" + errorCode);
                // The numeric AppLovin code is the only failure detail passed on.
                listener.onError("appLovin Code:" + errorCode);
            }
        });
    }
}
