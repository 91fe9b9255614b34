package com.peltetra.framework;

/** A user (login) plugin; RSDKUser reaches the rest of its public methods by name. */
public interface InterfaceUser {
	public void login();

	/**
	 * RSDKUser.isFunctionSupported answers with this; callFunction does not check it.
	 */
	public boolean isSupportFunction(String funcName);

	public void setGameUserInfo(GameUserInfo userInfo);
}
