/*
 * Read-only holder for one pickup order: every value, amounts and counts included, is a String,
 * and its products are in list. It and OrderProductObj are Serializable, so the whole order can be
 * passed on as one value.
 */
package com.zenmelia.yuetaodistribution.obj;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 自提订单
 */
public class BringObj implements Serializable {

	protected String verify_code;
	protected String created_at;
	protected String take_time;
	protected String amount;
	protected String username;
	protected String procount;
	protected ArrayList<OrderProductObj> list;

	public String getVerify_code() {
		return verify_code;
	}

	public String getCreated_at() {
		return created_at;
	}

	public String getTake_time() {
		return take_time;
	}

	public String getAmount() {
		return amount;
	}

	public String getUsername() {
		return username;
	}

	public String getProcount() {
		return procount;
	}

	public ArrayList<OrderProductObj> getList() {
		return list;
	}
}
