/*
 * Dispatches user-plugin calls by pluginId, either through InterfaceUser or by public method name
 * through RSDK.callFunction. It also holds the listener that UserWrapper.onActionResult reports
 * to. An unknown id makes no call, because the plugin lookup returns null.
 */
package com.peltetra.framework.java;

import com.peltetra.framework.GameUserInfo;
import com.peltetra.framework.InterfaceUser;

import java.util.ArrayList;

/** Reaches the user (login) plugins by pluginId. */
public class RSDKUser {
	private static RSDKUser mInstance = null;
	private RSDKListener mListener = null;

	public static RSDKUser getInstance() {
		if (mInstance == null) {
			mInstance = new RSDKUser();
		}
		return mInstance;
	}

	private InterfaceUser getPlugin(String pluginId) {
		return (InterfaceUser) RSDK.getInstance().getPlugins(RSDK.TYPE_USER).get(pluginId);
	}

	public ArrayList<String> getPluginId() {
		return new ArrayList<String>(RSDK.getInstance().getPlugins(RSDK.TYPE_USER).keySet());
	}

	public boolean isFunctionSupported(String pluginId, String functionName) {
		// Returns false for a null or unknown id.
		InterfaceUser plugin = pluginId == null ? null : getPlugin(pluginId);
		return plugin != null && plugin.isSupportFunction(functionName);
	}

	public void callFunction(String pluginId, String functionName) {
		// No-argument form: RSDK.callFunction looks up a public method that takes no parameters.
		RSDK.callFunction(getPlugin(pluginId), functionName, null);
	}

	public void callFunction(String pluginId, String functionName, RSDKParam param) {
		RSDK.callFunction(getPlugin(pluginId), functionName, param);
	}

	public String callStringFunction(String pluginId, String functionName) {
		// Returns null when the plugin or method is missing or the call throws; a result that is
		// not a String throws ClassCastException here.
		return (String) RSDK.callFunction(getPlugin(pluginId), functionName, null);
	}

	public void login(String pluginId, String serverId, String authServer) {
		InterfaceUser plugin = getPlugin(pluginId);
		if (plugin != null) {
			plugin.login();
		}
	}

	public void setListener(RSDKListener listener) {
		mListener = listener;
	}

	public RSDKListener getListener() {
		return mListener;
	}

	/**
	 * Static, unlike the other methods, so it reaches the plugin through getInstance(); a null or
	 * unknown pluginId is ignored.
	 */
	public static void setGameUserInfo(String pluginId, GameUserInfo userInfo) {
		InterfaceUser plugin = pluginId == null ? null : getInstance().getPlugin(pluginId);
		if (plugin != null) {
			plugin.setGameUserInfo(userInfo);
		}
	}
}
