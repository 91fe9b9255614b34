/*
 * Implementations must supply every method, even those PluginWrapper does not relay: it relays
 * only onResume, onPause, onStart, onStop, onRestart, onDestroy and onActivityResult.
 */
package com.peltetra.framework;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * A plugin's view of the host activity's lifecycle; register it with
 * PluginWrapper.setActivityCallback.
 */
public interface IActivityCallback {
	public void onActivityResult(int requestCode, int resultCode, Intent data);

	public void onBackPressed();

	public void onConfigurationChanged(Configuration newConfig);

	public void onCreate(Bundle savedInstanceState);

	public void onDestroy();

	public void onNewIntent(Intent intent);

	public void onPause();

	public void onRestart();

	public void onResume();

	public void onSaveInstanceState(Bundle outState);

	public void onStart();

	public void onStop();

	public void onWindowFocusChanged(boolean hasFocus);
}
