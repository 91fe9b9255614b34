/*
 * Receives a friends-info request's result text on success or failure.
 */
package com.peltetra.framework.controller;

public interface GetFriendsInfoListener {
	public void onGetFriendsInfoSuccess(String msg);

	public void onGetFriendsInfoFail(String msg);
}
