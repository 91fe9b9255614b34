/*
 * Reports whether initialisation succeeded, with a result message either way.
 */
package com.peltetra.framework.controller;

public interface InitListener {
	public void onInitSuccess(String resultMsg);

	public void onInitFail(String resultMsg);
}
