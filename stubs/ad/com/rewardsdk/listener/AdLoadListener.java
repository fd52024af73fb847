// Stand-in for the Reposal SDK's rewarded load listener.
package ad.com.rewardsdk.listener;

public interface AdLoadListener {
    void onAdLoad(String unitId);

    void onError(String unitId, Throwable error);
}
