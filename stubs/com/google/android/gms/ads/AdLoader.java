// Stand-in for Google Mobile Ads (AdMob): loads one unified native ad for a unit id. The ad's texts
// are made from the unit id and it has no icon or rating; binding it to a view reports one impression.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {
    private final String unitId;
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener adLoadedListener;
    private final AdListener adListener;
    private boolean loading;

    private AdLoader(Builder builder) {
        unitId = builder.unitId;
        adLoadedListener = builder.adLoadedListener;
        adListener = builder.adListener != null ? builder.adListener : new AdListener() { };
    }

    /**
     * The request is ignored; the outcome depends only on the unit id and on whether MobileAds was
     * initialized, unlike the real SDK, which fetches an ad over the network.
     */
    public void loadAd(AdRequest request) {
        final int error = MobileAds.loadError(unitId);
        loading = true;
        MobileAds.post(() -> {
            loading = false;
            if (error >= 0) {
                adListener.onAdFailedToLoad(error);
                return;
            }
            adListener.onAdLoaded();
            if (adLoadedListener != null) {
                adLoadedListener.onUnifiedNativeAdLoaded(new LoadedAd());
            }
        });
    }

    public boolean isLoading() {
        return loading;
    }

    public static class Builder {
        private final String unitId;
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener adLoadedListener;
        private AdListener adListener;

        public Builder(Context context, String unitId) {
            this.unitId = unitId;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            this.adLoadedListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        /**
         * The options are dropped here, while the real SDK applies them to the ads it loads.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }

    /** The native ad a load delivers; its events go to this loader's AdListener. */
    private final class LoadedAd extends UnifiedNativeAd {
        private boolean impressed;

        @Override
        public String getHeadline() {
            // Texts are made from the unit id, so unit "x" gives headline "Headline x"; the real
            // SDK returns the served ad's own assets.
            return "Headline " + unitId;
        }

        @Override
        public String getAdvertiser() {
            return "Advertiser " + unitId;
        }

        @Override
        public String getCallToAction() {
            return "Open " + unitId;
        }

        /**
         * This ad never has a rating or an icon, whereas real native ads may carry both.
         */
        @Override
        public Double getStarRating() {
            return null;
        }

        @Override
        public NativeAd.Image getIcon() {
            return null;
        }

        @Override
        public void performClick(Bundle clickData) {
            MobileAds.post(() -> {
                adListener.onAdClicked();
                adListener.onAdLeftApplication();
            });
        }

        @Override
        public boolean recordImpression(Bundle impressionData) {
            if (impressed) {
                return false;
            }
            impressed = true;
            MobileAds.post(adListener::onAdImpression);
            return true;
        }
    }
}
