/*
 * Maps a network name from a flow config to a new reward engine by comparing it with the string
 * form of each reward DspType. Each call builds a new engine from the given context, config and
 * listeners. A name that matches no type, or a null name, gives null, and RewardAdController then
 * skips to the next flow.
 */
package com.adapter;

import android.content.Context;

import com.adapter.AdConfig.FlowConfig;

import mobi.android.base.AdLoadListener;
import mobi.android.base.AdShowListener;
import mobi.android.base.DspType;

public class RewardAdFactory {
    /**
     * Matching is exact and case-sensitive, and the first matching branch wins. Because equals is
     * called on the constant, a null dspName falls through to the final null.
     */
    public static RewardAdEngine createEngine(Context context, String dspName, FlowConfig config, AdLoadListener loadListener, AdShowListener showListener) {
        if (DspType.ADMOB_REWARD.toString().equals(dspName)) {
            return new AdmobRewardEngine(context, config, loadListener, showListener);
        } else if (DspType.MOPUB_REWARD.toString().equals(dspName)) {
            return new AdShowCallbackHolder(context, config, loadListener, showListener);

        } else if (DspType.FACEBOOK_REWARD.toString().equals(dspName)) {
            return new FacebookRewardEngine(context, config, loadListener, showListener);
        } else if (DspType.VUNGLE_REWARD.toString().equals(dspName)) {
            return new VungleRewardEngine(context, config, loadListener, showListener);
        } else if (DspType.UNITY_REWARD.toString().equals(dspName)) {
            return new UnityRewardEngine(context, config, loadListener, showListener);
        } else if (DspType.IRONSOURCE_REWARD.toString().equals(dspName)) {
            return new IronSourceRewardEngine(context, config, loadListener, showListener);
        } else if (DspType.APPLOVIN_REWARD.toString().equals(dspName)) {
            return new AppLovinRewardEngine(context, config, loadListener, showListener);
        } else if (DspType.ADCOLONY_REWARD.toString().equals(dspName)) {
            return new AdColonyRewardEngine(context, config, loadListener, showListener);
        } else if (DspType.REPOSAL_REWARD.toString().equals(dspName)) {
            return new ReposalRewardAdEngine(context, config, loadListener, showListener);
        } else if (DspType.FYBER_REWARD.toString().equals(dspName)) {
            return new FyberRewardAdEngine(context, config, loadListener, showListener);
        }
        return null;
    }
}
