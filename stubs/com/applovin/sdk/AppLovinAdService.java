// Stand-in for the AppLovin SDK's ad service (com.applovin.sdk.AppLovinAdService); AppLovinSdk fills it.
package com.applovin.sdk;

public interface AppLovinAdService {
    void loadNextAdForZoneId(String zoneId, AppLovinAdLoadListener callback);
}
