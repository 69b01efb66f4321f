/*
 * Builds both children in code: the ListView takes all width left over through weight 1, and the
 * letter bar is a column of 27 TextViews. The bar's touches are handled by onTouch. setAdapter
 * must run before notifyDataSetChanged, which uses the stored adapter.
 */
package com.zenmelia.yuetaodistribution.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zenmelia.yuetaodistribution.R;

/**
 * ListView with an A-Z/# letter bar on its right; touching a letter jumps to the first row the
 * adapter's getPositionForSection gives for that letter.
 */
public class AlphaListView extends LinearLayout implements View.OnTouchListener {
	private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
	private ListView mListView;
	private BaseAdapter mAdapter;

	public AlphaListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		mListView = new ListView(context);
		addView(mListView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		LinearLayout letterBar = new LinearLayout(context);
		letterBar.setOrientation(VERTICAL);
		for (char c : LETTERS.toCharArray()) {
			TextView tv = new TextView(context);
			tv.setText(String.valueOf(c));
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(11);
			tv.setTextColor(getResources().getColor(R.color.TextColorGray));
			tv.setPadding(8, 0, 8, 0);
			// Height 0 with weight 1 gives each letter an equal share of the bar. onTouch relies
			// on this to map a y position to a letter.
			letterBar.addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, 0, 1));
		}
		letterBar.setOnTouchListener(this);
		addView(letterBar, new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT));
	}

	public void setAdapter(BaseAdapter adapter) {
		mAdapter = adapter;
		mListView.setAdapter(adapter);
	}

	public ListView getListView() {
		return mListView;
	}

	public void notifyDataSetChanged() {
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public boolean onTouch(View bar, MotionEvent event) {
		// Maps y to a slot. On a 540-pixel bar each of the 27 letters gets 20 px, so y = 45 gives
		// 45/540*27 = 2.25, which is index 2, 'C'. A finger dragged below the bar gives 27 or more
		// and is ignored.
		int index = (int) (event.getY() / bar.getHeight() * LETTERS.length());
		if (index >= 0 && index < LETTERS.length()
				&& mAdapter instanceof SectionIndexer) {
			int position = ((SectionIndexer) mAdapter)
					.getPositionForSection(LETTERS.charAt(index));
			if (position != -1) {
				mListView.setSelection(position);
			}
		}
		// Returning true claims the whole gesture, so move events keep arriving while the finger
		// slides along the bar.
		return true;
	}
}
