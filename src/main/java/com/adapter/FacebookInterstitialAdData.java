/*
 * Adapts a loaded Audience Network interstitial to InterstitialAdData, so callers can show it and
 * check readiness without the Facebook SDK.
 */
package com.adapter;

import com.facebook.ads.InterstitialAd;

import mobi.android.base.DspType;
import mobi.android.base.InterstitialAdData;

/**
 * Wraps a loaded Facebook interstitial. Readiness comes straight from the SDK object's own loaded
 * state.
 */
public class FacebookInterstitialAdData extends InterstitialAdData {
    private InterstitialAd interstitialAd;

    public FacebookInterstitialAdData(InterstitialAd interstitialAd, String slotId, String unitId) {
        this.interstitialAd = interstitialAd;
        this.unitId = unitId;
        // platform is fixed to the Facebook interstitial type; the slot and unit ids are stored as
        // given for the caller's reports.
        this.platform = DspType.FACEBOOK_INTERSTITIAL.toString();
        this.slotId = slotId;
    }

    @Override
    public void show() {
        interstitialAd.show();
    }

    @Override
    public boolean isReady() {
        return interstitialAd.isAdLoaded();
    }

    @Override
    public String getSlotId() {
        return slotId;
    }

}
