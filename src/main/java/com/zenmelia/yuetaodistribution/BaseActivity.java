/*
 * Every screen extending this class gets the same startup in onCreate: the receiver registered
 * there is unregistered in onDestroy, and screens with a title bar get their three title views
 * bound and a left icon that closes the screen. The logged-in user is kept as one JSON string
 * under a single preference key. getUserData parses that string with Gson and setUserData writes
 * it, so both methods read and write the same value.
 */
package com.zenmelia.yuetaodistribution;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zenmelia.yuetaodistribution.filter.FinishBroadcast;
import com.zenmelia.yuetaodistribution.finals.PreferenceFinals;
import com.zenmelia.yuetaodistribution.obj.UserObj;
import com.zenmelia.yuetaodistribution.util.PreferencesUtil;

/**
 * 界面基类: sets the layout, listens for the finish-all broadcast, then runs getData(),
 * findView() and refreshView() in that order.
 */
public abstract class BaseActivity extends Activity {
	/**
	 * 布局
	 */
	private int mLayoutResID;
	/**
	 * false for the screens that have no common title bar (layout/comm_title)
	 */
	private boolean mHasTitle;
	private FinishBroadcast mFinishBroadcast;
	protected ImageView iv_left;
	protected TextView tv_title;
	protected TextView tv_right;

	public BaseActivity(int layoutResID) {
		this(layoutResID, true);
	}

	public BaseActivity(int layoutResID, boolean hasTitle) {
		this.mLayoutResID = layoutResID;
		this.mHasTitle = hasTitle;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(mLayoutResID);
		mFinishBroadcast = new FinishBroadcast();
		// The receiver is kept in a field so that onDestroy unregisters the same instance; it
		// stays registered from onCreate until onDestroy.
		registerReceiver(mFinishBroadcast, new IntentFilter(
				"com.zenmelia.yuetaodistribution.finshAllActivity"));
		// With hasTitle false these three fields stay null, so such screens must not touch them.
		// With it true, the layout must contain iv_left, or the setOnClickListener call below
		// throws a NullPointerException.
		if (mHasTitle) {
			iv_left = (ImageView) findViewById(R.id.iv_left);
			tv_title = (TextView) findViewById(R.id.tv_title);
			tv_right = (TextView) findViewById(R.id.tv_right);
			iv_left.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		// The hooks run after the title views are bound, so findView may already set tv_title, as
		// CaptureActivity does.
		getData();
		findView();
		refreshView();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mFinishBroadcast);
		super.onDestroy();
	}

	/**
	 * 数据的处理
	 */
	protected abstract void getData();

	/**
	 * 初始化控件
	 */
	protected abstract void findView();

	/**
	 * 更新界面
	 */
	protected abstract void refreshView();

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void showToast(int resId) {
		showToast(getResString(resId));
	}

	public String getResString(int resId) {
		return getResources().getString(resId);
	}

	public void startActivity(Class<?> cls) {
		startActivity(new Intent(this, cls));
	}

	/**
	 * 读取登录用户, null when nobody is logged in
	 */
	public UserObj getUserData() {
		String json = PreferencesUtil.getStringPreferences(this,
				PreferenceFinals.KEY_USER);
		// A missing key (the getter answers null) and the empty string that setUserData(null)
		// stores both read as no user.
		return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json,
				UserObj.class);
	}

	/**
	 * 保存登录用户; null clears it
	 */
	public void setUserData(UserObj user) {
		PreferencesUtil.setPreferences(this, PreferenceFinals.KEY_USER,
				user == null ? "" : new Gson().toJson(user));
	}

	public void hideKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The view only supplies a window token; any view attached to the window that holds focus
		// closes the keyboard.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
