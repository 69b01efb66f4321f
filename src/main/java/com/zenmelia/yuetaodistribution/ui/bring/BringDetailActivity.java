/*
 * Shows the details of one bring order passed in through the intent and, unless the screen is in
 * look-only mode, lets the user confirm or cancel it. getData unpacks the intent's serializable
 * map into obj and isLook. findView binds the views and click listeners. refreshView fills them
 * from obj, so it depends on getData having set obj. Confirming sends the user's session and the
 * order's verify code as an INF_BRING_UPDATE request, and onSuccess shows a toast when that
 * response carries data. Cancelling only closes the screen.
 */
package com.zenmelia.yuetaodistribution.ui.bring;

import android.annotation.SuppressLint;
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
import com.zenmelia.yuetaodistribution.obj.BringObj;
import com.zenmelia.yuetaodistribution.widget.CustomMeasureHeightListView;

import java.lang.reflect.Type;
import java.util.HashMap;

@SuppressLint("InflateParams")
public class BringDetailActivity extends BaseInteractActivity implements
        View.OnClickListener {
    /**
     * Stays null when the map has no "obj" key. refreshView then fills no view and leaves the
     * button row at its layout default.
     */
    private BringObj obj;
    private TextView tv_bring_time , tv_consume_time, tv_money, tv_username, tv_code;
    /**
     * True hides the confirm/cancel row. It stays false, so the row shows, when the map has no
     * "flag" key.
     */
    private boolean isLook;
    private CustomMeasureHeightListView listView;
    private OrderDetailListAdapter adapter;
    private LinearLayout ll_confirmandcancel;
    private TextView btn_confirm, btn_cancel;

    public BringDetailActivity() {
        super(R.layout.act_bring_detail);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void getData() {
        // The "data" extra must be a HashMap<String, Object>. The unchecked cast is what this
        // method's SuppressWarnings covers.
        HashMap<String, Object> hashMap = (HashMap<String, Object>) getIntent()
                .getSerializableExtra("data");

        if (hashMap.containsKey("flag")) {
            // Only the exact flag "disLook" keeps the buttons visible. For example, "disLook"
            // gives isLook false and the row shows, while "look" or any other value gives true and
            // hides it.
            if ("disLook".equals(hashMap.get("flag"))) {
                isLook = false;
            } else {
                isLook = true;
            }
        }

        if (hashMap.containsKey("obj")) {
            obj = (BringObj) hashMap.get("obj");
        }

    }

    @Override
    protected void findView() {
        tv_title.setText(R.string.order_details);
        tv_code = (TextView) findViewById(R.id.tv_code);
        tv_bring_time = (TextView) findViewById(R.id.tv_bring_time);
        tv_consume_time = (TextView) findViewById(R.id.tv_consume_time);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_username = (TextView) findViewById(R.id.tv_username);
        listView = (CustomMeasureHeightListView) findViewById(R.id.lv_order);

        ll_confirmandcancel = (LinearLayout) findViewById(R.id.ll_confirmandcancel);
        btn_confirm = (TextView) findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(this);
        btn_cancel = (TextView) findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);
    }

    @Override
    protected void refreshView() {
        if (obj != null) {
            tv_code.setText(obj.getVerify_code());
            tv_bring_time.setText(obj.getCreated_at());
            tv_consume_time.setText(obj.getTake_time());
            tv_money.setText(obj.getAmount());
            tv_username.setText(obj.getUsername());
            // Each refresh builds a new adapter over the order's item list and replaces the
            // previous one.
            adapter = new OrderDetailListAdapter(BringDetailActivity.this, obj.getList());
            listView.setAdapter(adapter);

            if (isLook) {
                ll_confirmandcancel.setVisibility(View.GONE);
            } else {
                ll_confirmandcancel.setVisibility(View.VISIBLE);
            }
        }
    }

    private void changeOrderStatus() {
        Type type = new TypeToken<BaseModel<Object>>() {
        }.getType();
        // INF_BRING_UPDATE is the same code onSuccess checks, so that callback can tell this
        // response apart.
        BaseAsyncTask<Object> bringOrderTask = new BaseAsyncTask<Object>(
                this, type, InterfaceFinals.INF_BRING_UPDATE);
        HashMap<String, String> datas = new HashMap<String, String>();
        // "sid" is the current user's session from getUserData. "verify_code" is the same code
        // shown in tv_code.
        datas.put("sid", getUserData().getSession());
        datas.put("verify_code", obj.getVerify_code());
        // The task runs asynchronously, and its response is handled in onSuccess, not here.
        bringOrderTask.execute(datas);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                // Cancelling sends no request and only closes the screen.
                finish();
                break;
            case R.id.btn_confirm:
                // changeOrderStatus reads obj.getVerify_code(), so this path needs obj to have
                // been set by getData.
                changeOrderStatus();
                break;

            default:
                break;
        }
    }

    @Override
    public void onSuccess(BaseModel res) {
        // Only an INF_BRING_UPDATE response with non-null data gives feedback. Other codes and
        // empty data are ignored silently.
        if (res.getInfCode() == InterfaceFinals.INF_BRING_UPDATE) {
            if (res.getData() != null) {
                showToast(R.string.validation_succeed);
            }
        }
    }
}
