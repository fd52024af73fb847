// Stand-in for the Vungle SDK's play callback (com.vungle.warren.PlayAdCallback).
package com.vungle.warren;

public interface PlayAdCallback {
    void onAdStart(String id);

    void onAdEnd(String id, boolean completed, boolean isCTAClicked);

    void onError(String id, Throwable exception);
}
