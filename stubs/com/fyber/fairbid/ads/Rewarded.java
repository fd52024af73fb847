// Stand-in for Fyber FairBid's rewarded ads (com.fyber.fairbid.ads.Rewarded), which no registry serves.
// request → onAvailable once FairBid has started, else onUnavailable; show → onShow, onCompletion(true), onHide.
package com.fyber.fairbid.ads;

import android.app.Activity;

import com.fyber.fairbid.ads.rewarded.RewardedListener;

public class Rewarded {
    private static final PlacementState placements = new PlacementState();
    /** One global listener; each event goes to the listener set when it fires. */
    private static RewardedListener listener;

    public static void setRewardedListener(RewardedListener rewardedListener) {
        listener = rewardedListener;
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
            // This always reports the user as rewarded, while FairBid reports false when the video
            // is not watched through.
            listener.onCompletion(placementId, true);
            listener.onHide(placementId);
        });
    }
}
