/*
 * Robolectric tests for the splash screen's launch flow: client id creation, the query parameters
 * of the URL given to the browser, the notification-permission paths, deep links and the offline
 * screen. Each test builds the activity with setup, optionally after granting the notification
 * permission, then reads the resulting ACTION_VIEW intent through opened. Shared preferences
 * written by one launch are visible to later launches in the same test.
 */
package com.obvavia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private SplashActivity launch(Intent intent) {
        // setup drives the activity through create, start and resume, so any permission request or
        // dialog already exists on return.
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    private SplashActivity launchGranted(Intent intent) {
        // Grants the notification permission in the shadow application before launching, so the
        // launch finds it allowed.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        return launch(intent);
    }

    /** The URL the browser was asked to open once the splash ran, or null; the permission request is passed over. */
    private static Uri opened(SplashActivity activity) {
        // One second of looper time lets the splash's delayed step run before the intents are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent intent;
        // Other started activities are skipped until a view intent or the end of the queue.
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && !Intent.ACTION_VIEW.equals(intent.getAction()));
        return intent == null ? null : intent.getData();
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences(app.getString(R.string.SharedPreferences_key), Context.MODE_PRIVATE);
    }

    @Test
    public void firstLaunchMakesClientIdAndLaterLaunchesKeepItWithDeviceId() {
        // The granted first launch should store a new uuid and put it in the URL as client_id,
        // with fcm_posted 0 since no token was accepted yet and permission 2 for granted.
        Uri first = opened(launchGranted(null));
        String clientId = prefs().getString("uuid", null);
        assertNotNull(clientId);
        assertEquals("www.example.com", first.getHost());
        assertEquals(clientId, first.getQueryParameter("client_id"));
        assertEquals("playstore", first.getQueryParameter("market"));
        assertEquals("0", first.getQueryParameter("fcm_posted"));
        assertEquals("1", first.getQueryParameter("twa"));
        assertEquals("1.1.1", first.getQueryParameter("version"));
        assertEquals("2", first.getQueryParameter("permission"));
        // No analytics device id is known on the first launch, so that parameter is missing; the
        // second launch carries the stored metricadeviceid.
        assertNull(first.getQueryParameter("metrica_device_id"));

        Uri second = opened(launch(null));
        assertEquals(clientId, second.getQueryParameter("client_id"));
        assertEquals(prefs().getString("metricadeviceid", null), second.getQueryParameter("metrica_device_id"));
        // A separate launch preference file counts launches, so two setups give 2.
        assertEquals(2, app.getSharedPreferences("launch", Context.MODE_PRIVATE).getInt("count", 0));
    }

    @Test
    public void analyticsStoresDeviceIdAndReportsClientId() {
        opened(launchGranted(null));
        String deviceId = prefs().getString("metricadeviceid", null);
        assertNotNull(deviceId);
        assertFalse(deviceId.isEmpty());
        // The analytics log must hold an event whose JSON carries the stored client id, matched by
        // exact text.
        String event = "event id {\"client_id\":\"" + prefs().getString("uuid", null) + "\"}";
        assertTrue(ShadowLog.getLogsForTag("AppMetrica").stream().anyMatch(log -> log.msg.equals(event)));
    }

    @Test
    public void systemAnswerGoesOnAsGrantedOrDenied() {
        // Three system answers, granted, denied and an empty result, are expected to give
        // permission 2, 1 and 0.
        int[][] answers = {{PackageManager.PERMISSION_GRANTED}, {PackageManager.PERMISSION_DENIED}, {}};
        for (int[] answer : answers) {
            SplashActivity activity = launch(null);
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            assertEquals(112, request.requestCode);
            assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions[0]);
            // Until the system answers, the splash opens nothing.
            assertNull(opened(activity));
            activity.onRequestPermissionsResult(112, request.requestedPermissions, answer);
            String expected = answer.length == 0 ? "0" : answer[0] == PackageManager.PERMISSION_GRANTED ? "2" : "1";
            assertEquals(expected, opened(activity).getQueryParameter("permission"));
        }
    }

    @Test
    public void rationaleDialogOkAsksSystemAndCancelGoesOnAsDenied() {
        // With a rationale required, the launch shows the app's own dialog before any system
        // request.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS, true);
        SplashActivity activity = launch(null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(activity.typeface);
        // The dialog title uses the typeface the activity loaded.
        assertEquals(activity.typeface, ((TextView) dialog.findViewById(R.id.dialog_title)).getTypeface());
        dialog.findViewById(R.id.dialog_ok_button).performClick();
        assertFalse(dialog.isShowing());
        // OK leads to the system request with code 112.
        assertEquals(112, shadowOf(activity).getLastRequestedPermission().requestCode);

        activity = launch(null);
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_cancel_button).performClick();
        assertFalse(dialog.isShowing());
        // Cancel makes no system request, and the opened URL reports permission 1.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertEquals("1", opened(activity).getQueryParameter("permission"));
    }

    @Test
    public void deepLinkOnTrustedOriginOpensWithParametersAndForeignFallsBack() {
        // A view intent on a trusted origin is opened as given, with the client id and permission
        // added as query parameters.
        Uri trusted = opened(launchGranted(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/offer"))));
        assertEquals("https://example.org/offer", trusted.buildUpon().clearQuery().build().toString());
        assertEquals(prefs().getString("uuid", null), trusted.getQueryParameter("client_id"));
        assertEquals("2", trusted.getQueryParameter("permission"));

        // A url extra on the site is accepted too; only its path is checked.
        Intent extra = new Intent().putExtra("url", "https://www.example.com/news");
        assertEquals("/news", opened(launch(extra)).getPath());

        // An untrusted host falls back to the site's root path, still with a client id.
        Uri foreign = opened(launch(new Intent(Intent.ACTION_VIEW, Uri.parse("https://elsewhere.test/offer"))));
        assertEquals("www.example.com", foreign.getHost());
        assertEquals("/", foreign.getPath());
        assertNotNull(foreign.getQueryParameter("client_id"));
    }

    @Test
    public void offlineScreenRetryOpensSiteOnlyOnceNetworkIsBack() {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // A null active network makes the activity see no network.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashActivity activity = launchGranted(null);
        assertNull(opened(activity));
        activity.findViewById(R.id.retry_btn).performClick();
        // Retry while offline opens nothing and leaves the activity open.
        assertNull(opened(activity));
        assertFalse(activity.isFinishing());

        // Once a connected Wi-Fi network is reported, the same Retry opens the site.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        activity.findViewById(R.id.retry_btn).performClick();
        assertEquals("www.example.com", opened(activity).getHost());
    }
}
