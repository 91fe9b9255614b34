/*
 * Receives the outcome of fetching the player's own info, as text.
 */
package com.peltetra.framework.controller;

public interface GetMyInfoListener {
	public void onGetMyInfoSuccess(String msg);

	public void onGetMyInfoFail(String msg);
}
