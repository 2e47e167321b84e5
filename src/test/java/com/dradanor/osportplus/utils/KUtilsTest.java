/*
 * Checks KUtils and the common server parameters under Robolectric, writing settings straight into
 * the app's preferences and driving platform services through shadows. It covers the parameter
 * map, URL query merging, the network check, the rating link, call ending, the small helpers, and
 * the firmware-state report sent to a local mock server.
 */
package com.dradanor.osportplus.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;

import com.dradanor.osportplus.main.OsportApplication;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

@RunWith(RobolectricTestRunner.class)
public class KUtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static void setting(String key, String value) {
        // commit writes synchronously, so the next read sees the value, and a null value removes
        // the key.
        UIUtils.getSettings().edit().putString(key, value).commit();
    }

    @Test
    public void valueMapCarriesDeviceWatchAndApp() {
        setting(UIUtils.KEY_DEVICE_ADDRESS, "aa:bb:cc:dd:ee:ff");
        setting(UIUtils.KEY_DEVICE_NAME, "My Watch 2");

        // The map is expected to hold the address without colons and upper-cased, and the name
        // without spaces and upper-cased, e.g. "My Watch 2" becomes "MYWATCH2".
        Map<String, String> map = OsportApplication.serverParameter.getValueMap();

        assertEquals("AABBCCDDEEFF", map.get("btaddress"));
        assertEquals("MYWATCH2", map.get("btdevice"));
        assertEquals("cn", map.get("lang"));
        assertEquals("com.dradanor.osportplus", map.get("apppkg"));
        assertEquals("1", map.get("appver"));
        assertEquals(android.os.Build.MODEL, map.get("phoneModel"));
        // crcKey is expected to be the checksum of the same map's time value.
        assertEquals(KUtils.Companion.Crc32(map.get("time")), map.get("crcKey"));

        // With the name removed, btdevice falls back to an empty string.
        setting(UIUtils.KEY_DEVICE_NAME, null);
        assertEquals("", OsportApplication.serverParameter.getValueMap().get("btdevice"));
    }

    @Test
    public void urlAppendMergesParametersUnderTheCommonOnes() throws Exception {
        // A lang already in the URL is expected to give way to the common one, while model is
        // kept.
        String url = KUtils.Companion.getUrlAppendString("http://localhost:8080/fw/list?lang=de&model=W1");

        assertTrue(url.startsWith("http://localhost:8080/fw/list?"));
        String query = url.substring(url.indexOf('?') + 1);
        // Wrapping the query in & makes contains match whole key=value pairs only.
        assertTrue(("&" + query + "&").contains("&model=W1&"));
        assertTrue(("&" + query + "&").contains("&lang=cn&"));
        assertFalse(query.contains("lang=de"));
        assertTrue(KUtils.Companion.getUrlAppendString("https://localhost/a").startsWith("https://localhost/a?"));
        String flag = KUtils.Companion.getUrlAppendString("http://localhost/a?debug&model=W1");
        // A key without a value is expected to come back as "debug=".
        assertTrue(("&" + flag.substring(flag.indexOf('?') + 1) + "&").contains("&debug=&"));
    }

    @Test
    public void isConnectedOnlyOnWifiCellularOrEthernet() {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Fresh capabilities with no transport are set on the active network, and transports are
        // then added one by one.
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_BLUETOOTH);
        // Bluetooth alone is expected not to count as connected.
        assertFalse(KUtils.Companion.isConnected(app));

        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET);
        assertTrue(KUtils.Companion.isConnected(app));

        // Even with Ethernet present, an inactive default network is expected to count as
        // disconnected.
        shadowOf(manager).setDefaultNetworkActive(false);
        assertFalse(KUtils.Companion.isConnected(app));
    }

    @Test
    public void rateNowOpensTheStoreElseTheWebPage() {
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.dradanor.osportplus"))
                .setPackage("com.android.vending");
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=com.dradanor.osportplus"));

        KUtils.Companion.rateNow(app);
        // With nothing able to handle either intent, no activity is expected to start.
        assertNull(shadowOf(app).getNextStartedActivity());

        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, resolveInfo("browser"));
        KUtils.Companion.rateNow(app);
        // Once only a browser resolves the web link, the web page opens; getNextStartedActivity
        // also removes that intent from the queue.
        assertEquals(web.getData(), shadowOf(app).getNextStartedActivity().getData());

        shadowOf(app.getPackageManager()).addResolveInfoForIntent(store, resolveInfo("com.android.vending"));
        KUtils.Companion.rateNow(app);
        // Once the store app resolves too, it is expected to be preferred.
        assertEquals(store.getData(), shadowOf(app).getNextStartedActivity().getData());
    }

    private static ResolveInfo resolveInfo(String packageName) {
        // A minimal ResolveInfo naming a package and an activity, enough for the package manager
        // shadow to match an intent.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        return info;
    }

    @Test
    public void endCallNeedsTheAnswerCallsPermission() {
        // Both calls are expected to return false, first without ANSWER_PHONE_CALLS and then after
        // it is granted.
        assertFalse(KUtils.Companion.endCall());

        shadowOf(app).grantPermissions(Manifest.permission.ANSWER_PHONE_CALLS);
        assertFalse(KUtils.Companion.endCall());
    }

    @Test
    public void smallHelpers() {
        assertEquals("", KUtils.Companion.date2Str(null));
        // An empty pattern is expected to fall back to KUtils.FORMAT.
        assertEquals(KUtils.Companion.date2Str(new Date(0), KUtils.FORMAT), KUtils.Companion.date2Str(new Date(0), ""));
        // 43200000 ms is 12 hours after the epoch, which is still 1970 in any time zone.
        assertEquals("1970", KUtils.Companion.date2Str(new Date(43200000L), "yyyy"));
        assertEquals("cbf43926", KUtils.Companion.Crc32("123456789"));
        assertTrue(KUtils.Companion.isHttpUrl("https://localhost"));
        assertFalse(KUtils.Companion.isHttpUrl("ftp://localhost"));
        assertEquals("cn", KUtils.Companion.getLanguageStr());
    }

    @Test
    public void returnFirmStateReportsToTheBaseUrl() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse());
            setting(UIUtils.KEY_BASE_URL, server.url("/").toString());

            KUtils.Companion.returnFirmState("fw1", "1.0", "1.1", "success");

            // Waits up to ten seconds, so the test passes whether the report goes out on this
            // thread or later.
            RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
            assertEquals("/returnUpdateState", request.getPath());
            String body = request.getBody().readUtf8();
            assertTrue(body.contains("firmwareId=fw1"));
            assertTrue(body.contains("curVersion=1.0"));
            assertTrue(body.contains("targetVersion=1.1"));
            assertTrue(body.contains("updateState=success"));
            assertTrue(body.contains("lang=cn"));
            assertTrue(body.contains("apppkg=com.dradanor.osportplus"));

            // An empty and a non-HTTP base URL are each expected to send nothing: no further
            // request arrives within a second, and the count stays at one.
            setting(UIUtils.KEY_BASE_URL, "");
            KUtils.Companion.returnFirmState("fw1", "1.0", "1.1", "success");
            setting(UIUtils.KEY_BASE_URL, "ftp://localhost/");
            KUtils.Companion.returnFirmState("fw1", "1.0", "1.1", "success");
            assertNull(server.takeRequest(1, TimeUnit.SECONDS));
            assertEquals(1, server.getRequestCount());
        }
    }
}
