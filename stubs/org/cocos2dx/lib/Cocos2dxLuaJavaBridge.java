/*
 * Stand-in for the Cocos2d-x engine's Lua bridge (the engine is not part of this build): each call
 * that would reach a Lua function by its handler id is logged under the tag Cocos2dxLuaJavaBridge.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
	private static final String TAG = "Cocos2dxLuaJavaBridge";

	public static int callLuaFunctionWithString(int luaFunctionId, String value) {
		Log.i(TAG, "call " + luaFunctionId + " " + value);
		return 0;
	}

	public static int retainLuaFunction(int luaFunctionId) {
		Log.i(TAG, "retain " + luaFunctionId);
		return 0;
	}

	public static int releaseLuaFunction(int luaFunctionId) {
		Log.i(TAG, "release " + luaFunctionId);
		return 0;
	}
}
