/*
 * Finishes the Activity that receives this broadcast when the intent's action is the finish-all
 * string, which HomeActivity sends on a second back press.
 */
package com.zenmelia.yuetaodistribution.filter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 广播过滤器
 * 
 * 
 */
public class FinishBroadcast extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {// 接受到广播事件
		if ("com.zenmelia.yuetaodistribution.finshAllActivity".equals(intent
				.getAction()))
			((Activity) context).finish();// 结束完成操作
	}
}
