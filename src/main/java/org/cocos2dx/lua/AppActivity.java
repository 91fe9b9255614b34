package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.peltetra.framework.controller.impl.RSDKPlatform;

/**
 * The game's activity: starts the SDK and hands its lifecycle on to RSDKPlatform and SdkUtil. The
 * engine's GL view is not part of this build, so it draws nothing.
 */
public class AppActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each creation starts the SDK again; nothing here checks whether it already ran.
		SdkUtil.initSDK(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		RSDKPlatform.getInstance().onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		RSDKPlatform.getInstance().onResume();
		// RSDKPlatform hears resume before SdkUtil, and the same order holds on pause.
		SdkUtil.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		RSDKPlatform.getInstance().onPause();
		SdkUtil.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		RSDKPlatform.getInstance().onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		RSDKPlatform.getInstance().onRestart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		RSDKPlatform.getInstance().onDestory();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results of activities that the plugins start come back only through this call.
		RSDKPlatform.getInstance().onActivityResult(requestCode, resultCode, data);
	}
}
