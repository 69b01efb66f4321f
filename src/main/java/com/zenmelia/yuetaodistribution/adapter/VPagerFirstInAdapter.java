/*
 * Pages through three fixed welcome images and signals when the last one is tapped. Each page is a
 * full-size, center-cropped ImageView added to the container and returned as its own key, which is
 * why isViewFromObject compares by identity and destroyItem removes it directly.
 */
package com.zenmelia.yuetaodistribution.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenmelia.yuetaodistribution.R;

/**
 * 欢迎界面的适配器
 */
public class VPagerFirstInAdapter extends PagerAdapter {
    private final int[] resId = new int[]{R.drawable.loading_1, R.drawable.loading_2,
            R.drawable.loading_3};
    private Context mContext;
    private OnCustomListener listener;

    public VPagerFirstInAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return resId.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = CreateImageView(resId[position]);
        // Only the last page gets a click handler; it passes a null view and the position, and
        // reads the listener at click time, so setOnEnterListener may be called after pages are
        // created.
        if (getCount() - 1 == position) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCustomerListener(null, position);
                    }
                }
            });
        }
        container.addView(view);
        return view;
    }

    public void setOnEnterListener(OnCustomListener l) {
        listener = l;
    }

    private ImageView CreateImageView(int resId) {
        ImageView im = new ImageView(mContext);
        im.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        im.setScaleType(ImageView.ScaleType.CENTER_CROP);
        im.setImageResource(resId);
        return im;
    }
}
