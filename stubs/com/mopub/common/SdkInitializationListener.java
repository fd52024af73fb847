// Stand-in for the MoPub SDK 5.x (com.mopub), which no registry serves: the callback of MoPub.initializeSdk.
package com.mopub.common;

public interface SdkInitializationListener {
    void onInitializationFinished();
}
