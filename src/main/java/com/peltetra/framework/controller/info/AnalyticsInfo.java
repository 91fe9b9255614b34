/*
 * Mutable carrier of role, zone, order and step data that the caller fills and passes to the
 * analytics methods of RSDKPlatformInterface. Every field is a String, including levels, amounts
 * and timestamps, so the caller chooses their text format. Nothing is set by default, so each
 * getter returns null until its setter has been called.
 */
package com.peltetra.framework.controller.info;

/**
 * The class has no constructor arguments, so a fresh instance carries nothing until its setters
 * are called, and one instance can be refilled between calls.
 */
public class AnalyticsInfo {
	
	/*
     * 配置字段
     * */
    private String mGameUserID;     // 现在角色id
    private String mGameUserName;   // 现在角色名
    private String mRoleLevel;      // 现在角色等级
    private String mRoleVipLevel;   // 现在角色vip等级
    private String mCurrency;       // 现在角色拥有的货币
    /**
     * Unlike ProductInfo, this class has no "gold" default, so an unset type stays null.
     */
    private String mProductType;    // 商品类型（金币或者钻石等）
    private String mCoinNum;        // 金币数量
    /**
     * The amount is text, so a value like "6.00" reaches the receiver exactly as the caller
     * formatted it.
     */
    private String mPrice;          // 现金金额
    private String mProductCount;   // 商品数量或者点卡数量
    private String mZoneID;         // 区id
    private String mZoneName;       // 区名字
    private String mOrderID;        // 订单ID
    /**
     * The timestamp is stored as a string with no unit enforced, so seconds and milliseconds look
     * alike here.
     */
    private String mRegistTimestamp; //注册时间戳  
    /**
     * One field is shared by tutorialStepAnalytics, updateAnalytics and the other step-based
     * calls, so its meaning depends on which method receives the object.
     */
    private String mStep;            //各种流程步骤
    private String mPlatformUserID;     //平台账号id
	
    public String getCoinNum() {
		return mCoinNum;
	}

	public String getCurrency() {
		return mCurrency;
	}

	public String getGameUserID() {
		return mGameUserID;
	}

	public String getGameUserName() {
		return mGameUserName;
	}

	public String getOrderID() {
		return mOrderID;
	}

	public String getPlatformUserID() {
		return mPlatformUserID;
	}

	public String getPrice() {
		return mPrice;
	}

	public String getProductCount() {
		return mProductCount;
	}

	public String getProductType() {
		return mProductType;
	}

	public String getRegistTimestamp() {
		return mRegistTimestamp;
	}

	public String getRoleLevel() {
		return mRoleLevel;
	}

	public String getRoleVipLevel() {
		return mRoleVipLevel;
	}

	public String getStep() {
		return mStep;
	}

	public String getZoneID() {
		return mZoneID;
	}

	public String getZoneName() {
		return mZoneName;
	}

	public void setCoinNum(String mCoinNum) {
		this.mCoinNum = mCoinNum;
	}

	public void setCurrency(String mCurrency) {
		this.mCurrency = mCurrency;
	}

	public void setGameUserID(String mGameUserID) {
		this.mGameUserID = mGameUserID;
	}

	public void setGameUserName(String mGameUserName) {
		this.mGameUserName = mGameUserName;
	}

	public void setOrderID(String mOrderID) {
		this.mOrderID = mOrderID;
	}

	public void setPlatformUserID(String mPlatformUserID) {
		this.mPlatformUserID = mPlatformUserID;
	}

	public void setPrice(String mPrice) {
		this.mPrice = mPrice;
	}

	public void setProductCount(String mProductCount) {
		this.mProductCount = mProductCount;
	}

	public void setProductType(String mProductType) {
		this.mProductType = mProductType;
	}

	public void setRegistTimestamp(String mRegistTimestamp) {
		this.mRegistTimestamp = mRegistTimestamp;
	}

	public void setRoleLevel(String mRoleLevel) {
		this.mRoleLevel = mRoleLevel;
	}

	public void setRoleVipLevel(String mRoleVipLevel) {
		this.mRoleVipLevel = mRoleVipLevel;
	}

	public void setStep(String mStep) {
		this.mStep = mStep;
	}

	public void setZoneID(String mZoneID) {
		this.mZoneID = mZoneID;
	}

	public void setZoneName(String mZoneName) {
		this.mZoneName = mZoneName;
	}
}
