package com.peltetra.framework;

import org.json.JSONException;
import org.json.JSONObject;

/** The user that the login server made of a channel login; toString gives it as JSON. */
public class LoginCallbackDataInfo {
	/**
	 * The fields start empty rather than null because JSONObject.put drops a key whose value is
	 * null.
	 */
	public String pid = "";
	public String pid_prefix = "";
	public String user_type = "";
	public String third_userid = "";
	public String custom_data = "";

	@Override
	public String toString() {
		JSONObject json = new JSONObject();
		try {
			json.put("pid", pid);
			json.put("pid_prefix", pid_prefix);
			json.put("user_type", user_type);
			json.put("third_userid", third_userid);
			json.put("custom_data", custom_data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}
