/*
 * Serializable holder for one product line, so it can travel inside a Serializable BringObj. price
 * and num stay text and are not multiplied here.
 */
package com.zenmelia.yuetaodistribution.obj;

import java.io.Serializable;

/**
 * 订单里的商品
 */
public class OrderProductObj implements Serializable {

	protected String pic;
	protected String pname;
	protected String price;
	protected String setmeal;
	protected String num;

	public String getPic() {
		return pic;
	}

	public String getPname() {
		return pname;
	}

	public String getPrice() {
		return price;
	}

	public String getSetmeal() {
		return setmeal;
	}

	public String getNum() {
		return num;
	}
}
