/*
 * Wraps a loaded Reposal interstitial with its slot and unit ids as InterstitialAdData, passing
 * show and readiness straight to the SDK ad object.
 */
package com.adapter;

import ad.com.rewardsdk.model.InterstitialAd;

import mobi.android.base.DspType;
import mobi.android.base.InterstitialAdData;

public class ReposalInterstitialAdData extends InterstitialAdData {
    private InterstitialAd interstitialAd;

    public ReposalInterstitialAdData(InterstitialAd interstitialAd, String slotId, String unitId) {
        this.interstitialAd = interstitialAd;
        this.unitId = unitId;
        this.platform = DspType.REPOSAL_INTERSTITIAL.toString();
        this.slotId = slotId;
    }

    @Override
    public void show() {
        interstitialAd.show();

    }

    @Override
    public boolean isReady() {
        // Readiness is the wrapped ad's own loaded state.
        return interstitialAd.isLoaded();
    }

    @Override
    public String getSlotId() {
        return slotId;
    }

}
