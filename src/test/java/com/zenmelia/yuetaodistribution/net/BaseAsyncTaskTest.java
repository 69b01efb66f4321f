/*
 * Drives BaseAsyncTask's reply handling without a real request. The private parseJson is called by
 * reflection and its result is passed to onPostExecute. Probe, a bare BaseInteractActivity,
 * records which of onSuccess, onFail or onCancel each reply reaches, and reply pops that record.
 * Cases covered are a success, a server refusal, an empty body, a non-JSON body, an I/O failure
 * from HttpUtil against a closed port, truncated JSON, the cancel flag kept in HttpUtil, and
 * building a query string.
 */
package com.zenmelia.yuetaodistribution.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.yuetaodistribution.BaseInteractActivity;
import com.zenmelia.yuetaodistribution.R;
import com.zenmelia.yuetaodistribution.obj.BaseModel;
import com.zenmelia.yuetaodistribution.obj.UserObj;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseAsyncTaskTest {

	/** records which callback a reply reaches */
	public static class Probe extends BaseInteractActivity {
		/**
		 * Entries are kept in arrival order. reply removes entry 0, so each reply must add exactly
		 * one entry, or the next assert reads a stale one or remove throws.
		 */
		final List<String> calls = new ArrayList<String>();

		public Probe() {
			// The login layout only gives the activity a content view; the three lifecycle hooks
			// below are left empty, so setup runs only what the base class does itself.
			super(R.layout.act_login);
		}

		@Override
		protected void getData() {
		}

		@Override
		protected void findView() {
		}

		@Override
		protected void refreshView() {
		}

		@Override
		public void onSuccess(BaseModel res) {
			calls.add("success " + res.getInfCode());
		}

		@Override
		public void onFail(BaseModel res) {
			// Calling super keeps the base class's toast, which the refusal case checks.
			super.onFail(res);
			calls.add("fail " + res.getError_desc());
		}

		@Override
		public void onCancel(BaseModel res) {
			calls.add("cancel");
		}
	}

	private Probe probe;
	private BaseAsyncTask<UserObj> task;

	@Before
	public void setUp() {
		probe = Robolectric.setupActivity(Probe.class);
		// The anonymous TypeToken subclass captures BaseModel<UserObj>, so parseJson can build the
		// data field as a UserObj.
		task = new BaseAsyncTask<UserObj>(probe, new TypeToken<BaseModel<UserObj>>() {
		}.getType(), 1, false);
	}

	/** the reply for a body as the server sent it, through parseJson and onPostExecute */
	@SuppressWarnings("unchecked")
	private String reply(String body) throws Exception {
		// parseJson is private, so it is looked up and opened by reflection. Any exception it
		// throws reaches the test wrapped in InvocationTargetException.
		Method parse = BaseAsyncTask.class.getDeclaredMethod("parseJson", String.class);
		parse.setAccessible(true);
		task.onPostExecute((BaseModel<UserObj>) parse.invoke(task, body));
		return probe.calls.remove(0);
	}

	@Test
	public void repliesReachTheirCallback() throws Exception {
		assertEquals("success 1", reply("{\"status\":1,\"data\":{\"name\":\"a\"}}"));
		// Status 0 goes to onFail with the server's error_desc, and the base onFail toasts that
		// same text.
		assertEquals("fail 密码错误", reply("{\"status\":0,\"error_desc\":\"密码错误\"}"));
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		// An empty body maps to err_net and a non-JSON body to err_unknow, both through onFail.
		assertEquals("fail " + probe.getString(R.string.err_net), reply(""));
		assertEquals("fail " + probe.getString(R.string.err_unknow), reply("<html>busy</html>"));

		int closed;
		// Binding port 0 lets the system pick a free port, and closing the socket right away
		// leaves nothing listening there. The httpGet that follows is therefore refused, and that
		// failure must map to err_io.
		try (ServerSocket socket = new ServerSocket(0)) {
			closed = socket.getLocalPort();
		}
		assertEquals("fail " + probe.getString(R.string.err_io),
				reply(HttpUtil.httpGet("http://127.0.0.1:" + closed + "/app/")));
	}

	@Test
	public void brokenJsonShowsDataErrorAndCancels() throws Exception {
		// A truncated JSON body goes to onCancel, not onFail, and shows err_data as a toast.
		assertEquals("cancel", reply("{\"status\":"));
		assertEquals(probe.getString(R.string.err_data), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cancelSendsACompletedReplyToOnCancelUntilANewTask() throws Exception {
		// onCancelled sets HttpUtil's cancel flag; while the flag is set, even a status-1 body
		// reaches onCancel.
		task.onCancelled();
		assertTrue(HttpUtil.isCancelled());
		assertEquals("cancel", reply("{\"status\":1}"));
		// The new task is thrown away; it is built only because constructing one clears the cancel
		// flag, after which the next reply reaches onSuccess again.
		new BaseAsyncTask<Object>(probe, Object.class, 1);
		assertEquals("success 1", reply("{\"status\":1}"));
	}

	@Test
	public void paramsByMapEncodeValuesInMapOrder() {
		// A LinkedHashMap keeps insertion order, so the expected string is fixed. Values are
		// form-encoded: the space becomes "+" and "/" becomes "%2F".
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("page", "2");
		map.put("sid", "a b");
		map.put("url", "user/ytOrderList");
		assertEquals("?page=2&sid=a+b&url=user%2FytOrderList", task.getParamsByMap(map));
		// Both an empty map and null give "", not a bare "?".
		assertEquals("", task.getParamsByMap(new LinkedHashMap<String, String>()));
		assertEquals("", task.getParamsByMap(null));
	}
}
