/*
 * Sends each social call to every social plugin in the channel file's order, and holds the
 * listener that SocialWrapper reports to.
 */
package com.peltetra.framework.java;

import com.peltetra.framework.InterfaceSocial;

import java.util.Map;

/** Reaches every social plugin of the channel. */
public class RSDKSocial {
	private static RSDKSocial mInstance = null;
	private RSDKListener mListener = null;

	public static RSDKSocial getInstance() {
		if (mInstance == null) {
			mInstance = new RSDKSocial();
		}
		return mInstance;
	}

	public void callFunction(String functionName, RSDKParam param) {
		for (Object plugin : RSDK.getInstance().getPlugins(RSDK.TYPE_SOCIAL).values()) {
			// RSDK.callFunction logs each plugin's failure separately, so one failure does not
			// stop the loop.
			RSDK.callFunction(plugin, functionName, param);
		}
	}

	public void inviteFriend(Map<String, String> info) {
		// Each plugin must implement InterfaceSocial; otherwise the cast throws ClassCastException
		// and the remaining plugins are skipped.
		for (Object plugin : RSDK.getInstance().getPlugins(RSDK.TYPE_SOCIAL).values()) {
			((InterfaceSocial) plugin).inviteFriend(info);
		}
	}

	public void setListener(RSDKListener listener) {
		mListener = listener;
	}

	public RSDKListener getListener() {
		return mListener;
	}
}
