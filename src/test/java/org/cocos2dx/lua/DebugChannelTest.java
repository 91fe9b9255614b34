/*
 * Drives the debug channel end to end under Robolectric, each test first putting the SDK back to a
 * fresh process through TestApp.start or TestApp.launch. Login runs through a dialog: platLogin
 * shows it, typeLogin fills it in and confirms it, and the login server's answer ends in a Lua
 * call that TestApp reads back from the bridge's log. Other tests check what SdkUtil and
 * RSDKPlatform log under the tags of the analytics, platform and plugin classes. A test that opens
 * a server keeps it in one field so that stopServer can close it, which frees the port for the
 * next test.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.peltetra.framework.DebugWrapper;
import com.peltetra.framework.controller.GetFriendsInfoListener;
import com.peltetra.framework.controller.GetMyInfoListener;
import com.peltetra.framework.controller.InviteListener;
import com.peltetra.framework.controller.ShareListener;
import com.peltetra.framework.controller.impl.RSDKPlatform;
import com.peltetra.framework.controller.info.GameUserInfo;
import com.peltetra.framework.controller.info.ShareInfo;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The debug channel's jobs, from SdkUtil and RSDKPlatform through UserDebug and SocialDebug. */
@RunWith(RobolectricTestRunner.class)
public class DebugChannelTest {
	/**
	 * Set only by the tests that need a login server; it stays null otherwise, which stopServer
	 * checks.
	 */
	private HttpServer server;

	@After
	public void stopServer() {
		if (server != null) {
			// A delay of 0 closes the socket at once, so the next test can bind the same port.
			server.stop(0);
		}
	}

	/** Types a name into the debug login dialog and confirms it. */
	private void typeLogin(String name) {
		// The newest dialog is the one platLogin just showed; its custom view's first child is the
		// name field.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		((EditText) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0)).setText(name);
		// Clicking the positive button submits the name, and the idle then runs what the click
		// posted to the main looper.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestApp.idle();
	}

	/**
	 * Shared login as "alice" with Lua function 7; it returns only once Lua has been called with
	 * debug_alice, so later steps run as a logged-in player.
	 */
	private void login() throws Exception {
		server = TestApp.loginServer();
		SdkUtil.platLogin(7);
		typeLogin("alice");
		TestApp.awaitLua("call 7 debug_alice");
	}

	private List<String> events() {
		List<String> events = new ArrayList<String>();
		// Only messages that begin with "logEvent( " name an event.
		for (String message : TestApp.logs("AnalyticsPttracker")) {
			if (message.startsWith("logEvent( ")) {
				// Skips the 10 characters of "logEvent( " and stops at the first comma, so
				// "logEvent( completed_pay, ..." gives "completed_pay".
				events.add(message.substring(10, message.indexOf(',')));
			}
		}
		return events;
	}

	@Test
	public void loginSendsTheTypedNameAndLuaGetsTheUserId() throws Exception {
		TestApp.start();
		server = TestApp.loginServer();
		SdkUtil.platLogin(7);
		// The spaces around and inside the name are dropped: " al ice " must still reach Lua as
		// debug_alice.
		typeLogin(" al ice ");
		TestApp.awaitLua("call 7 debug_alice");
		assertTrue(DebugWrapper.getInstance().isLogined());
	}

	@Test
	public void blankNameShowsToastAndSendsNothing() throws Exception {
		TestApp.start();
		SdkUtil.platLogin(7);
		typeLogin("   ");
		// A name of only spaces gives this exact toast, and no access token is asked for.
		assertEquals("用户名为空", ShadowToast.getTextOfLatestToast());
		assertFalse(TestApp.logs("DebugWrapper").contains("getAccessToken() invoked!"));
	}

	@Test
	public void loginIsRefusedBeforeInit() throws Exception {
		// launch skips awaitInit, so init has not finished when login is asked for.
		TestApp.launch();
		SdkUtil.platLogin(7);
		TestApp.idle();
		// Before init, login opens no dialog and calls no Lua function.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(Collections.emptyList(), TestApp.lua());
		TestApp.awaitInit(); // the init timer fires in this test, not in a later one
	}

