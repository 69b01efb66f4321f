package com.zenmelia.yuetaodistribution.finals;

/**
 * 存储字段
 * 
 * 
 */
public class PreferenceFinals {
	/**
	 * 存储用户对象
	 */
	public final static String KEY_USER = "user";
	/**
	 * 第一次进入应用
	 */
	public final static String KEY_IS_FIRST = "isFirst";
	/**
	 * 设备分辨率--宽度
	 */
	public final static String KEY_WIDTH = "width";
	/**
	 * 设备分辨率--高度
	 */
	public final static String KEY_HEIGHT = "height";
	/**
	 * 设备分辨率--密度
	 */
	public final static String KEY_DEN = "density";

}
