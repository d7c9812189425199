package com.valberio.fish;

import android.os.Looper;

import com.ly.sdk.mgr.LYSDKManager;
import com.ly.sdk.unit.LYSDKUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app with Robolectric as its Android host. Then, standing for the game's native
 * side, it hands each of the system properties report, login, pay and exit that is set to the
 * SDK unit, and at last pauses, stops and destroys the activity.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() {
        // Logs go to stdout, so a run shows what the SDK and the bridge were handed.
        ShadowLog.stream = System.out;
        ActivityController<AppActivity> controller =
                Robolectric.buildActivity(AppActivity.class).create().start().resume();
        // Delivers the SDK's init answer before any call, so later calls are not held for init.
        shadowOf(Looper.getMainLooper()).idle();

        LYSDKUnit unit = LYSDKManager.getInstance().getSDKUnit();
        String value;
        // Each step runs only when its property is set. The order is always report, login, pay,
        // exit.
        if ((value = System.getProperty("report")) != null) {
            unit.doReport(value);
            shadowOf(Looper.getMainLooper()).idle();
            // Nothing answers a permission request here, so it is printed instead.
            ShadowActivity.PermissionsRequest request =
                    shadowOf(controller.get()).getLastRequestedPermission();
            if (request != null) {
                System.out.println("Permissions requested with code " + request.requestCode
                        + ": " + Arrays.toString(request.requestedPermissions));
            }
        }
        if ((value = System.getProperty("login")) != null) {
            unit.doLogin(value);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if ((value = System.getProperty("pay")) != null) {
            unit.doPay(value);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Only the presence of "exit" counts; its value is ignored.
        if (System.getProperty("exit") != null) {
            unit.doExit();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("Process killed: " + ShadowProcess.wasKilled(android.os.Process.myPid()));
        }
        // ShadowProcess only records the kill, so the activity can still be torn down.
        controller.pause().stop().destroy();
    }
}
