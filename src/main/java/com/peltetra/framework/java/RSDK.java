package com.peltetra.framework.java;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.peltetra.framework.PluginWrapper;
import com.peltetra.framework.Wrapper;

import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Starts the plugin system: reads the channel file, then creates each listed plugin by class name
 * with its (Context) constructor, kept by type and keyed by the file's pluginId.
 */
public class RSDK {
	private static final String LOG_TAG = "RSDK";
	public static final int TYPE_USER = 0;
	public static final int TYPE_IAP = 1;
	public static final int TYPE_ANALYTICS = 2;
	public static final int TYPE_SHARE = 3;
	public static final int TYPE_SOCIAL = 4;
	public static final int TYPE_PUSH = 5;
	/**
	 * The instance is created on first use, with no locking.
	 */
	private static RSDK mInstance = null;
	/**
	 * Maps each type to its plugins. Each LinkedHashMap keeps the channel file's order, which
	 * getPluginId returns. A repeated pluginId puts the later plugin in the earlier one's place.
	 */
	private Hashtable<Integer, LinkedHashMap<String, Object>> mPlugins = new Hashtable<Integer, LinkedHashMap<String, Object>>();
	private String mAppKey = "";
	private String mLoginServer = "";

	public static RSDK getInstance() {
		if (mInstance == null) {
			mInstance = new RSDK();
		}
		return mInstance;
	}

	/** An empty loginServer takes the address in the channel file. */
	public void initPluginSystem(Context context, String appKey, String appSecret, String privateKey,
			String loginServer) {
		mAppKey = appKey;
		// PluginWrapper is set up before any plugin is built, so plugin constructors can use its
		// context and main-thread handler. Wrapper is read before loginServer and the plugin list.
		PluginWrapper.init(context);
		Wrapper.init(context);
		mLoginServer = TextUtils.isEmpty(loginServer) ? Wrapper.getLoginServer() : loginServer;
		// Calling this again builds new instances of every plugin.
		mPlugins.clear();
		for (int type = TYPE_USER; type <= TYPE_PUSH; type++) {
			LinkedHashMap<String, Object> plugins = new LinkedHashMap<String, Object>();
			for (Map<String, String> conf : Wrapper.getPluginConf(type)) {
				try {
					// A class with no public (Context) constructor, or whose constructor throws,
					// is logged and left out; the other plugins still load.
					Object plugin = Class.forName(conf.get("className")).getConstructor(Context.class)
							.newInstance(context);
					plugins.put(conf.get("pluginId"), plugin);
				} catch (Exception e) {
					Log.e(LOG_TAG, "cannot create plugin " + conf, e);
				}
			}
			// Every type from 0 to 5 gets a map, which is empty when the file lists no plugin of
			// that type.
			mPlugins.put(type, plugins);
		}
	}

	LinkedHashMap<String, Object> getPlugins(int type) {
		LinkedHashMap<String, Object> plugins = mPlugins.get(type);
		// Before initPluginSystem or after release, callers get a fresh empty map, so a lookup
		// finds nothing instead of throwing.
		return plugins == null ? new LinkedHashMap<String, Object>() : plugins;
	}

	public String getAppKey() {
		return mAppKey;
	}

	public String getLoginServer() {
		return mLoginServer;
	}

	public static String getSubAppId() {
		// This is "" when the channel file has no r_sub_app_id.
		return Wrapper.getChannelParm_r_sub_app_id("");
	}

	public void release() {
		// Only the plugin maps are cleared; callbacks that plugins registered with PluginWrapper
		// stay.
		mPlugins.clear();
	}

	/** The map as a Hashtable, leaving out null keys and values. */
	static Hashtable<String, String> toHashtable(Map<String, String> map) {
		Hashtable<String, String> table = new Hashtable<String, String>();
		for (Map.Entry<String, String> entry : map.entrySet()) {
			// Hashtable rejects null keys and values, so such entries are skipped instead of
			// throwing.
			if (entry.getKey() != null && entry.getValue() != null) {
				table.put(entry.getKey(), entry.getValue());
			}
		}
		return table;
	}

	/** Calls the plugin's public method of that name with the param, or with none; null on failure. */
	static Object callFunction(Object plugin, String functionName, RSDKParam param) {
		if (plugin == null) {
			return null;
		}
		try {
			if (param == null) {
				// getMethod finds only public methods, inherited ones included; a method that is
				// not public gives null.
				return plugin.getClass().getMethod(functionName).invoke(plugin);
			}
			// Parameter types must match exactly: an int param finds only an int parameter, and a
			// String param only a String one.
			Method method = plugin.getClass().getMethod(functionName, param.getType());
			// invoke unboxes the Integer for the int parameter.
			return method.invoke(plugin, param.getValue());
		} catch (Exception e) {
			Log.e(LOG_TAG, "cannot call " + functionName, e);
			return null;
		}
	}
}
