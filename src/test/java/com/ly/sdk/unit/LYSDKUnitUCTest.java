/*
 * Drives the UC channel unit, reached through the manager, after a full activity setup. Each call
 * is followed by idling the main looper so that the stub SDK's posted answers arrive. What reached
 * the game's nativeCallback is then read back from the log. The tests cover login, logout, an
 * unpaid and then a paid payment, and an unparsable payment string.
 */
package com.ly.sdk.unit;

import android.os.Bundle;
import android.os.Looper;

import com.ly.sdk.mgr.LYSDKManager;
import com.ly.sdk.mgr.NativeCallbacks;
import com.valberio.fish.AppActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.uc.gamesdk.UCGameSdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LYSDKUnitUCTest {

    /**
     * The assertions in payReportsUnpaidThenPaid expect the unit to send this order as cp_order_id
     * "bce" and the amount 6 as order_amount "6.00".
     */
    private static final String PAY = "{\"order\":\"a-b-c-d-e\",\"ext\":\"x\",\"amount\":6,\"productName\":\"p\","
            + "\"productDesc\":\"d\",\"callbackUrl\":\"http://localhost/cb\",\"rechargeId\":\"r1\"}";

    private LYSDKUnit unit;

    @Before
    public void launch() {
        // setup runs create, start and resume and idles the main looper, so the SDK's init answer
        // has already been delivered before each test.
        Robolectric.buildActivity(AppActivity.class).setup();
        unit = LYSDKManager.getInstance().getSDKUnit();
    }

    @Test
    public void loginHandsTheSessionIdToTheGame() throws Exception {
        unit.doLogin("");
        // The stub posts the login answer to the main looper; without idling, nothing would have
        // reached nativeCallback yet.
        shadowOf(Looper.getMainLooper()).idle();

        List<String> calls = NativeCallbacks.received();
        assertEquals(1, calls.size());
        assertTrue(calls.get(0), calls.get(0).startsWith("doLogin true 0 "));
        // The rest of the line after the prefix is the login message JSON.
        JSONObject msg = new JSONObject(calls.get(0).substring("doLogin true 0 ".length()));
        assertTrue(msg.getString("uid").length() > 0);
        // The stub answers login with a random UUID string, and the game receives that same value
        // as both uid and token.
        assertEquals(msg.getString("uid"), msg.getString("token"));
    }

    @Test
    public void logoutIsLoggedAndNobodyCountsAsLoggedIn() {
        // Clearing the log makes get(0) the logout entry rather than something logged during
        // setup.
        ShadowLog.clear();
        unit.doLogout("");
        assertFalse(unit.isLogined(""));
        assertEquals("doLogout", ShadowLog.getLogsForTag("LYSDKUnitUC").get(0).msg);
    }

    @Test
    public void payReportsUnpaidThenPaid() throws Exception {
        // A one-element array lets the anonymous receiver hand the Bundle back to the test.
        final Bundle[] answer = new Bundle[1];
        // The stub delivers each answer to every registered receiver, so this extra receiver sees
        // the same event 7 Bundle that a paid answer carries.
        UCGameSdk.defaultSdk().registerSDKEventReceiver(new SDKEventReceiver() {
            @Subscribe(event = 7)
            private void onPaySucc(Bundle data) {
                answer[0] = data;
            }
        });

        // paid starts false, so the first payment gets event 8 and the game is told false with
        // code -999.
        unit.doPay(PAY);
        shadowOf(Looper.getMainLooper()).idle();
        UCGameSdk.defaultSdk().setPaid(true);
        unit.doPay(PAY);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList(
                "doPay false -999 {\"rechargeId\":\"r1\",\"msg\":\"支付失败!\"}",
                "doPay true 0 {\"rechargeId\":\"r1\",\"msg\":\"支付成功!\"}"), NativeCallbacks.received());
        // The stub puts the pay params, serialised as JSON, under "response", so these keys are
        // the names the unit sends.
        JSONObject asked = new JSONObject(answer[0].getString("response"));
        assertEquals("bce", asked.getString("cp_order_id"));
        assertEquals("6.00", asked.getString("order_amount"));
        assertEquals("00", answer[0].getString("result"));
    }

    @Test
    public void malformedPayFails() throws Exception {
        // "{" cannot be parsed, and the game still gets exactly one failure answer with code -999.
        unit.doPay("{");
        shadowOf(Looper.getMainLooper()).idle();

        List<String> calls = NativeCallbacks.received();
        assertEquals(1, calls.size());
        assertTrue(calls.get(0), calls.get(0).startsWith("doPay false -999 "));
    }
}
