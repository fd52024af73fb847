/*
 * Stands for a Unity Ads interstitial that was ready for a unit id. It holds no ad object, so show
 * and isReady go to UnityAds by unit id.
 */
package com.adapter;

import com.dotc.ll.LocalLogTag;
import com.unity3d.ads.UnityAds;

import mobi.android.base.ComponentHolder;
import mobi.android.base.DspType;
import mobi.android.base.InterstitialAdData;

@LocalLogTag("UnityInterstitialAdData")
public class UnityInterstitialAdData extends InterstitialAdData {
    private InterstitialAdEngine.InterstitialEngineListener callback;

    public UnityInterstitialAdData(String unitId, String slotId, InterstitialAdEngine.InterstitialEngineListener callback) {
        this.unitId = unitId;
        this.platform = DspType.UNITY_INTERSTITIAL.toString();
        this.slotId = slotId;
        this.callback = callback;
    }

    @Override
    public void show() {
        // The engine listener is registered under the unit id before showing, so it is in place
        // when Unity's show events arrive.
        UnityListenerManager.getInstance().addCallback(unitId, callback);
        UnityAds.show(ComponentHolder.getNoDisplayActivity(), unitId);
    }

    @Override
    public boolean isReady() {
        return UnityAds.isReady(unitId);
    }

    @Override
    public String getSlotId() {
        return slotId;
    }
}
