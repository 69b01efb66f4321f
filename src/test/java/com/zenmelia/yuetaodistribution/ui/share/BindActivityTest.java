/*
 * Checks the screen that binds and unbinds social platform accounts. Each tap on a platform's
 * switch image toggles that platform's binding, shows a toast and swaps the switch drawable. The
 * switch state is read from the resource id the drawable was created from. ShareSDK keeps one
 * platform object per name in a static map, so a second screen sees the first screen's binding,
 * and setUp must reset it.
 */
package com.zenmelia.yuetaodistribution.ui.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;

import com.zenmelia.yuetaodistribution.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

@RunWith(RobolectricTestRunner.class)
public class BindActivityTest {
	private BindActivity activity;

	@Before
	public void setUp() {
		// The platform map is static, so without this a binding from an earlier test would carry
		// over; reset() leaves every platform unbound.
		ShareSDK.reset();
		activity = Robolectric.setupActivity(BindActivity.class);
	}

	private int switchOf(BindActivity screen, int id) {
		// Robolectric's shadow records which drawable resource the image came from, which tells
		// the on switch from the off one.
		return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private String tap(int id) {
		activity.findViewById(id).performClick();
		// Runs the queued main-thread work so the tap's toast is shown before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void tapBindsAndUnbindsEachPlatform() {
		assertEquals(R.drawable.btn_switch_off, switchOf(activity, R.id.iv_sina));
		assertEquals(activity.getString(R.string.BindSuccess), tap(R.id.iv_sina));
		assertEquals(R.drawable.btn_switch_on, switchOf(activity, R.id.iv_sina));
		assertEquals(R.drawable.btn_switch_off, switchOf(activity, R.id.iv_tencent));
		// QZone binds while Sina is already bound; each platform has its own binding.
		assertEquals(activity.getString(R.string.BindSuccess), tap(R.id.iv_qzone));
		assertEquals(R.drawable.btn_switch_on, switchOf(activity, R.id.iv_qzone));

		// the binding lasts: the next visit shows it
		BindActivity next = Robolectric.setupActivity(BindActivity.class);
		assertEquals(R.drawable.btn_switch_on, switchOf(next, R.id.iv_sina));

		assertEquals(activity.getString(R.string.SuccessUnbind), tap(R.id.iv_sina));
		assertEquals(R.drawable.btn_switch_off, switchOf(activity, R.id.iv_sina));
		// Unbinding Sina leaves QZone bound.
		assertTrue(ShareSDK.getPlatform(activity, QZone.NAME).isValid());
	}

	@Test
	public void anErrorOrACancelFromThePlatformIsTold() {
		// Calls the activity's listener methods directly, as a platform would after a failed or
		// cancelled authorization; action 1 is Platform.ACTION_AUTHORIZING.
		activity.onError(ShareSDK.getPlatform(activity, SinaWeibo.NAME), 1, new Exception("refused"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(activity.getString(R.string.BindFail), ShadowToast.getTextOfLatestToast());
		activity.onCancel(ShareSDK.getPlatform(activity, SinaWeibo.NAME), 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(activity.getString(R.string.BindStop), ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.btn_switch_off, switchOf(activity, R.id.iv_sina));
	}
}
