package com.peltetra.framework.java;

/** Push plugins: no shipped channel has one, so only the listener is kept. */
public class RSDKPush {
	private static RSDKPush mInstance = null;
	private RSDKListener mListener = null;

	public static RSDKPush getInstance() {
		if (mInstance == null) {
			mInstance = new RSDKPush();
		}
		return mInstance;
	}

	public void setListener(RSDKListener listener) {
		mListener = listener;
	}
}
