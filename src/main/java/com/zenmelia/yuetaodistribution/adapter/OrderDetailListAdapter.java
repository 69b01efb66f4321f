/*
 * Binds the products of one order to list rows, showing each product's picture, name, price,
 * set-meal text and quantity. It keeps no state of its own and reports no clicks; each bind reads
 * the item at the given position from the inherited list.
 */
package com.zenmelia.yuetaodistribution.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmelia.yuetaodistribution.R;
import com.zenmelia.yuetaodistribution.obj.OrderProductObj;

import java.util.ArrayList;

public class OrderDetailListAdapter extends BaseListAdapter<OrderProductObj> {

    public OrderDetailListAdapter(Context context, ArrayList<OrderProductObj> mList) {
        super(context, mList, 0);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up once per inflated row and cached in the tag; recycled rows reuse the
        // holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.lv_item_orderdetail, null);
            holder.iv_log = (ImageView) convertView.findViewById(R.id.iv_log);
            holder.tv_productname = (TextView) convertView.findViewById(R.id.tv_productname);
            holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            holder.tv_color = (TextView) convertView.findViewById(R.id.tv_color);
            holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The picture is loaded by the shared image loader with the base adapter's options; every
        // field is overwritten on each bind so recycled rows show no stale data.
        ImageLoader.getInstance().displayImage(mList.get(position).getPic(), holder.iv_log, options);
        holder.tv_productname.setText(mList.get(position).getPname());
        holder.tv_money.setText(mList.get(position).getPrice());
        holder.tv_color.setText(mList.get(position).getSetmeal());
        holder.tv_count.setText(mList.get(position).getNum());
        return convertView;
    }

    protected class ViewHolder {
        public ImageView iv_log;
        public TextView tv_productname;
        public TextView tv_color;
        public TextView tv_count;
        public TextView tv_money;
    }
}
