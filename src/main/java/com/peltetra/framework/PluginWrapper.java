/*
 * Static holder of the plugin context and a main-looper Handler, plus a registry that passes host
 * lifecycle events to plugin callbacks in the order they registered. init must run before
 * postOnMainThread, because the handler stays null until then; RSDK.initPluginSystem calls init
 * first.
 */
package com.peltetra.framework;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * Keeps the context the plugins run in and a main-looper handler, and hands the host activity's
 * lifecycle on to every IActivityCallback that the plugins registered.
 */
public class PluginWrapper {
	private static Context mContext = null;
	private static Handler mMainThreadHandler = null;
	/**
	 * Duplicates are kept, so a callback registered twice hears each event twice; nothing here
	 * removes entries.
	 */
	private static ArrayList<IActivityCallback> mActivityCallbacks = new ArrayList<IActivityCallback>();

	public static void init(Context context) {
		mContext = context;
		mMainThreadHandler = new Handler(Looper.getMainLooper());
	}

	public static Context getContext() {
		return mContext;
	}

	/** Runs at once when called on the main thread, else posts. */
	public static void runOnMainThread(Runnable runnable) {
		// Comparing loopers shows whether the caller is already on the main thread; running inline
		// there keeps the call synchronous.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			runnable.run();
		} else {
			postOnMainThread(runnable);
		}
	}

	public static void postOnMainThread(Runnable runnable) {
		mMainThreadHandler.post(runnable);
	}

	public static void setActivityCallback(IActivityCallback callback) {
		mActivityCallbacks.add(callback);
	}

	/**
	 * Iterating over a copy lets a callback register another callback during dispatch without a
	 * ConcurrentModificationException; the new callback first hears the next event.
	 */
	private static ArrayList<IActivityCallback> callbacks() {
		return new ArrayList<IActivityCallback>(mActivityCallbacks);
	}

	public static void onResume() {
		for (IActivityCallback callback : callbacks()) {
			callback.onResume();
		}
	}

	public static void onPause() {
		for (IActivityCallback callback : callbacks()) {
			callback.onPause();
		}
	}

	public static void onStart() {
		for (IActivityCallback callback : callbacks()) {
			callback.onStart();
		}
	}

	public static void onStop() {
		for (IActivityCallback callback : callbacks()) {
			callback.onStop();
		}
	}

	public static void onRestart() {
		for (IActivityCallback callback : callbacks()) {
			callback.onRestart();
		}
	}

	public static void onDestroy() {
		for (IActivityCallback callback : callbacks()) {
			callback.onDestroy();
		}
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		for (IActivityCallback callback : callbacks()) {
			callback.onActivityResult(requestCode, resultCode, data);
		}
	}
}
