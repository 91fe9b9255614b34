package com.peltetra.framework.controller;

import com.peltetra.framework.controller.info.UserInfo;

/**
 * Login and account-switch outcomes are reported in pairs; the switch callbacks carry the user
 * plugin's message.
 */
public interface LoginListener {
	
    public void onLoginSuccess(UserInfo userInfo);
    
    public void onAccountSwitchSuccess(String msg);
    
    
    public void onLoginFail(String msg);
    
    public void onAccountSwitchFail(String msg);
    
    
    public void onLoginCancel(String msg);
    
    public void onAccountSwitchCancel(String msg);
     
   
}
