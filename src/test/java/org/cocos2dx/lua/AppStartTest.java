package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Runs in both channels: the app starts, the plugin system inits, and login is let through. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void appStartsAndFinishesSdkInit() throws Exception {
		TestApp.start();
		// The channel comes from the system property "channel"; any value but "uc" is checked as
		// the debug channel.
		boolean uc = "uc".equals(System.getProperty("channel"));
		assertEquals(uc ? "000255" : "0000", SdkUtil.getPlaginList());

		SdkUtil.platLogin(1);
		if (uc) {
			assertTrue(TestApp.logs("UCGameSdk").contains("login"));
		} else {
			// The debug channel asks for a name in a dialog instead of calling an SDK.
			assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
		}
	}
}
