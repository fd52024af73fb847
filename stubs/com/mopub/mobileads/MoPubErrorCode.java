// Stand-in for the MoPub SDK 5.x (com.mopub), which no registry serves: its ad error codes (the ones the module names).
// A load fails with NETWORK_INVALID_STATE before MoPub is started and with NO_FILL for an empty ad unit id.
package com.mopub.mobileads;

import android.text.TextUtils;

import com.mopub.common.MoPub;

public enum MoPubErrorCode {
    NO_FILL, WARMUP, SERVER_ERROR, INTERNAL_ERROR, CANCELLED, ADAPTER_CONFIGURATION_ERROR, ADAPTER_NOT_FOUND,
    REWARDED_CURRENCIES_PARSING_ERROR, VIDEO_CACHE_ERROR, VIDEO_DOWNLOAD_ERROR, VIDEO_NOT_AVAILABLE,
    VIDEO_PLAYBACK_ERROR, REWARD_NOT_SELECTED, UNSPECIFIED, NO_CONNECTION, NETWORK_NO_FILL, NETWORK_TIMEOUT,
    NETWORK_INVALID_STATE, MRAID_LOAD_ERROR;

    /** The stand-in's load check, shared by interstitials and rewarded videos: null when the unit fills. */
    static MoPubErrorCode loadError(String adUnitId) {
        if (!MoPub.isSdkInitialized()) {
            return NETWORK_INVALID_STATE;
        }
        return TextUtils.isEmpty(adUnitId) ? NO_FILL : null;
    }
}
