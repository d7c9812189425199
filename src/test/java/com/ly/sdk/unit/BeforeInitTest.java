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
    public void loginFailsAndIsReplayedAndExitKillsTheProcess() throws Exception {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).create().get();
        LYSDKUnit unit = LYSDKManager.getInstance().getSDKUnit();

        unit.doLogin("");
        assertEquals("doLogin false -999 发生错误!", NativeCallbacks.received().get(0));

        // The SDK refuses to exit before init: the activity is finished and the process killed.
        unit.doExit();
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        shadowOf(Looper.getMainLooper()).idle();
        List<String> calls = NativeCallbacks.received();
        String last = calls.get(calls.size() - 1);
        assertTrue(last, last.startsWith("doLogin true 0 "));
    }
}
