package com.peltetra.framework;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SocialDebug implements InterfaceSocial {
    protected static final String LOG_TAG = "SocialDebug";

    /**
     * Read only by configDeveloperInfo, which hands it to DebugWrapper's initSDK.
     */
    private Context mContext = null;

    public SocialDebug(Context context) {
        LogD("SocialDebug() invoked!");
        mContext = context;
    }

    protected void LogD(String msg) {
        if (Wrapper.isDebugMode()) {
            try {
                Log.d(LOG_TAG, msg);
            } catch (Exception e) {
                LogE("LogD error", e);
            }
        }
    }

    /**
     * Unlike LogD, this does not check debug mode, so errors are logged in every build.
     */
    protected void LogE(String msg, Exception e) {
        if (null == e) {
            Log.e(LOG_TAG, msg);
        } else {
            Log.e(LOG_TAG, msg, e);
        }
    }

    public void bindAccount(String accountInfo) {
        // The message string is built before LogD checks the debug flag, so a null accountInfo
        // throws NullPointerException even when logging is off; the same holds for the other
        // methods that call toString on an argument.
        LogD("bindAccount( " + accountInfo.toString() + ") invoked!");
    }

    public void fbGetFriendsInfo(String statusInfo) {
        LogD("fbGetFriendsInfo( " + statusInfo.toString() + ") invoked!");
        // Reports result code 26 with a fixed JSON array of four friend objects, each with name,
        // id, picture and installed fields, and does so before this method returns.
        SocialWrapper.onSocialResult(this, 26, "[{\"name\":\"张三\",\"id\":\"100000000000001\",\"picture\":\"https://cdn.example/avatar/default.jpg\",\"installed\":true},{\"name\":\"AlexLee\",\"id\":\"100000000000002\",\"picture\":\"https://cdn.example/avatar/default.jpg\",\"installed\":true},{\"name\":\"SamPark\",\"id\":\"100000000000003\",\"picture\":\"https://cdn.example/avatar/3.jpg\",\"installed\":true},{\"name\":\"李四\",\"id\":\"100000000000004\",\"picture\":\"https://cdn.example/avatar/4.jpg\",\"installed\":true}]");
    }

    public void fbGetMyInfo(String statusInfo) {
        LogD("fbGetMyInfo( " + statusInfo.toString() + ") invoked!");
        // Reports result code 29 with one fixed JSON object; the slashes written as \/ in the JSON
        // text parse back to plain slashes.
        SocialWrapper.onSocialResult(this, 29, "{\"name\":\"Alex Lee\",\"id\":\"100000000000005\",\"picture\":\"http:\\/\\/cdn.example\\/avatar\\/5.jpg\",\"mytoken\":\"YOUR_FB_ACCESS_TOKEN\",\"installed\":true}");
    }

    public void fbInviteFriends(String statusInfo) {
        LogD("fbInviteFriends( " + statusInfo.toString() + ") invoked!");
    }

    @Override
    public Vector<Map<String, String>> getFriends(Map<String, String> playerInfo) {
        LogD("getFriends(" + playerInfo.toString() + ") invoked!");
        // Builds ten entries with string values, for example i = 3 gives name "a3" and age "3";
        // the playerInfo argument is only logged.
        Vector<Map<String, String>> friends = new Vector<Map<String, String>>();
        for (int i = 0; i < 10; i++) {
            Map<String, String> item = new HashMap<String, String>();
            item.put("name", "a" + i);
            item.put("age", ""+i);
            friends.addElement(item);
        }
        return friends;
    }

    public String getPluginId() {
        LogD("getPluginId() invoked");
        return DebugWrapper.getInstance().getPluginId();
    }

    @Override
    public String getPluginVersion() {
        LogD("getPluginVersion() invoked");
        return DebugWrapper.getInstance().getPluginVersion();
    }

    @Override
    public String getSDKVersion() {
        LogD("getSDKVersion() invoked");
        return DebugWrapper.getInstance().getSDKVersion();
    }

    @Override
    public void setDebugMode(boolean isDebug) {
    }

    @Override
    public String inviteFriend(Map<String, String> playerInfo) {
        LogD("inviteFriend( " + playerInfo.toString() + ") invoked!");
        // Builds {"code":0,"data":{"result":"0","uid":[]}} and reports it with code 24; if
        // building it throws JSONException nothing is reported, and either way the return value is
        // an empty string.
        JSONObject ret = new JSONObject();
        try {
            ret.putOpt("code", 0);
            JSONObject payload = new JSONObject();
            payload.putOpt("result", "0");
            JSONArray ids = new JSONArray();
            payload.putOpt("uid", ids);
            ret.putOpt("data", payload);
            SocialWrapper.onSocialResult(this, 24, ret.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return "";
    }

    public void showLeaderboard() {
        LogD("showLeaderboard invoked!");
    }

    public void submitScore(String board, int score) {
        LogD("submitScore invoked!");
        // Reports code 1 with a fixed message whatever board and score are passed.
        SocialWrapper.onSocialResult(this, 1, "提交社交分数");
    }

    public void showAchievements() {
        LogD("showAchievements invoked!");
    }

    public void unlockAchievement(Map<String,String> achievementInfo) {
        LogD("unlockAchievement invoked!");
    }

    private void configDeveloperInfo(Hashtable<String, String> cpInfo) {
        // Passes null for the last two initSDK arguments.
        DebugWrapper.getInstance().initSDK(mContext, cpInfo, null, null);
    }
}
