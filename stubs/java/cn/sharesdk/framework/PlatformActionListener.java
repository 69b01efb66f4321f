/*
 * Stand-in for ShareSDK (an outside sign-in and sharing service that can't be had here): the
 * listener a Platform reports its actions to.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

	void onComplete(Platform platform, int action, HashMap<String, Object> res);

	void onError(Platform platform, int action, Throwable t);

	void onCancel(Platform platform, int action);
}
