// Stand-in for the AppLovin SDK's ad (com.applovin.sdk.AppLovinAd): an ad knows its zone id.
package com.applovin.sdk;

public interface AppLovinAd {
    String getZoneId();
}
