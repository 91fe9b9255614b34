/*
 * Payment outcome in three cases: success, failure, or the player cancelling.
 */
package com.peltetra.framework.controller;

public interface PayListener {
	public void onPaySuccess(String msg);

	public void onPayFail(String msg);

	public void onPayCancel(String msg);
}
