/*
 * Bridges a game framework's SDK unit calls to UCGameSdk. doInit registers one event receiver and
 * starts SDK init, doLogin and doPay call the SDK, and the receiver's subscribed handlers turn SDK
 * events into nativeCallback results for "doLogin" or "doPay". Three static fields are shared
 * between calls and callbacks: isInitOK and isAutoLoginTriggered let a login asked for before init
 * finishes run once init succeeds, and rechargeId carries the id from the latest doPay into the
 * pay result messages. Handlers that report results first post to the UI thread through
 * LYSDKManager.
 */
package com.ly.sdk.unit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.ly.sdk.mgr.LYSDKManager;
import com.ly.sdk.util.LYSDKUtil;
import com.valberio.fish.PermissionUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

public class LYSDKUnitUC extends LYSDKUnit {

	private final String TAG = "LYSDKUnitUC";
	/**
	 * Set to true only by onInitSucc, on the UI thread, and nothing in this class resets it, so
	 * after that doLogin calls the SDK directly.
	 */
	public static boolean isInitOK = false;
	public static boolean isAutoLoginTriggered = false;

	private SDKEventReceiver receiver = new SDKEventReceiver() {

		@Subscribe(event = 1)
		private void onInitSucc() {
			Log.d("SDKEventKey", "SDKEventKey.ON_INIT_SUCC");
			// The flag is written and the deferred login started on the UI thread. The replay
			// passes an empty info string and, with isInitOK now true, reaches the real SDK login.
			LYSDKManager.getInstance().runOnUiThread(new Runnable() {
				public void run() {
					isInitOK = true;
					if (isAutoLoginTriggered) {
						LYSDKManager.getInstance().getSDKUnit().doLogin("");
					}
				}
			});
		}

		@Subscribe(event = 2)
		private void onInitFailed(String msg) {
			Log.d("SDKEventKey", "SDKEventKey.ON_INIT_FAILED");
			LYSDKManager.getInstance().runOnUiThread(new Runnable() {
				public void run() {
					// A login that waits for init gets its one answer here.
					if (isAutoLoginTriggered) {
						LYSDKManager.getInstance().nativeCallback("doLogin", false, -999,
								"发生错误!");
					}
				}
			});
		}

		@Subscribe(event = 4)
		private void onLoginSucc(String sid) {
			Log.d("SDKEventKey", "onLoginSucc");
			LYSDKManager.getInstance().runOnUiThread(new Runnable() {
				public void run() {
					// An empty sid sends no doLogin callback. Otherwise the sid is passed as both
					// arguments of the login result message.
					if (TextUtils.isEmpty(sid)){
						Log.d("SDKEventKey", "onLoginSucc1");
					}else{
						Log.d("SDKEventKey", "onLoginSucc");
						LYSDKManager.getInstance().nativeCallback("doLogin",
								true, 0,
								LYSDKUtil.makeLoginCallbackResultMsg(sid, sid));
					}
				}
			});

		}

		@Subscribe(event = 5)
		private void onLoginFailed(String desc) {
			Log.d("SDKEventKey", "onLoginFailed: " + desc);
			LYSDKManager.getInstance().runOnUiThread(new Runnable() {
				public void run() {

				}
			});
		}

		@Subscribe(event = 7)
		private void onPaySucc(Bundle data) {
			// The result is posted to the UI thread, while "00" is written into the SDK's Bundle
			// on the calling thread right after the post, without waiting for the callback.
			LYSDKManager.getInstance().runOnUiThread(new Runnable() {
				public void run() {
					// rechargeId is read when the runnable runs, so it holds whatever the latest
					// doPay stored.
					LYSDKManager.getInstance().nativeCallback("doPay", true, 0,
							LYSDKUtil.makePayCallbackResultMsg(rechargeId,"支付成功!"));
				}
			});
			data.putString("result", "00");
		}

		@Subscribe(event = 8)
		private void onPayFail(String desc) {
			LYSDKManager.getInstance().runOnUiThread(new Runnable() {
				public void run() {
					LYSDKManager.getInstance()
							.nativeCallback("doPay", false, -999,
									LYSDKUtil.makePayCallbackResultMsg(rechargeId,"支付失败!"));
				}
			});
		}

		@Subscribe(event = 15)
		private void onExit(String desc) {
			// Ends the process at once on the calling thread, without finishing the activity
			// first.
			android.os.Process.killProcess(android.os.Process.myPid());
		}

		@Subscribe(event = 16)
		private void onExitCanceled(String desc) {

		}

		@Subscribe(event = 20)
		private void onExecutePrivilegeSucc(String msg) {
		}

		@Subscribe(event = 21)
		private void onExecutePrivilegeFailed(String msg) {
		}

	};

