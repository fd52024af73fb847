/*
 * Requests one MoPub native ad for the flow's unit id and relays the result to a
 * NativeEngineListener. The caller's NativeAdViewBinder ids are copied into a MoPub ViewBinder for
 * a static renderer, which MoPubNativeAdData.render later uses to build the view. Impression and
 * click events from the loaded ad map to onAdOpened and onAdClicked.
 */
package com.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.adapter.AdConfig.FlowConfig;
import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.ViewBinder;

import mobi.android.base.ComponentHolder;
import mobi.android.base.DspType;
import mobi.android.base.NativeAdViewBinder;

@LocalLogTag("MoPubInterstitialAdEngine")
public class MopubNativeEngine extends NativeAdEngine {

    public MopubNativeEngine(Context context, FlowConfig flowConfig) {
        super(context, flowConfig);
    }

    @Override
    protected DspType getDspType() {
        return DspType.MOPUB_NATIVE;
    }

    @Override
    public void load(String slotId, int index, NativeAdViewBinder binder, final NativeEngineListener listener) {
        Activity activity = ComponentHolder.getNoDisplayActivity();
        // Without the no-display activity, no request is made and the listener gets onError at
        // once.
        if (null == activity) {
            listener.onError("load failed,");
            LocalLog.d("loadAd activity is null");
            return;
        }
        LocalLog.d("loadAd start");

        MoPubNative.MoPubNativeNetworkListener networkListener = new MoPubNative.MoPubNativeNetworkListener() {
            @Override
            public void onNativeLoad(final NativeAd nativeAd) {
                listener.onAdLoaded(new MoPubNativeAdData(nativeAd, slotId, getFlowConfig().getUnitId()));

                // The event listener is attached right after the data is handed over, on the same
                // NativeAd object that the data wraps.
                nativeAd.setMoPubNativeEventListener(new NativeAd.MoPubNativeEventListener() {
                    @Override
                    public void onImpression(View view) {
                        listener.onAdOpened();
                    }

                    @Override
                    public void onClick(View view) {
                        listener.onAdClicked();
                    }
                });
            }

            @Override
            public void onNativeFail(NativeErrorCode errorCode) {
                // String.valueOf gives the error code's string form, or "null" for a null code.
                listener.onError(String.valueOf(errorCode));
            }
        };
        MoPubNative moPubNative = new MoPubNative(activity, getFlowConfig().getUnitId(), networkListener);

        ViewBinder viewBinder = null;
        // A null binder leaves viewBinder null when it is passed to the renderer.
        if (binder != null) {
            viewBinder = new ViewBinder.Builder(binder.getLayoutId())
                    .mainImageId(binder.getMediaId())
                    .iconImageId(binder.getIconImageId())
                    .titleId(binder.getTitleTextId())
                    .textId(binder.getSubtitleTextId())
                    .callToActionId(binder.getCallToActionTextId())
                    .privacyInformationIconImageId(binder.getAdChoicesImageId())
                    .build();
        }

        // The renderer is registered before makeRequest, so the ad this request returns is
        // rendered with these view ids.
        moPubNative.registerAdRenderer(new MoPubStaticNativeAdRenderer(viewBinder));

        moPubNative.makeRequest();
    }
}
