/*
 * Loads one Audience Network native ad for a flow's unit and turns its SDK callbacks into
 * NativeEngineListener calls. When the rewarded manager does not report the SDK as initialized,
 * load fails at once. Otherwise a NativeAd is built for the flow's unit id, its listener is
 * attached, and only then is the request sent. A load becomes onAdLoaded with a
 * FacebookNativeAdData. Errors pass on the SDK message, clicks become onAdClicked and the logged
 * impression becomes onAdOpened.
 */
package com.adapter;

import android.content.Context;

import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

import mobi.android.base.DspType;
import mobi.android.base.NativeAdViewBinder;

/**
 * Native adapter that requests a Facebook Audience Network NativeAd and reports it to
 * NativeEngineListener.
 */
@LocalLogTag("FacebookNativeEngine")
public class FacebookNativeEngine extends NativeAdEngine {

    public FacebookNativeEngine(Context context, AdConfig.FlowConfig flowConfig) {
        super(context, flowConfig);
    }

    @Override
    protected DspType getDspType() {
        return DspType.FACEBOOK_NATIVE;
    }

    /**
     * index is not used; a single request is issued per call.
     */
    @Override
    public void load(final String slotId, int index, final NativeAdViewBinder nativeAdViewBinder, final NativeEngineListener listener) {
        // Audience Network is started by the rewarded manager; until then the flow fails at once
        // and the loader moves on.
        if (!FacebookRewardAdManager.getInstance().isInitialized()) {
            LocalLog.w(" Facebook sdk not init");
            listener.onError(" Facebook not init");
            return;
        }
        // The ad is a local captured by the listener below, so onAdLoaded wraps the same object
        // that was requested.
        final NativeAd nativeAd = new NativeAd(context, getFlowConfig().getUnitId());
        // The listener is attached before loadAd so that the request's callbacks reach it.
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                LocalLog.d("facebook onMediaDownloaded");
            }

            @Override
            public void onAdLoaded(Ad ad) {
                LocalLog.d("facebook onAdLoaded");
                listener.onAdLoaded(new FacebookNativeAdData(nativeAd, slotId, getFlowConfig().getUnitId(), nativeAdViewBinder));
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // The error code is only logged; the engine listener receives just the message.
                LocalLog.d("facebook onError: " + adError.getErrorCode() + " " + adError.getErrorMessage());
                listener.onError(adError.getErrorMessage());
            }

            @Override
            public void onAdClicked(Ad ad) {
                LocalLog.d("facebook onAdClicked");
                listener.onAdClicked();
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Audience Network's impression log is what counts as the ad being opened.
                LocalLog.d("facebook onLoggingImpression");
                listener.onAdOpened();
            }
        });
        nativeAd.loadAd();
    }
}
