/*
 * Login result whose seven identifier strings are fixed in the constructor and only read
 * afterwards, since there are no setters. An instance is what LoginListener.onLoginSuccess
 * delivers.
 */
package com.peltetra.framework.controller.info;

public class UserInfo {
    private String mUserId;
    private String mUserType;
    private String mFbUserId;
    private String mPrefix;
    private String mChannelUserId;
    private String mThirdUserId;
    private String mCustomData;
    
    /**
     * All seven parameters are Strings taken by position, so swapping two arguments still
     * compiles. Nulls are stored as given.
     */
    public UserInfo(String userId, String userType, String fbUserId, String prefix, String channelUserId, String thirdUserId, String customData) {
        mUserId = userId;
        mUserType = userType;
        mFbUserId = fbUserId;
        mPrefix = prefix;
        mChannelUserId = channelUserId;
        mThirdUserId = thirdUserId;
        mCustomData = customData;
    }
    
    public String getChannelUserId() {
        return mChannelUserId;
    }

    public String getCustomData() {
        return mCustomData;
    }

    public String getFbUserId() {
        return mFbUserId;
    }

    public String getPrefix() {
        return mPrefix;
    }

    public String getThirdUserId() {
        return mThirdUserId;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getUserType() {
        return mUserType;
    }

	/**
	 * Null fields are printed as the text "null".
	 */
	@Override
	public String toString() {
		return "[userId:"+mUserId+",userType:"+mUserType+",fbUserId:"+mFbUserId+",prefix:"+mPrefix+",channelUserId:"+mChannelUserId+"CustomData:"+mCustomData+"]";
	}
}
