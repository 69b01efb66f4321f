/*
 * Splash screen that records the display size, then either shows a first-run guide pager or waits
 * two seconds and routes to login or home. getData stores the metrics in AppSession and in
 * preferences. refreshView picks the path from the KEY_IS_FIRST preference read through isFirst,
 * and relies on findView having bound vp_loading.
 */
package com.zenmelia.yuetaodistribution.ui;

import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;

import com.zenmelia.yuetaodistribution.AppSession;
import com.zenmelia.yuetaodistribution.BaseActivity;
import com.zenmelia.yuetaodistribution.R;
import com.zenmelia.yuetaodistribution.adapter.OnCustomListener;
import com.zenmelia.yuetaodistribution.adapter.VPagerFirstInAdapter;
import com.zenmelia.yuetaodistribution.finals.PreferenceFinals;
import com.zenmelia.yuetaodistribution.util.PreferencesUtil;

/**
 * Description：加载程序界面
 * <p>
 */
public class LoadingActivity extends BaseActivity {
	private ViewPager vp_loading;
	public LoadingActivity() {
		super(R.layout.act_loading,false);
	}
	@Override
	protected void getData() {/*数据的处理*/
		DisplayMetrics dm = getResources().getDisplayMetrics();
		AppSession.Wid = dm.widthPixels;
		AppSession.Hei = dm.heightPixels;
		AppSession.Den = dm.density;
		PreferencesUtil.setTotalScreen(this, AppSession.Wid, AppSession.Hei, AppSession.Den);
	}

	@Override
	protected void findView() {/*初始化用到的类*/
		 vp_loading = (ViewPager) findViewById(R.id.vp_loading);
	}

	@Override
	protected void refreshView() {/*对UI更新*/
		if (isFirst()) {
			// The flag is cleared before the guide is shown, so the next launch takes the delayed
			// routing branch even if the user leaves partway through the guide.
			PreferencesUtil.setPreferences(this, PreferenceFinals.KEY_IS_FIRST, false);
			VPagerFirstInAdapter vpAdapter = new VPagerFirstInAdapter(this);
			vp_loading.setAdapter(vpAdapter);
			vp_loading.setVisibility(View.VISIBLE);
			vpAdapter.setOnEnterListener(new OnCustomListener() {
				@Override
				public void onCustomerListener(View v, int position) {
					// Only a callback with position 2 leaves the guide for LoginActivity; other
					// positions are ignored.
					if (position == 2) {
						finish();
						startActivity(LoginActivity.class);
					}
				}
			});
		} else{
		// The Handler is created on the calling thread, so run executes there after 2000 ms. A
		// null from getUserData leads to LoginActivity, anything else to HomeActivity, and this
		// screen is closed either way.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (getUserData()==null) {
					startActivity(LoginActivity.class);
					finish();
				}else {
					startActivity(HomeActivity.class);
					finish();
				}
			}
		}, 2000);}
	}

	private boolean isFirst() {
		// Defaults to true when the key has never been written, so a fresh install counts as a
		// first launch.
		return PreferencesUtil.getBooleanPreferences(this,
				PreferenceFinals.KEY_IS_FIRST, true);
	}

	/**
	 * The empty body keeps the back key from closing the splash or guide screen.
	 */
	@Override
	public void onBackPressed() {
		
	}
}
