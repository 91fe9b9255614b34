/*
 * Static bridge between the framework's user and IAP layers and the UC game SDK. initSDK checks
 * ucInfo, builds SDKParams, registers eventReceiver and starts SDK init; the SDK then calls the
 * receiver's subscribed handlers, which set flags and pass framework result codes to UserWrapper
 * or IAPWrapper. When the login handler receives a session id, it stores it in r_token and
 * getAccessToken exchanges it with the game server, which fills in userIDPrefix, userType and
 * sUid. All state is held in static fields shared by every caller, and the onDestroy hook
 * installed by initSDK unregisters the receiver and clears the init flags.
 */
package com.peltetra.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;

import cn.uc.gamesdk.UCGameSdk;
import cn.uc.gamesdk.even.SDKEventReceiver;
import cn.uc.gamesdk.even.Subscribe;
import cn.uc.gamesdk.exception.AliLackActivityException;
import cn.uc.gamesdk.exception.AliNotInitException;
import cn.uc.gamesdk.open.GameParamInfo;
import cn.uc.gamesdk.open.OrderInfo;
import cn.uc.gamesdk.open.UCCallbackListener;
import cn.uc.gamesdk.open.UCLogLevel;
import cn.uc.gamesdk.open.UCOrientation;
import cn.uc.gamesdk.param.SDKParams;

import com.peltetra.Util.SdkHttpListener;

import java.util.Hashtable;

public class UCWrapper {
	private static final String LOG_TAG = "UCWrapper";
	/**
	 * mIsInited is set only by the onInitSucc event or setIsInited. isIniting blocks a second
	 * initSDK call while one is still running. Both are cleared when the activity is destroyed.
	 */
	private static boolean mIsInited = false;
	private static boolean isIniting = false;
	private static boolean isLogined = false;
	/**
	 * Read by isLogined(); set true only after the server accepts the access token, or through
	 * setLogined.
	 */
	private static boolean sIsLogined = false;
	/**
	 * Cleared when getAccessToken starts and when login fails; set true only through setLoging.
	 */
	private static boolean sIsloging = false;
	private static boolean mIsDebug = false;
	private static boolean isLocalSwitch = false;
	private static UCCallbackListener<String> logoutListener;


	private static String gameAccountTitle = "";
	private static boolean isAuthing = false;

	private static InterfaceUser mUserInterface = null;
	private static String userIDPrefix = "";
	private static String userType = "";

	private static final String PLUGIN_ID   = "000255";
	private static final String SDK_VERSION = "3.5.3.1";
	private static final String PLUGIN_VERSION = "2.1.4" + "_" + SDK_VERSION;
	private static final String SDK_SERVER_NAME  = "uc";

	private static String r_sdkserver_name = SDK_SERVER_NAME;
	/**
	 * Holds the session id from the SDK's login event, sent to the game server by getAccessToken.
	 */
	public static String r_token = "";
	private static String r_refresh_token = "";
	private static String r_pid = "";
	private static String r_nickname = "";
	private static String r_userType = "1";
	/**
	 * getAccessToken overwrites this with debugornot before each request, so the server receives
	 * either "sandbox" or "nosandbox".
	 */
	private static String r_customData = "";
	private static String r_login_time = "";
	private static String r_sign = "";
	private static String r_platform_sdk_data = "";
	private static String r_ext1 = "";
	private static String r_ext2 = "";
	private static String r_ext3 = "";
	public static String sUid;
	private static Context mContext = null;
	public static String UCApiKey;
	private static String mUCSeverId;
	public static SDKParams sdkParams;
	public static String debugornot;

