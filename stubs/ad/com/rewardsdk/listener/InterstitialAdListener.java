// Stand-in for the Reposal SDK's interstitial listener.
package ad.com.rewardsdk.listener;

public interface InterstitialAdListener {
    void onAdLoaded();

    void onError(String adError);

    void onClicked();

    void onShowed();

    void onClosed();
}
