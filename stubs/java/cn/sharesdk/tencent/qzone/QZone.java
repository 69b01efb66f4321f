/*
 * Stand-in for ShareSDK's QZone platform (an outside service that can't be had here); the app
 * only binds and unbinds it. A friends page is empty.
 */
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;

public class QZone extends Platform {
	public static final String NAME = "QZone";

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	protected HashMap<String, Object> friendPage(int from, int to) {
		return new HashMap<String, Object>();
	}
}
