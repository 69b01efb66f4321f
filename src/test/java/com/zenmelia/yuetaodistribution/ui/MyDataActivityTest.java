/*
 * Tests MyDataActivity, the profile screen of a logged-in user. It shows the stored user's fields
 * and checks the three password fields in a fixed order before asking the server. On a password
 * change or on exit it clears the stored user, finishes every open screen and opens login. logsIn
 * posts straight to the login endpoint through HttpUtil, to prove which password the server
 * accepts afterwards.
 */
package com.zenmelia.yuetaodistribution.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.zenmelia.yuetaodistribution.R;
import com.zenmelia.yuetaodistribution.TestServer;
import com.zenmelia.yuetaodistribution.finals.InterfaceFinals;
import com.zenmelia.yuetaodistribution.net.HttpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class MyDataActivityTest {
	/**
	 * Kept so the exit test can show that the server no longer accepts this session.
	 */
	private String session;
	private MyDataActivity activity;

	@Before
	public void setUp() throws Exception {
		TestServer.start();
		session = TestServer.login(RuntimeEnvironment.getApplication(), "peisong02", "654321");
		activity = Robolectric.setupActivity(MyDataActivity.class);
	}

	/**
	 * Returns the latest toast's text. If this save shows none, that text comes from an earlier
	 * toast.
	 */
	private String save(String old, String fresh, String again) {
		((EditText) activity.findViewById(R.id.et_pas1)).setText(old);
		((EditText) activity.findViewById(R.id.et_pas2)).setText(fresh);
		((EditText) activity.findViewById(R.id.et_pas3)).setText(again);
		activity.findViewById(R.id.btn_save).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * A reply body containing status 1 means the server accepted the credentials.
	 */
	private static boolean logsIn(String username, String password) {
		HashMap<String, String> form = new HashMap<String, String>();
		form.put("username", username);
		form.put("password", password);
		return HttpUtil.httpPost(InterfaceFinals.URL_HEAD + "?url=user/ytlogin", form)
				.contains("\"status\":1");
	}

	@Test
	public void showsProfileAndChangesPasswordThenLogsInAgain() {
		assertEquals("peisong02", ((TextView) activity.findViewById(R.id.tv_username)).getText().toString());
		assertEquals("李丽", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("13800000002", ((TextView) activity.findViewById(R.id.tv_phone)).getText().toString());
		assertEquals("PS002", ((TextView) activity.findViewById(R.id.tv_number)).getText().toString());
		assertEquals("二组", ((TextView) activity.findViewById(R.id.tv_group)).getText().toString());
		// A home screen is opened only to show that the change finishes it too.
		HomeActivity home = Robolectric.setupActivity(HomeActivity.class);

		// The second idle lets any work queued after the success toast run before the state is
		// checked.
		assertEquals("密码修改成功", save("654321", "newpass1", "newpass1"));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(activity.getUserData());
		assertTrue(activity.isFinishing());
		assertTrue(home.isFinishing());
		assertEquals(LoginActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertFalse(logsIn("peisong02", "654321"));
		assertTrue(logsIn("peisong02", "newpass1"));
	}

	@Test
	public void passwordChecksRunInOrderAndTheServerChecksTheOldOne() {
		// Each check runs only once the earlier ones pass: blank old, short old (5 chars), empty
		// new, long new (14 chars), empty confirm, short confirm, then a mismatch. Only then is
		// the server asked, and it rejects the wrong old password.
		assertEquals(activity.getString(R.string.password_hint), save(" ", "newpass1", "newpass1"));
		assertEquals(activity.getString(R.string.pwd_tips), save("12345", "newpass1", "newpass1"));
		assertEquals(activity.getString(R.string.psd_new_hint), save("654321", "", ""));
		assertEquals(activity.getString(R.string.pwd_tips), save("654321", "12345678901234", ""));
		assertEquals(activity.getString(R.string.psd_new_hint_ok), save("654321", "newpass1", ""));
		assertEquals(activity.getString(R.string.sure_pwd_tips), save("654321", "newpass1", "new"));
		assertEquals(activity.getString(R.string.pwd_two), save("654321", "newpass1", "newpass2"));
		assertEquals("原密码错误", save("111111", "newpass1", "newpass1"));
		assertFalse(activity.isFinishing());
		// A rejected change leaves the old password valid.
		assertTrue(logsIn("peisong02", "654321"));
	}

	@Test
	public void exitLogsOutOnTheServerAndOpensLogin() {
		HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
		// The title bar's right text is the exit action.
		assertEquals(activity.getString(R.string.exit),
				((TextView) activity.findViewById(R.id.tv_right)).getText().toString());
		activity.findViewById(R.id.tv_right).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		assertTrue(home.isFinishing());
		assertNull(activity.getUserData());
		assertEquals(LoginActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// After exit, a logout with the old session is refused with status 0.
		assertTrue(HttpUtil.httpGet(InterfaceFinals.URL_HEAD + "?url=user/logout&sid=" + session)
				.contains("\"status\":0"));
	}
}
