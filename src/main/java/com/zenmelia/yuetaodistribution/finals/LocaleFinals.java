package com.zenmelia.yuetaodistribution.finals;

import java.util.Locale;

/**
 * 客户端本地语言
 * 
 * 
 */
public final class LocaleFinals {
	/**
	 * 简体中文
	 */
	public static final Locale SIMPLE = Locale.SIMPLIFIED_CHINESE;
	/**
	 * 繁体中文
	 */
	public static final Locale TRADITION = Locale.TRADITIONAL_CHINESE;
	/**
	 * 英语
	 */
	public static final Locale ENGLISH = Locale.ENGLISH;
	/**
	 * 日语
	 */
	public final static Locale JAPAN = Locale.JAPANESE;
}
