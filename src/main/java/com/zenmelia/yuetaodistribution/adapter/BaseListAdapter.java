/*
 * Subclasses only supply getView: counting, item lookup and ids come from here, and each row's id
 * equals its position. The constructor also prepares one image setup shared by every subclass row,
 * with results cached in memory. Per-row actions go through the optional listener.
 */
package com.zenmelia.yuetaodistribution.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

/**
 * 列表适配器基类; defaultPic is the picture the image loader shows while loading, for an empty
 * address and on failure (0 for none).
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
	protected LayoutInflater mInflater;
	protected ArrayList<T> mList;
	protected DisplayImageOptions options;
	protected OnCustomListener listener;

	public BaseListAdapter(Context context, ArrayList<T> list, int defaultPic) {
		mInflater = LayoutInflater.from(context);
		// The list is kept as passed, not copied, so the caller can change it and then call
		// notifyDataSetChanged.
		mList = list;
		// ImageLoader is a process-wide singleton; this check stops a second adapter from
		// initialising it again.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(
					ImageLoaderConfiguration.createDefault(context
							.getApplicationContext()));
		}
		options = new DisplayImageOptions.Builder().showImageOnLoading(defaultPic)
				.showImageForEmptyUri(defaultPic).showImageOnFail(defaultPic)
				.cacheInMemory(true).build();
	}

	public void setOnCustomListener(OnCustomListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		// A null list shows as zero rows.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
