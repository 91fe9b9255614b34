/*
 * Forwards a payment plugin's result code and message to the listener set on RSDKIAP, if there is
 * one.
 */
package com.peltetra.framework;

import com.peltetra.framework.java.RSDKIAP;
import com.peltetra.framework.java.RSDKListener;

public class IAPWrapper {
	public static void onPayResult(InterfaceIAP plugin, int code, String msg) {
		RSDKListener listener = RSDKIAP.getInstance().getListener();
		if (listener != null) {
			listener.onCallBack(code, msg);
		}
	}
}
