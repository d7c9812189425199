/*
 * Keeps one lazily created manager that holds the activity, the GL view and the SDK unit. init
 * must run before runOnUiThread or nativeCallback, because both use the fields it sets.
 * nativeCallback packs a result into one JSON string with func, success, code and msg. It then
 * queues the Lua call on the GL view so that the call runs there.
 */
package com.ly.sdk.mgr;

import android.app.Activity;

import com.ly.sdk.unit.LYSDKUnit;
import com.ly.sdk.unit.LYSDKUnitUC;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Joins the game and the channel's SDK unit: the game calls the unit through getSDKUnit(), and
 * every result goes back to the game's global "nativeCallback" on the game's thread.
 */
public class LYSDKManager {

	private static LYSDKManager instance;

	private Activity activity;
	private Cocos2dxGLSurfaceView glSurfaceView;
	private LYSDKUnit sdkUnit;

	public static LYSDKManager getInstance() {
		if (instance == null) {
			instance = new LYSDKManager();
		}
		return instance;
	}

	public void init(Activity activity, Cocos2dxGLSurfaceView glSurfaceView) {
		this.activity = activity;
		this.glSurfaceView = glSurfaceView;
		// A repeated init keeps the first unit, but it still calls doInit again with the new
		// activity.
		if (sdkUnit == null) {
			sdkUnit = new LYSDKUnitUC(activity);
		}
		// The info passed to the unit's init is always the empty string.
		sdkUnit.doInit(activity, "");
	}

	public LYSDKUnit getSDKUnit() {
		return sdkUnit;
	}

	public void runOnUiThread(Runnable action) {
		activity.runOnUiThread(action);
	}

	public void nativeCallback(String func, boolean success, int code, String msg) {
		final JSONObject jo = new JSONObject();
		try {
			jo.put("func", func);
			jo.put("success", success);
			jo.put("code", code);
			jo.put("msg", msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		glSurfaceView.queueEvent(new Runnable() {
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("nativeCallback", jo.toString());
			}
		});
	}
}
