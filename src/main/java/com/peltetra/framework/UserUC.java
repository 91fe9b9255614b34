/*
 * Implements the user-account plugin interface on top of the UC game SDK. UCWrapper holds the SDK
 * state, such as the init flag, a flag raised during login, and the user identity. The constructor
 * registers this instance with UCWrapper and schedules SDK initialisation, and login refuses to
 * proceed until that initialisation has completed. State lives in static fields, so every instance
 * uses the activity and listener of the most recently constructed one. Results reach the framework
 * through UserWrapper.onActionResult, either directly or via actionResult, and login maps the
 * SDK's codes to framework codes.
 */
package com.peltetra.framework;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.uc.gamesdk.UCGameSdk;
import cn.uc.gamesdk.exception.AliLackActivityException;
import cn.uc.gamesdk.exception.AliNotInitException;
import cn.uc.gamesdk.param.SDKParams;

import java.lang.reflect.Method;
import java.util.Hashtable;

public class UserUC implements InterfaceUser {
	/**
	 * This field is static and each constructor overwrites it; all main-thread tasks pass it to
	 * the SDK as the activity.
	 */
	private static Activity mActivity = null;
	private static InterfaceUser mUserInterface = null;
	private static final String LOG_TAG = "UserUc";
	private static double placeX = 0.0;
	private static double placeY = 50.0;
	/**
	 * Only setDebugMode sets this flag. It gates LogD and is copied to UCWrapper at each login.
	 */
	private static boolean mDebug = false;
	/**
	 * setGameUserInfo caches the role level string here, and getRoleLevel exposes it statically.
	 * It stays null until setGameUserInfo is called.
	 */
	private static String mLevel;

	private static void LogD(String msg) {
		if (mDebug)
			Log.d(LOG_TAG, msg);
	}

	private void LogE(String msg, Exception e) {
		Log.e(LOG_TAG, msg, e);
		e.printStackTrace();
	}

	public UserUC(Context context) throws AliLackActivityException {
		// The context must be an Activity; any other Context throws ClassCastException here.
		mActivity = (Activity) context;
		mUserInterface = this;
		UCWrapper.setUserInterface(this);
		configDeveloperInfo(Wrapper.getDeveloperInfo());
	}

