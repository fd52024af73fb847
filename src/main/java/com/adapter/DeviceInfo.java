package com.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * The device and app values sent with a config request.
 */
public class DeviceInfo {

    /**
     * Null when the package info cannot be read; every caller turns that into 0.
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static int getPackageVersion(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * The advertising id; "" when Play services cannot give it.
     */
    public static String getGaid(Context context) {
        // Play services throws on the main thread, and that also yields "".
        try {
            return AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * A random id made on first use and kept in the app's preferences.
     */
    public static synchronized String getGuid(Context context) {
        // synchronized so two first calls cannot make two ids. apply writes later, but the value
        // is readable at once.
        SharedPreferences pref = context.getSharedPreferences("videox", Context.MODE_PRIVATE);
        String guid = pref.getString("guid", null);
        if (guid == null) {
            guid = AdUtils.generateUuid();
            pref.edit().putString("guid", guid).apply();
        }
        return guid;
    }

    /**
     * 1 while the app has not been updated since it was installed, else 0.
     */
    public static int getNewUser(Context context) {
        // If the package info cannot be read, both times are 0, and that also counts as a new
        // user.
        return getFirstInstallTime(context) == getLastUpdateTime(context) ? 1 : 0;
    }

    public static long getFirstInstallTime(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.firstInstallTime;
    }

    public static long getLastUpdateTime(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.lastUpdateTime;
    }

    public static String getBid(Context context) {
        // The package name, not the app label.
        return context.getPackageName();
    }

    public static String getLocale(Context context) {
        // Locale.toString gives forms such as en_US.
        return context.getResources().getConfiguration().locale.toString();
    }
}
