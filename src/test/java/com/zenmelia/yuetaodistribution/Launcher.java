/*
 * Resolves the launcher activity through the package manager, builds it through the full setup
 * lifecycle, then follows every activity it starts. Each new activity is built from the exact
 * intent it was started with. The last one reached is the screen whose view tree print walks.
 */
package com.zenmelia.yuetaodistribution;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/**
 * The README's start (not part of the test run): starts the stand-in server, then the activity
 * behind the manifest's MAIN/LAUNCHER intent as a phone does, lets its timers run and prints the
 * screen then shown with its visible views and texts.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void start() throws Exception {
		// Runs before any activity is built, so the server URL property is set before the app's
		// first request.
		TestServer.start();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launch, 0);
		// Only the first match is used. The component is set explicitly so the activity receives
		// the same intent a launch would give it.
		launch.setClassName(RuntimeEnvironment.getApplication(), found.get(0).activityInfo.name);
		Activity activity = Robolectric.buildActivity(
				Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class), launch)
				.setup().get();
		// idleFor advances the paused clock, so posts delayed by up to 3 s, such as a splash
		// timer, run here.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent next;
		// Each started activity is built in turn without the previous one being destroyed. The
		// loop ends when the current activity starts nothing.
		while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
			activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
					.asSubclass(Activity.class), next).setup().get();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		}
		System.out.println("On screen: " + activity.getClass().getName());
		print(activity.getWindow().getDecorView(), "  ");
	}

	private static void print(View view, String indent) {
		// An invisible or gone view hides its whole subtree, so its children are skipped too.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Only ids whose top byte is 0x7f, the app's own resources, are named. For example,
		// 0x7f0a0012 passes, while a framework id such as 0x01020002 or NO_ID (-1) does not.
		String id = view.getId() > 0 && view.getId() >>> 24 == 0x7f
				? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		// A ViewPager prints its 1-based page instead, so current item 0 of 3 pages prints "page 1
		// of 3".
		if (view instanceof ViewPager) {
			text = " page " + (((ViewPager) view).getCurrentItem() + 1) + " of "
					+ ((ViewPager) view).getAdapter().getCount();
		}
		if (!id.isEmpty() || !text.isEmpty()) {
			System.out.println(indent + view.getClass().getSimpleName() + id + text);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
