// Stand-in for Google Mobile Ads (AdMob): the view a unified native ad is shown in. Binding the ad
// records its impression; a tap on a registered asset view (not AdChoices) is an ad click.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public final class UnifiedNativeAdView extends FrameLayout {
    private UnifiedNativeAd nativeAd;

    public UnifiedNativeAdView(Context context) {
        super(context);
    }

    public void setMediaView(MediaView view) {
        registerAsset(view);
    }

    public void setHeadlineView(View view) {
        registerAsset(view);
    }

    public void setAdvertiserView(View view) {
        registerAsset(view);
    }

    public void setCallToActionView(View view) {
        registerAsset(view);
    }

    public void setIconView(View view) {
        registerAsset(view);
    }

    /**
     * The view is ignored here, while the real SDK puts the AdChoices icon in it.
     */
    public void setAdChoicesView(AdChoicesView view) {
    }

    public void setNativeAd(UnifiedNativeAd ad) {
        nativeAd = ad;
        if (ad != null) {
            ad.recordImpression(null);
        }
    }

    private void registerAsset(View view) {
        if (view != null) {
            view.setOnClickListener(v -> {
                if (nativeAd != null) {
                    nativeAd.performClick(null);
                }
            });
        }
    }
}
