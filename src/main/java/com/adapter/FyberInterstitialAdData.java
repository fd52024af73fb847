package com.adapter;

import com.fyber.fairbid.ads.Interstitial;
import com.fyber.fairbid.ads.interstitial.InterstitialListener;

import mobi.android.base.ComponentHolder;
import mobi.android.base.DspType;
import mobi.android.base.InterstitialAdData;

/**
 * Wraps a loaded interstitial. Readiness comes straight from FairBid's availability of the unit.
 */
public class FyberInterstitialAdData extends InterstitialAdData {
    /**
     * This is the listener of the load that produced this data.
     */
    private InterstitialListener interstitialListener;

    /**
     * The listener is kept so show can set it again: FairBid has one global interstitial
     * listener, and a later load may have replaced it.
     */
    public FyberInterstitialAdData(InterstitialListener interstitialListener, String slotId, String unitId) {
        this.interstitialListener = interstitialListener;
        this.unitId = unitId;
        this.platform = DspType.FYBER_INTERSTITIAL.toString();
        this.slotId = slotId;
    }

    @Override
    public void show() {
        // Setting it again here routes the show events to this load's caller, not to whichever
        // listener was set last.
        Interstitial.setInterstitialListener(interstitialListener);
        // The no-display activity may be null; FairBid is then asked to show without one.
        Interstitial.show(unitId, ComponentHolder.getNoDisplayActivity());
    }

    @Override
    public boolean isReady() {
        // Asked live on every call, so the answer can change after this data was created.
        return Interstitial.isAvailable(unitId);
    }

    @Override
    public String getSlotId() {
        return slotId;
    }

}
