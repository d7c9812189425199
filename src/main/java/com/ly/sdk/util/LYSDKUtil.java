/*
 * Builds small JSON strings: a login result as uid and token, and a pay result as rechargeId and
 * msg. log writes at debug level.
 */
package com.ly.sdk.util;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class LYSDKUtil {

	public static void log(String tag, String msg) {
		Log.d(tag, msg);
	}

	/**
	 * A null uid or token leaves that key out, because JSONObject.put with a null value removes
	 * the name.
	 */
	public static String makeLoginCallbackResultMsg(String uid, String token) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("uid", uid);
			jo.put("token", token);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo.toString();
	}

	public static String makePayCallbackResultMsg(String rechargeId, String msg) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("rechargeId", rechargeId);
			jo.put("msg", msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo.toString();
	}
}