	public LYSDKUnitUC(Context ctx) {
		super(ctx);
	}

	/**
	 * Prefers the intent's data URI string and falls back to the "data" string extra when that is
	 * null or empty. A null intent yields null, which is then passed on as pullup_info.
	 */
	private String getPullupInfo(Intent intent) {

		if (intent == null) {
			return null;
		}
		String pullupStr = intent.getDataString();
		if (TextUtils.isEmpty(pullupStr)) {
			pullupStr = intent.getStringExtra("data");
		}

		return pullupStr;
	}

	public static String rechargeId;

	/**
	 * Builds the init parameters with a fixed game id and landscape orientation, then starts
	 * initSdk on the UI thread. Success or failure arrives later through the receiver's init
	 * handlers.
	 */
	private void ucSdkInit(final String pullUpInfo) {
		final ParamInfo gameParamInfo = new ParamInfo();

		gameParamInfo.setGameId(972869);
		gameParamInfo.setOrientation(UCOrientation.LANDSCAPE);

		final SDKParams sdkParams = new SDKParams();
		sdkParams.put("gameParams", gameParamInfo);
		sdkParams.put("pullup_info", pullUpInfo);

		final Context context = getSContext();
		LYSDKManager.getInstance().runOnUiThread(new Runnable() {

			@Override
			public void run() {

				try {
					// getSContext must be an Activity here, or the cast throws ClassCastException
					// inside the runnable.
					UCGameSdk.defaultSdk().initSdk((Activity) context,
							sdkParams);
				} catch (AliLackActivityException e) {
					e.printStackTrace();
				}
			}
		});

	}

	@Override
	public void doInit(Context ctx, String info) {
		LYSDKUtil.log(TAG, "doInit");
		super.doInit(ctx, info);
		// isInited is checked after super.doInit, and setInited(true) comes before any SDK work,
		// so a repeated call returns without registering the receiver or starting init twice.
		if (isInited()) {
			LYSDKUtil.log(TAG, "doInit returned");
			return;
		}
		setInited(true);
		// The receiver is registered before initSdk is posted, so the init result events have a
		// subscriber.
		UCGameSdk.defaultSdk().registerSDKEventReceiver(receiver);

		String pullUpInfo = getPullupInfo(((Activity) getSContext()).getIntent());
		ucSdkInit(pullUpInfo);
	}

	@Override
	public void doLogin(String info) {
		LYSDKUtil.log(TAG, "doLogin");
		super.doLogin(info);

		// Records that login was asked for early so onInitSucc can replay it; its one answer comes
		// from that replay, or from onInitFailed.
		if (!isInitOK) {
			isAutoLoginTriggered = true;
			return;
		}

		// Either caught exception reports a failed login with code -999 right away. Otherwise the
		// result comes only through the receiver's login handlers.
		try {
			SDKParams sdkParams = new SDKParams();
			sdkParams.put("offline_login", false);

			UCGameSdk.defaultSdk().login((Activity) getSContext(), sdkParams);

		} catch (AliLackActivityException e) {
			e.printStackTrace();
			LYSDKManager.getInstance().nativeCallback("doLogin", false, -999,
					"发生错误!");
		} catch (AliNotInitException e) {
			e.printStackTrace();
			LYSDKManager.getInstance().nativeCallback("doLogin", false, -999,
					"发生错误!");
		}
	}

	@Override
	public void doLogout(String info) {
		LYSDKUtil.log(TAG, "doLogout");
		super.doLogout(info);
	}

	@Override
	public boolean isLogined(String info) {
		LYSDKUtil.log(TAG, "isLogined");
		// The value from super.isLogined is ignored, and this method always returns false.
		super.isLogined(info);
		return false;
	}