	@Test
	public void refusedServerAnswerEndsAnEarlierLogin() throws Exception {
		TestApp.start();
		login();
		// The first server is stopped before a new one binds port 18765; the new one answers every
		// request with code 1 and msg "refused".
		server.stop(0);
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 18765), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws java.io.IOException {
				byte[] refusal = "{\"code\":1,\"msg\":\"refused\"}".getBytes("UTF-8");
				exchange.sendResponseHeaders(200, refusal.length);
				exchange.getResponseBody().write(refusal);
				exchange.close();
			}
		});
		server.start();
		SdkUtil.platLogin(8);
		typeLogin("bob");
		// Waits for the refusal to end the earlier login, not for a Lua call, since the refused
		// login must never call Lua function 8.
		TestApp.idleUntil(() -> !DebugWrapper.getInstance().isLogined());
		assertFalse(TestApp.lua().contains("call 8 debug_bob"));
	}

	@Test
	public void logoutCallsLuaOnceAndIgnoresASecondPendingLogout() throws Exception {
		TestApp.start();
		login();
		// The second logout is asked for while the first is still pending on the main looper.
		SdkUtil.logout(4);
		SdkUtil.logout(5);
		TestApp.idle();
		List<String> lua = TestApp.lua();
		// Lua function 4 is called with an empty string and then released, while function 5 is
		// never retained, so only the first logout takes hold.
		assertTrue(lua.contains("call 4 "));
		assertTrue(lua.contains("release 4"));
		assertFalse(lua.contains("retain 5"));
	}

	@Test
	public void bindAccountReportsThePluginHasNone() throws Exception {
		TestApp.start();
		login();
		// The plugin reports the failed bind only on System.out, so the test captures that stream.
		String printed = TestApp.printed(() -> {
			SdkUtil.bindAccount(6);
			TestApp.idle();
		});
		assertTrue(printed.contains("bindAccount onBindFail"));
		// A failed bind calls no Lua function.
		assertFalse(TestApp.lua().contains("call 6 "));
	}

	@Test
	public void exitShowsTheGameDialogBeforeLoginAndThePluginDialogAfter() throws Exception {
		TestApp.start();
		// Before login, exitGame shows a dialog built from these three texts.
		SdkUtil.setQuitText("Quit?", "Yes", "No");
		SdkUtil.exitGame();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Quit?", shadowOf(dialog).getTitle());
		assertEquals("Yes", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
		assertEquals("No", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());

		login();
		SdkUtil.exitGame();
		// After login, the plugin's own exit dialog is shown instead, with the title the plugin
		// sets.
		assertEquals("退出", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void onlineHeartbeatIsSentNowThenEveryIntervalWhileResumed() throws Exception {
		TestApp.start();
		String heartbeat = "analyticsBI 12 gameUserId=1 serverId=2";
		// One heartbeat is logged at once, with the user and server ids from the JSON.
		SdkUtil.updataOnline("{\"userID\":1,\"serverID\":2}");
		assertEquals(1, Collections.frequency(TestApp.logs("AnalyticsManager"), heartbeat));
		// idleFor moves the looper's clock on by five minutes and 10 ms, which makes exactly one
		// more heartbeat due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5 * 60000 + 10));
		assertEquals(2, Collections.frequency(TestApp.logs("AnalyticsManager"), heartbeat));
		// Pausing stops the timer, so a further interval adds no heartbeat.
		SdkUtil.onPause();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5 * 60000 + 10));
		assertEquals(2, Collections.frequency(TestApp.logs("AnalyticsManager"), heartbeat));

		// Without serverID the JSON read throws straight back to the caller.
		assertThrows(JSONException.class, () -> SdkUtil.updataOnline("{\"userID\":1}"));
	}

	@Test
	public void tutorialEventsAreLogged() throws Exception {
		// reset without launch leaves the SDK uninitialised, so this first tutorialOver logs no
		// event.
		TestApp.reset();
		SdkUtil.tutorialOver("{\"userID\":1,\"serverID\":\"2\"}");
		assertFalse(events().contains("completed_tutorial"));
		TestApp.start();
		// serverID is a string here and a number in tutorialStep; both must be accepted.
		SdkUtil.tutorialOver("{\"userID\":1,\"serverID\":\"2\"}");
		SdkUtil.tutorialStep("{\"userID\":1,\"serverID\":2,\"step\":3}");
		assertTrue(events().contains("completed_tutorial"));
		// A step is sent as analyticsBI 11 with its number, so step 3 gives firstexperienceStep=3.
		assertTrue(TestApp.logs("AnalyticsManager").contains("analyticsBI 11 gameUserId=1 serverId=2 firstexperienceStep=3"));
	}

	@Test
	public void gameUserInfoLogsTheEventOfItsUseType() throws Exception {
		TestApp.start();
		String info = "\"userID\":1,\"userName\":\"hero\",\"userLevel\":3,\"serverID\":2,\"serverName\":\"s2\","
				+ "\"userRegisterTime\":\"1700000000\",\"platformUserID\":\"debug_alice\",\"userVipLevel\":0}";
		// Since the last three events must be those of login, createUser and upLevel, the "other"
		// use type logs no event of its own.
		for (String useType : new String[] { "login", "createUser", "upLevel", "other" }) {
			SdkUtil.commitUserGameInfo("{\"useType\":\"" + useType + "\"," + info);
		}
		List<String> events = events();
		assertEquals(List.of("completed_login", "completed_registration", "user_update"),
				events.subList(events.size() - 3, events.size()));
		// A commit also sends the user's data as analyticsUser 0, built from the JSON's fields.
		assertTrue(TestApp.logs("AnalyticsManager").contains("analyticsUser 0 gameUserName=hero gameUserId=1 "
				+ "serverId=2 userId=debug_alice registTime=1700000000"));
	}

	@Test
	public void customerServiceReachesThePlatform() throws Exception {
		TestApp.start();
		SdkUtil.openCustomerService("{\"userID\":1,\"serverID\":2,\"userName\":\"hero\",\"userLevel\":10}");
		// The platform logs the info it passes on, with serverID shown as zoneId.
		assertTrue(TestApp.logs("RSDKPlatform").contains(
				"showCustomerService info:[gameUserId:1,gameUserName:hero,level:10,zoneId:2]"));
	}

	@Test
	public void infoCallsGiveTheChannelsValues() throws Exception {
		TestApp.start();
		// The channel's values for these two calls, pinned as plain strings.
		assertEquals("true", SdkUtil.getUseSdk());
		assertEquals("1001", SdkUtil.getSubAppId());
	}

	/** Records what the social and share listeners hear. */
	static class Answers implements GetFriendsInfoListener, GetMyInfoListener, InviteListener, ShareListener {
		/**
		 * Filled in the order the calls answer; a failure is kept with "fail " in front.
		 */
		final List<String> heard = new ArrayList<String>();

		public void onGetFriendsInfoSuccess(String msg) { heard.add(msg); }
		public void onGetFriendsInfoFail(String msg) { heard.add("fail " + msg); }
		public void onGetMyInfoSuccess(String msg) { heard.add(msg); }
		public void onGetMyInfoFail(String msg) { heard.add("fail " + msg); }
		public void onInviteSuccess(String msg) { heard.add(msg); }
		public void onInviteFail(String msg) { heard.add("fail " + msg); }
		public void onShareSuccess(String msg) { heard.add(msg); }
		public void onShareFail(String msg) { heard.add("fail " + msg); }
	}

	@Test
	public void socialAndShareCallsAnswerTheirListeners() throws Exception {
		TestApp.start();
		Answers answers = new Answers();
		RSDKPlatform platform = RSDKPlatform.getInstance();
		// Each call answers before it returns, so heard holds all four answers in call order when
		// the asserts run.
		platform.getFriendsInfo(answers);
		platform.getMyInfo(answers);
		platform.invite("come", answers);
		platform.share(new ShareInfo(), answers);
		// Friends come as a JSON array of four, my info as an object with a name, and invite as an
		// object with code 0.
		assertEquals(4, new JSONArray(answers.heard.get(0)).length());
		assertEquals("Alex Lee", new JSONObject(answers.heard.get(1)).getString("name"));
		assertEquals(0, new JSONObject(answers.heard.get(2)).getInt("code"));
		// Share ends in a failure with the plugin's message, which Answers records with "fail " in
		// front.
		assertEquals("fail to many plugins found", answers.heard.get(3));
	}

	@Test
	public void userPluginCallsReachUserDebugAfterLogin() throws Exception {
		AppActivity activity = TestApp.start();
		login();
		RSDKPlatform platform = RSDKPlatform.getInstance();
		GameUserInfo info = new GameUserInfo();
		info.setGameUserId("1");
		info.setGameUserName("hero");
		info.setZoneID("2");
		info.setZoneName("s2");
		platform.setGameUserInfo(info);
		// Called after login; UserDebug logs each of these calls.
		platform.showToolBar(3);
		platform.hideToolBar();
		// The debug plugin gives an empty string for the currency info.
		assertEquals("", platform.getCurrencyInfo(activity));
		List<String> logs = TestApp.logs("UserDebug");
		assertTrue(logs.contains("setGameUserInfo() invoked"));
		assertTrue(logs.contains("showToolBar(3) invoked!"));
		assertTrue(logs.contains("hideToolBar() invoked!"));
	}

	@Test
	public void lifecycleReachesThePluginsActivityCallback() throws Exception {
		// Runs the activity through pause, stop and restart without waiting for init.
		ActivityController<AppActivity> app = TestApp.launch().pause().stop().restart();
		Intent request = new Intent(app.get(), AppActivity.class);
		// Starting a request and answering it delivers onActivityResult to AppActivity, which
		// hands it on to RSDKPlatform.
		app.get().startActivityForResult(request, 1);
		shadowOf(app.get()).receiveResult(request, Activity.RESULT_OK, null);
		app.destroy();
		// Each lifecycle call must have reached DebugWrapper, which logs it as "<name> invoked!".
		List<String> logs = TestApp.logs("DebugWrapper");
		for (String call : new String[] { "onStart", "onResume", "onPause", "onStop", "onRestart", "onActivityResult",
				"onDestroy" }) {
			assertTrue(call, logs.contains(call + " invoked!"));
		}
		TestApp.awaitInit(); // the init timer fires in this test, not in a later one
	}
}
