/*
 * Contract that a platform or channel adapter implements so the game can call init, login, pay,
 * share, social lookups and analytics through one type. Most results come back through the
 * listener passed to each call rather than as return values. Only getSubAppId and getCurrencyInfo
 * return data directly. Analytics calls all take an AnalyticsInfo, pay takes a ProductInfo, and
 * the trailing methods mirror Activity lifecycle callbacks so a host activity can pass its own
 * events on to the adapter.
 */
package com.peltetra.framework.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.peltetra.framework.controller.info.AnalyticsInfo;
import com.peltetra.framework.controller.info.CustomerServiceInfo;
import com.peltetra.framework.controller.info.GameUserInfo;
import com.peltetra.framework.controller.info.ProductInfo;
import com.peltetra.framework.controller.info.ShareInfo;

/**
 * The class has no fields and no concrete methods, so any state, such as the listener handed to
 * login or pay, has to be kept by the subclass.
 */
public abstract class RSDKPlatformInterface {
	

    // 初始化渠道
    public abstract void init(Context ctx, String appID, String appKey, String privateKey, InitListener listener);
    
    // 登陆接口
    public abstract void login(String custom,LoginListener listener);
    
    // 切换账号
    public abstract void accountSwitch();
    
    // 绑定账号
    public abstract void bindAccount(BindAccountListener listener);
    
    
    // 支付接口
    public abstract void pay(ProductInfo productInfo, PayListener listener);
    
    // 设置角色
    public abstract void setGameUserInfo(GameUserInfo gameUser);
    
    // 退出
    public abstract void exit(ExitListener listener);
    
    // 显示客服
    public abstract void showCustomerService(CustomerServiceInfo info);
    
    // 设置debug模式
    public abstract void setDebug(boolean state);
    
    // 获取渠道子id
    public abstract String getSubAppId();
    
    // 新手引导
    public abstract void tutorialAnalytics(AnalyticsInfo info);
    
    // 完成注册
    public abstract void registAnalytics(AnalyticsInfo info);
    
    // 在线
    public abstract void onlineAnalytics(AnalyticsInfo info);
    
    // 更新流程
    public abstract void updateAnalytics(AnalyticsInfo info);
    
    // 登陆
    public abstract void loginAnalytics(AnalyticsInfo info);
    
    // 支付
    public abstract void payAnalytics(AnalyticsInfo info);
   
    // 获取货币情况
    public abstract String getCurrencyInfo(Activity act);
    
    // 新手引导步数
    public abstract void tutorialStepAnalytics(AnalyticsInfo info);
    
    // 显示工具条
    public abstract void showToolBar(int location);
    
    // 隐藏工具条
    public abstract void hideToolBar();
    
    /*
     * 分享接口
     * */
    public abstract void share(ShareInfo info, ShareListener listener);
    
    /*
     * 获取个人信息
     * */
    public abstract void getMyInfo(GetMyInfoListener listener);
    
    /*
     * 获取好友信息
     * */
    public abstract void getFriendsInfo(GetFriendsInfoListener listener);
    
    /*
     * 邀请接口
     * */
    public abstract void invite(String message, InviteListener listener);
    
    
    
    /**
     * These hooks are named after Activity callbacks, but onDestory is spelled as declared here,
     * so a subclass must override that exact name.
     */
    public abstract void onStart();
    public abstract void onResume();
    public abstract void onPause();
    public abstract void onStop();
    public abstract void onDestory();
    public abstract void onRestart();
	/**
	 * Has the same parameters as Activity.onActivityResult, so a host can forward its arguments
	 * unchanged.
	 */
	public abstract void onActivityResult(int requestCode, int resultCode,
			Intent data);
}
