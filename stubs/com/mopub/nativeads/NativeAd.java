// Stand-in for the MoPub SDK 5.x (com.mopub), which no registry serves: a loaded native ad.
// Its texts are made from the ad unit id; it renders through the renderer registered on the request,
// and a prepared view reports one impression and the clicks on it or any view inside it.
package com.mopub.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class NativeAd {
    final String title;
    final String text;
    final String callToAction;
    private final MoPubStaticNativeAdRenderer renderer;
    private MoPubNativeEventListener eventListener;
    private View preparedView;

    NativeAd(String adUnitId, MoPubStaticNativeAdRenderer renderer) {
        this.title = "Title " + adUnitId;
        this.text = "Text " + adUnitId;
        this.callToAction = "Action " + adUnitId;
        this.renderer = renderer;
    }

    public void setMoPubNativeEventListener(MoPubNativeEventListener listener) {
        eventListener = listener;
    }

    public View createAdView(Context context, ViewGroup parent) {
        return renderer.createAdView(context, parent);
    }

    public void renderAdView(View view) {
        renderer.renderAdView(view, this);
    }

    public void prepare(final View view) {
        // Only the first prepared view reports the impression, as the SDK records one per ad.
        boolean firstView = preparedView == null;
        preparedView = view;
        setClickListener(view);
        if (firstView) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (eventListener != null) {
                    eventListener.onImpression(view);
                }
            });
        }
    }

    /** The whole ad view is clickable: the view and every view inside it. */
    private void setClickListener(View view) {
        view.setOnClickListener(v -> {
            if (eventListener != null) {
                eventListener.onClick(v);
            }
        });
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                setClickListener(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    public interface MoPubNativeEventListener {
        void onImpression(View view);

        void onClick(View view);
    }
}
