package com.peltetra.framework.java;

import android.content.Context;
import android.content.Intent;

import com.peltetra.framework.InterfaceIAP;
import com.peltetra.framework.PluginWrapper;
import com.peltetra.framework.Wrapper;
import com.peltetra.ui.RSDKIAPActivity;
import com.peltetra.ui.SerializableMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** Reaches the payment plugins, or lets the player choose one on RSDKIAPActivity. */
public class RSDKIAP {
	private static RSDKIAP mInstance = null;
	private RSDKListener mListener = null;

	public static RSDKIAP getInstance() {
		if (mInstance == null) {
			mInstance = new RSDKIAP();
		}
		return mInstance;
	}

	public ArrayList<String> getPluginId() {
		return new ArrayList<String>(RSDK.getInstance().getPlugins(RSDK.TYPE_IAP).keySet());
	}

	public void payForProduct(String pluginId, Map<String, String> productInfo) {
		// With an unknown pluginId nothing happens and no listener is called.
		InterfaceIAP plugin = (InterfaceIAP) RSDK.getInstance().getPlugins(RSDK.TYPE_IAP).get(pluginId);
		if (plugin != null) {
			plugin.payForProduct(RSDK.toHashtable(productInfo));
		}
	}

	/** Opens the chooser screen with the order and the current screen orientation. */
	public void payForProduct(Map<String, String> productInfo) {
		Context context = PluginWrapper.getContext();
		// RSDK.initPluginSystem must have set PluginWrapper's context before this runs.
		Intent intent = new Intent(context, RSDKIAPActivity.class);
		// The order is copied, so later changes to productInfo do not reach the chooser.
		intent.putExtra("map", new SerializableMap(new HashMap<String, String>(productInfo)));
		intent.putExtra("orientation", context.getResources().getConfiguration().orientation);
		// No FLAG_ACTIVITY_NEW_TASK is set, so the stored context must be an Activity.
		context.startActivity(intent);
	}

	/** The name that the channel file gives the payment plugin, or "" for an unknown one. */
	public String getPluginName(String pluginId) {
		for (Map<String, String> conf : Wrapper.getPluginConf(RSDK.TYPE_IAP)) {
			// Takes the first entry with that pluginId, in the file's order.
			if (conf.get("pluginId").equals(pluginId)) {
				// This is null when that entry has no name.
				return conf.get("name");
			}
		}
		return "";
	}

	public void setListener(RSDKListener listener) {
		mListener = listener;
	}

	public RSDKListener getListener() {
		return mListener;
	}
}
