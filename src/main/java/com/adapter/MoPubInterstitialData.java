/*
 * Wraps a loaded MoPubInterstitial as InterstitialAdData tagged with the MoPub interstitial
 * platform. show and isReady go straight to the SDK object, so isReady reflects the interstitial's
 * current state, not its state at construction.
 */
package com.adapter;

import com.mopub.mobileads.MoPubInterstitial;

import mobi.android.base.DspType;
import mobi.android.base.InterstitialAdData;

public class MoPubInterstitialData extends InterstitialAdData {


    private MoPubInterstitial mopubInterstitial;

    public MoPubInterstitialData(MoPubInterstitial mopubInterstitial, String slotId, String unitId) {
        this.mopubInterstitial = mopubInterstitial;
        this.unitId = unitId;

        platform = DspType.MOPUB_INTERSTITIAL.toString();
        this.slotId = slotId;
    }


    @Override
    public void show() {
        mopubInterstitial.show();
    }

    @Override
    public boolean isReady() {
        return mopubInterstitial.isReady();
    }

    @Override
    public String getSlotId() {
        return slotId;
    }

}
