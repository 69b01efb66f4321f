/*
 * One product row of an order-list entry, with name, setmeal and num all kept as text.
 */
package com.zenmelia.yuetaodistribution.obj;

/**
 * 订单列表项里的商品
 */
public class YtOrderDetailObj {

	protected String name;
	protected String setmeal;
	protected String num;

	public String getName() {
		return name;
	}

	public String getSetmeal() {
		return setmeal;
	}

	public String getNum() {
		return num;
	}
}
