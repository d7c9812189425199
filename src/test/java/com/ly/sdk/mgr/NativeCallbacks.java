package com.ly.sdk.mgr;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** What the game's scripts received through LYSDKManager.nativeCallback, oldest first. */
public class NativeCallbacks {

    /** Each call as "func success code msg". */
    public static List<String> received() throws JSONException {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge")) {
            // Cuts the "nativeCallback(" prefix and the closing ")" from the log line, so
            // "nativeCallback({...})" gives "{...}".
            JSONObject jo = new JSONObject(item.msg.substring("nativeCallback(".length(), item.msg.length() - 1));
            // getString throws when a callback was sent with a null msg, because that key is then
            // missing.
            calls.add(jo.getString("func") + " " + jo.getBoolean("success") + " " + jo.getInt("code") + " "
                    + jo.getString("msg"));
        }
        return calls;
    }
}
