/*
 * Player data travels as a string map; RSDKSocial.inviteFriend calls inviteFriend on each social
 * plugin and discards the returned string.
 */
package com.peltetra.framework;

import java.util.Map;
import java.util.Vector;

/** A social plugin; it reports through SocialWrapper.onSocialResult. */
public interface InterfaceSocial {
	public Vector<Map<String, String>> getFriends(Map<String, String> playerInfo);

	public String inviteFriend(Map<String, String> playerInfo);

	public String getPluginVersion();

	public String getSDKVersion();

	public void setDebugMode(boolean isDebug);
}
