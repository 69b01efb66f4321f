/*
 * Reads and writes one SharedPreferences file named after the package and private to the app.
 * Every write uses commit, which saves to disk before returning.
 */
package com.zenmelia.yuetaodistribution.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenmelia.yuetaodistribution.finals.PreferenceFinals;

/**
 * 本地存储工具
 */
public class PreferencesUtil {
	/**
	 * All helpers go through here, so every key shares one file; a key written by one helper can
	 * be read by another.
	 */
	private static SharedPreferences get(Context context) {
		return context.getSharedPreferences(context.getPackageName(),
				Context.MODE_PRIVATE);
	}

	public static void setPreferences(Context context, String key, boolean value) {
		get(context).edit().putBoolean(key, value).commit();
	}

	public static void setPreferences(Context context, String key, String value) {
		get(context).edit().putString(key, value).commit();
	}

	public static boolean getBooleanPreferences(Context context, String key,
			boolean defValue) {
		return get(context).getBoolean(key, defValue);
	}

	public static String getStringPreferences(Context context, String key) {
		// A missing key answers null. BaseActivity.getUserData treats that as no user, the same as
		// an empty string.
		return get(context).getString(key, null);
	}

	/**
	 * 保存屏幕宽、高、密度
	 */
	public static void setTotalScreen(Context context, int width, int height,
			float density) {
		get(context).edit().putInt(PreferenceFinals.KEY_WIDTH, width)
				.putInt(PreferenceFinals.KEY_HEIGHT, height)
				.putFloat(PreferenceFinals.KEY_DEN, density).commit();
	}
}
