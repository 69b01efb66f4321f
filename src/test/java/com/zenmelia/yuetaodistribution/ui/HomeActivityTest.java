/*
 * Exercises HomeActivity, the order list screen, against a test server that is started and logged
 * into before each test. Each click or pull is followed by idling the main looper, so the request
 * and its callback finish before anything is asserted. The helpers unwrap the adapter from the
 * pull-to-refresh ListView's header adapter, read items as YtOrderListObj, and build fresh rows
 * through getView. Tests cover tabs, sort toggles, search, paging with a lost session, accepting
 * and receiving, the call and detail intents, typed verification codes, and the double-back exit.
 */
package com.zenmelia.yuetaodistribution.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenmelia.yuetaodistribution.R;
import com.zenmelia.yuetaodistribution.TestServer;
import com.zenmelia.yuetaodistribution.obj.YtOrderListObj;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubserver.DistributionServer;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
	/**
	 * Kept so a test can reset the server part way through and end the session.
	 */
	private DistributionServer server;
	private HomeActivity activity;
	private PullToRefreshListView list;

	@Before
	public void setUp() throws Exception {
		// Logging in before setupActivity means the first list load in onCreate already has a
		// session.
		server = TestServer.start();
		TestServer.login(RuntimeEnvironment.getApplication(), "peisong01", "123456");
		activity = Robolectric.setupActivity(HomeActivity.class);
		// Runs the initial load before the list is read.
		shadowOf(Looper.getMainLooper()).idle();
		list = (PullToRefreshListView) activity.findViewById(R.id.lv_orderlist);
	}

	private ListAdapter adapter() {
		// The refreshable ListView hands back a HeaderViewListAdapter, and getWrappedAdapter
		// returns the activity's own adapter, so positions here do not count header rows.
		return ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter();
	}

	private YtOrderListObj order(int position) {
		return (YtOrderListObj) adapter().getItem(position);
	}

	private View row(int position) {
		// A null convertView forces a newly inflated row, so each call reflects the adapter's
		// current data.
		return adapter().getView(position, null, list.getRefreshableView());
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String started() {
		// Throws NullPointerException if nothing was started since the last read.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void listLoadsPendingOrdersNewestFirstAndUpdateIsChecked() {
		// The first page fills PAGE_SIZE rows of type-0 orders, newest first, with the pending tab
		// selected.
		assertEquals(DistributionServer.PAGE_SIZE, adapter().getCount());
		assertEquals(0, order(0).getType());
		assertEquals("2026-12-11 10:26", order(0).getOrder_at());
		assertTrue(activity.findViewById(R.id.tv_inquiry).isSelected());
		View first = row(0);
		// Pending rows show the accept label and one child in ll_goods per goods entry, three for
		// this order.
		assertEquals("接受", ((TextView) first.findViewById(R.id.tv_add_cancle)).getText());
		assertEquals(3, ((android.view.ViewGroup) first.findViewById(R.id.ll_goods)).getChildCount());
		// The update check is seen only through log lines under this tag.
		assertTrue(ShadowLog.getLogsForTag("UmengUpdateAgent").size() > 0);
	}

	@Test
	public void tabsSortTogglesAndSearchSendTheirParameters() {
		// Switching tabs moves the selection indicator and reloads the list with type-1 orders.
		click(R.id.tv_received);
		assertTrue(activity.findViewById(R.id.iv_received).isSelected());
		assertFalse(activity.findViewById(R.id.iv_inquiry).isSelected());
		assertEquals(1, order(0).getType());
		assertEquals("2026-12-08 16:44", order(0).getOrder_at());

		// Turning on the time sort puts a different order first, and the address sort then selects
		// its own icon; a second click on the time icon turns it off.
		click(R.id.iv_time);
		assertTrue(activity.findViewById(R.id.iv_time).isSelected());
		assertEquals("2026-12-01 09:23", order(0).getOrder_at());
		click(R.id.iv_address);
		assertTrue(activity.findViewById(R.id.iv_address).isSelected());
		assertTrue(order(0).getBuyer_addr().startsWith("北京市东城区"));
		click(R.id.iv_time);
		assertFalse(activity.findViewById(R.id.iv_time).isSelected());

		// An empty search key only shows a toast. Once a name is typed, the server returns the
		// single order that matches it.
		click(R.id.iv_search);
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
		((EditText) activity.findViewById(R.id.et_search_key)).setText("刘芳");
		click(R.id.iv_search);
		assertEquals(1, adapter().getCount());
		assertEquals("刘芳", order(0).getBuyer_name());
	}

	@Test
	public void pagingAppendsStepsBackOnFailureAndTellsEmptyPages() throws Exception {
		// With PAGE_SIZE rows on the first page, a pull-up appends the 2 rows left, giving 7, and
		// a pull-down reloads only the first page, giving 5.
		activity.onPullUpToRefresh(list);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(7, adapter().getCount());

		activity.onPullDownToRefresh(list);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(5, adapter().getCount());

		server.reset(); // the session ends, so the next page fails
		// The failed page-2 request keeps the 5 rows. After logging in again the same pull-up
		// reaches 7, so a failure must not move the page counter on.
		activity.onPullUpToRefresh(list);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
		assertEquals(5, adapter().getCount());
		TestServer.login(activity, "peisong01", "123456");
		activity.onPullUpToRefresh(list);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(7, adapter().getCount());

		// A pull beyond the last page toasts no_data and keeps both the rows and the list visible;
		// only a search with no results swaps in ll_nodata.
		activity.onPullUpToRefresh(list);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(activity.getString(R.string.no_data), ShadowToast.getTextOfLatestToast());
		assertEquals(7, adapter().getCount());
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.ll_nodata).getVisibility());

		((EditText) activity.findViewById(R.id.et_search_key)).setText("没有这个人");
		click(R.id.iv_search);
		assertEquals(View.GONE, list.getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_nodata).getVisibility());
	}

	@Test
	public void acceptAndReceiveChangeTheOrderAndReloadTheList() {
		// Accepting removes the order from the pending tab. Paging then brings the count to 7 - 1
		// = 6.
		String id = order(0).getId();
		row(0).findViewById(R.id.tv_add_cancle).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("接单成功", ShadowToast.getTextOfLatestToast());
		assertFalse(id.equals(order(0).getId()));
		activity.onPullUpToRefresh(list);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(6, adapter().getCount());

		click(R.id.tv_received);
		// at stays -1 if the accepted order is missing from the received tab, and order(-1) then
		// fails.
		int at = -1;
		for (int i = 0; i < adapter().getCount(); i++) {
			if (order(i).getId().equals(id)) {
				at = i;
			}
		}
		assertFalse("5".equals(order(at).getStatus()));
		// Receiving sets the status to "5" and hides the row's action button.
		row(at).findViewById(R.id.tv_add_cancle).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("收货成功", ShadowToast.getTextOfLatestToast());
		assertEquals("5", order(at).getStatus());
		assertEquals(View.GONE, row(at).findViewById(R.id.tv_add_cancle).getVisibility());
	}

	@Test
	public void phoneCallsAndRowOpensDetailFromList() {
		YtOrderListObj first = order(0);
		// The call intent uses ACTION_CALL with a tel: URI built from the buyer's mobile number.
		row(0).findViewById(R.id.tv_phone).performClick();
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + first.getBuyer_mobile(), call.getDataString());

		// A row opens the detail screen with the order_id as "capture" and flag 0, whereas both
		// code paths pass flag 1.
		row(0).findViewById(R.id.ll_click).performClick();
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(first.getOrder_id(), detail.getStringExtra("capture"));
		assertEquals(0, detail.getIntExtra("flag", -1));
	}

	@Test
	public void typedCodeOpensVerificationOrTellsWhyNot() {
		// An empty field toasts a prompt, and an unknown code toasts the server's message without
		// opening anything.
		click(R.id.tv_store_check);
		assertEquals(activity.getString(R.string.please_enter_the_order_number),
				ShadowToast.getTextOfLatestToast());
		((EditText) activity.findViewById(R.id.order_number)).setText("000000");
		click(R.id.tv_store_check);
		assertEquals("订单不存在，请核对验证码", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());

		((EditText) activity.findViewById(R.id.order_number)).setText(" 381520 ");
		// The surrounding spaces in the typed code are trimmed before the lookup and in the extra.
		click(R.id.tv_store_check);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("381520", detail.getStringExtra("capture"));
		assertEquals(1, detail.getIntExtra("flag", -1));

		// The scan button opens CaptureActivity and iv_mydata opens MyDataActivity.
		click(R.id.tv_store_code_check);
		assertEquals(CaptureActivity.class.getName(), started());
		click(R.id.iv_mydata);
		assertEquals(MyDataActivity.class.getName(), started());
	}

	@Test
	public void backTwiceWithinTwoSecondsClosesEveryScreen() throws Exception {
		// A second open screen shows that the exit finishes every activity, not only this one.
		MyDataActivity other = Robolectric.setupActivity(MyDataActivity.class);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press only toasts pressAgain. After a real 2.1 s sleep, the next press
		// counts as a new first press, and a third within the window finishes both screens.
		activity.dispatchKeyEvent(back);
		assertEquals(activity.getString(R.string.pressAgain), ShadowToast.getTextOfLatestToast());
		Thread.sleep(2100); // the screen reads the wall clock
		activity.dispatchKeyEvent(back);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.isFinishing());
		assertFalse(other.isFinishing());

		activity.dispatchKeyEvent(back);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		assertTrue(other.isFinishing());
	}
}
