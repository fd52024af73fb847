/*
 * Starts the SDK of each reward network that the ad config lists with a non-empty key. For every
 * DspInfo entry, the name is checked against each supported reward type, and the matching manager
 * singleton is initialized only if it reports that it is not yet initialized. Without a config,
 * nothing is set up and a warning is logged. Calling this again after the config changes only
 * starts networks that are not yet initialized.
 */
package com.adapter;

import android.text.TextUtils;

import com.adapter.AdConfig.DspInfo;
import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;

import java.util.List;

import mobi.android.base.DspType;

@LocalLogTag("RewardAdInitManager")
public class RewardAdInitManager {


    public static void initRewardAds() {
        LocalLog.d("initRewardAdSdk begin");
        AdConfig adConfig = AdConfigManager.getAdConfig();
        if (adConfig == null) {
            LocalLog.w("init Mopub Reward failed, reason: no adConfig");
            return;
        }
        // SDKs start in the order of the DspInfo entries in the config.
        List<DspInfo> dspInfoList = adConfig.getDspInfos();
        // The names being compared differ, so one entry matches at most one branch. A duplicate
        // entry for the same network has no further effect, because the isInitialized check skips
        // it.
        for (DspInfo info : dspInfoList) {
            // An entry with a null or empty key is ignored even when its name matches. Fyber
            // reward entries match none of the branches here.
            if (DspType.MOPUB_REWARD.toString().equals(info.getName()) && !TextUtils.isEmpty(info.getKey())) {
                if (!MopubRewardAdManager.getInstance().isInitialized()) {
                    MopubRewardAdManager.getInstance().initSdk();
                }
            }
            if (DspType.ADMOB_REWARD.toString().equals(info.getName()) && !TextUtils.isEmpty(info.getKey())) {
                if (!AdmobRewardManager.getInstance().isInitialized()) {
                    AdmobRewardManager.getInstance().init();
                }
            }
            if (DspType.FACEBOOK_REWARD.toString().equals(info.getName()) && !TextUtils.isEmpty(info.getKey())) {
                if (!FacebookRewardAdManager.getInstance().isInitialized()) {
                    FacebookRewardAdManager.getInstance().init();
                }
            }
            if (DspType.VUNGLE_REWARD.toString().equals(info.getName()) && !TextUtils.isEmpty(info.getKey())) {

                if (!VungleRewardManager.getInstance().isInitialized()) {
                    VungleRewardManager.getInstance().init();
                }

            }
            if (DspType.UNITY_REWARD.toString().equals(info.getName()) && !TextUtils.isEmpty(info.getKey())) {
                if (!UnityListenerManager.getInstance().isInitialized()) {
                    UnityListenerManager.getInstance().init();
                }
            }

            if (DspType.IRONSOURCE_REWARD.toString().equals(info.getName()) && !TextUtils.isEmpty(info.getKey())) {

                if (!IronSourceRewardManager.getInstance().isInitialized()) {
                    IronSourceRewardManager.getInstance().initialize();
                }
            }

            if (DspType.APPLOVIN_REWARD.toString().equals(info.getName()) && !TextUtils.isEmpty(info.getKey())) {
                if (!AppLovinRewardManager.getInstance().isInitialized()) {
                    AppLovinRewardManager.getInstance().init();
                }
            }
            if (DspType.ADCOLONY_REWARD.toString().equals(info.getName()) && !TextUtils.isEmpty(info.getKey())) {
                if (!AdColonyRewardManager.getInstance().isInitialized()) {
                    AdColonyRewardManager.getInstance().initSdk();
                }

            }
            if (DspType.REPOSAL_REWARD.toString().equals(info.getName()) && !TextUtils.isEmpty(info.getKey())) {
                if (!ReposalRewardAdManager.getInstance().isInitialized()) {
                    ReposalRewardAdManager.getInstance().initSdk();
                }

            }
        }


    }
}
