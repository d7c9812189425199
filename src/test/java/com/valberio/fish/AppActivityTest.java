/*
 * Checks AppActivity's glue after a full setup. Lifecycle callbacks must reach the SDK unit, which
 * is read back from its log tag, and the background flag must follow pause and resume. The device
 * id must fall back past missing and sentinel values. The static multi-touch switch must reach the
 * GL view. The SDK's exit answer must kill the process.
 */
package com.valberio.fish;

import android.Manifest;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.ly.sdk.mgr.LYSDKManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    private ActivityController<AppActivity> controller;
    private AppActivity activity;

    @Before
    public void launch() {
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Collects the messages logged under the unit's tag since the last clear, oldest first.
     */
    private static List<String> unitCalls() {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LYSDKUnitUC")) {
            calls.add(item.msg);
        }
        return calls;
    }

    @Test
    public void lifecycleReachesTheSdkUnit() {
        // setup already resumed the activity and logged doResume, so the log is cleared to leave
        // only this test's calls.
        ShadowLog.clear();
        controller.pause();
        assertTrue(AppActivity.isInBackgroud);
        controller.resume();
        assertFalse(AppActivity.isInBackgroud);
        controller.pause().stop().destroy();

        assertEquals(Arrays.asList("doPause", "doResume", "doPause", "doStop", "doDestory"), unitCalls());
    }

    @Test
    public void deviceIdFallsBackPastMissingAndSentinelValues() {
        // Without READ_PHONE_STATE the device id could not be read from the telephony service.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifi.getConnectionInfo();
        // The MAC address is set on the connection info, and that info is then installed back on
        // the WifiManager shadow. The MAC address is the last fallback in the checks below.
        shadowOf(wifiInfo).setMacAddress("02:11:22:33:44:55");
        shadowOf(wifi).setConnectionInfo(wifiInfo);
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");

        // A real-looking IMEI is used first, ahead of ANDROID_ID and the MAC address.
        shadowOf(tm).setDeviceId("356938035643809");
        assertEquals("356938035643809", AppActivity.getDeviceUniqueId());

        // An all-zero device id counts as missing, so ANDROID_ID is used instead.
        shadowOf(tm).setDeviceId("000000000000000");
        assertEquals("a1b2c3", AppActivity.getDeviceUniqueId());

        // This ANDROID_ID value is also treated as a sentinel and skipped, which leaves the MAC
        // address.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        assertEquals("02:11:22:33:44:55", AppActivity.getDeviceUniqueId());

        // A null device id and a null ANDROID_ID fall through to the MAC address as well.
        shadowOf(tm).setDeviceId(null);
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        assertEquals("02:11:22:33:44:55", AppActivity.getDeviceUniqueId());
    }

    @Test
    public void multipleTouchReachesTheGameView() {
        // The setter is static, yet it changes this activity's GL view.
        AppActivity.setMultipleTouchEnabled(false);
        assertFalse(activity.getGLSurfaceView().isMultipleTouchEnabled());
        AppActivity.setMultipleTouchEnabled(true);
        assertTrue(activity.getGLSurfaceView().isMultipleTouchEnabled());
    }

    @Test
    public void exitAnswerKillsTheProcess() {
        LYSDKManager.getInstance().getSDKUnit().doExit();
        // doExit alone does not kill the process; the kill waits for the SDK's exit answer, which
        // is posted to the main looper.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
