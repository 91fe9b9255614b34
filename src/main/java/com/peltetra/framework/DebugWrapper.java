/*
 * Runs a debug login plugin held as a lazily created singleton. initSDK stores the context and
 * callback adapters, registers activity callbacks that only log, and reports success after a
 * delay. userLogin shows a name/password dialog on the main thread. A confirmed name is written
 * into the r_ request fields and sent through UserWrapper to fetch an access token, and a parsed
 * response fills the login flag, user id, prefix and user type that the getters read back. Results
 * reach the caller through ILoginCallback: code 0 for init, 2 for login success, 5 for token
 * failure and 6 for cancel.
 */
package com.peltetra.framework;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.peltetra.Util.SdkHttpListener;

import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DebugWrapper
{

	private final String SDK_VERSION = "1.0.0";
	private final String PLUGIN_VERSION = "2.0.01.0.0";
	private final String PLUGIN_ID = "0000";
	private final String SDK_SERVER_NAME = "debug";
	private static final String LOG_TAG = "DebugWrapper";
	private boolean mDebug = false;
	private static DebugWrapper mInstance = null;
	private Context mContext = null;
	private boolean isLogined = false;
	private boolean isInited = false;
	private String sUid = "";
	private String userIDPrefix = "";
	private String userType = "";
	private InterfaceUser mUserAdapter = null;
	private InterfaceIAP mIAPAdapter = null;

	/**
	 * These fields are passed in this order to UserWrapper.getAccessTokenInfo. Only r_token, r_pid
	 * and r_nickname are ever reassigned, by the dialog's login button; the rest keep these
	 * initial values.
	 */
	private String r_sdkserver_name = SDK_SERVER_NAME;
	private String r_token = "";
	private String r_refresh_token = "";
	private String r_pid = "";
	private String r_nickname = "";
	private String r_userType = "1";
	private String r_customData = "";
	private String r_login_time = "";
	private String r_sign = "";
	private String r_platform_sdk_data = "";
	private String r_ext1 = "";
	private String r_ext2 = "";
	private String r_ext3 = "";
	private LinearLayout dialogLayout;
	private AlertDialog dialog;
	private EditText editTextLogin;
	private EditText editTextPwd;

	private String pwd = "";
	private String name = "";
	private ILoginCallback listeneruser = null;

	/**
	 * Builds the token request from the current r_ fields, so showUserDialog must set r_pid and
	 * r_nickname first. Both failure paths clear isLoginedDebug and call onFailed with code 5.
	 * Only a response that handlerLoginDataFromServer parses to a non-null info marks the user as
	 * logged in.
	 */
	private void getAccessToken(final ILoginCallback listener) {
		LogD("getAccessToken() invoked!");
		Hashtable<String, String> params = UserWrapper.getAccessTokenInfo(r_sdkserver_name, r_token, r_refresh_token, r_pid,
				r_nickname, r_userType, r_customData, r_login_time, r_sign, r_platform_sdk_data, r_ext1, r_ext2, r_ext3);
		LogD("getAccessTokenParams:" + params.toString());
		UserWrapper.getAccessToken(mContext, params, new SdkHttpListener() {

			@Override
			public void onError() {
				isLogined = false;
				isLoginedDebug = false;
				listener.onFailed(5, "getAccessToken onError");
			}

			@Override
			public void onResponse(String content) {
				LogD("getAccessToken response:" + content);
				LoginCallbackDataInfo info = UserWrapper.handlerLoginDataFromServer(content);
				if(null != info){
					// State is updated before onSuccessed runs, so the listener already sees the
					// new getUserID(), getUserIDWithPrefix() and isLogined() values.
					isLoginedDebug = true;
					isHideToolbar = true;
					setUserIDPrefix(info.pid_prefix);
					userType = info.user_type;
					sUidDebug = info.pid;
					listener.onSuccessed(2, info.toString());
				}else{
					isLoginedDebug = false;
					listener.onFailed(5, "getAccessToken error");
				}
			}
		});
	}

	/**
	 * Creates the shared instance on the first call and returns that same instance afterwards. The
	 * public constructor still allows separate instances that do not share this state.
	 */
	public static DebugWrapper getInstance() {
		if (mInstance == null) {
			mInstance = new DebugWrapper();
		}
		return mInstance;
	}

	protected void LogD(String msg) {
		try {
			Log.d(LOG_TAG, msg);
		} catch (Exception e) {
			LogE(msg, e);
		}
	}

	protected void LogE(String msg, Exception e) {
		if (e == null) {
			Log.e(LOG_TAG, msg);
		} else {
			Log.e(LOG_TAG, msg, e);
		}
	}

	public DebugWrapper() {
	}

	public String getLoginUserType() {
		return userType;
	}

	public String getPluginId() {
		return PLUGIN_ID;
	}

	public String getPluginName(String key){
		LogD("getPluginName invokeddebug");
		return SDK_SERVER_NAME;
	}

	public String getPluginVersion() {
		return PLUGIN_VERSION;
	}

	/**
	 * Looks up a resource in the app's package through the context saved by initSDK, so initSDK
	 * must run first. Resources.getIdentifier returns 0 when no such resource exists.
	 */
	public int getResourceId(String name, String type) {
		return mContext.getResources().getIdentifier(name, type, mContext.getPackageName());
	}

	public String getSDKServerName() {
		return SDK_SERVER_NAME;
	}

	public String getSDKVersion() {
		return SDK_VERSION;
	}

	public String getUserID() {
		return sUidDebug;
	}

	public String getUserIDPrefix() {
		return userIDPrefix;
	}

	/**
	 * Concatenates prefix and id, and both are empty until a login succeeds. With prefix "d_" and
	 * id "alice" the result is "d_alice"; before login it is "".
	 */
	public String getUserIDWithPrefix() {
		return getUserIDPrefix() + getUserID();
	}

	/**
	 * Adapter registration runs on every call, so a later call can still add the InterfaceUser or
	 * InterfaceIAP adapter. The context, listener and activity callback are set only on the first
	 * call, and repeated calls just return true.
	 */
	public boolean initSDK(Context context, Hashtable<String, String> cpInfo, Object callbackListener, ILoginCallback listener) {

		if (callbackListener instanceof InterfaceUser) {
			mUserAdapter = (InterfaceUser) callbackListener;
		}else if(callbackListener instanceof InterfaceIAP){
			mIAPAdapter = (InterfaceIAP) callbackListener;
		}

		if (isInited) {
			return isInited;
		}
		isInited = true;
		mContext = context;
		listeneruser = listener;
		setActivityCallback();
		// Report init success on the main thread after a short delay
		Timer timer = new Timer();
		// After 500 ms the task moves to the main thread and calls onSuccessed(0) only if a user
		// adapter is registered by then. If only an IAP adapter is registered, or the listener is
		// null, nothing is reported.
		TimerTask timertask = new TimerTask() {
			@Override
			public void run() {
				PluginWrapper.runOnMainThread(new Runnable() {
					@Override
					public void run() {

						if (listener != null && null != mUserAdapter) {
							listener.onSuccessed(0, "init success");
						}
					}
				});
			}
		};
		timer.schedule(timertask, 500);
		return isInited;
	}


	public boolean isHideToolBar(){
		return isHideToolbar;
	}

	public boolean isInited() {
		return isInited;
	}

	public boolean isLogined() {
		return isLoginedDebug;
	}

	/**
	 * Returns false when there is no active network or the lookup throws; otherwise it returns the
	 * active network's availability.
	 */
	public boolean networkReachable(Context context) {
		boolean networkReachable = false;
		try {
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo net = manager.getActiveNetworkInfo();
			if (net != null) {
				networkReachable = net.isAvailable();
			}
		} catch (Exception e) {
			Log.e("getActiveNetworkInfo", e.getMessage());
			e.printStackTrace();
		}
		return networkReachable;
	}

	protected void setActivityCallback() {

		// Every callback only logs or does nothing, so registering this object changes no plugin
		// state.
		PluginWrapper.setActivityCallback(new IActivityCallback() {

			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) {
				LogD("onActivityResult invoked!");
			}

			@Override
			public void onBackPressed() {
				LogD("onBackPressed invoked!");
			}

			@Override
			public void onConfigurationChanged(Configuration newConfig) {
			}

			@Override
			public void onCreate(Bundle bundle) {
				LogD("onCreate invoked:" + bundle);
			}

			@Override
			public void onDestroy() {
				LogD("onDestroy invoked!");
			}

			@Override
			public void onNewIntent(Intent intent) {
				LogD("onNewIntent invoked:" + intent);
			}

			@Override
			public void onPause() {
				LogD("onPause invoked!");
			}

			@Override
			public void onRestart() {
				LogD("onRestart invoked!");
			}

			@Override
			public void onResume() {
				LogD("onResume invoked!");
			}

			@Override
			public void onSaveInstanceState(Bundle outState) {

			}

			@Override
			public void onStart() {
				LogD("onStart invoked!");
			}

			@Override
			public void onStop() {
				LogD("onStop invoked!");
			}

			@Override
			public void onWindowFocusChanged(boolean hasFocus) {
				LogD("onWindowFocusChanged invoked:" + hasFocus);
			}
		});
	}

	public void setUserIDPrefix(String prefix) {
		userIDPrefix = prefix;
	}
	public void showUserDialog(final ILoginCallback listener) {
		editTextLogin = new EditText(mContext);
		editTextPwd = new EditText(mContext);
		editTextLogin.setHint("User Name");
		editTextPwd.setHint("Password");
		editTextPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		editTextLogin.setHorizontallyScrolling(true);

		dialogLayout = new LinearLayout(mContext);
		dialogLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(30, 30, 30, 0);
		dialogLayout.addView(editTextLogin, params);
		dialogLayout.addView(editTextPwd, params);
		dialog = new AlertDialog.Builder(mContext).create();
		dialog.setView(dialogLayout);
		dialog.setTitle("Login");
		dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				isLoginedDebug = false;
				listener.onFailed(6, "取消登陆");
			}
		});
		dialog.setButton(AlertDialog.BUTTON_POSITIVE, "登录", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				name = editTextLogin.getText().toString();
				if (name != null) {
					// Strip all whitespace from the entered user name
					Pattern p = Pattern.compile("\\s*|\t|\r|\n");
					Matcher m = p.matcher(name);
					name = m.replaceAll("");
				}
				// An empty name only shows a toast and does not call the listener, so the caller
				// gets neither success nor failure for that button press.
				if (name.equals("")) {
					PluginWrapper.runOnMainThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(mContext, "用户名为空", Toast.LENGTH_LONG).show();
						}
					});
				} else {
					// Only these three request fields change per login: the token is cleared, and
					// the stripped name becomes both the pid and the nickname.
					r_token = "";
					r_pid = name;
					r_nickname = name;
					getAccessToken(listener);
				}
			}
		});
		dialog.show();

	}

	public String sUidDebug = "";
	public boolean isHideToolbar = false;
	/**
	 * Posts to the main thread because showUserDialog creates views and an AlertDialog, which
	 * Android requires on the UI thread.
	 */
	public void userLogin(final ILoginCallback listener)
	{
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				LogD("userLogin() invoked!");
				showUserDialog(listener);
			}
		});
	}
	public boolean isLoginedDebug = false;
}
