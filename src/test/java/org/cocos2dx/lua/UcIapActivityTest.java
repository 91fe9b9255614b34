/*
 * Opens the payment chooser the way RSDKIAP.payForProduct does, by taking the Intent it started
 * from the app's activity and building RSDKIAPActivity from it. Tests check the order's name and
 * price on screen, the single uc payment row, that choosing it pays through the UC SDK and closes
 * the screen, and the close button of the landscape layout.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.peltetra.Util.ResourcesUtil;
import com.peltetra.framework.java.RSDKIAP;
import com.peltetra.ui.RSDKIAPActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The payment chooser, opened as RSDKIAP.payForProduct(order) opens it, in the uc channel. */
@RunWith(RobolectricTestRunner.class)
public class UcIapActivityTest {

	/**
	 * Starts the app, asks payForProduct for an order of gems priced 6 and returns the Intent it
	 * started, which carries the order.
	 */
	private Intent openChooser() throws Exception {
		AppActivity app = TestApp.start();
		Map<String, String> order = new HashMap<String, String>();
		order.put("Product_Name", "Gems");
		order.put("Product_Price", "6");
		order.put("Product_Id", "gems");
		order.put("Role_Id", "1");
		RSDKIAP.getInstance().payForProduct(order);
		return shadowOf(app).getNextStartedActivity();
	}

	private View view(RSDKIAPActivity screen, View parent, String name) {
		// Finds a view under parent by the id that ResourcesUtil gives for the name.
		return parent.findViewById(ResourcesUtil.getId(screen, name));
	}

	@Test
	public void chooserShowsTheOrderAndPluginsAndPaysWithTheChosenOne() throws Exception {
		RSDKIAPActivity screen = Robolectric.buildActivity(RSDKIAPActivity.class, openChooser()).setup().get();
		View root = screen.getWindow().getDecorView();
		assertEquals("商品名称：Gems", ((TextView) view(screen, root, "prodName")).getText().toString());
		assertEquals("充值金额：6", ((TextView) view(screen, root, "prodAmount")).getText().toString());
		// Without an orientation extra, the chooser asks for portrait.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.getRequestedOrientation());

		ListView list = (ListView) view(screen, root, "lv");
		// The uc channel lists one payment plugin.
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("UC 支付", ((TextView) view(screen, row, "showName")).getText().toString());
		assertEquals("用 UC 账号付款", ((TextView) view(screen, row, "des")).getText().toString());
		assertNotNull(((ImageView) view(screen, row, "imageView")).getDrawable());

		// Choosing the row pays at once with the order's price and then finishes the chooser.
		shadowOf(list).performItemClick(0);
		assertTrue(TestApp.logs("UCGameSdk").stream().anyMatch(call -> call.startsWith("pay ") && call.contains("amount=6,")));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void landscapeOrderScreenAndCloseButton() throws Exception {
		// The orientation extra turns the chooser to landscape.
		Intent intent = openChooser().putExtra("orientation", Configuration.ORIENTATION_LANDSCAPE);
		RSDKIAPActivity screen = Robolectric.buildActivity(RSDKIAPActivity.class, intent).setup().get();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
		ViewGroup layout = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		// The layout's last child is the close button, and clicking it finishes the screen.
		layout.getChildAt(layout.getChildCount() - 1).performClick();
		assertTrue(screen.isFinishing());
	}
}
