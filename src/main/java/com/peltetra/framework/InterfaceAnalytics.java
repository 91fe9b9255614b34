/*
 * Contract for an analytics plugin: session control, event logging with optional string
 * parameters, timed events and version queries. RSDKAnalytics finds the plugin by pluginId and
 * calls logEvent with a Hashtable.
 */
package com.peltetra.framework;

import java.util.Hashtable;

public interface InterfaceAnalytics {
	public void startSession();

	public void stopSession();

	public void setSessionContinueMillis(int millis);

	public void setCaptureUncaughtException(boolean enabled);

	public void setDebugMode(boolean debug);

	public void logError(String errorId, String message);

	public void logEvent(String eventId);

	public void logEvent(String eventId, Hashtable<String, String> paramMap);

	public void logTimedEventBegin(String eventId);

	public void logTimedEventEnd(String eventId);

	public String getSDKVersion();

	public String getPluginVersion();

	public String getPluginId();
}
