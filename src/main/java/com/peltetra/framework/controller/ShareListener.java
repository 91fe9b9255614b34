/*
 * Reports whether a share succeeded, with a message either way.
 */
package com.peltetra.framework.controller;

public interface ShareListener {
	public void onShareSuccess(String msg);

	public void onShareFail(String msg);
}
