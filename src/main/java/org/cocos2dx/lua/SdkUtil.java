/*
 * Connects Lua game scripts to the RSDKPlatform account, payment and analytics calls through
 * static methods. Results go back to Lua through Cocos2dxLuaJavaBridge, using integer function ids
 * kept in static fields. initSDK must run first: it stores the activity and creates the platform.
 * platLogin refuses to proceed unless the init listener has reported success. Each call into Lua
 * is posted with runOnUiThread. updataOnline stores the user and server ids and starts an
 * UpdateOnlineTimer that reports them periodically through updateOnlineHandler; logout stops that
 * timer before switching accounts, and onPause/onResume forward to it.
 */
package org.cocos2dx.lua;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.peltetra.framework.controller.BindAccountListener;
import com.peltetra.framework.controller.ExitListener;
import com.peltetra.framework.controller.InitListener;
import com.peltetra.framework.controller.LoginListener;
import com.peltetra.framework.controller.PayListener;
import com.peltetra.framework.controller.impl.RSDKPlatform;
import com.peltetra.framework.controller.info.AnalyticsInfo;
import com.peltetra.framework.controller.info.CustomerServiceInfo;
import com.peltetra.framework.controller.info.ProductInfo;
import com.peltetra.framework.controller.info.UserInfo;
import com.peltetra.framework.java.RSDK;
import com.peltetra.framework.java.RSDKUser;

