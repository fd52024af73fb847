/*
 * Wraps an AppLovin interstitial dialog, with its slot and unit ids, as a platform-neutral
 * InterstitialAdData; show and isReady pass straight through to the dialog.
 */
package com.adapter;

import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.dotc.ll.LocalLogTag;

import mobi.android.base.InterstitialAdData;

@LocalLogTag("ApplovinInterstitialAdData")
public class AppLovinInterstitialAdData extends InterstitialAdData {

    private AppLovinInterstitialAdDialog dialog;

    public AppLovinInterstitialAdData(AppLovinInterstitialAdDialog dialog, String slotId, String unitId) {
        this.dialog = dialog;
        this.slotId = slotId;
        this.unitId = unitId;
    }

    @Override
    public void show() {
        dialog.show();
    }

    @Override
    public boolean isReady() {
        // The dialog is asked for readiness on every call; the result is not stored.
        return dialog.isAdReadyToDisplay();
    }

    @Override
    public String getSlotId() {
        return this.slotId;
    }
}
