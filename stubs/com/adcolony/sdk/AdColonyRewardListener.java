// Stand-in for the AdColony SDK (com.adcolony.sdk): the SDK-wide reward callback.
package com.adcolony.sdk;

public interface AdColonyRewardListener {
    void onReward(AdColonyReward reward);
}
