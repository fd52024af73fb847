// Stand-in for the Vungle SDK's load callback (com.vungle.warren.LoadAdCallback).
package com.vungle.warren;

public interface LoadAdCallback {
    void onAdLoad(String id);

    void onError(String id, Throwable exception);
}
