/*
 * Opens the pick-up order detail screen with the order parsed from BRING and checks what it shows
 * and how its buttons behave. Each test first starts a server and logs in, then open() packs the
 * order and an optional flag into a HashMap under the "data" extra. The confirm button makes a
 * server request, so each click is followed by idling the main looper before the latest toast is
 * read.
 */
package com.zenmelia.yuetaodistribution.ui.bring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenmelia.yuetaodistribution.R;
import com.zenmelia.yuetaodistribution.TestServer;
import com.zenmelia.yuetaodistribution.obj.BringObj;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class BringDetailActivityTest {
	/** a pick-up order as the server sends it */
	static final String BRING = "{\"verify_code\":\"90871230\",\"created_at\":\"2026-12-03 10:30\","
			+ "\"take_time\":\"\",\"amount\":\"25\",\"username\":\"张伟\",\"procount\":\"2\","
			+ "\"list\":[{\"pname\":\"有机牛奶\",\"price\":\"12.50\",\"setmeal\":\"1L装\",\"num\":\"2\"}]}";

	@Before
	public void setUp() throws Exception {
		TestServer.start();
		TestServer.login(RuntimeEnvironment.getApplication(), "peisong01", "123456");
	}

	private BringDetailActivity open(String flag) {
		HashMap<String, Object> data = new HashMap<String, Object>();
		// The screen gets a BringObj, so the JSON must match that class's field names; the
		// expected texts in the first test are taken from this JSON.
		data.put("obj", new Gson().fromJson(BRING, BringObj.class));
		// With a null flag no "flag" key is put at all, so the first test sees the screen's
		// default state.
		if (flag != null) {
			data.put("flag", flag);
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BringDetailActivity.class)
				.putExtra("data", data);
		// setup() takes the activity through create, start and resume, so its views are filled
		// before any assert runs.
		return Robolectric.buildActivity(BringDetailActivity.class, intent).setup().get();
	}

	@Test
	public void showsTheOrderAndConfirmsItOnTheServer() {
		BringDetailActivity activity = open(null);
		assertEquals("90871230", ((TextView) activity.findViewById(R.id.tv_code)).getText().toString());
		assertEquals("2026-12-03 10:30", ((TextView) activity.findViewById(R.id.tv_bring_time)).getText().toString());
		assertEquals("25", ((TextView) activity.findViewById(R.id.tv_money)).getText().toString());
		assertEquals("张伟", ((TextView) activity.findViewById(R.id.tv_username)).getText().toString());
		ListView products = (ListView) activity.findViewById(R.id.lv_order);
		// BRING lists one product, so the adapter holds one row.
		assertEquals(1, products.getAdapter().getCount());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_confirmandcancel).getVisibility());

		activity.findViewById(R.id.btn_confirm).performClick();
		// Runs the queued main-thread work, so the answer's toast is shown before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(activity.getString(R.string.validation_succeed), ShadowToast.getTextOfLatestToast());

		// taken now: the server refuses a second confirmation
		activity.findViewById(R.id.btn_confirm).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The server answers this text when the order's take_time is already set, as
		// DistributionServer.takeBring does.
		assertEquals("该订单已提货", ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.btn_cancel).performClick();
		// No idling is needed here: finishing is checked at once after the click.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void onlyAFlagOtherThanDisLookHidesTheBar() {
		// The flag "disLook" leaves the confirm and cancel bar as it is with no flag. "look"
		// removes the bar from the layout (GONE, not just INVISIBLE). Each open() builds a new
		// activity.
		assertEquals(View.VISIBLE, open("disLook").findViewById(R.id.ll_confirmandcancel).getVisibility());
		assertEquals(View.GONE, open("look").findViewById(R.id.ll_confirmandcancel).getVisibility());
	}
}
