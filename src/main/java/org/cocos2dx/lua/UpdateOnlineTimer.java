/*
 * Reposts itself on the main looper every STEP ms and counts ticks only while resumed and enabled.
 * When the count reaches TIME_INTERVAL it calls SdkUtil.updateOnlineHandler and restarts the
 * count.
 */
package org.cocos2dx.lua;

import android.os.Handler;
import android.os.Looper;

public class UpdateOnlineTimer implements Runnable {

	private static Handler _handler = null;
	private static Runnable _runnable = null; 
	private static boolean _isResume = false;
	private static boolean _isRun = false;

	/**
	 * Counted in ticks, not clock time: 300000 ticks of at least 1 ms each.
	 */
	private static int TIME_INTERVAL = 5 * 60000; // 5分钟调用一次接口
	private static int STEP = 1; // 以 1 毫秒为步长
	
	private static AppActivity _appInstance = null; 
	
	private int _tickNum = 0;
	
	public void initTimer(AppActivity appInstance) {
		_appInstance = appInstance;
		
		// The handler is static, so only the first call starts the loop.
		if (_handler != null) {
			return;
		}
		
		_isResume = true;
		_handler = new Handler(Looper.getMainLooper());
		_handler.postDelayed(this, STEP);
	}
	
	public void onPause() {
		_isResume = false;
	}

	public void onResume() {
		_isResume = true;
	}
	
	@Override
	public void run() {
		if (_isResume && _isRun) {
			_tickNum++;
			if (_tickNum >= TIME_INTERVAL) {
				SdkUtil.updateOnlineHandler();
				_tickNum = 0;
			}
		}
		
		// The repost is unconditional, so the loop never ends; pausing or disabling only freezes
		// the count.
		_handler.postDelayed(this, STEP);
	}
	
	public void setRun(boolean isRun) {
		_isRun = isRun;
		if (!_isRun) {
			_tickNum = 0;
		}
	}

}
