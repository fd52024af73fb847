// Stand-in for the MoPub SDK 5.x (com.mopub), which no registry serves: the native ad request for one ad unit.
// makeRequest fills once MoPub is started, with a NativeAd whose texts are made from the ad unit id.
package com.mopub.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mopub.common.MoPub;

public class MoPubNative {
    private final String adUnitId;
    private final MoPubNativeNetworkListener listener;
    private MoPubStaticNativeAdRenderer renderer;

    /**
     * The Context is ignored here; the real SDK uses it to make the request.
     */
    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    public void registerAdRenderer(MoPubStaticNativeAdRenderer moPubAdRenderer) {
        renderer = moPubAdRenderer;
    }

    public void makeRequest() {
        final boolean started = MoPub.isSdkInitialized();
        final MoPubStaticNativeAdRenderer adRenderer = renderer;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!started) {
                listener.onNativeFail(NativeErrorCode.NETWORK_INVALID_STATE);
            } else if (TextUtils.isEmpty(adUnitId)) {
                listener.onNativeFail(NativeErrorCode.EMPTY_AD_RESPONSE);
            } else {
                listener.onNativeLoad(new NativeAd(adUnitId, adRenderer));
            }
        });
    }

    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }
}
