/*
 * Reports whether a friend invite succeeded, with a message either way.
 */
package com.peltetra.framework.controller;

public interface InviteListener {
	public void onInviteSuccess(String msg);

	public void onInviteFail(String msg);
}
