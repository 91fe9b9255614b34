/*
 * Reports a login outcome with a result code and message.
 */
package com.peltetra.framework;

public interface ILoginCallback {
	public void onFailed(int resultCode, String msg);

	public void onSuccessed(int resultCode, String msg);
}
