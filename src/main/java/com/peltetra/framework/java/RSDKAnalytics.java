/*
 * Passes analytics events to one plugin, picked by pluginId, from those that RSDK created.
 */
package com.peltetra.framework.java;

import com.peltetra.framework.InterfaceAnalytics;

import java.util.ArrayList;
import java.util.Map;

public class RSDKAnalytics {
	private static RSDKAnalytics mInstance = null;

	public static RSDKAnalytics getInstance() {
		if (mInstance == null) {
			mInstance = new RSDKAnalytics();
		}
		return mInstance;
	}

	public ArrayList<String> getPluginId() {
		// The keys come from a LinkedHashMap, so ids follow the channel file's order, and plugins
		// that failed to construct are absent. The list is new on each call and is empty before
		// initPluginSystem.
		return new ArrayList<String>(RSDK.getInstance().getPlugins(RSDK.TYPE_ANALYTICS).keySet());
	}

	/** Null values of the map are left out. */
	public void logEvent(String pluginId, String eventId, Map<String, String> paramMap) {
		InterfaceAnalytics plugin = (InterfaceAnalytics) RSDK.getInstance().getPlugins(RSDK.TYPE_ANALYTICS)
				.get(pluginId);
		// An unknown pluginId is ignored without any report.
		if (plugin != null) {
			plugin.logEvent(eventId, RSDK.toHashtable(paramMap));
		}
	}
}
