/*
 * Home screen listing orders under two tabs, type 0 (suspended) and type 1 (awaiting receipt) in
 * the code's own notes. It adds a search box, time and address sort toggles, pull-down refresh and
 * pull-up paging. Each of these resets or advances page and calls getOrderList, whose result
 * returns through onSuccess to replace or extend the list the adapter shows. Row buttons dial the
 * buyer, cancel or receive an order, or open its details. The order-number box looks an order up
 * and opens its details only on success.
 */
package com.zenmelia.yuetaodistribution.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenmelia.yuetaodistribution.BaseInteractActivity;
import com.zenmelia.yuetaodistribution.R;
import com.zenmelia.yuetaodistribution.adapter.OnCustomListener;
import com.zenmelia.yuetaodistribution.adapter.OrderListAdapter;
import com.zenmelia.yuetaodistribution.finals.InterfaceFinals;
import com.zenmelia.yuetaodistribution.net.BaseAsyncTask;
import com.zenmelia.yuetaodistribution.obj.BaseModel;
import com.zenmelia.yuetaodistribution.obj.OrderListObj;
import com.zenmelia.yuetaodistribution.obj.YtOrderListObj;
import com.umeng.update.UmengUpdateAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 首页
 * 
 * 
 */
public class HomeActivity extends BaseInteractActivity implements
		View.OnClickListener, PullToRefreshBase.OnRefreshListener2 {

	private ImageView iv_mydata;
	private TextView tv_store_code_check;
	private TextView tv_store_check;
	private EditText order_number;
	private EditText et_search_key;
	private TextView tv_inquiry;
	private TextView tv_received;
	private ImageView iv_search;
	private ImageView iv_time;
	private ImageView iv_address;
	private ImageView iv_inquiry;
	private ImageView iv_received;
	private PullToRefreshListView mlist;
	private OrderListAdapter mAdapter;
	
	/**
	 * Shared with OrderListAdapter and changed in place by clear and addAll followed by
	 * notifyDataSetChanged, so it must not be reassigned after findView.
	 */
	private ArrayList<YtOrderListObj> mYtOrderListObj;
	
	/**
	 * type, sort and coll go with every list request. type starts at 0, so the type-0 tab is
	 * highlighted first. sort is 1 while the time toggle is selected, and coll is 1 while the
	 * address toggle is.
	 */
	private int type;//订单类型
	private int sort=0;//排序规则
	private int coll=0;//排序方式
	private LinearLayout ll_nodata;

	/**
	 * Time of the last hint-showing back press in ms; 0 makes the first press always show the
	 * hint.
	 */
	private long exitTime = 0;

	public HomeActivity() {
		super(R.layout.act_home, false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_search:
			// Only an empty, untrimmed key is rejected. getOrderList always sends the current
			// search text, so a typed key also filters tab switches, sort toggles and refreshes.
			if(TextUtils.isEmpty(et_search_key.getText().toString()))
			{
				showToast("请输入搜索内容");
			}else{
				page=1;
				getOrderList(type, sort, coll, page);
			}
			break;
		case R.id.tv_store_check:
			if (TextUtils.isEmpty(order_number.getText().toString().trim())) {
				showToast(getResString(R.string.please_enter_the_order_number));
			} else {
				getOrderDetatil(order_number.getText().toString().trim());
			}
			break;
		case R.id.tv_store_code_check:
			startActivity(CaptureActivity.class);
			break;
		case R.id.iv_mydata:
			startActivity(MyDataActivity.class);
			break;
		case R.id.iv_time:
			// The value set before the check is always overwritten. A selected toggle is cleared
			// with sort 0, an unselected one is set with sort 1, and then page 1 is reloaded.
			sort=0;
			if(iv_time.isSelected())
			{
				sort=0;
				iv_time.setSelected(false);
			}else{
				sort=1;
				iv_time.setSelected(true);
			}
			page=1;
			getOrderList(type, sort, coll, page);
			break;
		case R.id.iv_address:
			// Same toggle logic as iv_time, applied to coll.
			coll=1;
			if(iv_address.isSelected())
			{
				coll=0;
				iv_address.setSelected(false);
			}else{
				coll=1;
				iv_address.setSelected(true);
			}
			page=1;
			getOrderList(type, sort, coll, page);
			break;
		case R.id.tv_inquiry:
			type=0;
			selectedTextColor(type);
			page=1;
			getOrderList(type, sort, coll, page);
			break;
		case R.id.tv_received:
			type=1;
			selectedTextColor(type);
			page=1;
			getOrderList(type, sort, coll, page);
			break;
		default:
			break;
		}
	}


	@Override
	protected void getData() {
		// 更新
		UmengUpdateAgent.update(this);
	}

	@Override
	protected void onResume() {
		// Requests a fresh first page on every resume, including a return from another screen.
		page=1;
		getOrderList(type, sort, coll, page);
		super.onResume();
	}


	

	@Override
	protected void findView() {
		iv_mydata = (ImageView) findViewById(R.id.iv_mydata);
		iv_mydata.setOnClickListener(this);
		ll_nodata=(LinearLayout) findViewById(R.id.ll_nodata);
		tv_store_code_check = (TextView) findViewById(R.id.tv_store_code_check);
		tv_store_code_check.setOnClickListener(this);
		tv_store_check = (TextView) findViewById(R.id.tv_store_check);
		tv_store_check.setOnClickListener(this);
		order_number = (EditText) findViewById(R.id.order_number);
		et_search_key = (EditText) findViewById(R.id.et_search_key);
		tv_inquiry = (TextView) findViewById(R.id.tv_inquiry);
		tv_inquiry.setOnClickListener(this);
		tv_received = (TextView) findViewById(R.id.tv_received);
		tv_received.setOnClickListener(this);
		iv_search = (ImageView) findViewById(R.id.iv_search);
		iv_search.setOnClickListener(this);
		iv_time = (ImageView) findViewById(R.id.iv_time);
		iv_time.setOnClickListener(this);
		iv_address = (ImageView) findViewById(R.id.iv_address);
		iv_address.setOnClickListener(this);
		iv_inquiry = (ImageView) findViewById(R.id.iv_inquiry);
		iv_received = (ImageView) findViewById(R.id.iv_received);
		// iv_inquiry and iv_received must already be found here, since selectedTextColor sets
		// their selection too.
		selectedTextColor(type);
		mlist = (PullToRefreshListView) findViewById(R.id.lv_orderlist);
		mlist.setOnRefreshListener(this);
		mlist.setEnabled(true);

		mYtOrderListObj = new ArrayList<YtOrderListObj>();
		mAdapter = new OrderListAdapter(this, mYtOrderListObj);
		mlist.setAdapter(mAdapter);
		mAdapter.setOnCustomListener(new OnCustomListener() {		
			@Override
			public void onCustomerListener(View v, int position) {
				switch (v.getId()) {
				case R.id.tv_phone:
					// ACTION_CALL places the call at once instead of opening the dialer, and needs
					// the CALL_PHONE permission.
					Intent intent = new Intent(Intent.ACTION_CALL,
							Uri.parse("tel:" + mYtOrderListObj.get(position).getBuyer_mobile()));
					startActivity(intent);
					
					break;
				// The change type sent, 0 or 1, follows the row's type. For a type-1 row whose
				// status is "5", nothing is sent.
				case R.id.tv_add_cancle:
					//type 0表示代表挂起  1表示待收获
					if (mYtOrderListObj.get(position).getType()==0) {
						//这是挂起的---取消
						ytChangeOrderStatus(0, mYtOrderListObj.get(position).getId());
					}else{
						//这是待收货的
						if (!"5".equals(mYtOrderListObj.get(position).getStatus())) {
							//收货按钮
							ytChangeOrderStatus(1, mYtOrderListObj.get(position).getId());
						}	
					}
					break;
				case R.id.ll_click:
					Intent ps = new Intent(HomeActivity.this,
							OrderDetailActivity.class);
					
					// Row clicks pass order_id with flag 0, while the lookup path in onSuccess
					// passes the typed code with flag 1.
					ps.putExtra("capture", mYtOrderListObj.get(position).getOrder_id());
					ps.putExtra("flag", 0);
					startActivity(ps);
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	protected void refreshView() {
		

	}
	
	
	@Override
	public void onFail(BaseModel res) {
		// Routing through onCancel means a failure also stops the refresh indicator and rolls back
		// page.
		super.onFail(res);
		onCancel(res);
	}

	@Override
	public void onCancel(BaseModel res) {
		super.onCancel(res);
		mlist.onRefreshComplete();

		// Pull-up advances page before requesting, so a failed or cancelled load steps back to the
		// last page loaded: if page 3 fails, page becomes 2, and page 1 stays 1.
		if (page > 1) {
			page--;
		} else {
			page = 1;
		}
	}
	
	@Override
	public void onSuccess(BaseModel res) {
		// Dispatches on the interface code that parseJson stored in the model.
		if (res.getInfCode() == InterfaceFinals.INF_ORDER_LIST) {
			ArrayList<YtOrderListObj> list = (ArrayList<YtOrderListObj>) res
					.getData();
			// Page 1 replaces the list, and later pages append to it. An empty first page hides
			// the list and shows ll_nodata; an empty later page keeps what is shown and only
			// toasts.
			if (page == 1) {
				mYtOrderListObj.clear();
			}
			mlist.setVisibility(View.VISIBLE);
			ll_nodata.setVisibility(View.GONE);
			
			if (list != null && !list.isEmpty()) {
				mYtOrderListObj.addAll(list);
			} else {
				if (page == 1) {
					mlist.setVisibility(View.GONE);
					ll_nodata.setVisibility(View.VISIBLE);
				}
				showToast(getResources()
						.getString(R.string.no_data));
			}
			mAdapter.notifyDataSetChanged();
			mlist.onRefreshComplete();
		} else if (res.getInfCode() == InterfaceFinals.INF_YTCHANGEORDERSTATUS) {
			// The server's error_desc is shown as the message, then page 1 is reloaded so the
			// changed order's row updates.
			if (res.getStatus() == 1) {
				showToast(res.getError_desc());
				page=1;
				getOrderList(type, sort, coll, page);
			}
		}else if (res.getInfCode() == InterfaceFinals.INF_GETORDERDETATIL) {
			Intent ps = new Intent(this,
					OrderDetailActivity.class);
			
			ps.putExtra("capture", order_number.getText().toString().trim());
			ps.putExtra("flag", 1);
			startActivity(ps);
		}
	} 
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// A press more than 2000 ms after exitTime shows the hint and restarts the window. A
			// press within it broadcasts the finish-all action that FinishBroadcast acts on:
			// presses at 10000 and 11500 ms differ by 1500, so the second one broadcasts. Both
			// cases consume the event.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				showToast(getResources()
						.getString(R.string.pressAgain));
				exitTime = System.currentTimeMillis();
			} else {
				Intent intent=new Intent();
				intent.setAction("com.zenmelia.yuetaodistribution.finshAllActivity");
				sendBroadcast(intent);
			}
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}


	//下拉
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		page=1;
		getOrderList(type, sort, coll, page);
	}


	//上拉
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		page++;
		getOrderList(type, sort, coll, page);
	}
	// 0表示代表挂起  1表示待收获
	private void selectedTextColor(int selection) {
		// Values other than 0 and 1 leave the highlights as they are.
		switch (selection) {
		case 0:
			tv_inquiry.setSelected(true);
			tv_received.setSelected(false);
			iv_inquiry.setSelected(true);
			iv_received.setSelected(false);
			break;
		case 1:
			tv_inquiry.setSelected(false);
			tv_received.setSelected(true);
			iv_inquiry.setSelected(false);
			iv_received.setSelected(true);
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * This field is used by all the handlers. getOrderList's own page parameter shadows it, so the
	 * request sends the argument, which every caller passes from this field.
	 */
	private int page = 1;
	//订单列表
	private void getOrderList(int type,int sort,int coll,int page) {
		Type t = new TypeToken<BaseModel<ArrayList<YtOrderListObj>>>() {
		}.getType();
		BaseAsyncTask<ArrayList<YtOrderListObj>> task = new BaseAsyncTask<ArrayList<YtOrderListObj>>(
				this, t, InterfaceFinals.INF_ORDER_LIST);
		HashMap<String, String> datas = new HashMap<String, String>();
		// INF_ORDER_LIST is a GET in BaseAsyncTask, so the route travels as the "url" entry, and
		// every entry, including the session id, becomes a query parameter.
		datas.put("url", "user/ytOrderList");
		datas.put("sid", getUserData().getSession());
		datas.put("type", type+"");
		datas.put("search_key",et_search_key.getText().toString());
		datas.put("sort", sort+"");
		datas.put("coll", coll+"");
		datas.put("page", page + "");
		task.execute(datas);
	}
	//订单取消、收货
	private void ytChangeOrderStatus(int type,String id) {
		Type t = new TypeToken<BaseModel<Object>>() {
		}.getType();
		// There is no "url" key because INF_YTCHANGEORDERSTATUS is a POST whose route is fixed in
		// BaseAsyncTask. The data is parsed as Object, since only status and error_desc are read.
		BaseAsyncTask<Object> task = new BaseAsyncTask<Object>(
				this, t, InterfaceFinals.INF_YTCHANGEORDERSTATUS);
		HashMap<String, String> datas = new HashMap<String, String>();
		datas.put("sid", getUserData().getSession());
		datas.put("type", type+"");
		datas.put("id", id);
		task.execute(datas);
	}
	/**
	 * 订单详情的接口
	 * @param orderid 订单查询验证码
	 */
	private void getOrderDetatil(String orderid) {
		Type t = new TypeToken<BaseModel<OrderListObj>>() {
		}.getType();
		// The parsed OrderListObj is not read; success only opens the detail screen with the typed
		// code. type is always "1" here.
		BaseAsyncTask<OrderListObj> task = new BaseAsyncTask<OrderListObj>(this, t, InterfaceFinals.INF_GETORDERDETATIL);
		HashMap<String, String> datas = new HashMap<String, String>();
		datas.put("url", "user/orderDetail");
		datas.put("sid", getUserData().getSession());
		datas.put("verify_code", orderid);
		datas.put("type", "1");
		task.execute(datas);

	}


	
	
}
