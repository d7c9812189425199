package com.ly.sdk.unit;

import android.os.Looper;
import android.os.Process;

import com.ly.sdk.mgr.LYSDKManager;
import com.ly.sdk.mgr.NativeCallbacks;
import com.valberio.fish.AppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Calls that the game makes before the channel SDK has answered its init. */
@RunWith(RobolectricTestRunner.class)
public class BeforeInitTest {

    @Test
    public void loginWaitsForInitAndExitKillsTheProcess() throws Exception {
        // Only create() is called, unlike setup() elsewhere. The SDK's init answer therefore stays
        // queued on the main looper, and the unit is not inited yet.
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).create().get();
        LYSDKUnit unit = LYSDKManager.getInstance().getSDKUnit();

        unit.doLogin("");
        // Before init the login is held, and nothing reaches the game.
        assertTrue(NativeCallbacks.received().isEmpty());

        // The SDK refuses to exit before init: the activity is finished and the process killed.
        unit.doExit();
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        // Idling delivers the init answer first, and the held login runs after it.
        shadowOf(Looper.getMainLooper()).idle();
        // The login is answered once, by its replay after init.
        List<String> calls = NativeCallbacks.received();
        assertEquals(calls.toString(), 1, calls.size());
        assertTrue(calls.get(0), calls.get(0).startsWith("doLogin true 0 "));
    }
}
