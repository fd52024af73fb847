// Stand-in for the AppLovin SDK's error codes (com.applovin.sdk.AppLovinErrorCodes), with their real values.
package com.applovin.sdk;

public class AppLovinErrorCodes {
    /** No ad for the zone. */
    public static final int NO_FILL = 204;
    /** The SDK is not started, so it serves no ads. */
    public static final int SDK_DISABLED = -22;
    /** A rewarded show was asked for before an ad was preloaded. */
    public static final int INCENTIVIZED_NO_AD_PRELOADED = -300;
}
