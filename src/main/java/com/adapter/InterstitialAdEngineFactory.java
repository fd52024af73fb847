/*
 * Maps a flow's network name to a new interstitial engine by comparing it with the string form of
 * each interstitial DspType, covering ten adapter types. A name that matches none, including null,
 * yields null. The loader reports that as an unknown network and skips to the next flow.
 */
package com.adapter;

import android.content.Context;

import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;

import mobi.android.base.DspType;

@LocalLogTag("InterstitialAdEngineFactory")
public class InterstitialAdEngineFactory {
    public static InterstitialAdEngine createAdEngine(Context context,
                                                      String dspName,
                                                      AdConfig.FlowConfig config) {
        // Logs every requested name, including ones that end up unmatched.
        LocalLog.d("createAdEngine " + dspName);
        InterstitialAdEngine engine = null;
        // The comparison is case-sensitive and is called on the constant, so a null dspName falls
        // through every branch instead of throwing.
        if (DspType.ADMOB_INTERSTITIAL.toString().equals(dspName))
            engine = new AdmobInterstitialEngine(context, config);
        else if (DspType.FACEBOOK_INTERSTITIAL.toString().equals(dspName))
            engine = new FacebookInterstitialEngine(context, config);
        else if (DspType.MOPUB_INTERSTITIAL.toString().equals(dspName)) {
            engine = new MopubInterstitialEngine(context, config);
        }
        else if (DspType.VUNGLE_INTERSTITIAL.toString().equals(dspName)) {
            engine = new VungleInterstitialEngine(context, config);
        }
        else if (DspType.UNITY_INTERSTITIAL.toString().equals(dspName)) {
            engine = new UnityInterstitialAdEngine(context, config);
        }
        else if (DspType.IRONSOURCE_INTERSTITIAL.toString().equals(dspName)) {
            engine = new IronSourceInterstitialEngine(context, config);
        }
        else if (DspType.APPLOVIN_INTERSTITIAL.toString().equals(dspName)) {
            engine = new ApplovinInterstitialEngine(context, config);
        }
        else if (DspType.ADCOLONY_INTERSTITIAL.toString().equals(dspName)) {
            engine = new AdColonyInterstitialEngine(context, config);
        }
        else if (DspType.REPOSAL_INTERSTITIAL.toString().equals(dspName)) {
            engine = new ReposalInterstitialAdEngine(context, config);
        }
        else if (DspType.FYBER_INTERSTITIAL.toString().equals(dspName)){
            engine = new FyberInterstitialAdEngine(context,config);
        }
        // A new engine is built on every call and nothing is kept, so each flow attempt gets its
        // own session id from the engine constructor.
        return engine;
    }
}