import java.util.ArrayList;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class SdkUtil {

	/**
	 * When false, initSDK skips platform setup, exitGame shows the local quit dialog, and
	 * getSubAppId returns "000". getUseSdk hands it to Lua as the text "true" or "false".
	 */
	public static boolean useSdk = true;
	
	/**
	 * Null until initSDK runs. It is later used for runOnUiThread, as the quit dialog's context,
	 * and to hand to the timer.
	 */
	static AppActivity _appInstance = null;

	private static String appKey = "YOUR_APP_KEY";
	private static String appSecret = "YOUR_APP_SECRET";
	private static String privateKey = "YOUR_PRIVATE_KEY";
	/**
	 * Assigned only in initSDK when useSdk is true. platLogin, logout, bindAccount, platPay and
	 * exitGame dereference this field, while the analytics and customer-service methods call
	 * RSDKPlatform.getInstance() directly.
	 */
	static RSDKPlatform mRSDKPlatform = null;

	public static String _currentLoginPluginId = "0";
	private static UpdateOnlineTimer _updateOnlineTimer = null;
	/**
	 * Built by platPay and sent and cleared on pay success. A fail or cancel leaves it in place
	 * until the next platPay replaces it.
	 */
	static AnalyticsInfo _payAnalyticsInfo = null;
	/**
	 * Reset to false by every initSDK, so a repeated init that fails leaves login blocked.
	 */
	private static boolean _initSdkFlag = false;
	
	/**
	 * Lua handler that receives the platform user id after a successful login.
	 */
	static int luaFunctionId = 0;
	/**
	 * -1 means no account switch is pending. logout only starts a switch while it is -1, and the
	 * switch's success, failure or cancel callback releases the retained function and resets it
	 * to -1.
	 */
	static int switchLuaFunctionId = -1;
	/**
	 * The pay listeners read this field when they fire, not when the order starts. If platPay is
	 * called again first, an earlier order's result reaches the newer handler.
	 */
	static int payLuaFunctionId = 0;
	/**
	 * Called with an empty string on bind success only; bind failure and cancel just print.
	 */
	static int bindAccountLuaFunctionId = 0;
	
	/**
	 * Title and button labels for ShowQuitDialog; setQuitText replaces all three.
	 */
	private static String quitText = "quit";
	private static String confirmText = "confirm";
	private static String cancelText = "cancel";
	/**
	 * Both ids stay -1 until updataOnline or openCustomerService stores them. updateOnlineHandler
	 * sends whatever they hold at that moment, so openCustomerService also changes what later
	 * online reports carry.
	 */
	private static int _gameUserID = -1;
	private static int _gameServerID = -1;
	
	public static void print(String str) {
		System.out.println(str);
	}
 
	/**
	 * Must precede every other platform call. The flag is cleared before init so that login stays
	 * blocked until onInitSuccess sets it.
	 */
	public static void initSDK(final AppActivity appInstance) {
		_appInstance = appInstance;
		_initSdkFlag = false;
		
		if (useSdk) {
			mRSDKPlatform = RSDKPlatform.getInstance();
			mRSDKPlatform.init(_appInstance, appKey, appSecret, privateKey, new InitListener() {
						@Override
						public void onInitSuccess(String resultMsg) {
							_initSdkFlag = true;
						}
		
						@Override
						public void onInitFail(String resultMsg) {
							_initSdkFlag = false;
						}
			
			});
		}
	}

	public static String getUseSdk() {
		print("getUseSdk====" + useSdk);
		
		return String.valueOf(useSdk);
	}

	/**
	 * If init has not succeeded, this only prints and returns, so the Lua handler is never called.
	 * Otherwise it stores the handler and passes login a JSON string holding a single game_token
	 * field.
	 */
	public static void platLogin(int handler) {
		if (!_initSdkFlag) {	
			print("\n=====================");
			for (int i = 0; i < 3; i++) {
				print("platLogin --- sdk init fail !!!!!!!!");
			}
			return;
		}
		
		luaFunctionId = handler;
		
		JSONObject obj = new JSONObject();
		try {
			obj.put("game_token", "YOUR_GAME_TOKEN");
		} catch (JSONException e) {
            e.printStackTrace();
		}

		mRSDKPlatform.login(obj.toString(), new LoginListener() {

			// Kept on the listener so that the Runnable posted afterwards can read the id captured
			// in onLoginSuccess.
			String userid = "";

			@Override
			public void onLoginSuccess(UserInfo userInfo) {
				System.out.println(userInfo);

				userid = userInfo.getUserId();
				userInfo.getUserType();
				userInfo.getFbUserId();
				userInfo.getPrefix();
				userInfo.getChannelUserId();
				
				// The tool bar is shown after login and hidden again on account switch success and
				// on both exit paths.
				mRSDKPlatform.showToolBar(5);
				
				_appInstance.runOnUiThread(new Runnable(){
					public void run(){
						System.out.println("userid...." + userid);
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionId, userid);
					}
				});
			}

			// Login cancel and failure only print; the Lua login handler is not called for them.
			@Override
			public void onLoginCancel(String msg) {
				print("onLoginCancel --------------");
			}

			@Override
			public void onLoginFail(String msg) {
				print("onLoginFail --------------");
			}

			@Override
			public void onAccountSwitchCancel(String msg) {
				print("onAccountSwitchCancel --------------" + msg);
				// The -1 check makes the release happen at most once per switch started by logout,
				// and it ignores switch events that logout did not start.
				if (switchLuaFunctionId != -1) {
					Cocos2dxLuaJavaBridge.releaseLuaFunction(switchLuaFunctionId);
					switchLuaFunctionId = -1;
				}
			}

			@Override
			public void onAccountSwitchSuccess(String msg) {
				// On success, the Lua switch handler is called with an empty string, then released
				// and reset to -1 on the UI thread.
				mRSDKPlatform.hideToolBar();

				_appInstance.runOnUiThread(new Runnable() {
					public void run() {
						if (switchLuaFunctionId != -1) {
							Cocos2dxLuaJavaBridge.callLuaFunctionWithString(switchLuaFunctionId, "");
							Cocos2dxLuaJavaBridge.releaseLuaFunction(switchLuaFunctionId);
							switchLuaFunctionId = -1;
						}
					}
				});
			}

			@Override
			public void onAccountSwitchFail(String msg) {
				print("onAccountSwitchFail --------------" + msg);
				if (switchLuaFunctionId != -1) {
					Cocos2dxLuaJavaBridge.releaseLuaFunction(switchLuaFunctionId);
					switchLuaFunctionId = -1;
				}
			}

		});


	}

	/**
	 * Does nothing while a switch is pending, so a repeated call neither overwrites nor loses the
	 * first handler. It stops the online timer, which also zeroes its tick count, before asking
	 * the platform to switch.
	 */
	public static void logout(int handler) {
		if (switchLuaFunctionId == -1) {
			if (_updateOnlineTimer != null) {
				_updateOnlineTimer.setRun(false);
			}
			switchLuaFunctionId = handler;
			// Retained here and released when the switch succeeds, fails or is cancelled.
			Cocos2dxLuaJavaBridge.retainLuaFunction(switchLuaFunctionId);
			mRSDKPlatform.accountSwitch();
		}
	}

	public static void bindAccount(int handler) {
		bindAccountLuaFunctionId = handler;
		
		mRSDKPlatform.bindAccount(new BindAccountListener(){
			
			@Override
			public void onBindSuccess(String msg) {
				_appInstance.runOnUiThread(new Runnable() {
					public void run() {
						print("bindAccount onBindSuccess===========");
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(bindAccountLuaFunctionId, "");
					}
				});
			}
			
			@Override
			public void onBindFail(String msg) {
				print("bindAccount onBindFail===========");
			}
			
			@Override
			public void onBindcancel() {
				print("bindAccount onBindcancel===========");
			}
            
        });
	}

	/**
	 * Every key below must be present with a usable type. Otherwise a JSONException escapes before
	 * pay is called, and payLuaFunctionId has already been replaced. Integers are turned into
	 * strings for the platform, for example a price of 600 becomes "600".
	 */
	public static void platPay(String param, int handler) throws JSONException {
		payLuaFunctionId = handler;
	
		JSONObject jsonObj = new JSONObject(param);
		print("platPay jsonObj.toString()===[" + jsonObj.toString() + "]");

		int price = jsonObj.getInt("price");
		String productID = jsonObj.getString("productID");
		String productName = jsonObj.getString("productName");
		String userName = jsonObj.getString("userName");
		String serverName = jsonObj.getString("serverName");
		String platformUserID = jsonObj.getString("platformUserID");
		
		int userID = jsonObj.getInt("userID");
		String extraData = jsonObj.getString("extraData");
		int serverID = jsonObj.getInt("serverID");
		int productCount = jsonObj.getInt("productCount");
		int coinNum = jsonObj.getInt("coinNum");
		int userVipLevel = jsonObj.getInt("userVipLevel");
		int userLevel = jsonObj.getInt("userLevel");
		String productType = jsonObj.getString("productType");
		String currency = jsonObj.getString("currency");
		
		ProductInfo productInfo = new ProductInfo();
		productInfo.setProductName(productName);
		productInfo.setProductId(productID);
		productInfo.setPrice(String.valueOf(price));
		productInfo.setGameUserId(String.valueOf(userID));
		productInfo.setZoneId(String.valueOf(serverID));
		productInfo.setProductCount(String.valueOf(productCount));
		productInfo.setProductType(productType);
		productInfo.setCoinNum(String.valueOf(coinNum));
		productInfo.setCurrency(currency);
		productInfo.setRoleUserName(userName);
		productInfo.setRoleLevel(String.valueOf(userLevel));
		productInfo.setRoleVipLevel(String.valueOf(userVipLevel));

		productInfo.setPrivateData(extraData);

		/** 订单游戏后续的统计 */
		_payAnalyticsInfo = new AnalyticsInfo();
		_payAnalyticsInfo.setGameUserID(String.valueOf(userID));
		_payAnalyticsInfo.setGameUserName(userName);
		_payAnalyticsInfo.setRoleLevel(String.valueOf(userLevel));
		_payAnalyticsInfo.setRoleVipLevel(String.valueOf(userVipLevel));
		_payAnalyticsInfo.setZoneID(String.valueOf(serverID));
		_payAnalyticsInfo.setZoneName(serverName);
		_payAnalyticsInfo.setPlatformUserID(platformUserID);
		// OrderID stays an empty string; nothing here fills it in later.
		_payAnalyticsInfo.setOrderID("");
		_payAnalyticsInfo.setCurrency(currency);
		_payAnalyticsInfo.setPrice(String.valueOf(price));
		_payAnalyticsInfo.setProductCount(String.valueOf(productCount));
		_payAnalyticsInfo.setProductType(productType);
		_payAnalyticsInfo.setCoinNum(String.valueOf(coinNum));
		
		mRSDKPlatform.pay(productInfo, new PayListener() {
			@Override
			public void onPaySuccess(String msg) {
				// Purchase analytics are sent only for a successful payment, using the values
				// captured when the order was placed.
				RSDKPlatform.getInstance().payAnalytics(_payAnalyticsInfo);
				_payAnalyticsInfo = null;

				System.out.println("onPaySuccess:" + msg);
				
				_appInstance.runOnUiThread(new Runnable(){
					public void run(){
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(payLuaFunctionId, "paySuccess");	
					}
				});	
			}

			@Override
			public void onPayFail(String msg) {
				System.out.println("onPayFail:" + msg);
				_appInstance.runOnUiThread(new Runnable(){
					public void run(){
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(payLuaFunctionId, "payFail");	
					}
				});	
			}

			@Override
			public void onPayCancel(String msg) {
				System.out.println("onPayCancel:" + msg);
				_appInstance.runOnUiThread(new Runnable(){
					public void run(){
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(payLuaFunctionId, "payCancel");	
					}
				});	
			}
		});
	}

	/**
	 * Stores the ids, sends one online report at once, then creates the timer the first time and
	 * enables it. initTimer starts its loop only once; later calls just refresh its activity.
	 */
	public static void updataOnline(String param) throws JSONException {
		//{"userID":"1","serverID":"1"}
		JSONObject jsonObj = new JSONObject(param);
		print("updataOnline jsonObj.toString()===[" + jsonObj.toString() + "]");
		
		_gameUserID = jsonObj.getInt("userID");
		_gameServerID = jsonObj.getInt("serverID");
		
		updateOnlineHandler();
		
		if (_updateOnlineTimer == null) {
			_updateOnlineTimer = new UpdateOnlineTimer();
		}
		_updateOnlineTimer.setRun(true);
		_updateOnlineTimer.initTimer(_appInstance);

	}

	/**
	 * Called once by updataOnline and then by the timer each time its tick count reaches the
	 * interval.
	 */
	public static void updateOnlineHandler() {
		print("call updataOnlineEvent==========");
		AnalyticsInfo analyticsInfo = new AnalyticsInfo();
		analyticsInfo.setGameUserID(String.valueOf(_gameUserID));
		analyticsInfo.setZoneID(String.valueOf(_gameServerID));
		RSDKPlatform.getInstance().onlineAnalytics(analyticsInfo);
	}
	
	/**
	 * serverID is read as a string and passed on unchanged, while userID is read as an int and
	 * converted.
	 */
	public static void tutorialOver(String param) throws JSONException  {
		//{"userID":"1","serverID":"1"}
		JSONObject jsonObj = new JSONObject(param);
		print("tutorialAnalytics jsonObj.toString()===[" + jsonObj.toString() + "]");
		
		int userID = jsonObj.getInt("userID");
		String serverID = jsonObj.getString("serverID");
		AnalyticsInfo analyticsInfo = new AnalyticsInfo();
		analyticsInfo.setGameUserID(String.valueOf(userID));
		analyticsInfo.setZoneID(serverID);
		RSDKPlatform.getInstance().tutorialAnalytics(analyticsInfo);
	}
	
	public static void tutorialStep(String param) throws JSONException  {
		//{"userID":"1","serverID":"1", "step":"1"}
		JSONObject jsonObj = new JSONObject(param);
		print("tutorialStep jsonObj.toString()===[" + jsonObj.toString() + "]");
		
		int userID = jsonObj.getInt("userID");
		int serverID = jsonObj.getInt("serverID");
		int step = jsonObj.getInt("step");
		AnalyticsInfo analyticsInfo = new AnalyticsInfo();
		analyticsInfo.setGameUserID(String.valueOf(userID));
		analyticsInfo.setZoneID(String.valueOf(serverID));
		analyticsInfo.setStep(String.valueOf(step));
		RSDKPlatform.getInstance().tutorialStepAnalytics(analyticsInfo);
	}
	
	/**
	 * useType selects the event: "login", "createUser" or "upLevel". Any other value builds the
	 * info and sends nothing. A missing key throws before anything is sent.
	 */
	public static void commitUserGameInfo(String param) throws JSONException {	
		JSONObject jsonObj = new JSONObject(param);
		print("commitUserGameInfo jsonObj.toString()===[" + jsonObj.toString() + "]");
		
		String useType = jsonObj.getString("useType");
		int userID = jsonObj.getInt("userID");
		String userName = jsonObj.getString("userName");
		int userLevel = jsonObj.getInt("userLevel");
		int serverID = jsonObj.getInt("serverID");
		String serverName = jsonObj.getString("serverName");
		String userRegisterTime = jsonObj.getString("userRegisterTime");
		String platformUserID = jsonObj.getString("platformUserID");
		int userVipLevel = jsonObj.getInt("userVipLevel");

		AnalyticsInfo analyticsInfo = new AnalyticsInfo();
		analyticsInfo.setGameUserID(String.valueOf(userID));
		analyticsInfo.setGameUserName(userName);
		analyticsInfo.setRoleLevel(String.valueOf(userLevel));
		analyticsInfo.setRoleVipLevel(String.valueOf(userVipLevel));
		analyticsInfo.setZoneID(String.valueOf(serverID));
		analyticsInfo.setZoneName(serverName);
	
		analyticsInfo.setRegistTimestamp(userRegisterTime);
		analyticsInfo.setPlatformUserID(platformUserID);

		if (useType.equals("login")) {
			print("useType.equals === login");
			RSDKPlatform.getInstance().loginAnalytics(analyticsInfo);
		} else if (useType.equals("createUser")) {
			print("useType.equals === createUser");
			RSDKPlatform.getInstance().registAnalytics(analyticsInfo);
		} else if (useType.equals("upLevel")) {
			print("useType.equals === upLevel");
			RSDKPlatform.getInstance().updateAnalytics(analyticsInfo);
		}
	}
	
	/**
	 * Without the platform, the local dialog is shown. With it, the platform decides: onSdkExit
	 * ends the process at once, while onGameExit shows the game's own confirm dialog.
	 */
	public static void exitGame() {
		if (!useSdk) {
			ShowQuitDialog();
		} else {
			mRSDKPlatform.exit(new ExitListener() {

				@Override
				public void onSdkExit() {
					mRSDKPlatform.hideToolBar();
					System.exit(0);
				}

				@Override
				public void onGameExit() {
					mRSDKPlatform.hideToolBar();
					ShowQuitDialog();
				}
			});
		}
	}

	/**
	 * Confirm finishes the activity and then ends the process; cancel only closes the dialog.
	 */
	private static void ShowQuitDialog() {
		new AlertDialog.Builder(_appInstance).setTitle(quitText)
				.setIcon(android.R.drawable.ic_dialog_info)
				.setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						_appInstance.finish();
						System.exit(0);
					}
				})
				.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
	}

	/**
	 * The new labels are used the next time the quit dialog is built.
	 */
	public static void setQuitText(String quit, String confirm, String cancel) {
		quitText = quit;
		confirmText = confirm;
		cancelText = cancel;
	}

	/**
	 * Also overwrites the shared user and server ids, so later online reports use these values.
	 */
	public static void openCustomerService(String param) throws JSONException {
		//{"userID":"1","serverID":"1", "userName":"test1", "userLevel":"10"}
		JSONObject jsonObj = new JSONObject(param);
		print("openCustomerService jsonObj.toString()===[" + jsonObj.toString() + "]");
		
		_gameUserID = jsonObj.getInt("userID");
		_gameServerID = jsonObj.getInt("serverID");
		String userName = jsonObj.getString("userName");
		int userLevel = jsonObj.getInt("userLevel");
		
		CustomerServiceInfo customerServiceInfo = new CustomerServiceInfo();
		customerServiceInfo.setGameUserId(String.valueOf(_gameUserID));
		customerServiceInfo.setGameUserName(userName);
		customerServiceInfo.setLevel(userLevel);
		customerServiceInfo.setZoneId(String.valueOf(_gameServerID));

		RSDKPlatform.getInstance().showCustomerService(customerServiceInfo);
	}

	/**
	 * Prints the platform value even when useSdk is false, although it then returns "000".
	 */
	public static String getSubAppId() {
		print("getSubAppId====" + RSDK.getSubAppId());
		return useSdk ? RSDK.getSubAppId() : "000";
	}

	/**
	 * Joins the plugin ids with "|", with no separator before the first. For example, ids "11" and
	 * "23" give "11|23", and an empty list gives "".
	 */
	public static String getPlaginList() {
		ArrayList<String> pluginIDList = RSDKUser.getInstance().getPluginId();
		String tmp = "";
		for (int i = 0; i < pluginIDList.size(); i++) {
			String stringSplit = "|";
			if (i == 0) {
				stringSplit = "";
			}
			tmp += stringSplit + pluginIDList.get(i);
			print("getPlaginList=====[" + i + "]==" + pluginIDList.get(i));
		}

		return tmp;
	}
	
	/**
	 * Does nothing until updataOnline has created the timer; the same holds for onResume.
	 */
	public static void onPause() {
		if (_updateOnlineTimer != null) {
			_updateOnlineTimer.onPause();
		}
	}

	public static void onResume() {
		if (_updateOnlineTimer != null) {
			_updateOnlineTimer.onResume();
		}
	}

}
