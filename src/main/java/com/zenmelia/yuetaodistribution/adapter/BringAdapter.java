/*
 * Binds BringObj records to reusable list rows and passes button and detail clicks to one shared
 * callback. Each row's text comes from the record at its position, and a mode flag set at
 * construction decides whether the row shows action buttons or a consume-time line. Clicks are not
 * handled here: every clickable view passes itself and the row position to the listener inherited
 * from the base adapter, so the receiver tells the actions apart by the view's id.
 */
package com.zenmelia.yuetaodistribution.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmelia.yuetaodistribution.R;
import com.zenmelia.yuetaodistribution.obj.BringObj;

import java.util.ArrayList;

public class BringAdapter extends BaseListAdapter {


    /**
     * Fixed for the adapter's lifetime; 0 gives rows with buttons and no consume time, and any
     * other value gives the reverse.
     */
    private int type;/*0待处理,1已处理*/

    public BringAdapter(Context context, ArrayList list, int type) {
        super(context, list, 0);
        this.type = type;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its views looked up once, then kept in the tag so recycled
        // rows skip findViewById.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.lv_item_bring, null);
            holder = new ViewHolder();
            holder.btn_cancel = (Button) convertView.findViewById(R.id.btn_cancel);
            holder.btn_code = (Button) convertView.findViewById(R.id.btn_code);
            holder.tv_bring_id = (TextView) convertView.findViewById(R.id.tv_bring_id);
            holder.tv_bring_time = (TextView) convertView.findViewById(R.id.tv_bring_time);
            holder.tv_bring_consume_time = (TextView) convertView.findViewById(R.id.tv_bring_consume_time);
            holder.tv_userName = (TextView) convertView.findViewById(R.id.tv_bring_user_name);
            holder.tv_bring_order_money = (TextView) convertView.findViewById(R.id.tv_bring_order_money);
            holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            holder.tv_details = (TextView) convertView.findViewById(R.id.tv_details);
            holder.ll_buttons = (LinearLayout) convertView.findViewById(R.id.ll_buttons);
            holder.ll_bring_consume_time = (LinearLayout) convertView.findViewById(R.id.ll_bring_consume_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The list is untyped, so the base adapter's getItem must return a BringObj here or the
        // cast throws ClassCastException.
        final BringObj bringObj = (BringObj) getItem(position);
        holder.tv_bring_id.setText(bringObj.getVerify_code());
        holder.tv_bring_time.setText(bringObj.getCreated_at());
        holder.tv_bring_consume_time.setText(bringObj.getTake_time());
        holder.tv_userName.setText(bringObj.getUsername());
        holder.tv_bring_order_money.setText(bringObj.getAmount());
        // Shows the product count inside fixed text, e.g. a count of 3 gives 共3件商品.
        holder.tv_num.setText("共" + bringObj.getProcount() + "件商品");

        // Both branches set both views, so the row never depends on the layout's default
        // visibility.
        if (type == 0) {
            holder.ll_bring_consume_time.setVisibility(View.GONE);
            holder.ll_buttons.setVisibility(View.VISIBLE);
        } else {
            holder.ll_bring_consume_time.setVisibility(View.VISIBLE);
            holder.ll_buttons.setVisibility(View.GONE);
        }

        // Listeners are replaced on every bind so a recycled row reports its current position, not
        // the one it was first built for; with no listener set, clicks are ignored.
        holder.btn_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCustomerListener(v, position);
                }
            }
        });

        holder.btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCustomerListener(v, position);
                }
            }
        });


        holder.tv_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCustomerListener(v, position);
                }
            }
        });

        return convertView;
    }


    private class ViewHolder {

        Button btn_code;
        Button btn_cancel;

        LinearLayout ll_buttons;
        LinearLayout ll_bring_consume_time;

        TextView tv_userName;//name
        TextView tv_bring_id;//验证码
        TextView tv_bring_time;//时间
        TextView tv_bring_consume_time;//时间
        TextView tv_bring_order_money;//金额
        TextView tv_bring_order;
        TextView tv_num;
        TextView tv_bring_store_name;
        TextView tv_details;
    }
}
