// Stand-in for the AppLovin SDK's settings (com.applovin.sdk.AppLovinSdkSettings): defaults only.
package com.applovin.sdk;

public class AppLovinSdkSettings {
}
