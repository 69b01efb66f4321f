package com.zenmelia.yuetaodistribution.finals;

/**
 * 接口常量
 * 
 * 
 */
public class InterfaceFinals {
	// 接口链接; the system property distribution.url_head points it at another server
	public final static String URL_HEAD = System.getProperty(
			"distribution.url_head", "https://api.distribution.example/app/");
	
	// 上传图片接口链接
	public static final String URL_FILE_HEAD = "http://test.upload.example:8080/imageUpload";
	
	// 登录
	public final static int INF_ACCOUNT_LOGIN = 1;

	// 修改密码
	public final static int INF_UPDATE_PSD = 2;
	// 外勤
	public final static int INF_OUT_TO = 3;
	// 订单列表
	public final static int INF_ORDER_LIST = 4;
	// 订单详情接口
	public final static int INF_GETORDERDETATIL = 5;
	// 订单收获列表收货动作接口
	public final static int INF_CHANGEORDERSTATUS = 6;
	// 订单列表收货取消动作接口
	public final static int INF_YTCHANGEORDERSTATUS = 7;
	// 获取挂起订单数量
	public final static int INF_GETORDERBYTYPE = 22;
	// pc里面的订单类型
		public final static int INF_ORDER_TYPE = 102;
		// 获取蓬单列表
		public final static int INF_BRING_ORDER = 103;
		// 代配货接口
		public final static int INF_BRING = 104;
		// 代配货收获接口
		public final static int INF_BRING_UPDATE = 105;
}
