// Stand-in for the Reposal SDK's init listener.
package ad.com.rewardsdk.listener;

public interface InitListener {
    void onSuccess();

    void onError(Throwable error);
}
