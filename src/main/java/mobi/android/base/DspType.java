package mobi.android.base;

import java.util.Locale;

/**
 * One constant per network and ad format. toString() is the constant's name, which is what the
 * ad config's network names and dsp infos use.
 */
public enum DspType {
    ADMOB_REWARD, ADMOB_INTERSTITIAL, ADMOB_NATIVE,
    MOPUB_REWARD, MOPUB_INTERSTITIAL, MOPUB_NATIVE,
    FACEBOOK_REWARD, FACEBOOK_INTERSTITIAL, FACEBOOK_NATIVE,
    VUNGLE_REWARD, VUNGLE_INTERSTITIAL,
    UNITY_REWARD, UNITY_INTERSTITIAL,
    IRONSOURCE_REWARD, IRONSOURCE_INTERSTITIAL,
    APPLOVIN_REWARD, APPLOVIN_INTERSTITIAL, APPLOVIN_BANNER,
    ADCOLONY_REWARD, ADCOLONY_INTERSTITIAL,
    REPOSAL_REWARD, REPOSAL_INTERSTITIAL,
    FYBER_REWARD, FYBER_INTERSTITIAL;

    /**
     * The network in lower case, e.g. "admob" for ADMOB_REWARD.
     */
    public String getPlatform() {
        // Returns the text before the first underscore, e.g. FYBER_INTERSTITIAL gives "fyber". A
        // constant without an underscore would throw. Locale.US keeps the result the same on every
        // device locale.
        return name().substring(0, name().indexOf('_')).toLowerCase(Locale.US);
    }
}
