/*
 * Shows an on/off switch for each of three ShareSDK platforms (Sina Weibo, Tencent Weibo and
 * QZone) and binds or unbinds the account when a switch is tapped. Each get...State method asks
 * ShareSDK whether the platform's authorization is valid, stores the answer in a flag and sets the
 * switch image from it. onClick uses that stored flag to choose between removing the account at
 * once and starting an asynchronous authorization. Authorization outcomes come back through the
 * PlatformActionListener callbacks and are forwarded to mHandler, which shows a toast for each
 * outcome and redraws a switch only on success. getData initialises ShareSDK.
 */
package com.zenmelia.yuetaodistribution.ui.share;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.zenmelia.yuetaodistribution.BaseActivity;
import com.zenmelia.yuetaodistribution.R;

import java.util.HashMap;

public class BindActivity extends BaseActivity implements
		PlatformActionListener, View.OnClickListener {
	private ImageView iv_sina, iv_tencent, iv_qzone;
	/**
	 * Each flag mirrors Platform.isValid() as of the last state read. onClick relies on the flags,
	 * so every change of binding must be followed by the matching get...State call, or the next
	 * tap takes the wrong branch.
	 */
	private boolean isSinaBind, isTecentBind, isQzoneBind;

	public BindActivity() {
		super(R.layout.act_bind);
	}

	@Override
	protected void getData() {
		ShareSDK.initSDK(this);
	}

	@Override
	protected void findView() {
		iv_sina = (ImageView) findViewById(R.id.iv_sina);
		iv_sina.setOnClickListener(this);
		iv_tencent = (ImageView) findViewById(R.id.iv_tencent);
		iv_tencent.setOnClickListener(this);
		iv_qzone = (ImageView) findViewById(R.id.iv_qzone);
		iv_qzone.setOnClickListener(this);
	}

	@Override
	protected void refreshView() {
		// All three states are re-read on every refresh, so the switches and flags match
		// ShareSDK's stored authorizations each time this runs.
		tv_title.setText(getResources().getString(R.string.ShareSetup));
		getSinaState();
		getTencentState();
		getQzoneState();
	}

	/**
	 * Reads validity once into isSinaBind, then picks the on or off image from it. The Tencent and
	 * QZone methods below follow the same pattern.
	 */
	private void getSinaState() {
		Platform sina = ShareSDK.getPlatform(this, SinaWeibo.NAME);
		isSinaBind = sina.isValid();
		if (isSinaBind) {
			iv_sina.setImageResource(R.drawable.btn_switch_on);
		} else {
			iv_sina.setImageResource(R.drawable.btn_switch_off);
		}
	}

	private void getTencentState() {
		Platform tencent = ShareSDK.getPlatform(this, TencentWeibo.NAME);
		isTecentBind = tencent.isValid();
		if (isTecentBind) {
			iv_tencent.setImageResource(R.drawable.btn_switch_on);
		} else {
			iv_tencent.setImageResource(R.drawable.btn_switch_off);
		}
	}

	private void getQzoneState() {
		Platform qzone = ShareSDK.getPlatform(this, QZone.NAME);
		isQzoneBind = qzone.isValid();
		if (isQzoneBind) {
			iv_qzone.setImageResource(R.drawable.btn_switch_on);
		} else {
			iv_qzone.setImageResource(R.drawable.btn_switch_off);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_sina:
			// Unbinding is synchronous: the account is removed, the state is re-read so the switch
			// turns off, and then the toast shows. Binding is asynchronous, and its result arrives
			// later through onComplete, onError or onCancel.
			Platform sina = ShareSDK.getPlatform(this, SinaWeibo.NAME);
			if (isSinaBind) {
				sina.removeAccount();
				getSinaState();
				showToast(getResources().getString(R.string.SuccessUnbind));
			} else {
				// The listener is registered before authorize() so that the result callbacks reach
				// this activity.
				sina.setPlatformActionListener(this);
				sina.authorize();
			}
			break;
		case R.id.iv_tencent:
			Platform tencent = ShareSDK.getPlatform(this, TencentWeibo.NAME);
			if (isTecentBind) {
				tencent.removeAccount();
				getTencentState();
				showToast(getResources().getString(R.string.SuccessUnbind));
			} else {
				tencent.setPlatformActionListener(this);
				tencent.authorize();
			}
			break;
		case R.id.iv_qzone:
			Platform qzone = ShareSDK.getPlatform(this, QZone.NAME);
			if (isQzoneBind) {
				qzone.removeAccount();
				getQzoneState();
				showToast(getResources().getString(R.string.SuccessUnbind));
			} else {
				qzone.setPlatformActionListener(this);
				qzone.authorize();
			}
			break;
		}
	}

	@Override
	public void onCancel(Platform platform, int action) {
		// ShareSDK callbacks are relayed through mHandler so that toasts and image updates run on
		// the main thread. msg.arg1 is 1 for success, 2 for error and 3 for cancel. msg.arg2 carries
		// the platform action and msg.obj carries the platform.
		Message msg = new Message();
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = platform;
		mHandler.sendMessage(msg);
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		Message msg = new Message();
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = platform;
		mHandler.sendMessage(msg);
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		// The exception is only printed. The user sees just the generic bind-fail toast from case
		// 2.
		t.printStackTrace();
		Message msg = new Message();
		msg.arg1 = 2;
		msg.arg2 = action;
		msg.obj = platform;
		mHandler.sendMessage(msg);
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case 1: // 成功
				showToast(getResources().getString(R.string.BindSuccess));
				// A success refreshes only the switch of the platform named in msg.obj. Errors and
				// cancels leave every flag and image unchanged, and msg.arg2 is never read.
				String plat = ((Platform) msg.obj).getName();
				if (SinaWeibo.NAME.equals(plat)) {
					getSinaState();
				} else if (TencentWeibo.NAME.equals(plat)) {
					getTencentState();
				} else if (QZone.NAME.equals(plat)) {
					getQzoneState();
				}
				break;
			case 2: // 失败
				showToast(getResources().getString(R.string.BindFail));
				break;
			case 3: // 取消
				showToast(getResources().getString(R.string.BindStop));
				break;
			}
		};
	};
}
