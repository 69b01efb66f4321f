/*
 * Checks the friend picker. It loads a platform's friends page by page and sorts them under
 * initial letters, with "#" for names that give no letter. It also filters by search text, jumps
 * through a letter bar, and returns "@" plus a name when a row is tapped. Friends are added to the
 * ShareSDK platform before the screen opens. open() idles the main looper, so the counts read
 * afterwards include every page loaded. SameAnswerSina replaces the Sina platform to test when
 * paging stops.
 */
package com.zenmelia.yuetaodistribution.ui.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmelia.yuetaodistribution.R;
import com.zenmelia.yuetaodistribution.obj.FriendObj;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class FriendsListActivityTest {

	@Before
	public void setUp() {
		// The platforms are static; reset() gives each test unbound platforms with no friends.
		ShareSDK.reset();
	}

	/** 28 friends named 王0..王27 and four of other initials: two pages of 30 */
	private static void addFriends(String platform) {
		Platform p = ShareSDK.getPlatform(RuntimeEnvironment.getApplication(), platform);
		for (int i = 0; i < 28; i++) {
			p.addFriend("w" + i, "王" + i, "wang" + i, "");
		}
		// The five other names give the initials Z, B and A, plus "#" for the empty name and
		// "123": 28 + 5 = 33 rows, that is a full page of 30 and a page of 3.
		p.addFriend("z", "张三", "zhangsan", "");
		p.addFriend("b", "bob", "bob", "");
		p.addFriend("e", "", "empty", "");
		p.addFriend("n", "123", "numbers", "");
		p.addFriend("a", "阿明", "aming", "");
	}

	private static FriendsListActivity open(String platform) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FriendsListActivity.class)
				.putExtra("data", platform);
		FriendsListActivity activity = Robolectric.buildActivity(FriendsListActivity.class, intent)
				.setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static ListView list(FriendsListActivity activity) {
		// Child 0 of the lv_friends container is the ListView; the search test reads child 1 as
		// the letter bar.
		return (ListView) ((ViewGroup) activity.findViewById(R.id.lv_friends)).getChildAt(0);
	}

	private static FriendObj friend(FriendsListActivity activity, int position) {
		return (FriendObj) list(activity).getAdapter().getItem(position);
	}

	@Test
	public void sinaFriendsArePagedLetteredSortedAndOneIsPicked() {
		addFriends(SinaWeibo.NAME);
		FriendsListActivity activity = open(SinaWeibo.NAME);
		ListView list = list(activity);
		// 33 rows means the second page of 3 was fetched and added to the first 30.
		assertEquals(33, list.getAdapter().getCount());
		// Expected order: A at 0, B at 1, the 28 W names at 2 to 29, Z at 30, and the two "#"
		// names at 31 and 32, so "#" sorts after Z.
		assertEquals("阿明", friend(activity, 0).getName());
		assertEquals("A", friend(activity, 0).getLetter());
		assertEquals("bob", friend(activity, 1).getName());
		assertEquals("W", friend(activity, 2).getLetter());
		assertEquals("张三", friend(activity, 30).getName());
		assertEquals("#", friend(activity, 31).getLetter());
		assertEquals("#", friend(activity, 32).getLetter());

		// Row 2 is the first W row, so its header shows the letter; row 3 is also W, so its header
		// is hidden.
		View first = list.getAdapter().getView(2, null, list);
		assertEquals(View.VISIBLE, first.findViewById(R.id.tv_letter).getVisibility());
		assertEquals("W", ((TextView) first.findViewById(R.id.tv_letter)).getText().toString());
		assertEquals(View.GONE, list.getAdapter().getView(3, null, list)
				.findViewById(R.id.tv_letter).getVisibility());

		// The pick follows the position argument, 0, not the view passed in (row 2's), so the A
		// friend is chosen.
		list.performItemClick(first, 0, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		// For Sina the result is "@" plus the display name.
		assertEquals("@阿明", shadowOf(activity).getResultIntent().getStringExtra("result"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void tencentFriendsArePagedAndPickedByAccountName() {
		addFriends(TencentWeibo.NAME);
		FriendsListActivity activity = open(TencentWeibo.NAME);
		// Tencent pages end on "hasnext" rather than on a total, yet the same 33 rows arrive.
		assertEquals(33, list(activity).getAdapter().getCount());
		assertEquals("阿明", friend(activity, 0).getName());
		list(activity).performItemClick(null, 0, 0);
		// For Tencent Weibo the result uses the account name (the info "name" field), not the nick
		// shown in the list.
		assertEquals("@aming", shadowOf(activity).getResultIntent().getStringExtra("result"));
	}

	@Test
	public void searchFiltersByNameAndTheLetterBarJumps() {
		addFriends(SinaWeibo.NAME);
		FriendsListActivity activity = open(SinaWeibo.NAME);
		TextView search = (TextView) activity.findViewById(R.id.et_search);
		// Names are matched by substring: 王12 does not contain "王2", so only 王2 and 王20 to 王27
		// remain.
		search.setText("王2");
		activity.findViewById(R.id.iv_search).performClick();
		assertEquals(9, list(activity).getAdapter().getCount()); // 王2, 王20..王27
		search.setText("");
		activity.findViewById(R.id.iv_search).performClick();
		assertEquals(33, list(activity).getAdapter().getCount());

		ViewGroup bar = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.lv_friends)).getChildAt(1);
		// With A as child 0, W, the 23rd letter, is child 22.
		View letterW = bar.getChildAt(22);
		assertEquals("W", ((TextView) letterW).getText().toString());
		long now = SystemClock.uptimeMillis();
		// A touch-down one pixel inside the W cell's left edge, halfway down it; after idling, the
		// list starts at row 2, the first W friend.
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
				letterW.getLeft() + 1, letterW.getTop() + letterW.getHeight() / 2f, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, list(activity).getFirstVisiblePosition());
	}

	/** A Sina account that answers every friends page alike, with an answer or an error. */
	private static class SameAnswerSina extends SinaWeibo {
		private final HashMap<String, Object> answer;
		private final Throwable error;
		/**
		 * Platform's own listener field is private, so this class keeps the listener the screen
		 * sets in order to call it directly.
		 */
		private PlatformActionListener listener;
		/**
		 * Counts every listFriend call, including those past the tenth, which get no answer.
		 */
		int requests;

		SameAnswerSina(HashMap<String, Object> answer, Throwable error) {
			this.answer = answer;
			this.error = error;
		}

		@Override
		public void setPlatformActionListener(PlatformActionListener l) {
			listener = l;
		}

		@Override
		public void listFriend(int count, int page, String account) {
			// answers ten requests at most, so that paging without end still ends the test
			if (listener == null || ++requests > 10) {
				return;
			}
			// Every call gets the same result, whatever count and page are asked for.
			if (error != null) {
				listener.onError(this, ACTION_GETTING_FRIEND_LIST, error);
			} else {
				listener.onComplete(this, ACTION_GETTING_FRIEND_LIST, answer);
			}
		}
	}

	/**
	 * Replaces the Sina platform, opens the screen, and checks the number of page requests, that
	 * the loading dialog was closed, and the number of rows shown.
	 */
	private static void pageOnce(SameAnswerSina sina, int requests, int shown) {
		ShareSDK.setPlatform(sina);
		FriendsListActivity activity = open(SinaWeibo.NAME);
		assertEquals(requests, sina.requests);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(shown, list(activity).getAdapter().getCount());
	}

	@Test
	public void pagingEndsOnAnErrorAnEmptyAnswerOrAPageWithNoNewFriend() {
		// An error ends paging after the first request, with no rows and the network-error toast.
		pageOnce(new SameAnswerSina(null, new IOException("no network")), 1, 0);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.err_net),
				ShadowToast.getTextOfLatestToast());
		// An empty map with no "users" list also ends paging after one request.
		pageOnce(new SameAnswerSina(new HashMap<String, Object>(), null), 1, 0);

		HashMap<String, Object> user = new HashMap<String, Object>();
		user.put("id", "z");
		user.put("name", "张三");
		ArrayList<HashMap<String, Object>> users = new ArrayList<HashMap<String, Object>>();
		users.add(user);
		HashMap<String, Object> page = new HashMap<String, Object>();
		page.put("users", users);
		page.put("total_number", 5);
		// The first answer holds one user of five in total, so a second page is requested. It
		// repeats id "z" and adds no friend, so paging stops with two requests and one row.
		pageOnce(new SameAnswerSina(page, null), 2, 1);
	}
}