	private void configDeveloperInfo(final Hashtable<String, String> developerInfo) {
		LogD("initDeveloperInfo invoked " + developerInfo.toString());
		// Init uses postOnMainThread, so the constructor returns before the SDK is initialised.
		// Init callback codes are forwarded unchanged, and a missing-activity exception is only
		// printed.
		PluginWrapper.postOnMainThread( new Runnable() {
			@Override
			public void run() {
				try {
					UCWrapper.initSDK(mActivity, developerInfo, new ILoginCallback() {
								public void onFailed(int resultID, String msg) {
									actionResult(resultID, msg);
								}

								public void onSuccessed(int resultID,String msg) {
									actionResult(resultID, msg);
								}

							});
				} catch (AliLackActivityException e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void exit() {
		PluginWrapper.runOnMainThread(new Runnable() {
			public void run() {
				try {
					// If the login flag is still raised, exit clears it and reports code 6 instead
					// of opening the SDK exit flow. Code 6 is the same code login reports when its
					// failure callback carries resultID 1.
					if (UCWrapper.isLoging()) {
						UCWrapper.setLoging(false);
						// 在改为false后，加入action
						actionResult(6,"");
					} else {
						UCGameSdk.defaultSdk().exit(mActivity,
								null);
					}
				} catch (AliLackActivityException e) {
					e.printStackTrace();
				} catch (AliNotInitException e) {
					e.printStackTrace();
				}
			}
		});
	}

	public String getPluginId() {
		return UCWrapper.getPluginId();
	}

	public String getPluginVersion() {
		return UCWrapper.getPluginVersion();
	}

	public String getSDKVersion() {
		return UCWrapper.getSDKVersion();
	}

	public String getUserID() {
		return UCWrapper.getUserID();
	}

	/**
	 * This accessor is static, so code without an instance can read the level cached by
	 * setGameUserInfo.
	 */
	public static String getRoleLevel() {
		return mLevel;
	}

	public String getUserIDWithPrefix() {
		return UCWrapper.getUserIDWithPrefix();
	}

	public String getUserIDPrefix() {
		return UCWrapper.getUserIDPrefix();
	}

	public String getLoginUserType() {
		return UCWrapper.getLoginUserType();
	}

	public void hideToolBar() {
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {

			}
		});
	}

	public boolean isLogined() {
		return UCWrapper.isLogined();
	}

	public boolean isSupportFunction(String funcName) {
		boolean result = false;
		// Matches any public method name, including inherited ones, by name only and regardless of
		// parameters.
		Method[] methods = UserUC.class.getMethods();
		for (int i = 0; i < methods.length; i++) {
			if (methods[i].getName().equals(funcName)) {
				result = true;
				break;
			}
		}
		return result;
	}

	public void login() {
		PluginWrapper.runOnMainThread( new Runnable() {
			@Override
			public void run() {
				
				// A login attempted before UCWrapper reports the SDK as initialised is rejected
				// with code 1, and no SDK call is made.
				if (!UCWrapper.isInited()) {
					UserWrapper.onActionResult(mUserInterface,
							1, "initSDK fail!");
				} else {
					UCWrapper.setIsDebug(mDebug);
					try {
						// The flag is raised before userLogin and is checked by exit. The
						// exception path below clears it again.
						UCWrapper.setLoging(true);
						UCWrapper.userLogin(mActivity,
								new ILoginCallback() {
									public void onFailed(int resultID,
											String msg) {
										// Failure code 1 from the SDK maps to framework code 6,
										// and any other failure maps to 5. Every success maps to 2
										// regardless of its resultID.
										if (resultID == 1) {
											UserWrapper
													.onActionResult(
															mUserInterface,
															6,
															msg);
										} else {
											UserWrapper
													.onActionResult(
															mUserInterface,
															5,
															msg);
										}
									}

									public void onSuccessed(int resultID,
											String msg) {
										UserWrapper
												.onActionResult(
														mUserInterface,
														2,
														msg);
									}
								});
					} catch (Exception e) {
						e.printStackTrace();
						UCWrapper.setLoging(false);
						// e.getMessage() may be null and is passed on as is.
						UserWrapper.onActionResult(mUserInterface, 5, e.getMessage());
					}
				}
			}
		});
	}

	public void logout() {
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				try {
					// A successful logout produces no report here. Only an exception reports code
					// 8, with its message.
					UCGameSdk.defaultSdk().logout(mActivity, null);
				} catch (Exception e) {
					UserWrapper.onActionResult(mUserInterface,
							8, e.getMessage());
				}
			}
		});
	}

	public void accountSwitch() {
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				try {
					// The local-switch flag is set before the logout call. If logout throws, code
					// 16 is reported and the flag stays set.
					UCWrapper.setLocalSwitch(true);
					UCGameSdk.defaultSdk().logout(mActivity,
							null);
				} catch (Exception e) {
					UserWrapper.onActionResult(mUserInterface,
							16, e.getMessage());
				}
			}
		});
	}

	public void setDebugMode(boolean debug) {
		mDebug = debug;
	}

	public void showToolBar(int place) {
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	public void setGameUserInfo(GameUserInfo userInfo) {
		System.out.println("user info ----- " + userInfo.toString());
		// mLevel is cached before the numeric parsing. A non-numeric level or registTime therefore
		// throws NumberFormatException after the cache is updated but before anything is
		// submitted.
		mLevel = userInfo.level;
		final SDKParams gamesdkParams = new SDKParams();
		gamesdkParams.put("roleId", userInfo.gameUserID);
		gamesdkParams.put("roleName", userInfo.gameUserName);
		gamesdkParams.put("roleLevel", Long.parseLong(userInfo.level));
		gamesdkParams.put("roleCTime", Long.parseLong(userInfo.registTime));
		gamesdkParams.put("zoneId", userInfo.zoneID);
		gamesdkParams.put("zoneName", userInfo.zoneName);
		// Submission runs on the main thread. SDK failures are logged through LogE and are not
		// reported to the listener.
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				try {
					UCGameSdk.defaultSdk().submitRoleData(mActivity, gamesdkParams);
					System.out.println("---------------submit over-----------------");
				} catch (Exception ex) {
					LogE("submitExtendData", ex);
				}
			}
		});
	}

	public void actionResult(final int resultID, final String resultInfo) {
		PluginWrapper.postOnMainThread( new Runnable() {	
			public void run() {
				// Logging happens inside the posted task rather than at call time, so it reflects
				// when the result is delivered.
				LogD("actionResult( " + resultID + ", " + resultInfo + ") invoked!");
				UserWrapper.onActionResult(mUserInterface, resultID, resultInfo);
			}
		});
	}
}
