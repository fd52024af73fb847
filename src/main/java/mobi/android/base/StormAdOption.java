package mobi.android.base;

/**
 * Where the app's ad config is requested from.
 */
public class StormAdOption {
    public String adHost;
    public String pubKey;
    public String appId;
}
