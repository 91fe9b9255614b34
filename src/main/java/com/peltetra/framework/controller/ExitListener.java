package com.peltetra.framework.controller;

/** onSdkExit: the SDK has shown its own exit; onGameExit: the game decides. */
public interface ExitListener {
	public void onSdkExit();

	public void onGameExit();
}
