/*
 * Callback for UserWrapper.getAccessToken: the response text, or onError on failure.
 */
package com.peltetra.Util;

public interface SdkHttpListener {
	public void onResponse(String response);

	public void onError();
}
