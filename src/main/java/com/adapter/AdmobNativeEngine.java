/*
 * Requests AdMob unified native ads for a slot and reports the results to a NativeEngineListener.
 * Each load call builds its own AdLoader for the flow config's unit id. The loader gets one
 * callback for the loaded ad and an AdListener for failures and events. A loaded ad is wrapped in
 * AdmobNativeAdData with the slot id, the unit id and the caller's view binder. Impressions reach
 * the listener as onAdOpened, clicks as onAdClicked, and load failures as onError with the numeric
 * code as text; close and open events are only logged.
 */
package com.adapter;

import android.content.Context;

import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import mobi.android.base.DspType;
import mobi.android.base.NativeAdViewBinder;

@LocalLogTag("AdmobInterstitialAdEngine")
public class AdmobNativeEngine extends NativeAdEngine {

    public AdmobNativeEngine(Context context, AdConfig.FlowConfig flowConfig) {
        super(context, flowConfig);
    }

    @Override
    protected DspType getDspType() {
        return DspType.ADMOB_NATIVE;
    }

    /**
     * index is not used; a single request is issued per call.
     */
    @Override
    public void load(final String slotId, int index, final NativeAdViewBinder nativeAdViewBinder, final NativeEngineListener listener) {
        // Each request's loaded callback queries isLoading on its own loader, kept here.
        final AdLoader[] requestLoader = new AdLoader[1];
        // A one-element final array is used because the callback is created inside the builder
        // chain, before the loader exists. An anonymous class can only capture effectively final
        // locals, so the array lets it reach the loader that the chain returns.
        requestLoader[0] = new AdLoader.Builder(context, getFlowConfig().getUnitId())
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        LocalLog.d("admob onUnifiedNativeAdLoaded: ");
                        if (requestLoader[0] != null) {
                            // While the loader still reports isLoading, the ad is only logged and
                            // is not delivered; it reaches the listener only when isLoading is
                            // false.
                            if (requestLoader[0].isLoading()) {
                                LocalLog.d("admob onUnifiedNativeAdLoaded: ad is loading!");
                            } else {
                                LocalLog.d("admob onUnifiedNativeAdLoaded: ad loading end------");
                                listener.onAdLoaded(new AdmobNativeAdData(unifiedNativeAd, slotId, getFlowConfig().getUnitId(), nativeAdViewBinder));
                            }

                        }
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        LocalLog.d("admob onAdClosed");
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        LocalLog.d("admob onAdFailedToLoad: " + errorCode);
                        // The numeric code is passed on as its decimal text, so code 3 reaches the
                        // listener as "3".
                        listener.onError(String.valueOf(errorCode));
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                        LocalLog.d("admob onAdOpened");
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        LocalLog.d("admob onAdClicked");
                        listener.onAdClicked();
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                        LocalLog.d("admob onAdImpression");
                        // The listener's onAdOpened is driven by the impression; the onAdOpened
                        // callback above only logs.
                        listener.onAdOpened();
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        // Methods in the NativeAdOptions.Builder class can be
                        // used here to specify individual options settings.
                        .build())
                .build();
        // Results arrive asynchronously through the callbacks above; load itself returns nothing.
        requestLoader[0].loadAd(new AdRequest.Builder().build());

    }


}
