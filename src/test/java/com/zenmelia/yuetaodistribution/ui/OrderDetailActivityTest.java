/*
 * Tests OrderDetailActivity, opened with a "capture" extra and a "flag". With flag 1 it looks the
 * order up by verification code, and with flag 0 by order number, as the list does. The tests
 * check the bound fields, money formats, the sections hidden for pickup orders, and whether the
 * confirm/cancel bar shows, which depends on both the flag and the order's status.
 */
package com.zenmelia.yuetaodistribution.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmelia.yuetaodistribution.R;
import com.zenmelia.yuetaodistribution.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {

	@Before
	public void setUp() throws Exception {
		TestServer.start();
		TestServer.login(RuntimeEnvironment.getApplication(), "peisong01", "123456");
	}

	/**
	 * Builds the same extras the list and the scanner send. The idle lets the order load finish
	 * before the fields are read.
	 */
	private OrderDetailActivity open(String capture, int flag) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
				.putExtra("capture", capture).putExtra("flag", flag);
		OrderDetailActivity activity = Robolectric.buildActivity(OrderDetailActivity.class, intent)
				.setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static String text(OrderDetailActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static int shown(OrderDetailActivity activity, int id) {
		return activity.findViewById(id).getVisibility();
	}

	@Test
	public void verifyByCodeFillsTheOrderAndConfirmsIt() {
		OrderDetailActivity activity = open("381520", 1);
		assertEquals(activity.getString(R.string.order_validation), text(activity, R.id.tv_title));
		assertEquals("YT202612001100", text(activity, R.id.tv_order_number));
		assertEquals("0001", text(activity, R.id.tv_serial));
		assertEquals(activity.getString(R.string.store_delivery), text(activity, R.id.tv_distribution));
		assertEquals("张伟", text(activity, R.id.tv_username));
		assertEquals("北京市朝阳区建国路88号", text(activity, R.id.tv_useraddress));
		// tv_amount shows the amount as sent, while tv_amount1 and tv_freight use two decimals.
		// The payable total is 12.50 + 5.00 - 0.00 = 17.50.
		assertEquals("￥12.5", text(activity, R.id.tv_amount));
		assertEquals("￥12.50", text(activity, R.id.tv_amount1));
		assertEquals("￥5.00", text(activity, R.id.tv_freight));
		assertEquals("-￥0.00", text(activity, R.id.tv_mj));
		assertEquals("17.50", text(activity, R.id.tv_amount_payable));
		ListView products = (ListView) activity.findViewById(R.id.lv_order);
		assertEquals(1, products.getAdapter().getCount());
		// The product row is built straight from the list's adapter.
		View row = products.getAdapter().getView(0, null, products);
		assertEquals("有机牛奶", ((TextView) row.findViewById(R.id.tv_productname)).getText().toString());
		assertEquals("1", ((TextView) row.findViewById(R.id.tv_count)).getText().toString());
		assertEquals(View.VISIBLE, shown(activity, R.id.ll_confirmandcancel));

		// Confirming verifies the order and finishes the screen. Opening the same code again then
		// hides the bar, because the server now holds the order as verified.
		activity.findViewById(R.id.btn_confirm).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(activity.getString(R.string.validation_succeed), ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());

		// verified now: no confirm bar any more
		assertEquals(View.GONE, shown(open("381520", 1), R.id.ll_confirmandcancel));
	}

	@Test
	public void fromTheListThePickupOrderShowsNoBuyerFreightOrBar() {
		// A pickup order opened from the list hides the freight and buyer sections and the bar,
		// and shows its discount as a negative amount.
		OrderDetailActivity activity = open("YT202612002101", 0);
		assertEquals(activity.getString(R.string.order_details), text(activity, R.id.tv_title));
		assertEquals(activity.getString(R.string.store_bring), text(activity, R.id.tv_distribution));
		assertEquals(View.GONE, shown(activity, R.id.ll_freight));
		assertEquals(View.GONE, shown(activity, R.id.v_freight));
		assertEquals(View.GONE, shown(activity, R.id.ll_isadd1));
		assertEquals(View.GONE, shown(activity, R.id.ll_isadd2));
		assertEquals(View.GONE, shown(activity, R.id.ll_confirmandcancel));
		assertEquals("-￥10.00", text(activity, R.id.tv_mj));
		assertEquals("64.80", text(activity, R.id.tv_amount_payable));
		assertEquals(2, ((ListView) activity.findViewById(R.id.lv_order)).getAdapter().getCount());

		// The left arrow finishes the screen.
		activity.findViewById(R.id.iv_left).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void confirmBarFollowsFlagAndStatus() {
		// status 3, consumed in the shop: the bar shows for a verification
		OrderDetailActivity consume = open("381534", 1);
		assertEquals(View.VISIBLE, shown(consume, R.id.ll_confirmandcancel));
		assertEquals(consume.getString(R.string.store_wait_consume), text(consume, R.id.tv_distribution));
		assertEquals(View.VISIBLE, shown(consume, R.id.ll_freight));
		// Cancel finishes the screen without verifying the order.
		consume.findViewById(R.id.btn_cancel).performClick();
		assertTrue(consume.isFinishing());

		// status 5 (received) is not verified again; opened from the list nothing is verified
		assertEquals(View.GONE, shown(open("381583", 1), R.id.ll_confirmandcancel));
		// With flag 0 the bar stays hidden whatever the order's status.
		assertEquals(View.GONE, shown(open("YT202612003102", 0), R.id.ll_confirmandcancel));
	}
}
