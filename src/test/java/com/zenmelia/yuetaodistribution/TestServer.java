package com.zenmelia.yuetaodistribution;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenmelia.yuetaodistribution.finals.InterfaceFinals;
import com.zenmelia.yuetaodistribution.finals.PreferenceFinals;
import com.zenmelia.yuetaodistribution.net.HttpUtil;
import com.zenmelia.yuetaodistribution.util.PreferencesUtil;

import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.HashMap;

import stubserver.DistributionServer;

/**
 * Starts the stand-in server once, points URL_HEAD at it (before InterfaceFinals loads) and
 * reloads its data for each test; AsyncTasks then run their requests inline.
 */
public final class TestServer {
	private static DistributionServer server;

	public static DistributionServer start() throws IOException {
		// One server per JVM. Later calls only reload its data, keeping the URL already set.
		if (server == null) {
			server = new DistributionServer(Paths.get("stubs/server-data.json"));
			// Port 0 lets the system pick a free port. The answered URL becomes the URL head
			// property.
			System.setProperty("distribution.url_head", server.start(0));
		} else {
			server.reset();
		}
		// AsyncTask work then runs at once on the calling thread.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		return server;
	}

	/** logs in on the server and stores the user as the login screen does; answers the session */
	public static String login(Context context, String username, String password) {
		HashMap<String, String> form = new HashMap<String, String>();
		form.put("username", username);
		form.put("password", password);
		// The answer must be JSON with a "data" object. An error answer such as "" or
		// "IOException" makes this line throw.
		JsonObject user = new Gson().fromJson(HttpUtil.httpPost(InterfaceFinals.URL_HEAD
				+ "?url=user/ytlogin", form), JsonObject.class).getAsJsonObject("data");
		// userName is the UserObj field for the account as typed, which the server's data lacks.
		user.addProperty("userName", username);
		// Stored as raw JSON under KEY_USER, the form BaseActivity.getUserData reads back.
		PreferencesUtil.setPreferences(context, PreferenceFinals.KEY_USER, user.toString());
		return user.get("session").getAsString();
	}
}
