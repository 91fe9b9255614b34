/*
 * A plain mutable record in which every field is a String, numeric and flag values such as level
 * and isNew included; RSDKUser.setGameUserInfo hands it to InterfaceUser.setGameUserInfo.
 */
package com.peltetra.framework;

/** The role data that RSDKPlatform.setGameUserInfo hands to the user plugin. */
public class GameUserInfo {
	public String platformUserID;
	public String isPayUser;
	public String gameUserID;
	public String zoneID;
	public String gameUserName;
	public String zoneName;
	public String backday;
	public String inGuide;
	public String isNew;
	public String level;
	public String logType;
	public String extData;
	public String registTime;

	/**
	 * For logging; any null field prints as the word null.
	 */
	@Override
	public String toString() {
		return "[platformUserID:" + platformUserID + ",isPayUser:" + isPayUser + ",gameUserID:" + gameUserID
				+ ",zoneID:" + zoneID + ",gameUserName:" + gameUserName + ",zoneName:" + zoneName + ",backday:"
				+ backday + ",inGuide:" + inGuide + ",isNew:" + isNew + ",level:" + level + ",logType:" + logType
				+ ",extData:" + extData + ",registTime:" + registTime + "]";
	}
}
