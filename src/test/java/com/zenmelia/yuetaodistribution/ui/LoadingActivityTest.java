/*
 * Covers LoadingActivity's two launch paths. The first launch shows a three-page guide pager and
 * stores the screen width, and its last page leads to login. Later launches wait about two
 * seconds, then open login, or home if a user is stored. Each test opens several instances in
 * turn, and they share the preferences the earlier ones wrote, so the order of steps within a test
 * matters.
 */
package com.zenmelia.yuetaodistribution.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zenmelia.yuetaodistribution.AppSession;
import com.zenmelia.yuetaodistribution.R;
import com.zenmelia.yuetaodistribution.TestServer;
import com.zenmelia.yuetaodistribution.util.PreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

	@Before
	public void setUp() throws Exception {
		TestServer.start();
	}

	@Test
	public void firstLaunchShowsGuideOnceAndItsLastPageOpensLogin() {
		LoadingActivity activity = Robolectric.setupActivity(LoadingActivity.class);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_loading);
		assertEquals(View.VISIBLE, pager.getVisibility());
		assertEquals(3, pager.getAdapter().getCount());
		// The width is set on AppSession.Wid and also saved in the package-named preferences under
		// "width".
		assertTrue(AppSession.Wid > 0);
		assertEquals(AppSession.Wid, activity.getSharedPreferences(activity.getPackageName(), 0)
				.getInt("width", 0));

		// a tap on the first page does nothing, a tap on the third opens login
		pager.getChildAt(0).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
		// Pages are selected without smooth scrolling, then the looper is idled so the pager lays
		// them out. Clicking every child reaches the third page's view whatever its child index.
		pager.setCurrentItem(2, false);
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < pager.getChildCount(); i++) {
			pager.getChildAt(i).performClick();
		}
		assertEquals(LoginActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());

		// the next launch shows no guide
		LoadingActivity again = Robolectric.setupActivity(LoadingActivity.class);
		// The first launch cleared its first-run flag, so the guide stays hidden.
		assertEquals(View.GONE, again.findViewById(R.id.vp_loading).getVisibility());
	}

	@Test
	public void laterLaunchOpensLoginAfterTwoSecondsWithoutUserAndHomeWithOne() {
		// Setting "isFirst" to false skips the guide and goes to the timed path.
		PreferencesUtil.setPreferences(RuntimeEnvironment.getApplication(), "isFirst", false);
		LoadingActivity activity = Robolectric.setupActivity(LoadingActivity.class);
		// Nothing has started at 1900 ms, but by 2100 ms login has, so the delay lies between the
		// two.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertNull(shadowOf(activity).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(LoginActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());

		// Once a user is stored, the same delay leads to HomeActivity instead.
		TestServer.login(activity, "peisong01", "123456");
		LoadingActivity withUser = Robolectric.setupActivity(LoadingActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(HomeActivity.class.getName(),
				shadowOf(withUser).getNextStartedActivity().getComponent().getClassName());
		assertTrue(withUser.isFinishing());
	}
}
