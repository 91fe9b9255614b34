/*
 * Stand-in for the UC game SDK (a sign-in and billing service, not rebuilt here). It keeps the
 * registered SDKEventReceivers and answers each call with an event, posted on the main looper to
 * every @Subscribe(event = N) method of theirs: init 1 (2 without gameParams), login 4 with a new
 * session id (5 when a test's setPlayerLogsIn(false) has the player cancel), logout 13 (14 when no
 * one is logged in), exit 15, pay 7 with the OrderInfo, or 8 when the player does not pay, which
 * is the default: only a test's own setPlayerPays(true) makes a pay go through.
 */
package cn.uc.gamesdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.uc.gamesdk.even.SDKEventReceiver;
import cn.uc.gamesdk.even.Subscribe;
import cn.uc.gamesdk.exception.AliLackActivityException;
import cn.uc.gamesdk.exception.AliNotInitException;
import cn.uc.gamesdk.open.GameParamInfo;
import cn.uc.gamesdk.open.OrderInfo;
import cn.uc.gamesdk.param.SDKParams;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.UUID;

public class UCGameSdk {
	private static final String TAG = "UCGameSdk";
	private static final UCGameSdk INSTANCE = new UCGameSdk();
	private final LinkedHashSet<SDKEventReceiver> mReceivers = new LinkedHashSet<SDKEventReceiver>();
	private boolean mInited = false;
	private boolean mPlayerPays = false;
	private boolean mPlayerLogsIn = true;
	private boolean mLoggedIn = false;
	private int mOrders = 0;

	public static UCGameSdk defaultSdk() {
		return INSTANCE;
	}

	public void registeSDKEventReceiver(SDKEventReceiver receiver) {
		mReceivers.add(receiver);
	}

	public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
		mReceivers.remove(receiver);
	}

	public void setPlayerPays(boolean pays) {
		mPlayerPays = pays;
	}

	public void setPlayerLogsIn(boolean logsIn) {
		mPlayerLogsIn = logsIn;
	}

	public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
		if (activity == null) {
			throw new AliLackActivityException();
		}
		mInited = params.get("gameParams") instanceof GameParamInfo;
		Log.i(TAG, "initSdk " + params);
		deliver(mInited ? 1 : 2, mInited ? null : "gameParams missing");
	}

	public void login(Activity activity, String params) throws AliLackActivityException, AliNotInitException {
		check(activity, "login");
		mLoggedIn = mPlayerLogsIn;
		deliver(mLoggedIn ? 4 : 5, mLoggedIn ? UUID.randomUUID().toString() : "login cancelled");
	}

	public void logout(Activity activity, String params) throws AliLackActivityException, AliNotInitException {
		check(activity, "logout");
		deliver(mLoggedIn ? 13 : 14, null);
		mLoggedIn = false;
	}

	public void exit(Activity activity, String params) throws AliLackActivityException, AliNotInitException {
		check(activity, "exit");
		deliver(15, null);
	}

	/** Needs a numeric "amount"; the order takes it, the ids of the params and a new order id. */
	public void pay(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		check(activity, "pay " + params);
		float amount = Float.parseFloat(String.valueOf(params.get("amount")));
		OrderInfo order = new OrderInfo("uc" + (++mOrders) + "-" + params.get("productId"), amount, 1, "UC");
		deliver(mPlayerPays ? 7 : 8, order);
	}

	/** Needs the role's and zone's ids and names, and roleLevel and roleCTime as numbers. */
	public void submitRoleData(Activity activity, SDKParams params) throws AliLackActivityException,
			AliNotInitException {
		check(activity, "submitRoleData " + params);
		for (String key : new String[] { "roleId", "roleName", "zoneId", "zoneName" }) {
			if (!(params.get(key) instanceof String)) {
				throw new IllegalArgumentException(key + " missing");
			}
		}
		if (!(params.get("roleLevel") instanceof Long) || !(params.get("roleCTime") instanceof Long)) {
			throw new IllegalArgumentException("roleLevel and roleCTime must be numbers");
		}
		Log.i(TAG, "role submitted roleLevel=" + params.get("roleLevel") + " roleCTime=" + params.get("roleCTime"));
	}

	private void check(Activity activity, String call) throws AliLackActivityException, AliNotInitException {
		if (activity == null) {
			throw new AliLackActivityException();
		}
		if (!mInited) {
			throw new AliNotInitException();
		}
		Log.i(TAG, call);
	}

	private void deliver(final int event, final Object argument) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (SDKEventReceiver receiver : new ArrayList<SDKEventReceiver>(mReceivers)) {
					for (Method method : receiver.getClass().getDeclaredMethods()) {
						Subscribe subscribe = method.getAnnotation(Subscribe.class);
						if (subscribe != null && subscribe.event() == event) {
							try {
								method.setAccessible(true);
								method.invoke(receiver, method.getParameterTypes().length == 0 ? new Object[0]
										: new Object[] { argument });
							} catch (Exception e) {
								throw new RuntimeException(e);
							}
						}
					}
				}
			}
		});
	}
}
