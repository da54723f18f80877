/*
 * Stand-in for the Cocos2d-x engine's Lua-Java bridge: there is no Lua here, so each call is
 * written to android.util.Log under TAG, showing what reaches the Lua side.
 */
package org.cocos2dx.lib;

import android.util.Log;

/**
 * Methods only log; Cocos2d-x's native ones call Lua and return int.
 */
public class Cocos2dxLuaJavaBridge {
    public static final String TAG = "Cocos2dxLuaJavaBridge";

    public static void callLuaFunctionWithString(int luaFunctionId, String value) {
        Log.i(TAG, "function " + luaFunctionId + " " + value);
    }

    public static void callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        Log.i(TAG, "global " + luaFunctionName + " " + value);
    }

    public static void releaseLuaFunction(int luaFunctionId) {
        Log.i(TAG, "release " + luaFunctionId);
    }
}
