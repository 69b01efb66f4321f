/*
 * Tests LoginActivity against the test server. The account is trimmed before it is sent and
 * stored. A successful login stores a UserObj with a session and opens HomeActivity and finishes.
 * A blank field, or a password the server refuses, shows a toast and leaves the screen open with
 * no stored user.
 */
package com.zenmelia.yuetaodistribution.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.zenmelia.yuetaodistribution.R;
import com.zenmelia.yuetaodistribution.TestServer;
import com.zenmelia.yuetaodistribution.obj.UserObj;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	private LoginActivity activity;

	@Before
	public void setUp() throws Exception {
		TestServer.start();
		activity = Robolectric.setupActivity(LoginActivity.class);
	}

	private void login(String account, String password) {
		((EditText) activity.findViewById(R.id.et_login_account)).setText(account);
		((EditText) activity.findViewById(R.id.et_login_pwd)).setText(password);
		// The click sends the request, and idling the main looper lets its callback run before the
		// asserts.
		activity.findViewById(R.id.btn_login).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void goodLoginStoresUserAsTypedAndOpensHome() {
		// The spaces around the account are dropped before it is sent and stored.
		login(" peisong01 ", "123456");
		UserObj user = activity.getUserData();
		assertEquals("peisong01", user.getUserName());
		assertEquals("王小明", user.getName());
		assertTrue(user.getSession().length() > 0);
		assertEquals(HomeActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void emptyFieldsAndRefusedLoginShowTheirToast() {
		// A field holding only whitespace counts as empty, for the account and the password alike.
		login("  ", "123456");
		assertEquals(activity.getString(R.string.null_account), ShadowToast.getTextOfLatestToast());
		login("peisong01", " ");
		assertEquals(activity.getString(R.string.null_pwd), ShadowToast.getTextOfLatestToast());
		// The server's refusal text is toasted unchanged, and nothing is stored or opened.
		login("peisong01", "wrong1");
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertNull(activity.getUserData());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(activity.isFinishing());
	}
}