	public static String getSDKServerName() { return SDK_SERVER_NAME; }
	/**
	 * When sUid has not been set yet, Java string concatenation yields the prefix followed by
	 * "null".
	 */
	public static String getUserIDWithPrefix() { return UCWrapper.getUserIDPrefix() + UCWrapper.getUserID(); }
	public static String getUserIDPrefix() { return userIDPrefix; }
	public static void setUserIDPrefix(String theUserIDPrefix) { userIDPrefix = theUserIDPrefix; }
	public static String getLoginUserType(){
		return userType;
	}
	public static void setLoging(boolean loging){
		sIsloging = loging;
	}
	public static boolean isLoging(){
		return sIsloging;
	}
	public static void getAccessToken(){
		r_customData = debugornot;
		sIsloging = false;
		// Packs every r_ field into the request parameters; only the key names are printed.
		final Hashtable<String, String> getAccessTokenParams = UserWrapper.getAccessTokenInfo(r_sdkserver_name, r_token, r_refresh_token, r_pid, r_nickname, r_userType, r_customData, r_login_time, r_sign, r_platform_sdk_data, r_ext1, r_ext2, r_ext3);
		
		System.out.println("getAccessTokenParams:" + getAccessTokenParams.keySet().toString());
		// The request is asynchronous: this method returns at once and the outcome reaches
		// mUserInterface later through the listener.
		UserWrapper.getAccessToken(mContext, getAccessTokenParams, new SdkHttpListener() {
			@Override
			public void onResponse(String response) {
				System.out.println("getAccessToken response:" + response);
				// A null result from the parser is treated as a failed login and reported with
				// code 5.
				LoginCallbackDataInfo info = UserWrapper.handlerLoginDataFromServer(response);
				if (info != null){
					System.out.println("info" + info);
					// The prefix, user type, uid and sIsLogined are all updated before code 2 is
					// reported, so a listener that reads getUserID or isLogined during that
					// callback sees the new values.
					isLogined = true;
					userIDPrefix = info.pid_prefix;
					userType = info.user_type;
					sUid = info.pid;
					sIsLogined = true;
					UserWrapper.onActionResult(mUserInterface, 2, info.toString());
				}
				else
				{
					isLogined = false;
					UserWrapper.onActionResult(mUserInterface, 5, "getAccessToken error");
				}
			}

			@Override
			public void onError() {
				// Transport errors also report code 5, but with a different message, and leave
				// sIsLogined unchanged.
				isLogined = false;
				UserWrapper.onActionResult(mUserInterface, 5, "getAccessToken other error");
			}
		});
	}
		
	public static String getPluginId() { return PLUGIN_ID; }
	public static String getPluginVersion() { return PLUGIN_VERSION; }
	public static String getSDKVersion() { return SDK_VERSION; }
	public static String getUserID(){	return sUid;  }

	public static void setLocalSwitch(boolean isSwitch){
		isLocalSwitch = isSwitch;
	}


