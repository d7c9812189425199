/*
 * Stand-in for the cocos2d-x bridge into the game's Lua scripts, which are not part of this
 * repository. A call of a global Lua function is logged as name(value) under this class's name.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {

    public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        Log.d("Cocos2dxLuaJavaBridge", luaFunctionName + "(" + value + ")");
        return 0;
    }
}
