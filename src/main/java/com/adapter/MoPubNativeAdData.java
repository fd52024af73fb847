/*
 * Wraps a loaded MoPub NativeAd as NativeAdData tagged with the MoPub native platform. Its text,
 * image and rating getters return null or 0, so the ad's content reaches the screen only through
 * render, which lets the SDK build and fill the view.
 */
package com.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.mopub.nativeads.NativeAd;

import mobi.android.base.DspType;
import mobi.android.base.NativeAdData;

public class MoPubNativeAdData extends NativeAdData {

    private NativeAd nativeAd;

    public MoPubNativeAdData(NativeAd nativeAd, String slotId, String unitId) {
        this.nativeAd = nativeAd;
        this.unitId = unitId;

        platform = DspType.MOPUB_NATIVE.toString();
        this.slotId = slotId;
        reportPlatform = DspType.MOPUB_NATIVE.getPlatform();
    }


    @Override
    public String getSlotId() {
        return this.slotId;
    }


    @Override
    public String getAdChoiceUrl() {
        return null;
    }

    @Override
    public String getCallToAction() {
        return null;
    }

    @Override
    public String getCoverUrl() {
        return null;
    }

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public int getRatingBar() {
        return 0;
    }

    @Override
    public String getSubTitle() {
        return null;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public void render(ViewGroup viewGroup) {
        // The renderer registered on the request inflates the layout and fills it; prepare lets the
        // ad report the view's impression and clicks.
        View adView = nativeAd.createAdView(viewGroup.getContext(), viewGroup);
        nativeAd.prepare(adView);
        nativeAd.renderAdView(adView);
        // The filled view is appended to the container; any children the container already has
        // stay in place.
        viewGroup.addView(adView);
    }

    @Override
    public boolean isCache() {
        return false;
    }
}
