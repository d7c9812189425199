package com.ly.sdk.unit;

import android.content.Context;

/**
 * Base of a channel's SDK unit. The game reaches the unit through LYSDKManager; a channel
 * overrides the calls it serves, the rest do nothing.
 */
public class LYSDKUnit {

	/**
	 * This is static, so every unit sees the context of the last unit built or the last doInit
	 * call.
	 */
	private static Context sContext;
	private boolean inited = false;

	public LYSDKUnit(Context ctx) {
		sContext = ctx;
	}

	public static Context getSContext() {
		return sContext;
	}

	public boolean isInited() {
		return inited;
	}

	public void setInited(boolean inited) {
		this.inited = inited;
	}

	/**
	 * This only records the context. inited stays false until a subclass calls setInited.
	 */
	public void doInit(Context ctx, String info) {
		sContext = ctx;
	}

	public void doLogin(String info) {
	}

	public void doLogout(String info) {
	}

	public boolean isLogined(String info) {
		return false;
	}

	public void doReport(String info) {
	}

	public void doPay(String payInfo) {
	}

	public void doResume() {
	}

	public void doPause() {
	}

	public void doStop() {
	}

	public void doDestory() {
	}

	public void doExit() {
	}
}
