// Stand-in for the MoPub SDK 5.x (com.mopub), which no registry serves: the reward of a completed rewarded video.
package com.mopub.common;

/**
 * Unlike MoPub's class, this one has no getters.
 */
public final class MoPubReward {
    private final String label;
    private final int amount;

    private MoPubReward(String label, int amount) {
        this.label = label;
        this.amount = amount;
    }

    public static MoPubReward success(String label, int amount) {
        return new MoPubReward(label, amount);
    }
}
