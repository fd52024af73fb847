/*
 * Interstitial callbacks per slot: loaded ad data or error, then close and click.
 */
package mobi.android.base;

public interface InterAdLoadListener {
    void onError(String slotId, String message);

    void onAdLoaded(String slotId, InterstitialAdData adData);

    void onAdClosed(String slotId);

    void onAdClicked(String slotId);
}
