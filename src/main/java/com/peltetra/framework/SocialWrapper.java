/*
 * Relays a social plugin's result code and message to the RSDKSocial listener; nothing happens
 * when no listener is set.
 */
package com.peltetra.framework;

import com.peltetra.framework.java.RSDKListener;
import com.peltetra.framework.java.RSDKSocial;

public class SocialWrapper {
	public static void onSocialResult(InterfaceSocial plugin, int code, String msg) {
		RSDKListener listener = RSDKSocial.getInstance().getListener();
		if (listener != null) {
			listener.onCallBack(code, msg);
		}
	}
}
