/*
 * Wraps a loaded AppLovinAdView as a platform-neutral BannerAdData, keeping the slot id, the unit
 * id and the engine that produced it.
 */
package com.adapter;

import android.view.View;

import com.applovin.adview.AppLovinAdView;

import mobi.android.base.BannerAdData;
import mobi.android.base.DspType;

public class AppLovinBannerAdData extends BannerAdData {

    public AppLovinBannerAdData(AppLovinAdView adView, String slotId, String unitId, BannerAdEngine engine) {
        super(engine);
        this.adView = adView;
        this.slotId = slotId;
        this.unitId = unitId;
        platform = DspType.APPLOVIN_BANNER.toString();
    }

    private AppLovinAdView adView;

    @Override
    public <T extends View> T getAdView() {
        // The cast is unchecked, so the caller's type argument must be AppLovinAdView or one of
        // its supertypes.
        if (adView != null) return (T) adView;
        return null;
    }

    @Override
    public String getSlotId() {
        return this.slotId;
    }

    @Override
    public void destroyView() {
        adView.destroy();
    }
}
