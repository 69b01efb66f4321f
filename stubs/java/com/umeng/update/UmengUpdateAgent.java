/*
 * Stand-in for the Umeng update SDK's UmengUpdateAgent (an outside update service that can't be
 * had here). There is no update service, so a check finds no newer version and shows nothing.
 */
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {

	public static void update(Context context) {
		// Only logs, whereas Umeng's agent checks online and may offer an update.
		Log.i("UmengUpdateAgent", "update check: no update service, no newer version");
	}
}
