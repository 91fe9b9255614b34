/*
 * Receives the result of an account bind: success, failure or cancel.
 */
package com.peltetra.framework.controller;

public interface BindAccountListener {
	public void onBindSuccess(String msg);

	public void onBindFail(String msg);

	public void onBindcancel();
}
