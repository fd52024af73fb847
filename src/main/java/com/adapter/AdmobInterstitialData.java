/*
 * Adapts a loaded AdMob interstitial to the shared InterstitialAdData type, so callers can show it
 * and test readiness without touching the AdMob SDK.
 */
package com.adapter;

import com.google.android.gms.ads.InterstitialAd;

import mobi.android.base.DspType;
import mobi.android.base.InterstitialAdData;

/**
 * Wraps a loaded AdMob InterstitialAd. show and isReady delegate to it, and platform is always
 * ADMOB_INTERSTITIAL.
 */
public class AdmobInterstitialData extends InterstitialAdData {


    private InterstitialAd interstitialAd;

    /**
     * unitId, platform and slotId are fields inherited from InterstitialAdData; platform is fixed
     * here whatever the arguments are.
     */
    public AdmobInterstitialData(InterstitialAd interstitialAd, String slotId, String unitId) {
        this.interstitialAd = interstitialAd;
        this.unitId = unitId;

        platform = DspType.ADMOB_INTERSTITIAL.toString();
        this.slotId = slotId;
    }


    @Override
    public void show() {
        interstitialAd.show();
    }

    @Override
    public boolean isReady() {
        return interstitialAd.isLoaded();
    }

    @Override
    public String getSlotId() {
        return slotId;
    }

}
