// Stand-in for the AppLovin SDK's banner display error (com.applovin.adview): the module names no
// constant, and the stand-in's banner never fails to display.
package com.applovin.adview;

public enum AppLovinAdViewDisplayErrorCode {
}
