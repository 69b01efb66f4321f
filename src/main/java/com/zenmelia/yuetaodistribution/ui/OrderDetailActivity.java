/*
 * Order detail and verification screen. getData reads the "flag" and "capture" extras and asks the
 * server for the order matching that verify code. onSuccess fills the header, product list and
 * amounts from the reply, and setVisibilityAndGone adjusts rows and title by logistics type and
 * flag. With flag 1 and an order status of 2, 3 or 4, the confirm/cancel bar is shown. Confirm
 * posts status "5" for the order, and a successful reply closes the screen.
 */
package com.zenmelia.yuetaodistribution.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.yuetaodistribution.BaseInteractActivity;
import com.zenmelia.yuetaodistribution.R;
import com.zenmelia.yuetaodistribution.adapter.OrderDetailListAdapter;
import com.zenmelia.yuetaodistribution.finals.InterfaceFinals;
import com.zenmelia.yuetaodistribution.net.BaseAsyncTask;
import com.zenmelia.yuetaodistribution.obj.BaseModel;
import com.zenmelia.yuetaodistribution.obj.OrderListObj;
import com.zenmelia.yuetaodistribution.obj.OrderProductObj;
import com.zenmelia.yuetaodistribution.widget.CustomMeasureHeightListView;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class OrderDetailActivity extends BaseInteractActivity implements
		View.OnClickListener {
	private CustomMeasureHeightListView lv_order;
	private LinearLayout ll_isadd1;
	private LinearLayout ll_isadd2;
	private LinearLayout ll_freight;
	private View v_freight;
	private LinearLayout ll_confirmandcancel;
	private TextView tv_serial;
	private TextView tv_time;
	private TextView tv_amount;
	private TextView tv_amount1;
	private TextView tv_order_number;
	private TextView tv_distribution;
	private TextView tv_merchant;
	private TextView tv_freight;
	private TextView tv_username;
	private TextView tv_userphone;
	private TextView tv_useraddress;
	private TextView tv_payment;
	private TextView tv_remark;
	private TextView btn_cancel;
	private TextView btn_confirm;
	private TextView tv_mj;
	private TextView tv_amount_payable;
	private OrderListObj mOrderListObj;
	private OrderDetailListAdapter mOrderDetailListAdapter;

	private DecimalFormat df;
	/**
	 * Set only from the "flag" extra, defaulting to 0. It picks the request parameters in
	 * getOrderDetatil and the title and button bar in setVisibilityAndGone.
	 */
	private int flag;
	private String verify_code;
	/**
	 * Backing list of the product adapter; onSuccess refills it in place and then notifies the
	 * adapter.
	 */
	private ArrayList<OrderProductObj> mList;

	public OrderDetailActivity() {
		super(R.layout.act_orderdetail);
	}

	@Override
	protected void getData() {
		// "#0.00" keeps at least one integer digit and exactly two decimals, so 12.5 becomes
		// "12.50" and 0.5 becomes "0.50".
		df = new DecimalFormat("#0.00");
		flag = getIntent().getIntExtra("flag", 0);
		verify_code = getIntent().getStringExtra("capture");
		getOrderDetatil(verify_code);
	}

	@Override
	protected void findView() {
		lv_order = (CustomMeasureHeightListView) findViewById(R.id.lv_order);
		ll_isadd1 = (LinearLayout) findViewById(R.id.ll_isadd1);
		ll_isadd2 = (LinearLayout) findViewById(R.id.ll_isadd2);
		ll_freight = (LinearLayout) findViewById(R.id.ll_freight);
		v_freight = findViewById(R.id.v_freight);
		ll_confirmandcancel = (LinearLayout) findViewById(R.id.ll_confirmandcancel);
		tv_serial = (TextView) findViewById(R.id.tv_serial);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_amount = (TextView) findViewById(R.id.tv_amount);
		tv_order_number = (TextView) findViewById(R.id.tv_order_number);
		tv_distribution = (TextView) findViewById(R.id.tv_distribution);
		tv_merchant = (TextView) findViewById(R.id.tv_merchant);
		tv_freight = (TextView) findViewById(R.id.tv_freight);
		tv_username = (TextView) findViewById(R.id.tv_username);
		tv_userphone = (TextView) findViewById(R.id.tv_userphone);
		tv_useraddress = (TextView) findViewById(R.id.tv_useraddress);
		tv_mj = (TextView) findViewById(R.id.tv_mj);
		tv_payment = (TextView) findViewById(R.id.tv_payment);
		tv_remark = (TextView) findViewById(R.id.tv_remark);
		tv_amount1 = (TextView) findViewById(R.id.tv_amount1);
		tv_amount_payable = (TextView) findViewById(R.id.tv_amount_payable);
		btn_cancel = (TextView) findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(this);
		btn_confirm = (TextView) findViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(this);
		mList = new ArrayList<OrderProductObj>();
		mOrderDetailListAdapter = new OrderDetailListAdapter(
				OrderDetailActivity.this, mList);
		lv_order.setAdapter(mOrderDetailListAdapter);
	}

	@Override
	protected void refreshView() {
	}

	/**
	 * Branches on the order's logistics type; any value other than "1", "2" or "3" leaves the
	 * views unchanged. mOrderListObj must be set first, since each branch reads it. With flag 1,
	 * the title is the verification title and the confirm/cancel bar is shown only for order
	 * status "2", "3" or "4". Any other flag gives the details title and, except in type "3",
	 * leaves the bar as it was.
	 */
	private void setVisibilityAndGone(String status, int flag) {
		switch (status) {
		case "1":
			// Type "1" hides the freight row, its divider and both ll_isadd layouts, and fills no
			// buyer fields.
			ll_freight.setVisibility(View.GONE);
			v_freight.setVisibility(View.GONE);
			ll_isadd1.setVisibility(View.GONE);
			ll_isadd2.setVisibility(View.GONE);
			if (flag == 1) {
				if ("2".equals(mOrderListObj.getStatus())
						|| "3".equals(mOrderListObj.getStatus())
						|| "4".equals(mOrderListObj.getStatus())) {
					ll_confirmandcancel.setVisibility(View.VISIBLE);
				} else {
					ll_confirmandcancel.setVisibility(View.GONE);
				}
				tv_title.setText(R.string.order_validation);
			} else {
				tv_title.setText(R.string.order_details);
			}
			break;
		case "2":
			ll_freight.setVisibility(View.VISIBLE);
			v_freight.setVisibility(View.VISIBLE);
			// The logistics price must be a numeric string for parseDouble; for example, "8" shows
			// as "￥8.00".
			tv_freight.setText("￥"
					+ df.format(Double.parseDouble(mOrderListObj
							.getLogistics_price())));
			tv_username.setText(mOrderListObj.getBuyer_name());
			tv_userphone.setText(mOrderListObj.getBuyer_mobile());
			tv_useraddress.setText(mOrderListObj.getBuyer_addr());
			if (flag == 1) {
				if ("2".equals(mOrderListObj.getStatus())
						|| "3".equals(mOrderListObj.getStatus())
						|| "4".equals(mOrderListObj.getStatus())) {
					ll_confirmandcancel.setVisibility(View.VISIBLE);
				} else {
					ll_confirmandcancel.setVisibility(View.GONE);
				}
				tv_title.setText(R.string.order_validation);
			} else {
				tv_title.setText(R.string.order_details);
			}
			break;
		case "3":
			// The bar is hidden first, so for type "3" it stays hidden unless flag is 1, in which
			// case the status check below can show it again.
			ll_confirmandcancel.setVisibility(View.GONE);
			ll_freight.setVisibility(View.VISIBLE);
			v_freight.setVisibility(View.VISIBLE);
			tv_freight.setText("￥"
					+ df.format(Double.parseDouble(mOrderListObj
							.getLogistics_price())));
			tv_username.setText(mOrderListObj.getBuyer_name());
			tv_userphone.setText(mOrderListObj.getBuyer_mobile());
			tv_useraddress.setText(mOrderListObj.getBuyer_addr());
			if (flag == 1) {
				if ("2".equals(mOrderListObj.getStatus())
						|| "3".equals(mOrderListObj.getStatus())
						|| "4".equals(mOrderListObj.getStatus())) {
					ll_confirmandcancel.setVisibility(View.VISIBLE);
				} else {
					ll_confirmandcancel.setVisibility(View.GONE);
				}
				tv_title.setText(R.string.order_validation);
			} else {
				tv_title.setText(R.string.order_details);
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			finish();
			break;
		case R.id.btn_confirm:
			// mOrderListObj is set only by a detail reply with status 1, so confirm does nothing
			// until such a reply has arrived.
			if (mOrderListObj!=null) {
				changeOrderStatus(mOrderListObj.getOrder_id());
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onSuccess(BaseModel res) {
		// INF_GETORDERDETATIL is the detail reply and INF_CHANGEORDERSTATUS the verify reply. The
		// server message is shown for every detail reply, including failures, and the data is read
		// only when status is 1.
		if (res.getInfCode() == InterfaceFinals.INF_GETORDERDETATIL) {
			showToast(res.getError_desc());
			if (res.getStatus() == 1) {
				mOrderListObj = (OrderListObj) res.getData();
				// setVisibilityAndGone reads mOrderListObj, so the assignment above must come
				// first.
				setVisibilityAndGone(mOrderListObj.getLogistics_type(), flag);
				if ("1".equals(mOrderListObj.getLogistics_type())) {
					tv_distribution.setText(R.string.store_bring);
				} else if ("2".equals(mOrderListObj.getLogistics_type())) {
					tv_distribution.setText(R.string.store_delivery);
				} else if ("3".equals(mOrderListObj.getLogistics_type())) {
					tv_distribution.setText(R.string.store_wait_consume);
				}
				// When the reply has no product list, the previous rows stay shown.
				if (mOrderListObj.getProductList() != null) {
					ArrayList<OrderProductObj> list = mOrderListObj
							.getProductList();
					mList.clear();
					mList.addAll(list);
					mOrderDetailListAdapter.notifyDataSetChanged();
				}
				tv_serial.setText(mOrderListObj.getSet_id());
				tv_time.setText(mOrderListObj.getCreat_time());
				// tv_amount shows the raw product price while tv_amount1 shows it formatted, so
				// "12.5" gives "￥12.5" and "￥12.50". The reduce price is shown as a negative ("3"
				// gives "-￥3.00"), and the payable amount is shown with no currency sign.
				tv_amount.setText("￥" + mOrderListObj.getProduct_price());
				tv_order_number.setText(mOrderListObj.getOrder_id());
				tv_merchant.setText(mOrderListObj.getShop_name());
				tv_payment.setText(mOrderListObj.getPay_type());
				tv_remark.setText(mOrderListObj.getDes());
				tv_amount1.setText("￥"
						+ df.format(Double.parseDouble(mOrderListObj
								.getProduct_price())));
				tv_amount_payable.setText(df.format(Double
						.parseDouble(mOrderListObj.getAmount())));
				tv_mj.setText("-￥"
						+ df.format(Double.parseDouble(mOrderListObj
								.getReduce_price())));
			}
		} else if (res.getInfCode() == InterfaceFinals.INF_CHANGEORDERSTATUS) {
			// A verify reply whose status is not 1 shows nothing and keeps the screen open.
			if (res.getStatus()==1) {
				showToast(getResString(R.string.validation_succeed));
				finish();
			}
		}
	}

	private void getOrderDetatil(String orderid) {
		Type t = new TypeToken<BaseModel<OrderListObj>>() {
		}.getType();
		BaseAsyncTask<OrderListObj> task = new BaseAsyncTask<OrderListObj>(
				this, t, InterfaceFinals.INF_GETORDERDETATIL);
		HashMap<String, String> datas = new HashMap<String, String>();
		datas.put("url", "user/orderDetail");
		datas.put("verify_code", orderid);
		// Flag 1 adds the session id and flag 0 adds type "2"; any other flag sends only the url
		// and the verify code.
		if (flag == 1) {
			datas.put("sid", getUserData().getSession());
		}
		if (flag == 0) {
			datas.put("type", "2");
		}
		task.execute(datas);
	}
	
	private void changeOrderStatus(String orderid) {
		Type t = new TypeToken<BaseModel<Object>>() {
		}.getType();
		BaseAsyncTask<Object> task = new BaseAsyncTask<Object>(
				this, t, InterfaceFinals.INF_CHANGEORDERSTATUS);
		HashMap<String, String> datas = new HashMap<String, String>();
		// Sends the stored user's session id whatever the flag, together with the order id from
		// the loaded detail and status "5".
		datas.put("sid", getUserData().getSession());
		datas.put("orderid", orderid);
		datas.put("status", "5");
		task.execute(datas);
	}
}
