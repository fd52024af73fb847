// Stand-in for the Fyber FairBid SDK entry point (com.fyber.FairBid), which no registry serves.
// start with a non-empty app id marks the SDK started; an empty one logs FairBid's error and leaves it stopped.
package com.fyber;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

public class FairBid {
    private static boolean started;
    private final String appId;

    private FairBid(String appId) {
        this.appId = appId;
    }

    public static FairBid configureForAppId(String appId) {
        return new FairBid(appId);
    }

    /** The activity may be null here: the stand-in shows nothing on screen. */
    public void start(Activity activity) {
        if (TextUtils.isEmpty(appId)) {
            Log.e("FairBid", "FairBid cannot start: invalid app id \"" + appId + "\"");
            return;
        }
        started = true;
    }

    public static boolean hasStarted() {
        return started;
    }
}
