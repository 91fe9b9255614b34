/*
 * Connects a game to a plugin system through one shared instance. In init it checks the network,
 * starts the plugin system and registers one callback listener for each plugin family (user, IAP,
 * push, share, social). Each listener sends result codes to whichever game listener the matching
 * public call stored most recently. The first plugin that reports init success sets the init flag,
 * fills the analytics plugin list and logs an activation event; most public feature calls check
 * that flag first. login picks the current login plugin, which exit, bindAccount, accountSwitch,
 * the toolbar calls and setGameUserInfo then act through.
 */
package com.peltetra.framework.controller.impl;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import com.peltetra.framework.PluginWrapper;
import com.peltetra.framework.UserWrapper;
import com.peltetra.framework.Wrapper;
import com.peltetra.framework.controller.BindAccountListener;
import com.peltetra.framework.controller.ExitListener;
import com.peltetra.framework.controller.GetFriendsInfoListener;
import com.peltetra.framework.controller.GetMyInfoListener;
import com.peltetra.framework.controller.InitListener;
import com.peltetra.framework.controller.InviteListener;
import com.peltetra.framework.controller.LoginListener;
import com.peltetra.framework.controller.PayListener;
import com.peltetra.framework.controller.RSDKPlatformInterface;
import com.peltetra.framework.controller.ShareListener;
import com.peltetra.framework.controller.info.AnalyticsInfo;
import com.peltetra.framework.controller.info.CustomerServiceInfo;
import com.peltetra.framework.controller.info.GameUserInfo;
import com.peltetra.framework.controller.info.ProductInfo;
import com.peltetra.framework.controller.info.ShareInfo;
import com.peltetra.framework.controller.info.UserInfo;
import com.peltetra.framework.java.RSDK;
import com.peltetra.framework.java.RSDKAnalytics;
import com.peltetra.framework.java.RSDKIAP;
import com.peltetra.framework.java.RSDKListener;
import com.peltetra.framework.java.RSDKParam;
import com.peltetra.framework.java.RSDKPush;
import com.peltetra.framework.java.RSDKShare;
import com.peltetra.framework.java.RSDKSocial;
import com.peltetra.framework.java.RSDKUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RSDKPlatform extends RSDKPlatformInterface {
	/**
	 * Set by init only after the null and Activity checks pass, and before the privateKey and
	 * network checks. So after an init that failed on those later checks, login's mContext guard
	 * passes but its init-flag check still rejects the call.
	 */
	private Context mContext;
    /**
     * Chosen in loginToRsdk only when exactly one login plugin is found, or one is left after
     * removing customer-service plugins. Otherwise it keeps its previous value, which is null
     * before any such login.
     */
    private String mCurrentLoginPluginId;
    /**
     * Filled only on the several-plugins branch of loginToRsdk, from a plugin that supports
     * isCustomerServicePlugin; with several such plugins the last one seen wins.
     */
    private String mCurrentCustomerServicePluginId;
    private String mCurrentpayPluginId;
	/**
	 * Starts as an empty list, not null, so the analytics loops can run before initPluginIdList
	 * replaces it.
	 */
	private ArrayList<String> mAnalyticsPluginIdList = new ArrayList<String>();
    /**
     * Rebuilt on each multi-plugin login with the login plugins that are not customer-service
     * plugins.
     */
    private ArrayList<String> mLoginPluginIdList;
	/**
	 * Each listener field holds the listener from the latest matching public call. The plugin
	 * callbacks read these fields when a result arrives, so a newer call changes where pending
	 * results go.
	 */
	private ExitListener mExitListener;
	private PayListener mPayListener;
	private LoginListener mLoginListener;
	private GetFriendsInfoListener mGetFriendsInfolistener;
	private GetMyInfoListener mGetMyInfolistener;
	private InviteListener mInvitelistener;
	private ShareListener mSharelistener;
    private BindAccountListener mBindAccountListener;
	private final String LOG_TAG = "RSDKPlatform";
	/**
	 * Latched to true by setInitsuccess and set back to false only when init finds no network.
	 */
	private boolean mInitSuccessed = false;
	/**
	 * Plain pid from the last parsed login callback, without its prefix; empty until then. pay
	 * sends it as Pid and setGameUserInfo as platformUserID.
	 */
	private String mPid = "";

	private RSDKPlatform() {
	}

	/**
	 * Holder idiom: the JVM creates INSTANCE lazily, and thread-safely, when getInstance first
	 * touches this class.
	 */
	private static class SingletonHolder {
		private static final RSDKPlatform INSTANCE = new RSDKPlatform();
	}

	public static RSDKPlatform getInstance() {
		return SingletonHolder.INSTANCE;
	}

	@Override
	public String getSubAppId() {
		// Passes straight through, with no init or login check.
		return RSDK.getSubAppId();
	}

	/**
	 * Returns an empty string on every guard failure and when the login plugin lacks customAction,
	 * so callers test with isEmpty rather than for null.
	 */
	@Override
	public String getCurrencyInfo(Activity activity) {
		LogD("call getCurrencyInfo");
		if (!checkInitCalled()) {
			LogE("please call init first!");
			return "";
		}
		if (activity == null) {
			LogE("activity is null");
			return "";
		}
		// Empty when no login plugin has been chosen yet, for example when several login plugins
		// left login without a selection.
		if (mCurrentLoginPluginId == null || TextUtils.isEmpty(mCurrentLoginPluginId)) {
			LogE("plugin unsupport");
			return "";
		}
		if (RSDKUser.getInstance().isFunctionSupported(mCurrentLoginPluginId,
				"customAction")) {
			LogD("currencyInfo:"+RSDKUser.getInstance().callStringFunction(mCurrentLoginPluginId,
					"customAction"));
			return RSDKUser.getInstance().callStringFunction(mCurrentLoginPluginId,
					"customAction");
		}
		return "";
	}

	/**
	 * Maps the login plugin's currency info to a channel id through a comma-separated key=value
	 * list in the developer info, falling back to the r_sub_app_id channel parameter. Example:
	 * list "a=10,b=20,c" with currency info "b" builds {a:10, b:20}, skipping "c", and returns
	 * "20". Currency info "d" finds no key and falls back.
	 */
	private String getChannelid(Activity activity) {
		String channelid = "";
		try {
			String currencyInfo = getCurrencyInfo(activity);
			if (!TextUtils.isEmpty(currencyInfo)) {
				Hashtable<String, String> devInfo = Wrapper
						.getDeveloperInfo();
				if (devInfo.containsKey("movga_currency_subappid")) {
					String currency_subappids = devInfo
							.get("movga_currency_subappid");
					if (!TextUtils.isEmpty(currency_subappids)) {
						JSONObject json = new JSONObject();
						LogD("currency_subappids:"+currency_subappids);
						String[] splitstr = currency_subappids.split(",");
						for (int i = 0; i < splitstr.length; i++) {
							// Only pairs that split into exactly two parts are kept: "x=y=z" gives
							// three parts and "x=" gives one, because String.split drops trailing
							// empty strings.
							if (2 == splitstr[i].split("=").length) {
								json.put(splitstr[i].split("=")[0],
										splitstr[i].split("=")[1]);
							}
						}
						// optString returns "" for a missing key, so an unmapped currency falls
						// through to the fallback below.
						if (!TextUtils.isEmpty(json.optString(currencyInfo))) {
							channelid = json.optString(currencyInfo);
							LogD("subappid:"+channelid);
							return channelid;
						}
					}
				}
			}
		} catch (Exception e) {
			// Any exception in the lookup is logged and also ends in the fallback.
			LogE(e.getMessage());
		}
		String r_sub_app_id = Wrapper
				.getChannelParm_r_sub_app_id("");
		// Turns a null or empty parameter into "", so this method never returns null.
		channelid = TextUtils.isEmpty(r_sub_app_id) ? "" : r_sub_app_id;
		return channelid;
	}

	/**
	 * Null context, listener or privateKey, or a context that is not an Activity, throws to the
	 * caller. No network is reported through onInitFail and returns before the plugin system
	 * starts and before any listener is registered. Success arrives later through a plugin
	 * callback.
	 */
	@Override
	public void init(final Context context, String app_id, String app_key,
			final String privateKey, final InitListener initListener) {
		if (context == null || initListener == null) {
			throw new NullPointerException(
					"context or initlistener cannot be null");
		} else {
			if (!(context instanceof Activity)) {
				throw new RuntimeException("context cannot be cast to Activity");
			}

			mContext = context;
		}
		if (privateKey == null)
			throw new NullPointerException("privateKey cannot be null");
		if (!networkReachable(context)) {
			mInitSuccessed = false;
			initListener.onInitFail("network fail");
			return;
		}

		RSDK.getInstance().initPluginSystem(context, app_id, app_key,
				privateKey, "");
		// The user, IAP, share and social listeners can each report init success; setInitsuccess
		// acts only on the first of them.
		RSDKUser.getInstance().setListener(new RSDKListener() {

			@Override
			public void onCallBack(int code, String msg) {
				LogD("[UserPlugin code:" + code + ",msg:" + msg + "]");
				// A null message becomes "", so listeners get non-null text. For code 2, parsing
				// "" then throws and takes the DATA FORM ERROR path.
				if (msg == null) {
					msg = "";
				}
				switch (code) {
				case 0:
					//init 成功
					setInitsuccess("UserPlugin InitSuccess",initListener);
					break;
				case 1:
					//init 失败
					initListener.onInitFail("UserPlugin InitFail");
					break;
				case 2: {
					//登陆成功
					String rpid;
					String pid;
					String ut;
					String thirdUserId;
					String custom_data;
					try {
						// Example: pid_prefix "ab" and pid "123" give pid "ab123", while mPid
						// keeps "123". optString yields "" for missing keys, so a missing prefix
						// leaves pid equal to mPid.
						JSONObject data = new JSONObject(msg);
						rpid = data.optString("pid_prefix");
						mPid = data.optString("pid");
						pid = rpid + mPid;
						ut = data.optString("user_type");
						thirdUserId = data.optString("third_userid");
						custom_data = data.optString("custom_data");
					} catch (Exception e) {
						LogE(msg);
						mLoginListener.onLoginFail("DATA FORM ERROR");
						e.printStackTrace();
						break;
					}
					String facebookUserID = null;
					// The Facebook id is fetched only for user_type "2" with a current login
					// plugin that supports getFacebookUserID; otherwise it stays null.
					if ("2".equals(ut)) {
						if (!TextUtils.isEmpty(mCurrentLoginPluginId)) {
							if (RSDKUser.getInstance().isFunctionSupported(
									mCurrentLoginPluginId,
									"getFacebookUserID")) {
								facebookUserID = RSDKUser.getInstance()
										.callStringFunction(
												mCurrentLoginPluginId,
												"getFacebookUserID");
							}
						}
					}
					UserInfo userInfo = new UserInfo(pid, ut, facebookUserID, rpid,
							mPid, thirdUserId,custom_data);
					mLoginListener.onLoginSuccess(userInfo);
					break;
				}
				// Codes 7 and 15 both reach onAccountSwitchSuccess, and 8 and 16 both reach
				// onAccountSwitchFail; these results come from accountSwitch.
				case 5:
					//登陆失败
					mLoginListener.onLoginFail(msg);
					break;
				case 6:
					//取消登陆
					mLoginListener.onLoginCancel(msg);
					break;
				case 7:
					//切换帐号成功
					mLoginListener.onAccountSwitchSuccess(msg);
					break;
				case 8:
					//切换帐号失败
					mLoginListener.onAccountSwitchFail(msg);
					break;
				case 12:
					//sdk exit
					mExitListener.onSdkExit();
					break;
				case 15:
					//切换帐号成功
					mLoginListener.onAccountSwitchSuccess(msg);
					break;
				case 16:
					//切换帐号失败
					mLoginListener.onAccountSwitchFail(msg);
					break;
				case 22:
					//绑定成功
					mBindAccountListener.onBindSuccess(msg);
					break;
				case 32:
					//绑定失败
					mBindAccountListener.onBindFail(msg);
					break;
				case 34:
					//取消绑定
					mBindAccountListener.onBindcancel();
					break;
				default:
					break;
				}

			}
		});
		// Codes 0 and 2 end a pay request, 5 and 6 belong to init, and every other code falls to
		// default and reports onPayFail.
		RSDKIAP.getInstance().setListener(new RSDKListener() {

			@Override
			public void onCallBack(int code, String arg1) {
				LogD("[IAPPlugin code:" + code + ",msg:" + arg1 + "]");
				switch (code) {
				case 0:
					//支付成功
					mPayListener.onPaySuccess("pay success");
					break;
				case 2:
					//支付取消
					mPayListener.onPayCancel("pay cancel");
					break;
				case 5:
					//init 成功
					setInitsuccess("IAPPlugin InitSuccess",initListener);
					break;
				case 6:
					//init 失败
					initListener.onInitFail("IAPPlugin InitFail");
					break;
				default:
					//支付失败
					mPayListener.onPayFail("pay cancel");
					break;
				}

			}
		});
		// Push callbacks are only logged; no game listener is involved.
		RSDKPush.getInstance().setListener(new RSDKListener() {

			@Override
			public void onCallBack(int code, String msg) {
				LogD(msg);
				switch (code) {
				default:
					break;
				}

			}
		});
		// Only the init code and code 23 are handled; every other code, failures included, is only
		// logged, so no onShareFail comes from here.
		RSDKShare.getInstance().setListener(new RSDKListener() {

			@Override
			public void onCallBack(int code, String msg) {
				LogD("code:" + code+",message:"+msg);
				switch (code) {
				case 0:
					//init 成功
					setInitsuccess("Share InitSuccess",initListener);
					break;
				case 23:
					//分享成功
					if (mSharelistener != null) {
						mSharelistener.onShareSuccess(msg);
					}

					break;
				default:
					break;
				}

			}
		});
		// As with share, only success codes reach game listeners, each guarded against a listener
		// that was never set; the fail methods are called only by the request methods below.
		RSDKSocial.getInstance().setListener(new RSDKListener() {

			@Override
			public void onCallBack(int code, String msg) {
				LogD("[Socialplugin code:" + code + ",message:" + msg+"]");
				if (msg == null) {
					msg = "";
				}
				switch (code) {
				case 0:
					//init 成功
					setInitsuccess("Social InitSuccess",initListener);
					break;
				case 24:
					//邀请成功
					if (mInvitelistener != null) {
						mInvitelistener.onInviteSuccess(msg);
					}

					break;
				case 26:
					//获取朋友信息成功
					if (mGetFriendsInfolistener != null) {
						mGetFriendsInfolistener.onGetFriendsInfoSuccess(msg);
					}
					break;
				case 29:
					//获取个人信息成功
					if (mGetMyInfolistener != null) {
						mGetMyInfolistener.onGetMyInfoSuccess(msg);
					}
					break;
				default:
					break;
				}

			}
		});

	}

	/**
	 * Reads plugin ids directly from RSDKAnalytics and sends activated_app with an empty parameter
	 * map to each of them.
	 */
	private void BootAnalytics() {
		ArrayList<String> analyticsPlugins = RSDKAnalytics.getInstance()
				.getPluginId();
		HashMap<String, String> map = new HashMap<String, String>();
		for (String id : analyticsPlugins) {
			RSDKAnalytics.getInstance().logEvent(id, "activated_app",
					map);
		}

	}

	/**
	 * The flag is set first, so later init-success codes from other plugin families do nothing.
	 * Failure codes bypass this latch and go straight to onInitFail. onInitSuccess is posted to
	 * the main thread because plugin callbacks may arrive on other threads.
	 */
	private void setInitsuccess(final String msg, final InitListener listener) {
		if (!mInitSuccessed) {
			mInitSuccessed = true;
			initPluginIdList();
			BootAnalytics();
			PluginWrapper.postOnMainThread(new Runnable() {
				
				@Override
				public void run() {
					listener.onInitSuccess(msg);
				}
			});

		}
	}

	/**
	 * Keeps the empty list when the plugin system returns null, so the analytics loops stay safe
	 * to iterate.
	 */
	private void initPluginIdList() {
		mAnalyticsPluginIdList = new ArrayList<String>();
		if (RSDKAnalytics.getInstance().getPluginId() != null) {
			mAnalyticsPluginIdList = RSDKAnalytics.getInstance()
					.getPluginId();
		}
	}

	private boolean checkInitCalled() {
		return mInitSuccessed;
	}

	@Override
	public void login(String data, LoginListener listener) {
		// mContext is null only when init never passed its argument checks; returns without a
		// callback because the listener may itself be null.
		if (mContext == null || listener == null) {
			LogE("activity or loginlistener cannot be null");
			return;
		}
		if (!checkInitCalled()) {
			LogE("please call init first!");
			listener.onLoginFail("please call init first!");
			return;
		}
		mLoginListener = listener;
		// Both null and "" become "" before being stored as custom data.
		if (data == null || "".equals(data)) {
			data = "";
		}
		loginToRsdk(data);
	}

	/**
	 * With one plugin it logs in directly. With several, it splits out customer-service plugins
	 * and logs in only if exactly one plugin is left. Example: [loginA, cs] stores cs and logs in
	 * with loginA; [loginA, loginB, cs] only logs "muti login", and the listener gets no callback.
	 * Zero plugins also takes the else branch and just logs.
	 */
	private void loginToRsdk(String data) {
		UserWrapper.setCustomData(data);
		ArrayList<String> loginPlugins = RSDKUser.getInstance().getPluginId();
		if (loginPlugins.size() == 1) {
			mCurrentLoginPluginId = loginPlugins.get(0);
			RSDKUser.getInstance().login(mCurrentLoginPluginId, "", "");
        }else {
            mLoginPluginIdList = new ArrayList<String>();
            for (String pluginId :loginPlugins) {
                if(!RSDKUser.getInstance().isFunctionSupported(pluginId, "isCustomerServicePlugin")){
                    mLoginPluginIdList.add(pluginId);
                }else {
                    mCurrentCustomerServicePluginId = pluginId;
                }
            }
            if (mLoginPluginIdList.size() == 1) {
                mCurrentLoginPluginId = mLoginPluginIdList.get(0);
                RSDKUser.getInstance().login(mCurrentLoginPluginId, "", "");
            }else {
                LogD("muti login");
            }
        }
	}

	/**
	 * Requires price, product id, role id and zone id; the other fields get defaults: count "1",
	 * type "gold", coin and levels "0", currency "CNY", role name and EXT "". Third_Pay is always
	 * "1". The result arrives through the IAP listener's codes.
	 */
	@Override
	public void pay(ProductInfo productInfo, PayListener listener) {
		if (productInfo == null || listener == null) {
			LogE("ProductInfo or pluginPaylistener cannot be null");
			return;
		}
		if (!checkInitCalled()) {
			LogE("please call init first!");
			listener.onPayFail("please call init first!");
			return;
		}
		mPayListener = listener;
		LogD("pay data:"+productInfo.toString());
		if (TextUtils.isEmpty(productInfo.getPrice())
				|| TextUtils.isEmpty(productInfo.getProductId())
				|| TextUtils.isEmpty(productInfo.getGameUserId())
				|| TextUtils.isEmpty(productInfo.getZoneId())) {
			listener.onPayFail("price,roleId,productId,serverId can not be null");
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("Product_Price", productInfo.getPrice());
		params.put("Product_Name", productInfo.getProductName());
		params.put("Server_Id", productInfo.getZoneId());
		params.put(
				"Product_Count",
				TextUtils.isEmpty(productInfo.getProductCount()) ? "1"
						: productInfo.getProductCount());
		params.put("Role_Id", productInfo.getGameUserId());
		params.put("Role_Name", TextUtils.isEmpty(productInfo.getRoleUserName()) ? ""
				: productInfo.getRoleUserName());
		params.put("Product_Id", productInfo.getProductId());
		params.put("Product_Type",
				TextUtils.isEmpty(productInfo.getProductType()) ? "gold"
						: productInfo.getProductType());
		params.put("Coin_Num",  TextUtils.isEmpty(productInfo.getCoinNum()) ? "0"
						: productInfo.getCoinNum());
		// Pid is "" until a login callback has parsed one.
		params.put("Pid", mPid);
		params.put("Role_Level", TextUtils.isEmpty(productInfo
				.getRoleLevel()) ? "0" : productInfo.getRoleLevel());
		params.put("Role_Vip_Level",TextUtils.isEmpty(productInfo
				.getRoleVipLevel()) ? "0" : productInfo.getRoleVipLevel());
		params.put("Third_Pay", "1");
		params.put("Currency_Type", TextUtils.isEmpty(productInfo.getCurrency()) ? "CNY"
				: productInfo.getCurrency());
		params.put("EXT", TextUtils.isEmpty(productInfo.getPrivateData()) ? "" : productInfo
				.getPrivateData());

        // One pay plugin is addressed by id and remembered; otherwise the overload without an id
        // is used and mCurrentpayPluginId is left unchanged.
        ArrayList<String> payPlugins = RSDKIAP.getInstance().getPluginId();
        if (payPlugins.size() == 1) {
            mCurrentpayPluginId = payPlugins.get(0);
            RSDKIAP.getInstance().payForProduct(mCurrentpayPluginId, params);
        }else {
            RSDKIAP.getInstance().payForProduct(params);
        }
		
	}

    /**
     * Without a current login plugin, or when the plugin lacks exit, the game is told to exit
     * directly. Otherwise the plugin's exit runs on the main thread, and its result comes back as
     * user code 12 to the listener stored just before.
     */
    @Override
    public void exit(ExitListener listener) {
        if (!checkInitCalled()) {
            LogE("please call init first!");
            return;
        }
        if (listener == null) {
            LogE("Exitlistener cannot be null");
            return;
        }
        mExitListener = listener;
        if (mCurrentLoginPluginId == null || TextUtils.isEmpty(mCurrentLoginPluginId)) {
            listener.onGameExit();
        } else if(RSDKUser.getInstance().isFunctionSupported(mCurrentLoginPluginId, "exit")){
            PluginWrapper.runOnMainThread(new Runnable() {

                @Override
                public void run() {
                    RSDKUser.getInstance().callFunction(mCurrentLoginPluginId, "exit");
                }
            });
        }else {
            listener.onGameExit();
        }
    }

	/**
	 * Asks the social plugin for picture, name and install state. Success comes only through
	 * social code 26; an exception while building or sending the request is reported as a failure
	 * immediately.
	 */
	@Override
	public void getFriendsInfo(GetFriendsInfoListener listener) {
		LogD("call getFriendsInfo");
		if (listener == null) {
			LogE("getFriendsInfolistener cannot be null");
			return;
		}
		if (!checkInitCalled()) {
			LogE("please call init first!");
			listener.onGetFriendsInfoFail("please call init first!");
			return;
		}
		mGetFriendsInfolistener = listener;

		JSONObject jb = new JSONObject();
		try {
			jb.put("fields", "picture,name,installed");
			jb.put("defaultIcon", "icon");
			RSDKParam param = new RSDKParam(jb.toString());
			RSDKSocial.getInstance().callFunction("fbGetFriendsInfo", param);
		} catch (Exception e) {
			listener.onGetFriendsInfoFail("message:"+e.getMessage());
			e.printStackTrace();
		}

	}

	/**
	 * Same pattern as getFriendsInfo, requesting id, picture and name; success comes back as
	 * social code 29.
	 */
	@Override
	public void getMyInfo(GetMyInfoListener listener) {
		LogD("call getMyInfo");
		if (listener == null) {
			LogE("getMyInfolistener cannot be null");
			return;
		}
		if (!checkInitCalled()) {
			LogE("please call init first!");
			listener.onGetMyInfoFail("please call init first!");
			return;
		}
		mGetMyInfolistener = listener;
		JSONObject jb = new JSONObject();
		try {
			jb.put("fields", "id,picture,name");
			jb.put("defaultIcon", "icon");
			RSDKParam param = new RSDKParam(jb.toString());
			RSDKSocial.getInstance().callFunction("fbGetMyInfo", param);
		} catch (Exception e) {
			listener.onGetMyInfoFail("message:"+e.getMessage());
			e.printStackTrace();
		}

	}

	/**
	 * The message, with null turned into "", is wrapped as {"message": ...} and sent under the map
	 * key "data". Success returns as social code 24.
	 */
	@Override
	public void invite(String message, InviteListener listener) {
		LogD("call invite");
		if (listener == null) {
			LogE("invitelistener cannot be null");
			return;
		}
		if (!checkInitCalled()) {
			LogE("please call init first!");
			listener.onInviteFail("please call init first!");
			return;
		}
		mInvitelistener = listener;
		JSONObject jb = new JSONObject();
		try {
			jb.put("message", (message == null) ? "" : message);
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("data", jb.toString());
			RSDKSocial.getInstance().inviteFriend(map);
		} catch (Exception e) {
			listener.onInviteFail("message:"+e.getMessage());
			e.printStackTrace();
		}

	}

	/**
	 * The listener is stored before the info check. Exactly one share plugin is required; zero or
	 * several plugins fail at once. The caption is sent both as caption and as name.
	 */
	@Override
	public void share(ShareInfo info, ShareListener listener) {
		LogD("call share");
		if (listener == null) {
			LogE("sharelistener cannot be null");
			return;
		}
		if (!checkInitCalled()) {
			LogE("please call init first!");
			listener.onShareFail("please call init first!");
			return;
		}
		mSharelistener = listener;
		if (info == null) {
			listener.onShareFail("info cannot be null");
			return;
		}
		LogD("share data:"+info.toString());
		ArrayList<String> sharePlugins = RSDKShare.getInstance().getPluginId();
		if (sharePlugins.size() == 1) {
			String pluginId = sharePlugins.get(0);
			if (TextUtils.isEmpty(info.getCaption())
					|| TextUtils.isEmpty(info.getDescription())
					|| TextUtils.isEmpty(info.getLink())
					|| TextUtils.isEmpty(info.getPictureUrl())) {
				listener.onShareFail("caption and description and link and picture can not be empty");
				return;
			}
			Map<String, String> params = new HashMap<String, String>();
			JSONObject data = new JSONObject();
			try {
				data.put("callbackHandler", info.getCallback());
				data.put("caption", info.getCaption());
				data.put("description", info.getDescription());
				data.put("link", info.getLink());
				data.put("name", info.getCaption());
				data.put("picture", info.getPictureUrl());
				params.put("data", data.toString());
				RSDKShare.getInstance().share(pluginId, params);
			} catch (Exception e) {
				listener.onShareFail("share fail");
				e.printStackTrace();
			}
		} else {
			listener.onShareFail("to many plugins found");
		}

	}

	/**
	 * No init check; acts only through the current login plugin id, which is null before login
	 * chooses one.
	 */
	@Override
	public void hideToolBar() {
		if (RSDKUser.getInstance().isFunctionSupported(mCurrentLoginPluginId, "hideToolBar")) {
			RSDKUser.getInstance().callFunction(mCurrentLoginPluginId, "hideToolBar");
		}
	}

	/**
	 * Ignores its argument; the logging helpers below always write.
	 */
	@Override
	public void setDebug(boolean debug) {
	}

	@Override
	public void onResume() {
		PluginWrapper.onResume();
	}

	@Override
	public void onStart() {
		PluginWrapper.onStart();
	}

	@Override
	public void onPause() {
		PluginWrapper.onPause();
	}

	@Override
	public void onStop() {
		PluginWrapper.onStop();
	}

	/**
	 * The wrapper is destroyed before the plugin system is released. This singleton keeps its
	 * fields, including the init flag.
	 */
	@Override
	public void onDestory() {
		PluginWrapper.onDestroy();
		RSDK.getInstance().release();
	}

	@Override
	public void onRestart() {
		PluginWrapper.onRestart();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			android.content.Intent data) {
		PluginWrapper.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The position is passed to the plugin wrapped in an RSDKParam.
	 */
	@Override
	public void showToolBar(int postion) {
		if (RSDKUser.getInstance().isFunctionSupported(mCurrentLoginPluginId, "showToolBar")) {
			RSDKUser.getInstance().callFunction(mCurrentLoginPluginId, "showToolBar", new RSDKParam(postion));
		}
	}

	/**
	 * Needs a login plugin that supports bindAccount; it is called on the main thread with an
	 * empty JSON object "{}". Results return as user codes 22, 32 and 34.
	 */
	@Override
	public void bindAccount(BindAccountListener listener) {
		LogD("call bindAccount");
		if (listener == null) {
			LogE("Exitlistener cannot be null");
			return;
		}
		if (!checkInitCalled()) {
			LogE("please call init first!");
			listener.onBindFail("please call init first!");
			return;
		}
		mBindAccountListener = listener;
		if (mCurrentLoginPluginId == null || TextUtils.isEmpty(mCurrentLoginPluginId)) {
			listener.onBindFail("you haven't login yet");
		}  else if(RSDKUser.getInstance().isFunctionSupported(mCurrentLoginPluginId, "bindAccount")){
			PluginWrapper.runOnMainThread(new Runnable() {

				@Override
				public void run() {
					JSONObject data = new JSONObject();
					RSDKParam param = new RSDKParam(data.toString());
					RSDKUser.getInstance().callFunction(mCurrentLoginPluginId,
							"bindAccount", param);
				}
			});
		} else {
			listener.onBindFail("plugin unsupport bindaccount");
		}
	}

	/**
	 * Requires an earlier login call because every failure here goes to mLoginListener. It prefers
	 * the plugin's accountSwitch and falls back to logout; results return as user codes 7, 8, 15
	 * and 16.
	 */
	@Override
	public void accountSwitch() {
		LogD("call accountSwitch");
		if (mLoginListener == null) {
			LogE("you haven't call login yet");
			return;
		}
		if (!checkInitCalled()) {
			LogE("please call init first!");
			mLoginListener.onAccountSwitchFail("please call init first!");
			return;
		}
		if (TextUtils.isEmpty(mCurrentLoginPluginId)) {
			mLoginListener.onAccountSwitchFail("you haven't login yet!");
			LogE("plugin unsupport");
			return;
		}
		if (RSDKUser.getInstance().isFunctionSupported(mCurrentLoginPluginId,
				"accountSwitch")) {
			RSDKUser.getInstance().callFunction(mCurrentLoginPluginId,
					"accountSwitch");
		} else if (RSDKUser.getInstance().isFunctionSupported(mCurrentLoginPluginId,
				"logout")) {
			RSDKUser.getInstance().callFunction(mCurrentLoginPluginId,
					"logout");
		} else {
			mLoginListener.onAccountSwitchFail("plugin unsupport");
		}
	}

	/**
	 * Failures are only logged, with no callback. Role id, role name and zone id are required, but
	 * level is not. The target is the customer-service plugin id, which only a multi-plugin login
	 * sets.
	 */
	@Override
	public void showCustomerService(final CustomerServiceInfo customerServiceInfo) {
		if (!checkInitCalled()) {
			LogE("please call init first!");
			return;
		}
		if (customerServiceInfo == null) {
			LogE("customerServiceInfo cannot be null");
			return;
		}
		LogD("showCustomerService info:"+customerServiceInfo.toString());
		if (TextUtils.isEmpty(customerServiceInfo.getGameUserId()) || TextUtils.isEmpty(customerServiceInfo.getGameUserName())
				|| TextUtils.isEmpty(customerServiceInfo.getZoneId())) {
			LogE("activity and customerServiceInfo cannot be null");
			return;
		}
        if (TextUtils.isEmpty(mCurrentCustomerServicePluginId)) {
            LogE("you haven't login yet");
        }else if (RSDKUser.getInstance().isFunctionSupported(mCurrentCustomerServicePluginId,
                "showFAQs")) {
            JSONObject data = new JSONObject();
            try {
                data.put("roleId", customerServiceInfo.getGameUserId());
                data.put("roleName", customerServiceInfo.getGameUserName());
                data.put("level", customerServiceInfo.getLevel());
                data.put("zoneId", customerServiceInfo.getZoneId());
                RSDKParam rsdkParam = new RSDKParam(data.toString());
                RSDKUser.getInstance().callFunction(mCurrentCustomerServicePluginId,
                        "showFAQs", rsdkParam);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            LogE("showFAQs unsupport");
        }
	}

	/**
	 * Copies the game's role data into the framework's GameUserInfo for the current login plugin.
	 * Role id, role name, zone id and zone name must be non-empty, otherwise it just logs. isNew
	 * and logType both take the event type, and pay status, backday and guide state are fixed at
	 * "0".
	 */
	@Override
	public void setGameUserInfo(GameUserInfo gameUserInfo) {
        if (!checkInitCalled()) {
            LogE("please call init first!");
            return;
        }else if (gameUserInfo == null) {
            LogE("GameUserInfo == NULL");
            return;
        }
        else if(TextUtils.isEmpty(gameUserInfo.getGameUserId()) || TextUtils.isEmpty(gameUserInfo.getGameUserName())
                || TextUtils.isEmpty(gameUserInfo.getZoneID()) || TextUtils.isEmpty(gameUserInfo.getZoneName())) {
            LogE(gameUserInfo.toString());
            return;
        }
        LogD("setGameUserInfo data:"+gameUserInfo.toString());
        final com.peltetra.framework.GameUserInfo userInfo = new com.peltetra.framework.GameUserInfo();
        userInfo.platformUserID = mPid;
        userInfo.isPayUser = "0";// 是否付费玩家
        userInfo.gameUserID = gameUserInfo.getGameUserId();// 游戏角色ID
        userInfo.zoneID = gameUserInfo.getZoneID();// 游戏服务器ID
        userInfo.gameUserName = gameUserInfo.getGameUserName();// 游戏角色名字
        userInfo.zoneName = gameUserInfo.getZoneName();// 游戏服务器名字
        userInfo.backday = "0";// 回流天数
        userInfo.inGuide = "0";// 是否在新手引导阶段
        userInfo.isNew = gameUserInfo.getEventType();
        // String.valueOf turns the level into text, for example 12 into "12".
        userInfo.level = String.valueOf(gameUserInfo.getLevel());
        userInfo.logType = gameUserInfo.getEventType();
        userInfo.registTime = gameUserInfo.getCreateTime();
        JSONObject json = null;
        // extData becomes {"createTime": ...} only when a create time is given, and "" otherwise
        // or on a JSONException.
        if (!TextUtils.isEmpty(gameUserInfo.getCreateTime())) {
            json = new JSONObject();
            try {
                json.put("createTime", gameUserInfo.getCreateTime());// 角色创建时间
            } catch (JSONException e) {
                json = null;
            }
        }
        userInfo.extData = (json == null ? "" : json.toString());
        RSDKUser.setGameUserInfo(mCurrentLoginPluginId,userInfo);
	}

	/**
	 * Reports false when there is no active network or when any exception occurs. It checks
	 * isAvailable, not whether a connection is established.
	 */
	private boolean networkReachable(Context context) {
		boolean bisConnFlag = false;
		try {
			ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo network = conManager.getActiveNetworkInfo();
			if (network != null) {
				bisConnFlag = network.isAvailable();
			}
		} catch (Exception e) {
			LogE(e.getMessage());
			e.printStackTrace();
		}

		return bisConnFlag;
	}

	/**
	 * A null message, such as a null e.getMessage(), is logged as an empty string.
	 */
	private void LogE(String msg) { // error
		if (msg == null) {
			Log.e(LOG_TAG, "");
			return;
		}
		Log.e(LOG_TAG, msg);
	}

	private void LogD(String msg) { // debug
		if (msg == null) {
			Log.d(LOG_TAG, "");
			return;
		}
		Log.d(LOG_TAG, msg);
	}

	private void LogW(String msg) { // warning
		if (msg == null) {
			Log.w(LOG_TAG, "");
			return;
		}
		Log.w(LOG_TAG, msg);
	}

	/**
	 * No init check; this event carries only the game user id and server id.
	 */
	@Override
	public void onlineAnalytics(AnalyticsInfo analyticInfo) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("game_user_id", analyticInfo.getGameUserID());
		map.put("server_id", analyticInfo.getZoneID());
		// The analytics methods loop over the list filled at init success; before init it is empty,
		// so they reach no plugin.
		for (String id : mAnalyticsPluginIdList) {
			RSDKAnalytics.getInstance().logEvent(id, "heartbeat",
					map);
		}
	}

	@Override
	public void registAnalytics(AnalyticsInfo analyticInfo) {
		HashMap<String, String> map = formatUserAnalticsDataToMap(analyticInfo);
		for (String id : mAnalyticsPluginIdList) {
			RSDKAnalytics.getInstance().logEvent(id, "completed_registration",
					map);
		}
	}

	@Override
	public void loginAnalytics(AnalyticsInfo analyticInfo) {
		HashMap<String, String> map = formatUserAnalticsDataToMap(analyticInfo);
		for (String id : mAnalyticsPluginIdList) {
			RSDKAnalytics.getInstance().logEvent(id, "completed_login", map);
		}
	}

	@Override
	public void updateAnalytics(AnalyticsInfo analyticInfo) {
		HashMap<String, String> map = formatUserAnalticsDataToMap(analyticInfo);
		for (String id : mAnalyticsPluginIdList) {
			RSDKAnalytics.getInstance().logEvent(id, "user_update", map);
		}
	}

	/**
	 * Shared by the registration, login and update events, so a key renamed here changes all
	 * three.
	 */
	private HashMap<String, String> formatUserAnalticsDataToMap(
			AnalyticsInfo analyticInfo) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("game_user_id", analyticInfo.getGameUserID());
		map.put("game_user_name", analyticInfo.getGameUserName());
		map.put("platform_user_id", analyticInfo.getPlatformUserID());
		map.put("timestamp", analyticInfo.getRegistTimestamp());
		map.put("level", analyticInfo.getRoleLevel());
		map.put("vip_level", analyticInfo.getRoleVipLevel());
		map.put("server_id", analyticInfo.getZoneID());
		map.put("server_name", analyticInfo.getZoneName());
		return map;
	}

	@Override
	public void tutorialAnalytics(AnalyticsInfo analyticInfo) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("game_user_id", analyticInfo.getGameUserID());
		map.put("server_id", analyticInfo.getZoneID());
		for (String id : mAnalyticsPluginIdList) {
			RSDKAnalytics.getInstance().logEvent(id, "completed_tutorial",
					map);
		}
	}

	@Override
	public void tutorialStepAnalytics(AnalyticsInfo analyticInfo) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("game_user_id", analyticInfo.getGameUserID());
		map.put("server_id", analyticInfo.getZoneID());
		map.put("step", analyticInfo.getStep());
		for (String id : mAnalyticsPluginIdList) {
			RSDKAnalytics.getInstance().logEvent(id, "tutorial_step",
					map);
		}
	}

	/**
	 * Coin count goes out as num_items and product count as num_transactions; no field is
	 * defaulted, so missing values pass through as the getters return them.
	 */
	@Override
	public void payAnalytics(AnalyticsInfo analyticInfo) {
		
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("game_user_id", analyticInfo.getGameUserID());
		map.put("game_user_name", analyticInfo.getGameUserName());
		map.put("platform_user_id", analyticInfo.getPlatformUserID());
		map.put("level", analyticInfo.getRoleLevel());
		map.put("vip_level", analyticInfo.getRoleVipLevel());
		map.put("server_id", analyticInfo.getZoneID());
		map.put("server_name", analyticInfo.getZoneName());
		map.put("game_orderid", analyticInfo.getOrderID());
		map.put("currency", analyticInfo.getCurrency());
		map.put("price", analyticInfo.getPrice());
		map.put("num_items", analyticInfo.getCoinNum());
		map.put("num_transactions", analyticInfo.getProductCount());
		map.put("content_type", analyticInfo.getProductType());
		for (String id : mAnalyticsPluginIdList) {
			RSDKAnalytics.getInstance().logEvent(id, "completed_pay",
					map);
		}
	}

}
