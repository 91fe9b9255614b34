package com.peltetra.framework.java;

import android.util.Log;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

/** Reaches the share plugins that the channel file lists (no shipped channel has one). */
public class RSDKShare {
	private static RSDKShare mInstance = null;
	private RSDKListener mListener = null;

	public static RSDKShare getInstance() {
		if (mInstance == null) {
			mInstance = new RSDKShare();
		}
		return mInstance;
	}

	public ArrayList<String> getPluginId() {
		return new ArrayList<String>(RSDK.getInstance().getPlugins(RSDK.TYPE_SHARE).keySet());
	}

	/** Calls the plugin's public share(Hashtable) method. */
	public void share(String pluginId, Map<String, String> info) {
		// An unknown pluginId gives a null plugin here; the NullPointerException is caught and
		// logged below.
		Object plugin = RSDK.getInstance().getPlugins(RSDK.TYPE_SHARE).get(pluginId);
		try {
			// The method's parameter must be declared exactly as Hashtable, not Map.
			plugin.getClass().getMethod("share", Hashtable.class).invoke(plugin, RSDK.toHashtable(info));
		} catch (Exception e) {
			Log.e("RSDKShare", "share", e);
		}
	}

	public void setListener(RSDKListener listener) {
		mListener = listener;
	}
}
