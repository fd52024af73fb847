// Stand-in for the IronSource mediation SDK (com.ironsource.mediationsdk), which no registry
// serves: the placement a rewarded video was shown for, with its reward.
package com.ironsource.mediationsdk.model;

public class Placement {
    private final int placementId;
    private final String placementName;
    private final String rewardName;
    private final int rewardAmount;

    public Placement(int placementId, String placementName, String rewardName, int rewardAmount) {
        this.placementId = placementId;
        this.placementName = placementName;
        this.rewardName = rewardName;
        this.rewardAmount = rewardAmount;
    }

    /**
     * Only the reward name can be read here, unlike the real class.
     */
    public String getRewardName() {
        return rewardName;
    }
}
