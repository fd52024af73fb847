/*
 * Interstitial ad data for a loaded Vungle placement. show plays the placement and forwards the
 * SDK's start, end and error events to the engine listener captured at load time. isReady asks the
 * SDK whether the placement can play.
 */
package com.adapter;

import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;
import com.vungle.warren.AdConfig;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;

import mobi.android.base.DspType;
import mobi.android.base.InterstitialAdData;

@LocalLogTag("VungleInterstitialAdData")
public class VungleInterstitialAd extends InterstitialAdData {
    private InterstitialAdEngine.InterstitialEngineListener callback;

    public VungleInterstitialAd(String placementId, String slotId, InterstitialAdEngine.InterstitialEngineListener callback) {
        this.unitId = placementId;
        this.platform = DspType.VUNGLE_INTERSTITIAL.toString();
        this.slotId = slotId;
        this.callback = callback;
    }

    @Override
    public void show() {
        // AdConfig here is the imported Vungle class, not the package's own, so playback uses that
        // class's default options.
        Vungle.playAd(unitId, new AdConfig(), new PlayAdCallback() {

            @Override
            public void onAdStart(String placementId) {
                LocalLog.d( " on Vungle Interstitial ad start");
                callback.onAdOpened();
            }

            @Override
            public void onAdEnd(String placementId, boolean completed, boolean isCTAClicked) {
                LocalLog.d( " on Vungle Interstitial ad end");
                // At the end the listener hears the close first and then, only if the
                // call-to-action was tapped, a click. The completed flag is ignored.
                callback.onAdClosed();
                if(isCTAClicked) {
                   callback.onAdClicked();
                }
            }

            @Override
            public void onError(String placementId, Throwable throwable) {
                LocalLog.d( " on Vungle Interstitial ad play error");
                callback.onError(" Vungle Interstitial ad play error");
            }
        });
    }

    @Override
    public boolean isReady() {
        return Vungle.canPlayAd(unitId);
    }

    @Override
    public String getSlotId() {
        return slotId;
    }
}
