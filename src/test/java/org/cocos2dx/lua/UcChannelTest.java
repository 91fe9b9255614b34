/*
 * Drives the uc channel end to end: SdkUtil and RSDKPlatform calls go through the UC plugins to
 * UCGameSdk, whose answers arrive as events posted on the main looper, so most steps need an idle
 * before their effect shows. Tests read the SDK's calls from its log tag and Lua's calls from the
 * bridge's log. Login needs the login server, kept in a field that stopServer closes after each
 * test.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import cn.uc.gamesdk.UCGameSdk;

import com.peltetra.framework.UCWrapper;
import com.peltetra.framework.Wrapper;
import com.peltetra.framework.controller.impl.RSDKPlatform;
import com.peltetra.framework.controller.info.GameUserInfo;
import com.sun.net.httpserver.HttpServer;

import java.security.Permission;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONException;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The uc channel's jobs, from SdkUtil and RSDKPlatform through UserUC, IAPOnlineUC and the UC SDK. */
@RunWith(RobolectricTestRunner.class)
public class UcChannelTest {
	/**
	 * An order's JSON without its opening brace and price; tests prepend "{\"price\":6," for a
	 * full order, or "{" alone for an order with no price.
	 */
	private static final String ORDER = "\"productID\":\"gems\",\"productName\":\"Gems\",\"userName\":\"hero\","
			+ "\"serverName\":\"s2\",\"platformUserID\":\"uc_1\",\"userID\":1,\"extraData\":\"x\",\"serverID\":2,"
			+ "\"productCount\":1,\"coinNum\":60,\"userVipLevel\":0,\"userLevel\":3,\"productType\":\"gold\","
			+ "\"currency\":\"CNY\"}";
	private HttpServer server;

	@After
	public void stopServer() {
		if (server != null) {
			server.stop(0);
		}
	}

	/** Logs in through SdkUtil and the login server; gives what Lua function 7 was called with. */
	private String login() throws Exception {
		server = TestApp.loginServer();
		SdkUtil.platLogin(7);
		// Waits for the first Lua call, which the login makes with the user id.
		TestApp.idleUntil(() -> TestApp.lua().size() > 0);
		return TestApp.lua().get(0);
	}

	private List<String> sdkCalls() {
		return TestApp.logs("UCGameSdk");
	}

	@Test
	public void loginGivesLuaTheUserIdOfTheServersAnswer() throws Exception {
		TestApp.start();
		String call = login();
		assertTrue(sdkCalls().contains("login"));
		assertTrue(call.startsWith("call 7 uc_"));
		// The id Lua gets is the one UCWrapper keeps, with its "uc_" prefix.
		assertEquals("call 7 " + UCWrapper.getUserIDWithPrefix(), call);
	}

	@Test
	public void initWithAKeyMissingFailsAndLoginAnswersInitFail() throws Exception {
		AppActivity activity = TestApp.start();
		// Clearing both flags lets initSDK run again in an app that has already started.
		UCWrapper.setIsInited(false);
		UCWrapper.setIsIniting(false);
		Hashtable<String, String> info = Wrapper.getDeveloperInfo();
		// Without UCCpID, initSDK answers false without calling the SDK, so the only initSdk
		// logged is the one from start.
		info.remove("UCCpID");
		assertFalse(UCWrapper.initSDK(activity, info, null));
		TestApp.idle();
		assertFalse(UCWrapper.isInited());
		assertEquals(1, sdkCalls().stream().filter(call -> call.startsWith("initSdk")).count());

		SdkUtil.platLogin(7);
		TestApp.idle();
		// Login then answers code 1 with "initSDK fail!" and calls no Lua function.
		assertTrue(TestApp.logs("RSDKPlatform").contains("[UserPlugin code:1,msg:initSDK fail!]"));
		assertEquals(Collections.emptyList(), TestApp.lua());
	}

	@Test
	public void logoutReachesAccountSwitchSuccess() throws Exception {
		TestApp.start();
		login();
		SdkUtil.logout(4);
		TestApp.idle();
		assertTrue(sdkCalls().contains("logout"));
		// A logout that succeeds calls Lua function 4 with an empty string.
		assertTrue(TestApp.lua().contains("call 4 "));
	}

