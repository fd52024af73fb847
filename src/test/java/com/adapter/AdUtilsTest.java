/*
 * Tests AdUtils helpers on a Robolectric application. The cases cover the config URL and its query
 * values, the ad config URL, and network availability under granted permissions and connectivity
 * states. They also cover network type and device info, dp to px rounding, JSON checking, list
 * deduplication and fixed identifiers. The query helper splits a built URL into a map so each
 * value is checked by key. GuideConfigManager is set just before a try block and cleared in its
 * finally, so the guide file version cannot leak into other tests.
 */
package com.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.android.base.GuideConfigBean;
import mobi.android.base.StormAdOption;

public class AdUtilsTest extends AdTestBase {

    private static StormAdOption option(String host, String pubKey) {
        StormAdOption option = new StormAdOption();
        option.adHost = host;
        option.pubKey = pubKey;
        option.appId = "app1";
        return option;
    }

    /**
     * Takes the text after the first '?', splits on '&' and then on the first '='. Values are not
     * URL-decoded, and a pair without '=' throws ArrayIndexOutOfBoundsException.
     */
    private static Map<String, String> query(String url) {
        Map<String, String> values = new HashMap<>();
        for (String pair : url.substring(url.indexOf('?') + 1).split("&")) {
            String[] parts = pair.split("=", 2);
            values.put(parts[0], parts[1]);
        }
        return values;
    }

    @Test
    public void buildConfigUrlCarriesTheDeviceValues() throws Exception {
        // An empty pubKey selects the /v3/config path; with a key and a host ending in '/', the
        // path is /cr/config with no doubled slash, as the next test checks.
        String url = AdUtils.buildConfigUrl(app, option("https://config.test", ""), null);
        assertTrue(url, url.startsWith("https://config.test/v3/config?appid=app1&"));
        Map<String, String> values = query(url);
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        assertEquals(String.valueOf(info.versionCode), values.get("pkg_ver"));
        assertFalse(values.get("gaid").isEmpty());
        assertEquals(36, values.get("guid").length());
        // A second build gives the same guid, so the guid stays fixed between calls rather than
        // being regenerated.
        assertEquals(values.get("guid"), query(AdUtils.buildConfigUrl(app, option("https://config.test", ""), null)).get("guid"));
        assertEquals(info.firstInstallTime == info.lastUpdateTime ? "1" : "0", values.get("new_user"));
        // first_time is the install time in whole seconds: 1500999 ms gives 1500.
        assertEquals(String.valueOf(info.firstInstallTime / 1000L), values.get("first_time"));
        assertEquals(app.getPackageName(), values.get("bid"));
        assertEquals("9", values.get("sdk_vercode"));
        assertEquals("en_US", values.get("lc"));
        // With no guide config set, file_ver falls back to 0.
        assertEquals("0", values.get("file_ver"));
        assertFalse(values.containsKey("placement_id"));
    }

    @Test
    public void buildConfigUrlPathAndFileVersion() {
        GuideConfigBean guide = new GuideConfigBean();
        guide.file_ver = "7";
        GuideConfigManager.setGuideConfig(guide);
        try {
            String url = AdUtils.buildConfigUrl(app, option("https://config.test/", "pub"), null);
            assertTrue(url, url.startsWith("https://config.test/cr/config?"));
            assertEquals("7", query(url).get("file_ver"));
            Map<String, String> vertical = query(AdUtils.buildConfigUrl(app, option("https://config.test", ""), "v9"));
            // Passing a placement id gives file_ver 0 even though the guide config says 7, and it
            // adds placement_id to the query.
            assertEquals("0", vertical.get("file_ver"));
            assertEquals("v9", vertical.get("placement_id"));
        } finally {
            GuideConfigManager.setGuideConfig(null);
        }
    }

    @Test
    public void buildAdConfigUrl() {
        assertEquals("https://config.test/v3/config?appid=app1&func=ad", AdUtils.buildAdConfigUrl(app, option("https://config.test", "")));
        assertEquals("https://config.test/cr/config?appid=app1&func=ad", AdUtils.buildAdConfigUrl(app, option("https://config.test/", "pub")));
    }

    @Test
    public void isNetworkAvailableFollowsPermissionsAndConnection() {
        assertFalse(AdUtils.isNetworkAvailable(null));
        // The application has not been granted INTERNET yet, so the check fails before
        // connectivity is read.
        assertFalse(AdUtils.isNetworkAvailable(app));
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        // Without ACCESS_NETWORK_STATE the state cannot be read, so the network counts as there.
        assertTrue(AdUtils.isNetworkAvailable(app));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With both permissions granted, Robolectric's default active network counts as connected.
        assertTrue(AdUtils.isNetworkAvailable(app));
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(AdUtils.isNetworkAvailable(app));
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // No active network at all also counts as unavailable.
        assertFalse(AdUtils.isNetworkAvailable(app));
    }

    @Test
    public void networkTypeAndDeviceInfo() {
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setNetworkType(TelephonyManager.NETWORK_TYPE_EDGE);
        assertEquals("edge", AdUtils.getNetworkType2(app));
        shadowOf(telephony).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        // LTE gets the same fallback string that putDeviceInfo later writes as conn.
        assertEquals("unkown", AdUtils.getNetworkType2(app));

        Map<String, String> content = new HashMap<>();
        content.put("osv", "old");
        // putDeviceInfo fills the given map in place, overwriting keys it sets such as osv, and
        // returns that same map.
        assertSame(content, AdUtils.putDeviceInfo(content, app));
        assertEquals("android" + Build.VERSION.SDK_INT, content.get("osv"));
        assertEquals("unkown", content.get("conn"));
        assertEquals(Build.BRAND, content.get("devicetype"));
        assertEquals(Build.MODEL, content.get("devicemodel"));
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void dpToPxRoundsToTheNearestPixel() {
        // hdpi scales by 1.5: 10 dp gives 15 px, and 10.4 dp gives 15.6, which rounds up to 16
        // rather than truncating to 15.
        assertEquals(15, AdUtils.dpToPx(app, 10f));
        assertEquals(16, AdUtils.dpToPx(app, 10.4f));
    }

    @Test
    public void smallHelpers() {
        assertTrue(AdUtils.isValidJson("{\"a\":1}"));
        // Only a JSON object counts as valid; an array, an empty string and null do not.
        assertFalse(AdUtils.isValidJson("[1]"));
        assertFalse(AdUtils.isValidJson(""));
        assertFalse(AdUtils.isValidJson(null));

        GuideConfigBean.UpdateInfo a = new GuideConfigBean.UpdateInfo();
        a.packageName = "p";
        GuideConfigBean.UpdateInfo same = new GuideConfigBean.UpdateInfo();
        same.packageName = "p";
        GuideConfigBean.UpdateInfo other = new GuideConfigBean.UpdateInfo();
        other.packageName = "q";
        List<GuideConfigBean.UpdateInfo> list = new ArrayList<>(Arrays.asList(a, same, other));
        // a and same both have package p and version code 0, so they are equal and one is dropped,
        // leaving 2 of 3; the list is changed in place and returned.
        assertSame(list, AdUtils.removeDuplicates(list));
        assertEquals(2, list.size());

        assertEquals(app.getPackageName(), AdUtils.getPackageName(app));
        assertEquals("2.0.1", AdUtils.getSdkVersion());
        assertNotEquals(AdUtils.generateUuid(), AdUtils.generateUuid());
    }
}
