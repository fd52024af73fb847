// Stand-in for the AdColony SDK (com.adcolony.sdk): a filled ad for one zone.
// show plays at once (opened, reward when a reward listener is set, closed), posted; the ad is then expired.
package com.adcolony.sdk;

public class AdColonyInterstitial {
    private final String zoneId;
    private final AdColonyInterstitialListener listener;
    private boolean expired;

    AdColonyInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        this.zoneId = zoneId;
        this.listener = listener;
    }

    public boolean show() {
        if (expired) {
            return false;
        }
        expired = true;
        AdColony.post(new Runnable() {
            @Override
            public void run() {
                listener.onOpened(AdColonyInterstitial.this);
                AdColonyRewardListener rewardListener = AdColony.getRewardListener();
                if (rewardListener != null) {
                    rewardListener.onReward(new AdColonyReward(zoneId, true));
                }
                listener.onClosed(AdColonyInterstitial.this);
            }
        });
        return true;
    }

    public boolean isExpired() {
        return expired;
    }

    public String getZoneID() {
        return zoneId;
    }
}
