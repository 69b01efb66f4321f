package com.zenmelia.yuetaodistribution.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText that shows a clear icon on its right while it holds text; a tap on the icon empties it.
 */
public class ClearEditText extends EditText {
	private Drawable mClearDrawable;

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// setCompoundDrawables uses the drawable's own bounds, so they are set here once.
		mClearDrawable = getResources().getDrawable(android.R.drawable.ic_delete);
		mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(),
				mClearDrawable.getIntrinsicHeight());
		// Covers text already set from XML.
		setClearIconVisible(length() > 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The icon lies between the total right padding, which includes the drawable, and the
		// plain padding. Index 2 is the right drawable, so the tap counts only while the icon
		// shows.
		if (event.getAction() == MotionEvent.ACTION_UP
				&& getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getTotalPaddingRight()
				&& event.getX() < getWidth() - getPaddingRight()) {
			setText("");
		}
		// Still passed on, so focus and cursor placement work for the same tap.
		return super.onTouchEvent(event);
	}

	private void setClearIconVisible(boolean visible) {
		Drawable[] drawables = getCompoundDrawables();
		// Left, top and bottom drawables are kept; only the right one changes.
		setCompoundDrawables(drawables[0], drawables[1],
				visible ? mClearDrawable : null, drawables[3]);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore,
			int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		// also called while the super constructor runs, before the icon exists
		if (mClearDrawable != null) {
			setClearIconVisible(text.length() > 0);
		}
	}
}
