// Stand-in for Fyber FairBid's interstitial ads (com.fyber.fairbid.ads.Interstitial), which no registry serves.
// request → onAvailable once FairBid has started, else onUnavailable; show → onShow, onHide.
package com.fyber.fairbid.ads;

import android.app.Activity;

import com.fyber.fairbid.ads.interstitial.InterstitialListener;

public class Interstitial {
    private static final PlacementState placements = new PlacementState();
    /** One global listener; each event goes to the listener set when it fires. */
    private static InterstitialListener listener;

    public static void setInterstitialListener(InterstitialListener interstitialListener) {
        listener = interstitialListener;
    }

    public static void request(String placementId) {
        placements.request(placementId, fill -> {
            if (listener == null) {
                return;
            }
            listener.onRequestStart(placementId);
            if (fill) {
                listener.onAvailable(placementId);
            } else {
                listener.onUnavailable(placementId);
            }
        });
    }

    public static boolean isAvailable(String placementId) {
        return placements.isAvailable(placementId);
    }

    /** The activity may be null here: the stand-in puts nothing on screen. */
    public static void show(String placementId, Activity activity) {
        ImpressionData impression = new ImpressionData() { };
        placements.show(placementId, ready -> {
            if (listener == null) {
                return;
            }
            if (!ready) {
                listener.onShowFailure(placementId, impression);
                return;
            }
            listener.onShow(placementId, impression);
            // Here onHide comes straight after onShow, while in FairBid it comes only when the
            // user closes the ad.
            listener.onHide(placementId);
        });
    }
}
