/*
 * Mutable bean describing the player for customer service, with ids and names as strings and level
 * as an int that stays 0 until set. Getters return whatever the setters stored, or null for unset
 * strings, and toString prints the fields in a bracketed list for logs.
 */
package com.peltetra.framework.controller.info;

public class CustomerServiceInfo {
	private String mGameUserId;
	private String mGameUserName;
	private int mLevel;
	private String mZoneId;

	public String getGameUserId() {
		return mGameUserId;
	}

	public String getGameUserName() {
		return mGameUserName;
	}

	public int getLevel() {
		return mLevel;
	}

	public String getZoneId() {
		return mZoneId;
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

	public void setZoneId(String mZoneId) {
		this.mZoneId = mZoneId;
	}

	@Override
	public String toString() {
		return "[gameUserId:" + mGameUserId + ",gameUserName:" + mGameUserName + ",level:" + mLevel + ",zoneId:"
				+ mZoneId + "]";
	}
}
