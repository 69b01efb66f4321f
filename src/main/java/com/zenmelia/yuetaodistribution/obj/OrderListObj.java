/*
 * Read-only holder for one order's detail. Every field, including status, the prices and
 * logistics_type, is a String, so checks against 1, 2 or 3 must compare text such as "1". Products
 * are in productList.
 */
package com.zenmelia.yuetaodistribution.obj;

import java.util.ArrayList;

/**
 * 订单详情; logistics_type 1 is in-store pickup, 2 delivery, 3 in-store consumption.
 */
public class OrderListObj {

	protected String order_id;
	protected String set_id;
	protected String status;
	protected String logistics_type;
	protected String logistics_price;
	protected String creat_time;
	protected String product_price;
	/**
	 * amount is kept as received; nothing here checks it against product_price plus
	 * logistics_price minus reduce_price.
	 */
	protected String amount;
	protected String reduce_price;
	protected String shop_name;
	protected String pay_type;
	protected String des;
	protected String buyer_name;
	protected String buyer_mobile;
	protected String buyer_addr;
	protected ArrayList<OrderProductObj> productList;

	public String getOrder_id() {
		return order_id;
	}

	public String getSet_id() {
		return set_id;
	}

	public String getStatus() {
		return status;
	}

	public String getLogistics_type() {
		return logistics_type;
	}

	public String getLogistics_price() {
		return logistics_price;
	}

	public String getCreat_time() {
		return creat_time;
	}

	public String getProduct_price() {
		return product_price;
	}

	public String getAmount() {
		return amount;
	}

	public String getReduce_price() {
		return reduce_price;
	}

	public String getShop_name() {
		return shop_name;
	}

	public String getPay_type() {
		return pay_type;
	}

	public String getDes() {
		return des;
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

	public ArrayList<OrderProductObj> getProductList() {
		return productList;
	}
}
