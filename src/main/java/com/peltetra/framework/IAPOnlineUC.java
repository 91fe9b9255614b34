/*
 * Maps the game's order table onto UC SDK payment parameters and starts the payment on the main
 * thread. The constructor stores the activity and itself in static fields, so the most recently
 * constructed instance is the one that later payments and error reports use. An exception thrown
 * by the SDK call is reported at once through IAPWrapper.onPayResult with code 1.
 */
package com.peltetra.framework;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.uc.gamesdk.UCGameSdk;
import cn.uc.gamesdk.param.SDKParams;

import java.util.Hashtable;

/**
 * UC payment plugin: pays an order through the UC game SDK, whose answer reaches UCWrapper's event
 * receiver and then IAPWrapper with mAdapter.
 */
public class IAPOnlineUC implements InterfaceIAP {
	private static final String LOG_TAG = "IAPOnlineUC";
	public static InterfaceIAP mAdapter = null;
	private static Activity mActivity = null;

	/**
	 * The context must be an Activity; any other context makes the cast throw ClassCastException.
	 */
	public IAPOnlineUC(Context context) {
		mActivity = (Activity) context;
		mAdapter = this;
	}

	@Override
	public void payForProduct(final Hashtable<String, String> info) {
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				SDKParams params = new SDKParams();
				params.put("amount", info.get("Product_Price"));
				params.put("productId", info.get("Product_Id"));
				params.put("productName", info.get("Product_Name"));
				params.put("roleId", info.get("Role_Id"));
				params.put("serverId", info.get("Server_Id"));
				params.put("accountId", info.get("Pid"));
				params.put("callbackInfo", info.get("EXT"));
				try {
					UCGameSdk.defaultSdk().pay(mActivity, params);
				} catch (Exception e) {
					Log.e(LOG_TAG, "pay", e);
					IAPWrapper.onPayResult(mAdapter, 1, e.getMessage());
				}
			}
		});
	}
}
