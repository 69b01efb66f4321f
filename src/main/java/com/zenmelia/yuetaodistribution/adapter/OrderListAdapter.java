/*
 * Renders delivery orders with buyer details, a status line, an action button and a nested list of
 * ordered goods. For each position it rebuilds the goods rows from the order's detail list, picks
 * the status text and button from the order type and status, and wires three clickable views to
 * the shared callback with the row position. The callback receives the clicked view, so the
 * receiver tells the row click, the accept or cancel button and the phone number apart by that
 * view.
 */
package com.zenmelia.yuetaodistribution.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmelia.yuetaodistribution.R;
import com.zenmelia.yuetaodistribution.obj.YtOrderListObj;

import java.util.ArrayList;

/**
 * 说明：订单列表Adapter
 */
public class OrderListAdapter extends BaseListAdapter<YtOrderListObj> {

    public OrderListAdapter(Context context, ArrayList<YtOrderListObj> list) {
        super(context, list, 0);
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.lv_item_order, null);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_order_name = (TextView) convertView.findViewById(R.id.tv_order_name);
            holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
            holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            holder.tv_add_cancle = (TextView) convertView.findViewById(R.id.tv_add_cancle);
            holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            holder.tv_set_id = (TextView) convertView.findViewById(R.id.tv_set_id);
            holder.ll_goods = (LinearLayout) convertView.findViewById(R.id.ll_goods);
            holder.ll_click = (LinearLayout) convertView.findViewById(R.id.ll_click);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A recycled row still holds the previous order's goods views, so they are cleared before
        // new ones are added.
        holder.ll_goods.removeAllViews();
        holder.tv_time.setText(mList.get(position).getOrder_at());
        holder.tv_order_name.setText(mList.get(position).getBuyer_name());
        holder.tv_phone.setText(mList.get(position).getBuyer_mobile());
        holder.tv_address.setText(mList.get(position).getBuyer_addr());
        holder.tv_set_id.setText(mList.get(position).getSet_id());
        // Type 0 shows the take-in status with an accept button; otherwise status "5" shows the
        // finished status with the button hidden, and any other status shows take-out with a
        // cancel button. Writing "5".equals keeps a null status from throwing, and the button's
        // visibility is set in every branch because rows are recycled.
        if (mList.get(position).getType() == 0) {
            holder.tv_status.setText(R.string.take_in);
            holder.tv_add_cancle.setText("接受");
            holder.tv_add_cancle.setVisibility(View.VISIBLE);
        } else {
            if ("5".equals(mList.get(position).getStatus())) {
                holder.tv_status.setText(R.string.order_ok);
                holder.tv_add_cancle.setVisibility(View.GONE);
            } else {
                holder.tv_status.setText(R.string.take_out);
                holder.tv_add_cancle.setVisibility(View.VISIBLE);
                holder.tv_add_cancle.setText("取消");
            }
        }
        // One goods row is inflated per detail entry on every bind; rows alternate backgrounds, so
        // the first (i = 0, (0+1)%2 = 1) uses tf9f9f9 and the second uses tfcfcfc.
        for (int i = 0; i < mList.get(position).getOrder_detail().size(); i++) {
            View view = mInflater.inflate(R.layout.goods_item, null);
            if ((i + 1) % 2 == 1) {
                view.setBackgroundResource(R.color.tf9f9f9);
            } else {
                view.setBackgroundResource(R.color.tfcfcfc);
            }
            TextView tv_goodsname = (TextView) view.findViewById(R.id.tv_goodsname);
            TextView tv_setmeal = (TextView) view.findViewById(R.id.tv_setmeal);
            TextView tv_nums = (TextView) view.findViewById(R.id.tv_nums);
            tv_goodsname.setText(mList.get(position).getOrder_detail().get(i).getName());
            tv_setmeal.setText(mList.get(position).getOrder_detail().get(i).getSetmeal());
            tv_nums.setText(mList.get(position).getOrder_detail().get(i).getNum());
            holder.ll_goods.addView(view);
        }
        // The listeners report the holder's own view, the same one that was clicked.
        holder.ll_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCustomerListener(holder.ll_click, position);
                }
            }
        });
        // The same view serves as both accept and cancel, so the receiver must check the order's
        // type and status to know which action was meant.
        holder.tv_add_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCustomerListener(holder.tv_add_cancle, position);
                }
            }
        });
        holder.tv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCustomerListener(holder.tv_phone, position);
                }
            }
        });
        return convertView;
    }

    protected class ViewHolder {
        public TextView tv_time;
        public TextView tv_amount;
        public TextView tv_order_name;
        public TextView tv_add_cancle;
        public TextView tv_ordernumber;
        public TextView tv_status;
        public TextView tv_address;
        public LinearLayout ll_goods;
        public TextView tv_phone;
        public LinearLayout ll_click;
        public ImageView iv_head;

        public TextView tv_set_id;
    }
}
