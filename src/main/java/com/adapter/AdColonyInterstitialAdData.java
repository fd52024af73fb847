/*
 * Wraps an AdColony interstitial in the base interstitial type and stamps it with the slot id,
 * unit id and AdColony interstitial platform name. Both showing and readiness depend only on
 * whether the wrapped ad has expired.
 */
package com.adapter;

import com.adcolony.sdk.AdColonyInterstitial;
import com.dotc.ll.LocalLogTag;

import mobi.android.base.DspType;
import mobi.android.base.InterstitialAdData;

@LocalLogTag("AdcolonyInterstitialAdData")
public class AdColonyInterstitialAdData extends InterstitialAdData {
    private AdColonyInterstitial adColonyAd;

    public AdColonyInterstitialAdData(AdColonyInterstitial adColonyAd,String slotId,String unitId){
        this.adColonyAd = adColonyAd;
        this.unitId = unitId;
        this.platform = DspType.ADCOLONY_INTERSTITIAL.toString();
        this.slotId = slotId;
    }

    @Override
    public void show() {
        // An expired ad is not shown, and no callback or error is raised here.
        if (!adColonyAd.isExpired()) {
            adColonyAd.show();
        }
    }


    @Override
    public boolean isReady() {
        return !adColonyAd.isExpired();
    }

    @Override
    public String getSlotId() {
        return slotId;
    }
}