	@Override
	public void doReport(String info) {
		LYSDKUtil.log(TAG, "doReport");
		super.doReport(info);
		try {
			// info must be a JSON object with an "action" string. Only "doPermission" triggers a
			// call, and malformed JSON or a missing action is printed and otherwise ignored.
			JSONObject jo = new JSONObject(info);
			String action = jo.getString("action");
			if (action.equals("doPermission")) {
				PermissionUtil.doPermission();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void doPay(String payInfo) {
		LYSDKUtil.log(TAG, "doPay");
		super.doPay(payInfo);
		try {
			JSONObject jo = new JSONObject(payInfo);
			String order = jo.getString("order");
			String ext = jo.getString("ext");
			// amount arrives in whole units and is held here in hundredths: 6 becomes 600, and
			// order_amount below divides it back to "6.00". Locale.US makes the decimal separator
			// a dot.
			int amount = jo.getInt("amount") * 100;
			String productName = jo.getString("productName");
			String productDesc = jo.getString("productDesc");
			String callbackUrl = jo.getString("callbackUrl");
			// Stored before any SDK call, so the failure callbacks below and the later pay events
			// carry this id. If parsing throws before this line, the failure message uses the
			// previously stored value.
			rechargeId = jo.getString("rechargeId");

			// An order of exactly five dash-separated parts is shortened to parts 1, 2 and 4
			// joined, so "a-b-c-d-e" becomes "bce". Any other count is sent unchanged.
			String[] orders = order.split("-");

			if (orders.length == 5) {
				order = orders[1] + orders[2] + orders[4];
			}

			LYSDKUtil.log(TAG, "order: " + order);
			LYSDKUtil.log(TAG, "ext: " + ext);
			LYSDKUtil.log(TAG, "amount: " + amount);
			LYSDKUtil.log(TAG, "productName: " + productName);
			LYSDKUtil.log(TAG, "productDesc: " + productDesc);
			LYSDKUtil.log(TAG, "callbackUrl: " + callbackUrl);
			LYSDKUtil.log(TAG, "rechargeId: " + rechargeId);

			SDKParams sdkParams = new SDKParams();
			sdkParams.put("app_name", "皮皮欢乐捕鱼");
			sdkParams.put("product_name", productName);
			sdkParams.put("order_amount",
					String.format(Locale.US, "%.2f", amount / 100.0f));
			sdkParams.put("notify_url", callbackUrl);
			sdkParams.put("attach_info", ext);
			sdkParams.put("cp_order_id", order);
			sdkParams.put("pay_code", "");

			try {
				// Any exception from pay reports a failure immediately. Otherwise the outcome
				// arrives through onPaySucc or onPayFail.
				UCGameSdk.defaultSdk().pay((Activity) getSContext(), sdkParams);
			} catch (Exception e) {
				e.printStackTrace();
				LYSDKManager.getInstance().nativeCallback("doPay", false, -999,
						LYSDKUtil.makePayCallbackResultMsg(rechargeId, "支付失败!"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			LYSDKManager.getInstance().nativeCallback("doPay", false, -999,
					LYSDKUtil.makePayCallbackResultMsg(rechargeId, "支付失败!"));
		}
	}

	@Override
	public void doResume() {
		LYSDKUtil.log(TAG, "doResume");
		super.doResume();
	}

	@Override
	public void doPause() {
		LYSDKUtil.log(TAG, "doPause");
		super.doPause();
	}

	@Override
	public void doStop() {
		LYSDKUtil.log(TAG, "doStop");
		super.doStop();
	}

	@Override
	public void doDestory() {
		LYSDKUtil.log(TAG, "doDestory");
		super.doDestory();
	}

	@Override
	public void doExit() {
		LYSDKUtil.log(TAG, "doExit");
		super.doExit();
		final Context context = getSContext();
		// exit runs on the UI thread. If it throws, the activity is finished and the process
		// killed here; otherwise the receiver's event-15 handler kills the process.
		LYSDKManager.getInstance().runOnUiThread(new Runnable() {
			public void run() {
				try {
					UCGameSdk.defaultSdk().exit((Activity) context, null);
				} catch (Exception e) {
					e.printStackTrace();
					((Activity) context).finish();
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			}
		});
	}
}
