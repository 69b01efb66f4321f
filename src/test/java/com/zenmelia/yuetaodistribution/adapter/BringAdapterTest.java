/*
 * Checks that BringAdapter turns pickup orders into list rows under Robolectric. Each order is
 * parsed from JSON into a BringObj, and a row is built through getView with a FrameLayout parent.
 * The third constructor argument picks between action buttons and the consume time. Every click is
 * recorded as the clicked view's resource entry name followed by the row position, so both the
 * target and the position can be checked from one string.
 */
package com.zenmelia.yuetaodistribution.adapter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenmelia.yuetaodistribution.R;
import com.zenmelia.yuetaodistribution.obj.BringObj;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class BringAdapterTest {

	/**
	 * Orders are parsed with Gson, so their fields are filled the same way a server reply fills
	 * them. The first order has an empty take_time and the second a filled one, which is the one
	 * the processed-row test reads.
	 */
	private static ArrayList<BringObj> brings() {
		ArrayList<BringObj> list = new ArrayList<BringObj>();
		list.add(new Gson().fromJson("{\"verify_code\":\"90871230\",\"created_at\":\"2026-12-03 10:30\","
				+ "\"take_time\":\"\",\"amount\":\"25\",\"username\":\"张伟\",\"procount\":\"2\"}", BringObj.class));
		list.add(new Gson().fromJson("{\"verify_code\":\"90871252\",\"created_at\":\"2026-12-05 12:30\","
				+ "\"take_time\":\"2026-12-06 09:15\",\"amount\":\"30\",\"username\":\"陈静\",\"procount\":\"3\"}",
				BringObj.class));
		return list;
	}

	/**
	 * Throws ClassCastException if the id belongs to a view that is not a TextView.
	 */
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void pendingRowsShowButtonsAndReportEachClickWithItsPosition() {
		// Mode 0 gives pending rows: the asserts below expect ll_buttons visible and the
		// consume-time block gone.
		BringAdapter adapter = new BringAdapter(RuntimeEnvironment.getApplication(), brings(), 0);
		final StringBuilder clicks = new StringBuilder();
		adapter.setOnCustomListener(new OnCustomListener() {
			@Override
			public void onCustomerListener(View view, int position) {
				// Clicking btn_code on row 1 appends "btn_code1 ", so the built string keeps both
				// the click order and each click's position.
				clicks.append(view.getResources().getResourceEntryName(view.getId()))
						.append(position).append(' ');
			}
		});
		FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
		View row = adapter.getView(1, null, parent);
		assertEquals("90871252", text(row, R.id.tv_bring_id));
		assertEquals("2026-12-05 12:30", text(row, R.id.tv_bring_time));
		assertEquals("陈静", text(row, R.id.tv_bring_user_name));
		assertEquals("30", text(row, R.id.tv_bring_order_money));
		// procount "3" is not shown bare; it appears inside a fixed phrase, so this assert also
		// pins that format.
		assertEquals("共3件商品", text(row, R.id.tv_num));
		assertEquals(View.VISIBLE, row.findViewById(R.id.ll_buttons).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.ll_bring_consume_time).getVisibility());

		row.findViewById(R.id.btn_code).performClick();
		row.findViewById(R.id.btn_cancel).performClick();
		row.findViewById(R.id.tv_details).performClick();
		assertEquals("btn_code1 btn_cancel1 tv_details1 ", clicks.toString());

		// a recycled row takes the next order's data
		View again = adapter.getView(0, row, parent);
		// The row reused for position 0 must report 0 on its next click, not the 1 it reported
		// before, so binding has to refresh the position used by the row's click handlers.
		assertEquals("90871230", text(again, R.id.tv_bring_id));
		again.findViewById(R.id.btn_code).performClick();
		assertEquals("btn_code1 btn_cancel1 tv_details1 btn_code0 ", clicks.toString());
	}

	@Test
	public void processedRowsShowConsumeTimeAndNoButtons() {
		// Mode 1 hides the buttons and shows the second order's take_time in the consume-time
		// field.
		BringAdapter adapter = new BringAdapter(RuntimeEnvironment.getApplication(), brings(), 1);
		View row = adapter.getView(1, null, new FrameLayout(RuntimeEnvironment.getApplication()));
		assertEquals(View.GONE, row.findViewById(R.id.ll_buttons).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.ll_bring_consume_time).getVisibility());
		assertEquals("2026-12-06 09:15", text(row, R.id.tv_bring_consume_time));
	}
}