	@Test
	public void exitAfterLoginEndsTheProcessThroughTheUcExit() throws Exception {
		TestApp.start();
		login();
		SecurityManager before = System.getSecurityManager();
		// Allows every permission, so the old manager can be put back later, but turns System.exit
		// into an exception that carries its status.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			SdkUtil.exitGame();
			// The exit event runs on idle, and its exception may come wrapped, so the loop walks
			// down to the root cause.
			Throwable thrown = assertThrows(Throwable.class, TestApp::idle);
			while (thrown.getCause() != null) {
				thrown = thrown.getCause();
			}
			assertEquals("exit 0", thrown.getMessage());
		} finally {
			System.setSecurityManager(before);
		}
		assertTrue(sdkCalls().contains("exit"));
	}

	@Test
	public void exitDuringLoginCancelsTheLogin() throws Exception {
		TestApp.start();
		server = TestApp.loginServer();
		String printed = TestApp.printed(() -> {
			SdkUtil.platLogin(7);
			// exitGame comes while the login's events are still posted; it cancels the login
			// instead of calling the SDK's exit.
			SdkUtil.exitGame();
			TestApp.idle();
		});
		assertTrue(printed.contains("onLoginCancel"));
		assertFalse(sdkCalls().contains("exit"));
		// Lua must still be called once the login's work has run.
		TestApp.idleUntil(() -> TestApp.lua().size() > 0);
	}

	@Test
	public void roleDataReachesTheUcSdkWithNumbers() throws Exception {
		TestApp.start();
		login();
		GameUserInfo info = new GameUserInfo();
		info.setGameUserId("1");
		info.setGameUserName("hero");
		info.setZoneID("2");
		info.setZoneName("s2");
		info.setLevel(12);
		// The create time is given as a string; the SDK logs it only if it arrives as a number, as
		// it must for the level too.
		info.setCreateTime("1700000000");
		RSDKPlatform.getInstance().setGameUserInfo(info);
		assertTrue(sdkCalls().contains("role submitted roleLevel=12 roleCTime=1700000000"));
	}

	@Test
	public void payIsUnpaidByDefaultAndPaidWhenThePlayerPays() throws Exception {
		TestApp.start();
		SdkUtil.platPay("{\"price\":6," + ORDER, 9);
		TestApp.idle();
		// By default the player does not pay, so Lua function 9 gets payFail.
		assertEquals("call 9 payFail", TestApp.lua().get(0));
		String pay = sdkCalls().stream().filter(call -> call.startsWith("pay ")).findFirst().get();
		// The pay carries price as amount, productID as productId and userID as roleId.
		assertTrue(pay, pay.contains("amount=6,") && pay.contains("productId=gems,") && pay.contains("roleId=1,"));

		UCGameSdk.defaultSdk().setPlayerPays(true);
		SdkUtil.platPay("{\"price\":6," + ORDER, 9);
		TestApp.idle();
		assertEquals("call 9 paySuccess", TestApp.lua().get(1));
		assertTrue(TestApp.logs("AnalyticsPttracker").stream().anyMatch(log -> log.startsWith("logEvent( completed_pay,")));

		// An order without price throws before it reaches the SDK, so only two pays are logged.
		assertThrows(JSONException.class, () -> SdkUtil.platPay("{" + ORDER, 9));
		assertEquals(2, sdkCalls().stream().filter(call -> call.startsWith("pay ")).count());
	}

	@Test
	public void aRecreatedActivityHearsTheUcSdkAgain() throws Exception {
		ActivityController<AppActivity> app = TestApp.launch();
		TestApp.awaitInit();
		app.destroy();
		UCGameSdk.defaultSdk().logout(app.get(), null);
		TestApp.idle();
		// After destroy, a logout event from the SDK must not be reported by the platform with
		// code 15 or 16.
		assertTrue(TestApp.logs("RSDKPlatform").stream().noneMatch(log -> log.matches("\\[UserPlugin code:1[56],.*")));

		// A new activity is heard again, so a pay's answer reaches Lua once more.
		Robolectric.buildActivity(AppActivity.class).setup();
		TestApp.idleUntil(UCWrapper::isInited);
		SdkUtil.platPay("{\"price\":6," + ORDER, 9);
		TestApp.idle();
		assertTrue(TestApp.lua().contains("call 9 payFail"));
	}

	@Test
	public void aLoginThePlayerCancelsEndsAsFailed() throws Exception {
		TestApp.start();
		// The player cancels, so the SDK answers with a failed login and UCWrapper must no longer
		// be logging in.
		UCGameSdk.defaultSdk().setPlayerLogsIn(false);
		String printed = TestApp.printed(() -> {
			SdkUtil.platLogin(7);
			TestApp.idle();
		});
		assertTrue(printed.contains("onLoginFail"));
		assertFalse(UCWrapper.isLoging());
	}

	@Test
	public void aFailedSwitchReleasesItsHandlerAndLetsLogoutTryAgain() throws Exception {
		TestApp.start();
		UCGameSdk.defaultSdk().setPlayerLogsIn(false);
		SdkUtil.platLogin(7);
		TestApp.idle();
		SdkUtil.logout(4);
		TestApp.idle();
		// Logout with no logged-in player answers code 16 with an empty msg and releases Lua
		// function 4.
		assertTrue(TestApp.logs("RSDKPlatform").contains("[UserPlugin code:16,msg:]"));
		assertTrue(TestApp.lua().contains("release 4"));
		SdkUtil.logout(5);
		// With the handler released, a second logout reaches the SDK again, which now has logged
		// two logouts.
		assertEquals(2, Collections.frequency(sdkCalls(), "logout"));
	}
}
