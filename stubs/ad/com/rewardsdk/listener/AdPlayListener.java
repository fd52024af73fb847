// Stand-in for the Reposal SDK's rewarded play listener.
package ad.com.rewardsdk.listener;

public interface AdPlayListener {
    void onAdStart(String adId);

    void onAdEnd(String adId, boolean completed, boolean isCTAClicked);

    void onError(String adId, Throwable error);
}
