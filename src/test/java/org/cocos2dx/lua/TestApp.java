package org.cocos2dx.lua;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.uc.gamesdk.UCGameSdk;

import com.peltetra.framework.DebugWrapper;
import com.peltetra.framework.PluginWrapper;
import com.peltetra.framework.UCWrapper;
import com.peltetra.framework.controller.impl.RSDKPlatform;
import com.peltetra.framework.java.RSDK;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import loginserver.LoginServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts AppActivity as a new process would: Robolectric keeps static fields from test to test,
 * so the SDK's process-wide state is put back first.
 */
class TestApp {

	static ActivityController<AppActivity> launch() throws Exception {
		reset();
		return Robolectric.buildActivity(AppActivity.class).setup();
	}

	/** Puts back the SDK's process-wide state, as a new process would have it. */
	static void reset() throws Exception {
		setStatic(SdkUtil.class, "_initSdkFlag", false);
		setStatic(SdkUtil.class, "_updateOnlineTimer", null);
		// This field is not private, so it is set directly.
		SdkUtil.switchLuaFunctionId = -1;
		setStatic(UpdateOnlineTimer.class, "_handler", null);
		setStatic(DebugWrapper.class, "mInstance", null);
		((List<?>) getStatic(PluginWrapper.class, "mActivityCallbacks")).clear();
		UCWrapper.setIsInited(false);
		UCWrapper.setIsIniting(false);
		UCWrapper.setLoging(false);
		// These two calls restore the stub's defaults: the player does not pay, but logs in.
		UCGameSdk.defaultSdk().setPlayerPays(false);
		UCGameSdk.defaultSdk().setPlayerLogsIn(true);
		// The singleton stays the same object, so each instance field is copied over from a
		// freshly built one; static fields are left alone.
		Constructor<RSDKPlatform> constructor = RSDKPlatform.class.getDeclaredConstructor();
		constructor.setAccessible(true);
		RSDKPlatform fresh = constructor.newInstance();
		for (Field field : RSDKPlatform.class.getDeclaredFields()) {
			if (!Modifier.isStatic(field.getModifiers())) {
				field.setAccessible(true);
				field.set(RSDKPlatform.getInstance(), field.get(fresh));
			}
		}
	}

	/** Launches the app and waits until SdkUtil has heard onInitSuccess. */
	static AppActivity start() throws Exception {
		AppActivity activity = launch().get();
		awaitInit();
		return activity;
	}

	/** Waits until SdkUtil has heard onInitSuccess. */
	static void awaitInit() throws Exception {
		idleUntil(() -> (Boolean) getStatic(SdkUtil.class, "_initSdkFlag"));
	}

	/** Runs the main looper until the condition holds, giving other threads time; 5 s at most. */
	static void idleUntil(Callable<Boolean> condition) throws Exception {
		// 250 rounds of 20 ms sleep give 5 s at most.
		for (int i = 0; i < 250 && !condition.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			// The sleep is skipped once the condition holds.
			if (!condition.call()) {
				Thread.sleep(20);
			}
		}
		// When the time runs out, the test fails here.
		assertTrue("timed out", condition.call());
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The messages logged under a tag; the Lua bridge stand-in logs under Cocos2dxLuaJavaBridge. */
	static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	static List<String> lua() {
		return logs("Cocos2dxLuaJavaBridge");
	}

	/** Waits until the Lua bridge has been called with this text. */
	static void awaitLua(String call) throws Exception {
		idleUntil(() -> lua().contains(call));
	}

	/** What the calls print to System.out. */
	static String printed(Runnable calls) {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// System.out is put back in the finally block even when the calls throw.
		System.setOut(new PrintStream(printed));
		try {
			calls.run();
		} finally {
			System.setOut(out);
		}
		return printed.toString();
	}

	/** The login server stand-in, on the port that the channel file names. */
	static HttpServer loginServer() throws Exception {
		// If the URL names no port, getPort gives -1.
		return LoginServer.start(new URL(RSDK.getInstance().getLoginServer()).getPort());
	}

	static Object getStatic(Class<?> owner, String name) throws Exception {
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(null);
	}

	static void setStatic(Class<?> owner, String name, Object value) throws Exception {
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

}
