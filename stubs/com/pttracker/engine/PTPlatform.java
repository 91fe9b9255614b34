/*
 * Stand-in for the pttracker analytics SDK's entry point (outside code, not to be had here):
 * init answers 0 through its callback, and getAnalyticsManager gives the logging AnalyticsManager.
 */
package com.pttracker.engine;

import android.content.Context;

import com.pttracker.manager.AnalyticsManager;

public class PTPlatform {
	private static final PTPlatform INSTANCE = new PTPlatform();
	private final AnalyticsManager mAnalyticsManager = new AnalyticsManager();

	public interface PlatformInitCompleteCallback {
		void onPlatformInitComplete(int result);
	}

	public static void init(Context context, PlatformInitCompleteCallback callback) {
		callback.onPlatformInitComplete(0);
	}

	public static PTPlatform getInstance() {
		return INSTANCE;
	}

	public AnalyticsManager getAnalyticsManager() {
		return mAnalyticsManager;
	}
}
