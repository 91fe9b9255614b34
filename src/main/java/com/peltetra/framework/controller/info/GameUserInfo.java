/*
 * Mutable bean of the game's role data, with paired getters and setters and a bracketed toString
 * for logging. Unlike the framework class of the same name, level is an int and the fields are
 * private. Nothing here validates the values, so empty or null ids pass through unchanged.
 */
package com.peltetra.framework.controller.info;

/** The game's role, as the game hands it to RSDKPlatform.setGameUserInfo. */
public class GameUserInfo {
	private String mGameUserId;
	private String mGameUserName;
	private String mZoneID;
	private String mZoneName;
	private String mEventType;
	/**
	 * Stays 0 until setLevel runs; the string fields stay null until set and print as null in
	 * toString.
	 */
	private int mLevel;
	private String mCreateTime;

	public String getCreateTime() {
		return mCreateTime;
	}

	public String getEventType() {
		return mEventType;
	}

	public String getGameUserId() {
		return mGameUserId;
	}

	public String getGameUserName() {
		return mGameUserName;
	}

	public int getLevel() {
		return mLevel;
	}

	public String getZoneID() {
		return mZoneID;
	}

	public String getZoneName() {
		return mZoneName;
	}

	public void setCreateTime(String mCreateTime) {
		this.mCreateTime = mCreateTime;
	}

	public void setEventType(String mEventType) {
		this.mEventType = mEventType;
	}

	public void setGameUserId(String mGameUserId) {
		this.mGameUserId = mGameUserId;
	}

	public void setGameUserName(String mGameUserName) {
		this.mGameUserName = mGameUserName;
	}

	public void setLevel(int mLevel) {
		this.mLevel = mLevel;
	}

	public void setZoneID(String mZoneID) {
		this.mZoneID = mZoneID;
	}

	public void setZoneName(String mZoneName) {
		this.mZoneName = mZoneName;
	}

	@Override
	public String toString() {
		return "[gameUserId:" + mGameUserId + ",gameUserName:" + mGameUserName + ",zoneID:" + mZoneID
				+ ",zoneName:" + mZoneName + ",eventType:" + mEventType + ",level:" + mLevel + ",createTime:"
				+ mCreateTime + "]";
	}
}
