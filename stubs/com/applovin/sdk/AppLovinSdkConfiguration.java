// Stand-in for the AppLovin SDK's configuration handed to the init listener (com.applovin.sdk).
package com.applovin.sdk;

public interface AppLovinSdkConfiguration {
}
