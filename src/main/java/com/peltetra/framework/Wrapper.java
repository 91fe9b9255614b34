package com.peltetra.framework;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the channel file of this build (assets/rsdk_channel.json): the developer info, the plugin
 * list, the sub app id, the debug mode and the login server address.
 */
public class Wrapper {
	private static final String LOG_TAG = "Wrapper";
	private static final String CHANNEL_FILE = "rsdk_channel.json";
	/**
	 * This starts empty, so before init every getter returns its default.
	 */
	private static JSONObject mChannel = new JSONObject();

	public static void init(Context context) {
		try {
			// A missing or unparsable file leaves the channel data as it was before.
			mChannel = new JSONObject(readText(context.getAssets().open(CHANNEL_FILE)));
		} catch (Exception e) {
			Log.e(LOG_TAG, "cannot read " + CHANNEL_FILE, e);
		}
	}

	/** Reads the stream to its end as UTF-8 text, and closes it. */
	static String readText(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// read returns -1 at the end and blocks until it has at least one byte, so stopping at 0
		// or less loses nothing.
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		in.close();
		// The whole buffer is decoded at once so that a multi-byte character split across two
		// reads stays intact.
		return out.toString("UTF-8");
	}

	public static Hashtable<String, String> getDeveloperInfo() {
		JSONObject json = mChannel.optJSONObject("developerInfo");
		return toTable(json == null ? new JSONObject() : json);
	}

	/** The object's fields, each as a string. */
	private static Hashtable<String, String> toTable(JSONObject json) {
		Hashtable<String, String> table = new Hashtable<String, String>();
		for (Iterator<String> keys = json.keys(); keys.hasNext();) {
			String key = keys.next();
			table.put(key, json.optString(key));
		}
		return table;
	}

	/**
	 * The plugins of one type (0 user, 1 payment, 2 analytics, 3 share, 4 social, 5 push) in the
	 * file's order, each as a map of its fields (pluginId, name, showName, className, type).
	 */
	public static List<Map<String, String>> getPluginConf(int type) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		JSONArray plugins = mChannel.optJSONArray("plugins");
		for (int i = 0; plugins != null && i < plugins.length(); i++) {
			JSONObject plugin = plugins.optJSONObject(i);
			// Comparing text matches a type written either as 1 or as "1".
			if (String.valueOf(type).equals(plugin.optString("type"))) {
				list.add(toTable(plugin));
			}
		}
		return list;
	}

	public static boolean isDebugMode() {
		// This is false when the key is missing.
		return mChannel.optBoolean("debugMode");
	}

	public static String getChannelParm_r_sub_app_id(String defaultValue) {
		return mChannel.optString("r_sub_app_id", defaultValue);
	}

	public static String getLoginServer() {
		// This is "" when the file has no loginServer.
		return mChannel.optString("loginServer");
	}
}
