/*
 * Loads an IronSource interstitial for one slot and turns the SDK's interstitial callbacks into
 * calls on the engine listener passed to load. load first asks IronSourceRewardManager whether the
 * SDK is initialised; if it is not, load reports an error and stops without starting the SDK.
 * Otherwise it installs a new SDK-wide listener that captures this call's slot id and listener,
 * then requests the load. A ready callback builds an IronSourceInterstitialAdData from the slot id
 * and the flow's unit id, and load and show failures both arrive as onError with the SDK's
 * message.
 */
package com.adapter;

import android.content.Context;

import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import mobi.android.base.DspType;

/**
 * 插页广告引擎
 */
@LocalLogTag("IronSourceInterstitialEngine")
public class IronSourceInterstitialEngine extends InterstitialAdEngine {

    /**
     * IronSource is started by IronSourceRewardManager, whose init covers every ad unit, so this
     * engine only loads.
     */
    public IronSourceInterstitialEngine(Context context, AdConfig.FlowConfig flowConfig) {
        super(context, flowConfig);
    }

    @Override
    protected DspType getDspType() {
        return DspType.IRONSOURCE_INTERSTITIAL;
    }

    @Override
    public void load(final String slotId, final InterstitialEngineListener listener) {
        LocalLog.d("load ad start");
        if (!IronSourceRewardManager.getInstance().isInitialized()) {
            LocalLog.w(" IronSource sdk not init");
            // The listener gets this error synchronously, before load returns, and no SDK listener
            // is installed for this call.
            listener.onError(" IronSource not init");
            return;
        }
        // The SDK holds one interstitial listener, so each load replaces the previous one. It must
        // be set before loadInterstitial so that no callback is missed.
        IronSource.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialAdReady() {
                LocalLog.d("IronSourceInterstitialEngine loadAd listener onInterstitialAdReady");
                listener.onAdLoaded(new IronSourceInterstitialAdData(slotId, getFlowConfig().getUnitId()));
            }

            @Override
            public void onInterstitialAdLoadFailed(IronSourceError error) {
                LocalLog.d("IronSourceInterstitialEngine loadAd listener onInterstitialAdLoadFailed error:" + error);
                // Load failures and show failures both go to onError, so the listener cannot tell
                // them apart by callback alone.
                listener.onError(error.getErrorMessage());
            }

            @Override
            public void onInterstitialAdOpened() {
                LocalLog.d("IronSourceInterstitialEngine loadAd listener onAdOpened");
                listener.onAdOpened();
            }

            @Override
            public void onInterstitialAdClosed() {
                listener.onAdClosed();
                LocalLog.d("IronSourceInterstitialEngine loadAd listener onAdClosed");
            }

            @Override
            public void onInterstitialAdShowSucceeded() {
                // Only logged; the listener learns of the display through onInterstitialAdOpened.
                LocalLog.d("IronSourceInterstitialEngine loadAd listener onInterstitialAdShowSucceeded");
            }

            @Override
            public void onInterstitialAdShowFailed(IronSourceError error) {
                LocalLog.d("IronSourceInterstitialEngine loadAd listener onInterstitialAdShowFailed error:" + error);
                listener.onError(error.getErrorMessage());
            }

            @Override
            public void onInterstitialAdClicked() {
                LocalLog.d("IronSourceInterstitialEngine loadAd listener clicked");
                listener.onAdClicked();
            }
        });
        IronSource.loadInterstitial();
    }
}
