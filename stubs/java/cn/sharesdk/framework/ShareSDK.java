/*
 * Stand-in for ShareSDK (an outside sign-in and sharing service that can't be had here): hands
 * out one Platform per name, so a binding made on one screen shows on the next.
 */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import java.util.HashMap;

public class ShareSDK {
	private static final HashMap<String, Platform> platforms = new HashMap<String, Platform>();

	/**
	 * The context is ignored, whereas ShareSDK's initSDK loads the app's configuration.
	 */
	public static void initSDK(Context context) {
		if (platforms.isEmpty()) {
			reset();
		}
	}

	/**
	 * every platform unbound, with no friends
	 */
	public static void reset() {
		platforms.put(SinaWeibo.NAME, new SinaWeibo());
		platforms.put(TencentWeibo.NAME, new TencentWeibo());
		platforms.put(QZone.NAME, new QZone());
	}

	/**
	 * puts a test's own platform in place of the one of its name
	 */
	public static void setPlatform(Platform platform) {
		platforms.put(platform.getName(), platform);
	}

	public static Platform getPlatform(Context context, String name) {
		return platforms.get(name);
	}
}
