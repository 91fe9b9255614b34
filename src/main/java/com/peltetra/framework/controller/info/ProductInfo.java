/*
 * Mutable order description that the caller fills and hands to RSDKPlatformInterface.pay. Four
 * fields start with defaults (count "1", type "gold", coin number "1", currency ""), and the rest
 * start as null. toString prints every field, which makes it usable for logging a whole order.
 */
package com.peltetra.framework.controller.info;

public class ProductInfo {
	private String mRoleId;
	private String mRoleLevel;
	private String mRoleVipLevel;
	private String mPrice;
	private String mProductName;
	private String mZoneId;
	/**
	 * The default quantity is one, so a caller that only sets a price still sends a count.
	 */
	private String mProductCount="1";
	private String mRoleName;
	private String mProductId;
	private String mProductType="gold";
	private String mCoinNum="1";
	/**
	 * Empty rather than null, so readers of getCurrency get "" when it is unset.
	 */
	private String mCurrency="";
	private String mPrivateData;
	

	public String getCoinNum() {
		return mCoinNum;
	}

	public String getCurrency() {
		return mCurrency;
	}

	/**
	 * This accessor pair is named GameUserId but reads and writes mRoleId, and getRoleUserName and
	 * setRoleUserName likewise map to mRoleName.
	 */
	public String getGameUserId() {
		return mRoleId;
	}

	public String getPrice() {
		return mPrice;
	}

	public String getPrivateData() {
		return mPrivateData;
	}

	public String getProductCount() {
		return mProductCount;
	}

	public String getProductId() {
		return mProductId;
	}

	public String getProductName() {
		return mProductName;
	}

	public String getProductType() {
		return mProductType;
	}

	public String getRoleLevel() {
		return mRoleLevel;
	}

	public String getRoleUserName() {
		return mRoleName;
	}

	public String getRoleVipLevel() {
		return mRoleVipLevel;
	}

	public String getZoneId() {
		return mZoneId;
	}

	public void setCoinNum(String mCoinNum) {
		this.mCoinNum = mCoinNum;
	}

	public void setCurrency(String mCurrency) {
		this.mCurrency = mCurrency;
	}

	public void setGameUserId(String mRoleId) {
		this.mRoleId = mRoleId;
	}
 
	public void setPrice(String mPrice) {
		this.mPrice = mPrice;
	}

	public void setPrivateData(String mPrivateData) {
		this.mPrivateData = mPrivateData;
	}

	public void setProductCount(String mProductCount) {
		this.mProductCount = mProductCount;
	}

	public void setProductId(String mProductId) {
		this.mProductId = mProductId;
	}

	public void setProductName(String mProductName) {
		this.mProductName = mProductName;
	}

	public void setProductType(String mProductType) {
		this.mProductType = mProductType;
	}

	public void setRoleLevel(String mRoleLevel) {
		this.mRoleLevel = mRoleLevel;
	}

	public void setRoleUserName(String mRoleName) {
		this.mRoleName = mRoleName;
	}

	public void setRoleVipLevel(String mRoleVipLevel) {
		this.mRoleVipLevel = mRoleVipLevel;
	}

	public void setZoneId(String mZoneId) {
		this.mZoneId = mZoneId;
	}

	/**
	 * For example, a new instance with only setPrice("6") prints
	 * "[roleId:null,…,price:6,…,productCount:1,…,productType:gold,coinNum:1,currency:,privateData:null]",
	 * where unset fields appear as null.
	 */
	@Override
	public String toString() {
		return "[roleId:" + mRoleId + ",roleLevel:" + mRoleLevel
				+ ",roleVipLevel:" + mRoleVipLevel + ",price:" + mPrice
				+ ",productName:" + mProductName + ",zoneId:" + mZoneId
				+ ",productCount:" + mProductCount + ",roleName:" + mRoleName
				+ ",productId:" + mProductId + ",productType:" + mProductType
				+ ",coinNum:" + mCoinNum + ",currency:" + mCurrency
				+ ",privateData:" + mPrivateData + "]";
	}

}
