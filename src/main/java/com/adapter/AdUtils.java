/*
 * Static helpers for the ad adapters: building the two config request URLs from an option's host,
 * app id and device values, checking JSON, removing duplicates, checking the thread and network,
 * converting units and adding device fields to report maps. No method keeps state. The URL
 * builders read DeviceInfo, and when no placement is given they also read the cached guide config
 * from GuideConfigManager.
 */
package com.adapter;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.mopub.common.util.DeviceUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import mobi.android.base.GuideConfigBean;
import mobi.android.base.StormAdOption;

import org.json.JSONObject;

public class AdUtils {
    /**
     * Builds the full config query. The path is v3/config when option.pubKey is empty and
     * cr/config otherwise, and a slash is added if adHost lacks one, so host "h" gives
     * "h/v3/config?appid=...". With a non-empty vertical_id, the request names that placement and
     * sends file_ver 0; otherwise file_ver comes from the cached guide config.
     */
    public static String buildConfigUrl(Context context, StormAdOption option, String vertical_id) {
        StringBuilder builder = new StringBuilder();
        builder.append(option.adHost);
        if (!option.adHost.endsWith("/")) {
            builder.append("/");
        }
        builder.append(TextUtils.isEmpty(option.pubKey) ? "v3/config?" : "cr/config?");
        builder.append("appid=");
        builder.append(option.appId);
        builder.append("&pkg_ver=");
        builder.append(DeviceInfo.getPackageVersion(context));
        builder.append("&gaid=");
        builder.append(DeviceInfo.getGaid(context));
        builder.append("&guid=");
        builder.append(DeviceInfo.getGuid(context));
        builder.append("&new_user=");
        builder.append(DeviceInfo.getNewUser(context));
        builder.append("&first_time=");
        // Divided by 1000 so the query carries whole seconds; integer division drops the
        // remainder, e.g. 1234567 becomes 1234.
        builder.append(DeviceInfo.getFirstInstallTime(context) / 1000L);
        builder.append("&update_time=");
        builder.append(DeviceInfo.getLastUpdateTime(context) / 1000L);
        builder.append("&bid=");
        builder.append(DeviceInfo.getBid(context));
        builder.append("&sdk_vercode=");
        // sdk_vercode is a fixed 9 here, separate from the "2.0.1" string that getSdkVersion
        // returns.
        builder.append(9);
        builder.append("&lc=");
        builder.append(DeviceInfo.getLocale(context.getApplicationContext()));
        builder.append("&config=conf");
        builder.append("&func=import_ad");
        if (!TextUtils.isEmpty(vertical_id)) {
            builder.append("&file_ver=0");
            builder.append("&placement_id=").append(vertical_id);

        } else {
            GuideConfigBean guideConfig = GuideConfigManager.getGuideConfig();
            // A null guide config falls back to file_ver "0", the same value sent for a named
            // placement.
            String file_ver = guideConfig == null ? "0" : guideConfig.file_ver;
            builder.append("&file_ver=").append(file_ver);
        }
        return builder.toString();
    }

    /**
     * Shorter URL with the same host, slash and v3/cr path rules as buildConfigUrl, but carrying
     * only appid and func=ad and no device values.
     */
    public static String buildAdConfigUrl(Context context, StormAdOption option) {
        StringBuilder builder = new StringBuilder();
        builder.append(option.adHost);
        if (!option.adHost.endsWith("/")) {
            builder.append("/");
        }
        builder.append(TextUtils.isEmpty(option.pubKey) ? "v3/config?" : "cr/config?");
        builder.append("appid=");
        builder.append(option.appId);
        builder.append("&func=");
        builder.append("ad");
        return builder.toString();
    }


    /**
     * Returns true only for non-empty text that org.json parses as a JSON object; a JSON array or
     * any parse error gives false, since the catch swallows every exception.
     */
    public static boolean isValidJson(String jsonString) {
        if (jsonString == null || jsonString.length() <= 0) {
            return false;
        }
        try {
            new JSONObject(jsonString);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Removes duplicates in place, judged by UpdateInfo's equals and hashCode, and returns the
     * same list instance; passing through a HashSet does not keep the original order, and a null
     * list throws.
     */
    public static List<GuideConfigBean.UpdateInfo> removeDuplicates(List<GuideConfigBean.UpdateInfo> list) {
        Set<GuideConfigBean.UpdateInfo> set = new HashSet<>(list);
        list.clear();
        list.addAll(set);
        return list;
    }

    /**
     * True only on the thread that owns the main Looper; a thread with no Looper gets null from
     * myLooper and so false.
     */
    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    public synchronized static String generateUuid() {
        return UUID.randomUUID().toString();
    }

    public static String getSdkVersion() {
        return "2.0.1";
    }

    /**
     * Looks up the package name through PackageManager; if the lookup throws, the stack trace is
     * printed and null is returned.
     */
    public synchronized static String getPackageName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Without a context or the INTERNET permission the answer is false. Without
     * ACCESS_NETWORK_STATE the state can't be read, so the method assumes true. Otherwise it asks
     * ConnectivityManager for the active network; when none is active getActiveNetworkInfo returns
     * null, and the resulting NullPointerException is caught as false.
     */
    public static boolean isNetworkAvailable(@Nullable Context context) {
        if (context == null) {
            return false;
        }

        if (!DeviceUtils.isPermissionGranted(context, Manifest.permission.INTERNET)) {
            return false;
        }

        if (!DeviceUtils.isPermissionGranted(context, Manifest.permission.ACCESS_NETWORK_STATE)) {
            return true;
        }

        try {
            NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            return info.isConnected();
        } catch (NullPointerException e) {
            return false;
        }
    }

    /**
     * Adds 0.5 before truncating so positive values round to nearest: 10 dp at density 2.625 gives
     * 26.25 + 0.5 = 26.75, then 26.
     */
    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Maps the telephony network type code to a short lowercase label for reports. Codes not
     * listed, such as LTE, get the same label as NETWORK_TYPE_UNKNOWN. If the service lookup or
     * the call throws, the trace is printed and the empty string is returned.
     */
    public static String getNetworkType2(Context context) {
        String strNetworkType = "";
        try {
            TelephonyManager manager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);

            switch (manager.getNetworkType()) {
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    strNetworkType = "edge";
                    break;
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    strNetworkType = "gprs";
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    strNetworkType = "umts";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSPA:
                    strNetworkType = "hspa";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                    strNetworkType = "hsdpa";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                    strNetworkType = "hsupa";
                    break;
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    strNetworkType = "ehrpd";
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    strNetworkType = "evdo_b";
                    break;
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    strNetworkType = "cdma";
                    break;
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                    strNetworkType = "1xrtt";
                    break;

                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    strNetworkType = "evdo_0";
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    strNetworkType = "evdo_a";
                    break;
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    strNetworkType = "iden";
                    break;
                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                    strNetworkType = "unkown";
                    break;
                default:
                    strNetworkType = "unkown";
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return strNetworkType;
    }

    /**
     * Writes four fields into the given map and returns that same map: osv as "android" plus the
     * API level (e.g. "android28"), conn from getNetworkType2, and the build brand and model.
     * Existing values under these keys are overwritten.
     */
    public static Map<String, String> putDeviceInfo(Map<String, String> content, Context context) {
        content.put("osv", "android" + Build.VERSION.SDK_INT);
        content.put("conn", getNetworkType2(context));
        content.put("devicetype", Build.BRAND);
        content.put("devicemodel", Build.MODEL);
        return content;
    }
}
