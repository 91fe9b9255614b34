/*
 * Bridges the framework's analytics interface to the PTPlatform SDK. The constructor starts SDK
 * initialisation. logEvent turns three named events into AnalyticsManager.GameUserInfo records,
 * reads their fields from the event's string parameters, and passes them to the SDK's analytics
 * manager. Every other interface method is empty or returns a fixed value, so only those three
 * events reach the SDK.
 */
package com.peltetra.framework;

import android.content.Context;
import android.util.Log;

import com.pttracker.engine.PTPlatform;
import com.pttracker.manager.AnalyticsManager;

import java.util.Hashtable;

public class AnalyticsPttracker implements InterfaceAnalytics
{

	private static final String LOG_TAG = "AnalyticsPttracker";
	private Context mContext = null;

	/**
	 * Starts PTPlatform initialisation with the given context. The callback only logs whether the
	 * result was 0 (success) or any other value (failure). A failed init is never reported to
	 * callers.
	 */
	public AnalyticsPttracker(Context context) {
		Log.d(LOG_TAG, "AnalyticsPttracker() ivoked!");
		mContext = context;
		PTPlatform.init(mContext,
				new PTPlatform.PlatformInitCompleteCallback() {
					@Override
					public void onPlatformInitComplete(int result) {
						switch (result) {
							case 0:
								Log.d(LOG_TAG, "AnalyticspttrackSDK init success");
								break;
							default:
								Log.d(LOG_TAG, "AnalyticspttrackSDK init fail");
								break;
						}
					}
				});
	}

	@Override
	public void startSession() {
		
	}

	@Override
	public void stopSession() {
		
	}

	@Override
	public void setSessionContinueMillis(int millis) {
		
	}

	@Override
	public void setCaptureUncaughtException(boolean enabled) {
		
	}

	@Override
	public void setDebugMode(boolean debug) {
		
	}

	@Override
	public void logError(String errorId, String message) {
		
	}

	@Override
	public void logEvent(String eventId) {
		
	}

	/**
	 * Dispatches on eventId by exact string match, so a null eventId throws NullPointerException,
	 * and any id other than the three below is only logged. Keys missing from paramMap leave the
	 * matching GameUserInfo fields null, because Hashtable.get returns null for absent keys.
	 */
	@Override
	public void logEvent(String eventId, Hashtable<String, String> paramMap) {
		Log.d(LOG_TAG, "logEvent( " + eventId + ", " + paramMap + " ) invoked!");
		if(eventId.equals("completed_login")){
			AnalyticsManager.GameUserInfo gameUserInfo = new AnalyticsManager.GameUserInfo();
			gameUserInfo.gameUserName = paramMap.get("game_user_name");
			gameUserInfo.gameUserId = paramMap.get("game_user_id");
			gameUserInfo.serverId = paramMap.get("server_id");
			gameUserInfo.userId = paramMap.get("platform_user_id");
			gameUserInfo.registTime = paramMap.get("timestamp");
			gameUserInfo.channelId = paramMap.get("channel");
			PTPlatform.getInstance().getAnalyticsManager()
			.analyticsUser(0, gameUserInfo);
		}else if(eventId.equals("tutorial_step")){
			AnalyticsManager.GameUserInfo gameUserInfo = new AnalyticsManager.GameUserInfo();
			gameUserInfo.gameUserId = paramMap.get("game_user_id");
			gameUserInfo.channelId = paramMap.get("channel");
			gameUserInfo.serverId = paramMap.get("server_id");
			// Uses num_items as the step when it is present and non-empty, and otherwise falls
			// back to step. For {num_items: "", step: "3"} the step sent is "3"; for {num_items:
			// "5", step: "3"} it is "5".
			if (paramMap.get("num_items") != null && !"".equals(paramMap.get("num_items"))) {
				gameUserInfo.firstexperienceStep = paramMap.get("num_items");
			} else {
				gameUserInfo.firstexperienceStep = paramMap.get("step");
			}
			PTPlatform.getInstance().getAnalyticsManager()
			.analyticsBI(11, gameUserInfo);
		}else if(eventId.equals("heartbeat")){
			AnalyticsManager.GameUserInfo gameUserInfo = new AnalyticsManager.GameUserInfo();
			gameUserInfo.gameUserId = paramMap.get("game_user_id");
			gameUserInfo.channelId = paramMap.get("channel");
			gameUserInfo.serverId = paramMap.get("server_id");
			PTPlatform.getInstance().getAnalyticsManager()
			.analyticsBI(12, gameUserInfo);
		}
	}

	@Override
	public void logTimedEventBegin(String eventId) {
		
	}

	@Override
	public void logTimedEventEnd(String eventId) {
		
	}

	@Override
	public String getSDKVersion() {
		return null;
	}

	@Override
	public String getPluginVersion() {
		return null;
	}

	@Override
	public String getPluginId() {
		return "700005";
	}

}
