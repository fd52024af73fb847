package com.adapter;

import com.ironsource.mediationsdk.IronSource;

import mobi.android.base.DspType;
import mobi.android.base.InterstitialAdData;

/**
 * A loaded IronSource interstitial. The SDK keeps one interstitial for the app, so readiness and
 * show go straight to IronSource, with the unit id as the placement name.
 */
public class IronSourceInterstitialAdData extends InterstitialAdData {

    public IronSourceInterstitialAdData(String slotId, String unitId) {
        this.unitId = unitId;
        this.platform = DspType.IRONSOURCE_INTERSTITIAL.toString();
        this.slotId = slotId;
    }

    @Override
    public void show() {
        // The unit id is passed as the placement name.
        IronSource.showInterstitial(unitId);
    }

    @Override
    public boolean isReady() {
        // This does not look at unitId. It is true whenever IronSource has an interstitial ready,
        // whatever the slot or unit.
        return IronSource.isInterstitialReady();
    }

    @Override
    public String getSlotId() {
        return slotId;
    }

}
