/*
 * Stand-in for the pttracker analytics SDK's event sender (outside code, not to be had here): each
 * event is logged under the tag AnalyticsManager with its type and the user fields it was given.
 */
package com.pttracker.manager;

import android.util.Log;

public class AnalyticsManager {
	private static final String TAG = "AnalyticsManager";

	public static class GameUserInfo {
		public String gameUserName;
		public String gameUserId;
		public String serverId;
		public String userId;
		public String registTime;
		public String channelId;
		public String firstexperienceStep;

		@Override
		public String toString() {
			String[] names = { "gameUserName", "gameUserId", "serverId", "userId", "registTime", "channelId",
					"firstexperienceStep" };
			String[] values = { gameUserName, gameUserId, serverId, userId, registTime, channelId,
					firstexperienceStep };
			StringBuilder text = new StringBuilder();
			for (int i = 0; i < names.length; i++) {
				if (values[i] != null) {
					text.append(' ').append(names[i]).append('=').append(values[i]);
				}
			}
			return text.toString();
		}
	}

	public void analyticsUser(int type, GameUserInfo info) {
		Log.i(TAG, "analyticsUser " + type + info);
	}

	public void analyticsBI(int type, GameUserInfo info) {
		Log.i(TAG, "analyticsBI " + type + info);
	}
}
