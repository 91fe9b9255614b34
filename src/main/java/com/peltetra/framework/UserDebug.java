/*
 * Implements the user-account plugin interface with a debug backend. Construction reads developer
 * info from Wrapper and initialises DebugWrapper on the main thread, and account queries delegate
 * straight to the DebugWrapper singleton. Outcomes of init, login, logout, account switch and the
 * exit dialog all go through actionResult, which posts UserWrapper.onActionResult with this
 * instance as the source. Logout and account switch report fixed codes without calling any
 * backend, and the toolbar methods schedule empty tasks.
 */
package com.peltetra.framework;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.Hashtable;

public class UserDebug implements InterfaceUser {

	private static final String LOG_TAG = "UserDebug";

	private Context mContext = null;
	/**
	 * The constructor always sets this to this instance. It is the source object passed to
	 * DebugWrapper.initSDK and to every UserWrapper.onActionResult call.
	 */
	private InterfaceUser mAdapter = null;

	public UserDebug(Context context) {
		mContext = context;
		mAdapter = UserDebug.this;

		// configDeveloperInfo calls toString on this table for logging, so a null table throws
		// before the init task is scheduled.
		Hashtable<String, String> curCPInfo = Wrapper.getDeveloperInfo();
		configDeveloperInfo(curCPInfo);
	}

	private void configDeveloperInfo(final Hashtable<String, String> curCPInfo) {
		LogD("configDeveloperInfo(" + curCPInfo.toString() + ")invoked!");
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				// Init outcomes are normalised: failure reports code 1 and success reports code 0,
				// whatever code the backend supplies.
				ILoginCallback initCallBack = new ILoginCallback() {
					@Override
					public void onFailed(int resultCode, String msg) {
						actionResult(1, msg);
					}

					@Override
					public void onSuccessed(int resultID, String msg) {
						actionResult(0, msg);
					}

				};
				
				boolean result = DebugWrapper.getInstance().initSDK(mContext, curCPInfo, mAdapter, initCallBack);
				// A false return from initSDK reports code 1 on its own, independently of the
				// callback.
				if(!result) {
					actionResult(1, "initSDK false");
				}
				
			}
		});
	}

	protected void LogD(String msg) {
		// Logging depends on Wrapper's global debug flag, not on setDebugMode. An exception from
		// Log.d is passed to LogE rather than propagated.
		if (Wrapper.isDebugMode())
			try {
				Log.d(LOG_TAG, msg);
			} catch (Exception e) {
				LogE("LogD error", e);
			}
	}

	protected void LogE(String msg, Exception e) {
		if (e == null) {
			Log.e(LOG_TAG, msg);
		} else {
			Log.e(LOG_TAG, msg, e);
		}
	}

	public void accountSwitch() {
		LogD("accountSwitch() invoked!");
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				// Reports code 15 directly; this method makes no backend call.
				actionResult(15,
						"ACCOUNTSWITCH_SUCCESS");
			}
		});
	}

	public void actionResult(final int resultID, final String resultInfo) {
		LogD("actionResult( " + resultID + ", " + resultInfo + ") invoked!");
		// Every result goes through postOnMainThread, so callers on any thread, including the init
		// and login callbacks, deliver results through the same path.
		PluginWrapper.postOnMainThread(new Runnable() {
			@Override
			public void run() {
				UserWrapper.onActionResult(mAdapter, resultID, resultInfo);
			}
		});
	}

	public void exit() {
		LogD("exit() invoked!");
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				// Builds a confirmation dialog from the stored context. Confirming reports code 12
				// with an empty message, while cancelling only logs and reports nothing.
				AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
				dialog.setTitle("退出");
				dialog.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface paramDialogInterface,
									int paramInt) {
								actionResult(12, "");
							}
						});
				dialog.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface paramDialogInterface,
									int paramInt) {
								LogD("exit cancel");
							}
						});
				dialog.show();
			}
		});
	}

	public String getLoginUserType() {
		LogD("getLoginUserType() invoked!");
		return DebugWrapper.getInstance().getLoginUserType();
	}

	public String getPluginId() {
		LogD("getPluginId() invoked!");
		return DebugWrapper.getInstance().getPluginId();
	}

	public String getPluginVersion() {
		LogD("getPluginVersion() invoked!");
		return DebugWrapper.getInstance().getPluginVersion();
	}

	public String getSDKVersion() {
		LogD("getSDKVersion() invoked!");
		return DebugWrapper.getInstance().getSDKVersion();
	}

	public String getUserID() {
		LogD("getUserID() invoked!");
		return DebugWrapper.getInstance().getUserID();
	}

	public String getUserIDPrefix() {
		LogD("getUserIDPrefix() invoked!");
		return DebugWrapper.getInstance().getUserIDPrefix();
	}

	public String getUserIDWithPrefix() {
		LogD("getUserIDWithPrefix() invoked!");
		return DebugWrapper.getInstance().getUserIDWithPrefix();
	}

	public void hideToolBar() {
		LogD("hideToolBar() invoked!");
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	public boolean isLogined() {
		LogD("isLogined() invoked!");
		return DebugWrapper.getInstance().isLogined();
	}

	public boolean isSupportFunction(String funcName) {
		LogD("isSupportFunction(" + funcName + ") invoked!");
		boolean result = false;
		// getMethods returns all public methods, including inherited ones such as toString. Any
		// public method name on this class or its supertypes therefore returns true, and matching
		// is by name only, ignoring parameters.
		Method[] methods = UserDebug.class.getMethods();
		for (int i = 0; i < methods.length; i++) {
			if (methods[i].getName().equals(funcName)) {
				result = true;
				break;
			}
		}
		return result;
	}

	public void login() {
		LogD("login() invoked!");
		// Unlike init, login forwards the backend's result codes unchanged, and the call is made
		// on the caller's thread rather than through runOnMainThread.
		DebugWrapper.getInstance().userLogin(new ILoginCallback() {
			@Override
			public void onFailed(int resultID, String msg) {
				actionResult(resultID, msg);
			}

			@Override
			public void onSuccessed(int resultID, String msg) {
				actionResult(resultID, msg);
			}
		});
	}

	public void logout() {
		LogD("logout() invoked!");
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				// Logout always reports code 7, and this method makes no DebugWrapper call.
				actionResult(7, "登出成功");
			}
		});

	}

	public void setDebugMode(boolean debug) {
		// The flag is ignored; logging is controlled only by Wrapper.isDebugMode().
		LogD("setDebugMode("+debug+") invoked! it is not used.");
	}

	public void setGameUserInfo(GameUserInfo userInfo) {
		// Game user info is only logged and is not forwarded anywhere.
		LogD("setGameUserInfo() invoked");
	}

	public void showToolBar(int place) {
		LogD("showToolBar("+place+") invoked!");
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}
}
