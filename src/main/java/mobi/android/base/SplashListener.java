package mobi.android.base;

public interface SplashListener {
    void onError(String slotId, String message);

    void onAdLoadedAndShow();

    void onAdDismiss();

    void onAdClicked();
}
