/*
 * Read-only holder for one entry of the order list, with its products in order_detail. type is the
 * only int field, so it can be compared with 0 or 1 directly. status and the ids stay Strings.
 */
package com.zenmelia.yuetaodistribution.obj;

import java.util.ArrayList;

/**
 * 订单列表项; type 0 is pending, 1 is to receive.
 */
public class YtOrderListObj {

	protected String id;
	protected String order_id;
	protected int type;
	protected String status;
	protected String order_at;
	protected String buyer_name;
	protected String buyer_mobile;
	protected String buyer_addr;
	protected String set_id;
	protected ArrayList<YtOrderDetailObj> order_detail;

	public String getId() {
		return id;
	}

	public String getOrder_id() {
		return order_id;
	}

	public int getType() {
		return type;
	}

	public String getStatus() {
		return status;
	}

	public String getOrder_at() {
		return order_at;
	}

	public String getBuyer_name() {
		return buyer_name;
	}

	public String getBuyer_mobile() {
		return buyer_mobile;
	}

	public String getBuyer_addr() {
		return buyer_addr;
	}

	public String getSet_id() {
		return set_id;
	}

	public ArrayList<YtOrderDetailObj> getOrder_detail() {
		return order_detail;
	}
}
