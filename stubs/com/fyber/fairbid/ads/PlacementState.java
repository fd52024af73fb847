// Not a FairBid class: the per-placement fill state shared by the Rewarded and Interstitial stand-ins.
// A request fills once FairBid has started and the id is non-empty; results are posted to the main looper.
package com.fyber.fairbid.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.fyber.FairBid;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;

final class PlacementState {
    private final Set<String> available = new HashSet<>();

    /** Posts onResult(filled); a filled placement is available from then on. */
    void request(String placementId, Consumer<Boolean> onResult) {
        boolean fill = FairBid.hasStarted() && !TextUtils.isEmpty(placementId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fill) {
                available.add(placementId);
            }
            onResult.accept(fill);
        });
    }

    boolean isAvailable(String placementId) {
        return available.contains(placementId);
    }

    /** Posts onShow(wasAvailable); a shown placement is no longer available. */
    void show(String placementId, Consumer<Boolean> onShow) {
        boolean ready = available.remove(placementId);
        new Handler(Looper.getMainLooper()).post(() -> onShow.accept(ready));
    }
}