	@SuppressWarnings("deprecation")
	public static boolean initSDK(Activity activity, Hashtable<String, String> ucInfo, ILoginCallback loginback) throws AliLackActivityException {
        // Returns true at once on any call after the SDK has confirmed init, until the activity is
        // destroyed, without re-reading ucInfo.
        if(mIsInited) {
            return true;
        }
		if(isIniting) {
			return false;
		}
		isIniting = true;
		// Stored for getAccessToken, which runs later from the login event.
		mContext = activity;
		// Runs before validation, so even an init that fails below installs the onDestroy hook
		// that later resets the flags.
		setActivityCallback();

		UCApiKey = ucInfo.get("UCApiKey");
		mUCSeverId = ucInfo.get("UCSeverId");
		String mUCCpID = ucInfo.get("UCCpID");
		String mUCGameID = ucInfo.get("UCGameID");
		String mUCLogLevel = ucInfo.get("UCLogLevel");
		gameAccountTitle = ucInfo.get("gameAccountTitle");
		String mUCDebugMode = ucInfo.get("UCDebugMode");

		System.out.println("uc ----> cpID => " + mUCCpID + ", gameID => " + mUCGameID);
		System.out.println("why" + mUCDebugMode);

		String mUCRechargeHistory = ucInfo.get("UCRechargeHistory");
		String mUCSwitchAccount = ucInfo.get("UCSwitchAccount");
		String mUCLoginUI = ucInfo.get("UCLoginUI");
		String mUCOrientation = ucInfo.get("UCOrientation");

		// CpID, GameID and SeverId must be non-empty; the other keys only need to be present, so
		// an empty value passes this check and falls through to the defaults below.
		if( mUCCpID == null || mUCCpID.equals("") ||
			mUCGameID == null || mUCGameID.equals("") ||
			mUCLogLevel == null ||
			mUCDebugMode == null ||
			mUCRechargeHistory == null ||
			mUCSwitchAccount == null ||
			mUCLoginUI == null ||
			mUCOrientation == null ||
			mUCSeverId == null || mUCSeverId.equals("")) {
			Log.e("UcWrapper", "DeveloperInfo something is null.");
			Log.d("UcWrapper", "initParams: " + ucInfo.toString());
			// isIniting stays true after this return, so later calls also return false until
			// setIsIniting(false) is called or the activity is destroyed.
			return false;
		}

		// Only the exact string "false" gives "nosandbox"; any other value, such as "False", gives
		// "sandbox".
		if(mUCDebugMode.equals("false")){
			debugornot = "nosandbox";
		}else{
		     debugornot = "sandbox";
		}

		// 设置日志等级
		UCLogLevel ucloglevel = UCLogLevel.ERROR;
		// Case-sensitive matching: any value other than "DEBUG" or "WARN", including an empty
		// string, keeps ERROR.
		if ("DEBUG".equals(mUCLogLevel)) {
			ucloglevel = UCLogLevel.DEBUG;
			System.out.println("-----------ucloglevel debug-----------");
		}
		if ("WARN".equals(mUCLogLevel)) {
			ucloglevel = UCLogLevel.WARN;
			System.out.println("-----------ucloglevel warning-----------");
		}

		// 是否沙箱调试模式
		boolean isUCDebugMode = mUCDebugMode.equals("true");
		if (isUCDebugMode) {
			r_customData = "sandbox";
			System.out.println("-----------isUCDebugMode true-----------");
		}
		
		// 是否查询充值记录
		boolean isUCRechargeHistory = true;
		// Pay history and account switching stay enabled unless the value is exactly
		// "unsupported".
		if (mUCRechargeHistory.equals("unsupported")) {
			isUCRechargeHistory = false;
			System.out
					.println("-----------UCRechargeHistory unsupported-----------");
		}

		// 是否提供切换账号
		boolean isUCSwitchAccount = true;
		if (mUCSwitchAccount.equals("unsupported")) {
			isUCSwitchAccount = false;
			System.out
					.println("-----------UCSwitchAccount unsupported-----------");
		}

		// 设置屏幕方向
		UCOrientation ucOrientation = UCOrientation.LANDSCAPE;
		// Any value other than exactly "portrait" keeps landscape.
		if ("portrait".equals(mUCOrientation)) {
			ucOrientation = UCOrientation.PORTRAIT;
			System.out
					.println("-----------ucOrientation PORTRAIT-----------");
		}
		// A non-numeric id such as "12a" makes parseInt throw NumberFormatException, which is not
		// caught here, so it reaches the caller with isIniting still true.
		int ucGameId = Integer.parseInt(mUCGameID);
		int ucServerId = Integer.parseInt(mUCSeverId);
		int ucCpid = Integer.parseInt(mUCCpID);
		GameParamInfo gameparaminfo = new GameParamInfo();
		gameparaminfo.setServerId(ucServerId);
		gameparaminfo.setCpId(ucCpid);
		gameparaminfo.setGameId(ucGameId);
		gameparaminfo.setEnablePayHistory(isUCRechargeHistory);
		gameparaminfo.setEnableUserChange(isUCSwitchAccount);
		gameparaminfo.setOrientation(ucOrientation);
		sdkParams = new SDKParams();
		sdkParams.put("debugMode", Boolean.valueOf(mUCDebugMode));
		sdkParams.put("gameParams", gameparaminfo);
		// The receiver must be registered before initSdk so the init result events reach its
		// handlers.
		UCGameSdk.defaultSdk().registeSDKEventReceiver(eventReceiver);
		UCGameSdk.defaultSdk().initSdk(activity, sdkParams);


		// mIsInited 由 onInitSucc 回调设置
		Log.i(LOG_TAG, "mIsInited" + mIsInited);
		// Returns mIsInited as it is at this moment; it becomes true only when the event-1 handler
		// runs, and the init outcome is also sent to mUserInterface as code 0 or 1.
		return mIsInited;
	}

	public static boolean isInited() {
		return UCWrapper.mIsInited;
	}

	public static boolean isLogined() {
		return UCWrapper.sIsLogined;
	}
	
	public static String getServerId(){
		return mUCSeverId;
	}
	
	/**
	 * Returns false when there is no active network or when any exception is thrown, for example
	 * from a null context.
	 */
	public static boolean networkReachable(Context context) {
		boolean bRet = false;
		try {
			ConnectivityManager conn = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = conn.getActiveNetworkInfo();
			if (netInfo != null) {
				bRet = netInfo.isAvailable();
			}
		} catch (Exception e) {
			Log.e("getActiveNetworkInfo", e.getMessage());
			e.printStackTrace();
		}
		return bRet;
	}

	public static void setIsDebug(boolean isDebug) {
		mIsDebug = isDebug;
	}
	public static void setIsInited(boolean bool) {
		UCWrapper.mIsInited = bool;
	}
	public static void setIsIniting(boolean bool) {
		UCWrapper.isIniting = bool;
	}
	public static void setLogined(boolean bool) {
		UCWrapper.sIsLogined = bool;
	}
	public static void setUserInterface(InterfaceUser iface) {
		mUserInterface = iface;
	}

