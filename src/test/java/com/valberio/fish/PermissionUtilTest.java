/*
 * Tests the permission flow that the game starts with doReport and the action "doPermission".
 * Missing dangerous permissions are requested with code 7, and a full grant answers the game with
 * code 1. A denial shows a dialog that cannot be cancelled; its "设置" button opens the app's
 * details settings with request code 2. On return, the check runs again after a one-second delay.
 * Already granted permissions are answered at once, while other actions and unparsable reports do
 * nothing.
 */
package com.valberio.fish;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import com.ly.sdk.mgr.LYSDKManager;
import com.ly.sdk.mgr.NativeCallbacks;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Collections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilTest {

    /**
     * The trailing space means the message part is the empty string.
     */
    private static final String SUCCESS = "doPermission true 1 ";
    /**
     * The order matters, because assertArrayEquals compares the requested array element by
     * element.
     */
    private static final String[] DANGEROUS = {
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private AppActivity activity;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /**
     * doReport requests permissions synchronously, so the request is recorded before this returns;
     * it returns null when nothing was requested.
     */
    private ShadowActivity.PermissionsRequest askForPermissions() {
        LYSDKManager.getInstance().getSDKUnit().doReport("{\"action\":\"doPermission\"}");
        return shadowOf(activity).getLastRequestedPermission();
    }

    @Test
    public void missingDangerousPermissionsAreRequestedAndGrantReportsSuccess() throws Exception {
        ShadowActivity.PermissionsRequest request = askForPermissions();
        assertEquals(7, request.requestCode);
        assertArrayEquals(DANGEROUS, request.requestedPermissions);

        // Grant results of 0 mean PERMISSION_GRANTED, and both are granted here.
        activity.onRequestPermissionsResult(7, DANGEROUS, new int[]{0, 0});
        assertEquals(Collections.singletonList(SUCCESS), NativeCallbacks.received());
    }

    @Test
    public void denialShowsTheDialogAndSettingsLeadToACheckAgain() throws Exception {
        askForPermissions();
        // A single -1, which means PERMISSION_DENIED, is enough to bring up the dialog instead of
        // answering.
        activity.onRequestPermissionsResult(7, DANGEROUS, new int[]{0, -1});

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals("设置", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // While the dialog is showing, the game has received no answer.
        assertEquals(Collections.emptyList(), NativeCallbacks.received());

        // Dropping the recorded request makes the next read return the intent started by the
        // settings button.
        shadowOf(activity).getNextStartedActivityForResult(); // the permission request itself
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(2, settings.requestCode);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        // The settings page opened is the one for this app's own package.
        assertEquals(Uri.parse("package:com.cy.bytw.uc"), settings.intent.getData());

        // The permissions are granted before returning from settings so that the re-check passes.
        shadowOf(activity.getApplication()).grantPermissions(DANGEROUS);
        // Result code 0 is RESULT_CANCELED; the flow still re-checks.
        shadowOf(activity).receiveResult(settings.intent, 0, new Intent());
        // At 999 ms nothing has been sent yet, and one more millisecond delivers success, so the
        // re-check is delayed by exactly 1000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertEquals(Collections.emptyList(), NativeCallbacks.received());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(Collections.singletonList(SUCCESS), NativeCallbacks.received());
    }

    @Test
    public void grantedPermissionsReportSuccessAtOnce() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(DANGEROUS);
        // With everything already granted, no request is made and success is sent immediately.
        assertNull(askForPermissions());
        assertEquals(Collections.singletonList(SUCCESS), NativeCallbacks.received());
    }

    @Test
    public void otherActionsAndMalformedReportsAreIgnored() throws Exception {
        LYSDKManager.getInstance().getSDKUnit().doReport("{\"action\":\"other\"}");
        LYSDKManager.getInstance().getSDKUnit().doReport("{");
        // Neither report requests anything or answers the game.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertEquals(Collections.emptyList(), NativeCallbacks.received());
    }
}
