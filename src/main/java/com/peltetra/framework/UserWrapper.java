/*
 * Builds the login parameters that a user plugin collects, sends them to the login server and
 * parses the reply. getAccessTokenInfo puts the channel's login result into a table.
 * getAccessToken adds the stored custom data and the app key, then POSTs the table on a background
 * thread. handlerLoginDataFromServer turns the answer text into a LoginCallbackDataInfo. The
 * custom data is read when getAccessToken is called, not when the thread runs.
 */
package com.peltetra.framework;

import android.content.Context;
import android.util.Log;

import com.peltetra.Util.SdkHttpListener;
import com.peltetra.framework.java.RSDK;
import com.peltetra.framework.java.RSDKListener;
import com.peltetra.framework.java.RSDKUser;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONObject;

/**
 * Turns a channel login into a platform user through the login server, and hands the user
 * plugins' results on to the RSDKUser listener.
 */
public class UserWrapper {
	private static final String LOG_TAG = "UserWrapper";
	/**
	 * Shared by every later getAccessToken call until it is replaced.
	 */
	private static String mCustomData = "";

	public static void setCustomData(String data) {
		mCustomData = data;
	}

	/**
	 * Hashtable rejects null values, so every argument must be non-null or put throws
	 * NullPointerException.
	 */
	public static Hashtable<String, String> getAccessTokenInfo(String sdkserverName, String token,
			String refreshToken, String pid, String nickname, String userType, String customData,
			String loginTime, String sign, String platformSdkData, String ext1, String ext2, String ext3) {
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("sdkserver_name", sdkserverName);
		params.put("token", token);
		params.put("refresh_token", refreshToken);
		params.put("pid", pid);
		params.put("nickname", nickname);
		params.put("user_type", userType);
		params.put("custom_data", customData);
		params.put("login_time", loginTime);
		params.put("sign", sign);
		params.put("platform_sdk_data", platformSdkData);
		params.put("ext1", ext1);
		params.put("ext2", ext2);
		params.put("ext3", ext3);
		return params;
	}

	/**
	 * POSTs the params, the game's custom data and the app key to the login server on a thread of
	 * its own; the listener hears the answer on the main thread.
	 */
	public static void getAccessToken(Context context, final Hashtable<String, String> params,
			final SdkHttpListener listener) {
		// Copying leaves the caller's table unchanged while the two extra keys are added; a params
		// entry named game_custom_data or app_key is overwritten.
		final Hashtable<String, String> form = new Hashtable<String, String>(params);
		form.put("game_custom_data", mCustomData);
		form.put("app_key", RSDK.getInstance().getAppKey());
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					StringBuilder body = new StringBuilder();
					for (Map.Entry<String, String> entry : form.entrySet()) {
						// Each value is URL-encoded as UTF-8 and the pairs are joined with &, the
						// first with no prefix. For example {pid=a b, sign=x} gives
						// pid=a+b&sign=x, although Hashtable iteration order is unspecified.
						body.append(body.length() == 0 ? "" : "&").append(entry.getKey()).append('=')
								.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
					}
					HttpURLConnection connection = (HttpURLConnection) new URL(RSDK.getInstance()
							.getLoginServer()).openConnection();
					connection.setRequestMethod("POST");
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					OutputStream out = connection.getOutputStream();
					out.write(body.toString().getBytes("UTF-8"));
					out.close();
					// getInputStream throws for HTTP error statuses such as 404 or 500; the catch
					// handles that and reports onError.
					final String response = Wrapper.readText(connection.getInputStream());
					// Posting rather than calling directly makes both listener methods run on the
					// main thread.
					PluginWrapper.postOnMainThread(new Runnable() {
						@Override
						public void run() {
							listener.onResponse(response);
						}
					});
				} catch (Exception e) {
					Log.e(LOG_TAG, "getAccessToken", e);
					PluginWrapper.postOnMainThread(new Runnable() {
						@Override
						public void run() {
							listener.onError();
						}
					});
				}
			}
		}).start();
	}

	/** The user of an accepted login ({"code":0,"data":{...}}), or null for any other answer. */
	public static LoginCallbackDataInfo handlerLoginDataFromServer(String text) {
		try {
			JSONObject json = new JSONObject(text);
			// getInt throws when code is missing or not a number, and the catch then returns null,
			// the same as for a refusal.
			if (json.getInt("code") != 0) {
				Log.e(LOG_TAG, "login refused: " + json.optString("msg"));
				return null;
			}
			JSONObject data = json.getJSONObject("data");
			LoginCallbackDataInfo info = new LoginCallbackDataInfo();
			// pid is required, since getString throws without it; the other fields fall back to
			// empty strings when absent.
			info.pid = data.getString("pid");
			info.pid_prefix = data.optString("pid_prefix");
			info.user_type = data.optString("user_type");
			info.third_userid = data.optString("third_userid");
			info.custom_data = data.optString("custom_data");
			return info;
		} catch (Exception e) {
			Log.e(LOG_TAG, "bad login answer: " + text);
			return null;
		}
	}

	public static void onActionResult(InterfaceUser plugin, int code, String msg) {
		RSDKListener listener = RSDKUser.getInstance().getListener();
		if (listener != null) {
			listener.onCallBack(code, msg);
		}
	}
}
