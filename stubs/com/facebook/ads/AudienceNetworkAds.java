// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which no registry serves.
// initialize() with a non-empty id starts it (InitResult success, posted), else fails; once started
// an ad of a non-empty placement fills; every callback is posted to the main looper.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.List;

public class AudienceNetworkAds {
    private static boolean started;

    public static InitSettingsBuilder buildInitSettings(Context context) {
        return new InitSettingsBuilder();
    }

    public interface InitListener {
        void onInitialized(InitResult result);
    }

    public interface InitResult {
        boolean isSuccess();

        String getMessage();
    }

    public static class InitSettingsBuilder {
        private List<String> placementIds;
        private InitListener listener;

        public InitSettingsBuilder withPlacementIds(List<String> placementIds) {
            this.placementIds = placementIds;
            return this;
        }

        public InitSettingsBuilder withInitListener(InitListener listener) {
            this.listener = listener;
            return this;
        }

        public void initialize() {
            // Success here needs a non-empty first placement id; the SDK's own initialize needs no
            // placement ids.
            final boolean success = placementIds != null && !placementIds.isEmpty() && !TextUtils.isEmpty(placementIds.get(0));
            started |= success;
            final String message = success ? "Initialized" : "Initialization failed: no id given";
            if (listener != null) {
                post(() -> listener.onInitialized(new InitResult() {
                    public boolean isSuccess() {
                        return success;
                    }

                    public String getMessage() {
                        return message;
                    }
                }));
            }
        }
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Answers a load, posted: fill runs and onAdLoaded follows, or onError with the SDK's error. */
    static void load(final Ad ad, String placementId, final AdListener listener, final Runnable fill) {
        final AdError error = !started ? AdError.INTERNAL_ERROR : TextUtils.isEmpty(placementId) ? AdError.NO_FILL : null;
        post(() -> {
            if (error == null) {
                fill.run();
            }
            if (listener == null) {
                return;
            }
            if (error == null) {
                listener.onAdLoaded(ad);
            } else {
                listener.onError(ad, error);
            }
        });
    }
}
