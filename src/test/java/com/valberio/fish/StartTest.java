/*
 * Launches the activity with a "data" extra. It then checks that the GL view is the content view's
 * first child and that the manager uses the UC unit. It also checks that the SDK's init was logged
 * with the game id and the extra as pullup_info, and that init completed.
 */
package com.valberio.fish;

import android.content.Intent;
import android.view.ViewGroup;

import com.ly.sdk.mgr.LYSDKManager;
import com.ly.sdk.unit.LYSDKUnitUC;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startShowsTheGameViewAndInitialisesTheChannelSdk() {
        // The extra's value comes back as pullup_info=pullup in the logged init params.
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("data", "pullup");
        AppActivity activity = Robolectric.buildActivity(AppActivity.class, intent).setup().get();

        ViewGroup content = activity.findViewById(android.R.id.content);
        assertSame(activity.getGLSurfaceView(), content.getChildAt(0));
        assertTrue(LYSDKManager.getInstance().getSDKUnit() instanceof LYSDKUnitUC);
        // The first entry under the SDK's tag is the initSdk call, because it comes before any
        // other SDK call.
        String init = ShadowLog.getLogsForTag("UCGameSdk").get(0).msg;
        assertTrue(init, init.contains("gameId=972869") && init.contains("pullup_info=pullup"));
        // setup() runs the main looper, which delivers the SDK's init answer.
        assertTrue(LYSDKUnitUC.isInitOK);
    }
}
