package com.zenmelia.yuetaodistribution;

/**
 * 
 * FileName: AppSession.java
 *
 * 保存配置信息
 *
 */
public class AppSession {

	/**
	 * Screen metrics start at zero until some code assigns them, so read them only after they have
	 * been filled in.
	 */
	public static int Wid = 0;// 宽
	public static int Hei = 0;// 高
	public static float Den = 0.0f;// dpi

}
