/*
 * One callback carrying a result code and message from a plugin.
 */
package com.peltetra.framework.java;

public interface RSDKListener {
	public void onCallBack(int code, String msg);
}