	private static SDKEventReceiver eventReceiver = new SDKEventReceiver() {
		@Subscribe(event = 1)
		private void onInitSucc() {
			mIsInited = true;
			Log.d(LOG_TAG,"success");
			UserWrapper.onActionResult(mUserInterface, 0, "");
		}

		@Subscribe(event = 2)
		private void onInitFailed(String msg) {
			Log.d(LOG_TAG,"initfail" + msg);
			UserWrapper.onActionResult(mUserInterface, 1, "");
		}

		@Subscribe(event = 4)
		private void onLoginSucc(String sid) {
			Log.d(LOG_TAG,"loginsuccess");
			// The session id is stored before getAccessToken is called because that method reads
			// r_token to build its request.
			r_token = sid;
			getAccessToken();	
		}

		@Subscribe(event = 5)
		private void onLoginFailed(String msg) {
			Log.d(LOG_TAG,"logininfail" + msg);
			// Clears the in-progress flag so another login can start, then forwards the SDK's
			// message with code 5.
			sIsloging = false;
			UserWrapper.onActionResult(mUserInterface, 5, msg);
		}

		@Subscribe(event = 13)
		private void onLogoutSucc() {
			Log.d(LOG_TAG,"logoutsuccess");
			UserWrapper.onActionResult(mUserInterface, 15, "");
		}

		@Subscribe(event = 14)
		private void onLogoutFailed() {
			Log.d(LOG_TAG,"logoutfaile");
			UserWrapper.onActionResult(mUserInterface, 16, "");
		}

		@Subscribe(event = 15)
		private void onExitSucc() {
			Log.d(LOG_TAG,"exitfaile");
			UserWrapper.onActionResult(mUserInterface, 12, "");
		}
		
		@Subscribe(event = 7)
		private void onCreateOrderSucc(OrderInfo order) {
			// A null order reports nothing; otherwise code 0 is sent to IAPWrapper for
			// IAPOnlineUC.mAdapter.
			if (order != null) {
				Log.d(LOG_TAG,"paysuccess");
				StringBuilder s = new StringBuilder();
				s.append(String.format("'orderId':'%s'", order.getOrderId()));
				s.append(String.format("'orderAmount':'%s'", order.getOrderAmount()));
				s.append(String.format("'payWay':'%s'", order.getPayWay()));
				s.append(String.format("'payWayName':'%s'", order.getPayWayName()));
				IAPWrapper.onPayResult(IAPOnlineUC.mAdapter, 0,  "PAYSUCCESS");
			}
		}
		
		@Subscribe(event = 8)
		private void onPayUserExit(OrderInfo order) {
			// Like the handler above, a null order reports nothing; otherwise code 1 is sent.
			if (order != null) {
				Log.d(LOG_TAG,"payexit");
				StringBuilder s = new StringBuilder();
				s.append(String.format("'orderId':'%s'", order.getOrderId()));
				s.append(String.format("'orderAmount':'%s'", order.getOrderAmount()));
				s.append(String.format("'payWay':'%s'", order.getPayWay()));
				s.append(String.format("'payWayName':'%s'", order.getPayWayName()));
				IAPWrapper.onPayResult(IAPOnlineUC.mAdapter, 1, "PAYFAIL");
			}
		}
		
	};

	// call UCGameSdk.defaultSdk().login(...)
	public static void userLogin(Activity activity, ILoginCallback loginback)
			throws AliLackActivityException, AliNotInitException {
		// The result does not come back here; it arrives through the handlers for events 4 and 5.
		UCGameSdk.defaultSdk().login(activity, null);
	}

	protected static void setActivityCallback() {
		// Only onDestroy does any work; the other lifecycle callbacks are empty.
		PluginWrapper.setActivityCallback(new IActivityCallback() {

			@Override
			public void onStop() {

			}

			@Override
			public void onStart() {

			}

			@Override
			public void onSaveInstanceState(Bundle outState) {

			}

			@Override
			public void onResume() {

			}

			@Override
			public void onRestart() {

			}

			@Override
			public void onPause() {

			}

			@Override
			public void onNewIntent(Intent intent) {

			}

			@Override
			public void onDestroy() {
				// Unregisters on activity destroy, which matches the registration made in initSDK, and
				// clears the init flags so that the next activity's initSDK registers again.
				UCGameSdk.defaultSdk().unregisterSDKEventReceiver(eventReceiver);
				mIsInited = false;
				isIniting = false;
			}

			@Override
			public void onCreate(Bundle savedInstanceState) {

			}

			@Override
			public void onConfigurationChanged(Configuration newConfig) {

			}

			@Override
			public void onBackPressed() {

			}

			@Override
			public void onActivityResult(int requestCode, int resultCode,
					Intent data) {

			}

			@Override
			public void onWindowFocusChanged(boolean hasFocus) {

			}
		});
	}
}
