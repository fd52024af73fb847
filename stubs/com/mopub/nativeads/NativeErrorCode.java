// Stand-in for the MoPub SDK 5.x (com.mopub), which no registry serves: native ad error codes.
// A request fails with NETWORK_INVALID_STATE before MoPub is started and with EMPTY_AD_RESPONSE for an empty ad unit id.
package com.mopub.nativeads;

public enum NativeErrorCode {
    EMPTY_AD_RESPONSE, NETWORK_INVALID_STATE
}
