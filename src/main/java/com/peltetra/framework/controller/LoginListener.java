package com.peltetra.framework.controller;

import com.peltetra.framework.controller.info.UserInfo;

/**
 * Login and account-switch outcomes are reported in pairs; the switch callbacks carry the uid that
 * was active before the switch.
 */
public interface LoginListener {
	
    public void onLoginSuccess(UserInfo userInfo);
    
    public void onAccountSwitchSuccess(String oldUid);
    
    
    public void onLoginFail(String msg);
    
    public void onAccountSwitchFail(String oldUid);
    
    
    public void onLoginCancel(String msg);
    
    public void onAccountSwitchCancel(String oldUid);
     
   
}
