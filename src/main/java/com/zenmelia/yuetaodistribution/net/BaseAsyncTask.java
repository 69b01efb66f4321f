/*
 * Runs one HTTP request per interface code in the background and returns the parsed result to the
 * BaseInteractActivity used as context. doInBackground picks GET or POST and the path from
 * InfCode. parseJson turns the response text into a BaseModel of the Gson type mType, or into an
 * error model. onPostExecute then routes it to onSuccess, onFail or onCancel. A cancel flag,
 * reached through HttpUtil's static calls, is shared by all tasks.
 */
package com.zenmelia.yuetaodistribution.net;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zenmelia.yuetaodistribution.BaseInteractActivity;
import com.zenmelia.yuetaodistribution.R;
import com.zenmelia.yuetaodistribution.finals.InterfaceFinals;
import com.zenmelia.yuetaodistribution.obj.BaseModel;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * 异步任务基类 ,传入回调activity,请求类型，接口编号，是否显示进度dialog
 * 
 * @param <T>
 * 
 */
@SuppressLint("NewApi")
public class BaseAsyncTask<T> extends
		AsyncTask<HashMap<String, String>, Integer, BaseModel<T>> {
	/**
	 * 加载提示
	 */
	protected String msg;
	/**
	 * 是否显示对话框
	 */
	protected boolean mIsShow = true;
	/**
	 * 进度显示
	 */
	protected ProgressDialog proDialog;

	/**
	 * 返回类型
	 */
	protected Type mType;

	/**
	 * 接口号
	 */
	protected int InfCode = -1;
	/**
	 * 上下文对象
	 */
	protected Context mContext;

	/**
	 * Set when parseJson catches an exception, such as Gson failing on malformed JSON;
	 * onPostExecute then toasts a data error and calls onCancel.
	 */
	protected boolean isException = false;

	/**
	 * 构造
	 * 
	 * @param ctx
	 *            上下文对象
	 * @param t
	 *            返回的JSON类型
	 * @param inf
	 *            接口编号
	 * @param isShow
	 *            是否显示进度框
	 */
	public BaseAsyncTask(Context ctx, Type t, int inf, boolean isShow) {
		this.mContext = ctx;
		this.InfCode = inf;
		this.mType = t;
		this.mIsShow = isShow;
		// 加载提示
		msg = mContext.getResources().getString(R.string.net_request);
		// Clears the shared flag so that a cancel left by an earlier task does not divert this
		// task's result to onCancel.
		HttpUtil.setCancelled(false);
	}

	/**
	 * 构造 默认显示进度框
	 */
	public BaseAsyncTask(Context ctx, Type t, int inf) {
		this(ctx, t, inf, true);
	}

	/**
	 * 设置进度对话框的提示内容
	 * 
	 * @param message
	 */
	public void setDialogMsg(String message) {
		this.msg = message;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The context must be an Activity. When no dialog is made, proDialog stays null, which
		// closeDialog allows for.
		if (mContext != null && mIsShow && !((Activity) mContext).isFinishing()) {
			proDialog = new ProgressDialog(mContext);
			proDialog.setMessage(msg);
			proDialog.setCanceledOnTouchOutside(false);
			// Back press cancels the dialog. The listener calls onCancelled directly, which sets
			// the cancel flag without stopping the AsyncTask, so onPostExecute still runs and
			// sends the result to onCancel.
			proDialog.show();
			// 添加关闭事件
			proDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					// 调用取消方法，同时将返回标志设定为true
					onCancelled();
				}
			});
		}
	}

	@Override
	protected BaseModel<T> doInBackground(HashMap<String, String>... params) {
		BaseModel<T> resModel = null;
		String suffix;
		// POST codes append a fixed "?url=..." suffix and send the map as the body. GET codes put
		// the whole map in the query, so their callers must add the "url" key. Other codes, such
		// as INF_BRING, leave resModel null.
		switch (InfCode) {
		case InterfaceFinals.INF_ACCOUNT_LOGIN:
			// 登录
			 suffix = "?url=user/ytlogin";
			 resModel = postData(suffix, params[0]);
			break;
			case InterfaceFinals.INF_CHANGEORDERSTATUS:
				//订单列表里面收获、取消
				  suffix = "?url=shop/changeOrderStatus";
				  resModel = postData(suffix, params[0]);
				break;
		case InterfaceFinals.INF_YTCHANGEORDERSTATUS:
			//订单列表里面收获、取消
			suffix = "?url=user/ytChangeOrderStatus";
			  resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_UPDATE_PSD:
			// 修改密码接口
			 suffix = "?url=user/changePwd";
			 resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_ORDER_LIST:
		case InterfaceFinals.INF_OUT_TO:
		case InterfaceFinals.INF_GETORDERDETATIL:
		case InterfaceFinals.INF_ORDER_TYPE:
		case InterfaceFinals.INF_BRING_ORDER:
			// Example: {url=user/orderDetail, type=1} becomes URL_HEAD +
			// "?url=user%2ForderDetail&type=1"; key order follows HashMap iteration.
			resModel = getData(params[0]);
			break;
			case InterfaceFinals.INF_BRING_UPDATE:
				// 修改订单配货状态
				 suffix = "?url=shop/changeAssembleStatus";
				 resModel = postData(suffix, params[0]);
				break;
		default:
			break;
		}
		return resModel;
	}

	protected BaseModel<T> getData(HashMap<String, String> data) {
		String params = getParamsByMap(data);
		String res = HttpUtil.httpGet(InterfaceFinals.URL_HEAD + params);
		return parseJson(res);
	}

	protected BaseModel<T> postData(String suffix, HashMap<String, String> data) {
		String res = HttpUtil.httpPost(InterfaceFinals.URL_HEAD + suffix, data);
		return parseJson(res);
	}

	protected BaseModel<T> postBitmap(String suffix,
			HashMap<String, String> data, HashMap<String, String> pathMap) {
		String res = HttpUtil.postFile(InterfaceFinals.URL_HEAD + suffix, data,
				pathMap);
		return parseJson(res);
	}

	/**
	 * Empty text gives err_net, and text containing "{" is parsed as JSON. Any other text is
	 * matched against exception simple names such as "IOException", falling back to err_unknow.
	 */
	private BaseModel<T> parseJson(String res) {
		BaseModel<T> resModel = new BaseModel<T>();
		// 将接口号存入
		resModel.setInfCode(this.InfCode);
		try {
			if (TextUtils.isEmpty(res)) {
				resModel.setError_desc(getStringById(R.string.err_net));
			} else if (res.contains("{")) {
				Gson mGson = new Gson();
				// Gson builds a new object, which loses the InfCode set above, so it is set again
				// for onSuccess to dispatch on.
				resModel = mGson.fromJson(res, mType);
				// 防止错误，再次将接口号传入
				resModel.setInfCode(this.InfCode);
			} else if ("ClientProtocolException".equals(res)) {
				resModel.setError_desc(getStringById(R.string.err_client));
			} else if ("ParseException".equals(res)) {
				resModel.setError_desc(getStringById(R.string.err_parse));
			} else if ("IllegalArgumentException".equals(res)) {
				resModel.setError_desc(getStringById(R.string.err_illeagal));
			} else if ("IOException".equals(res)) {
				resModel.setError_desc(getStringById(R.string.err_io));
			} else if ("UnsupportedEncodingException".equals(res)) {
				resModel.setError_desc(getStringById(R.string.err_unsupport));
			} else {
				resModel.setError_desc(getStringById(R.string.err_unknow));
			}
		} catch (Exception e) {
			isException = true;
			e.printStackTrace();
		}
		return resModel;
	}

	private String getStringById(int resId) {
		return mContext.getResources().getString(resId);
	}

	@Override
	protected void onPostExecute(BaseModel<T> result) {
		this.closeDialog();
		// A cancelled request goes to onCancel even if data arrived. Otherwise status 1 means
		// success and any other status means failure.
		if (!HttpUtil.isCancelled()) {
			if (isException) {
				((BaseInteractActivity) mContext)
						.showToast(getStringById(R.string.err_data));
				((BaseInteractActivity) mContext).onCancel(result);
			} else if (result.getStatus() == 1) {
				((BaseInteractActivity) mContext).onSuccess(result);
			} else {
				// 请求失败
				((BaseInteractActivity) mContext).onFail(result);
			}
		} else {
			((BaseInteractActivity) mContext).onCancel(result);
		}
		super.onPostExecute(result);
	}

	/**
	 * Values are URL-encoded as UTF-8 and the trailing "&" is cut: {page=2} gives "?page=2&", then
	 * "?page=2". A null or empty map gives "".
	 */
	protected String getParamsByMap(HashMap<String, String> map) {
		String encode = "UTF-8";
		if (map != null && !map.isEmpty()) {
			StringBuffer params = new StringBuffer();
			params.append("?");
			for (String key : map.keySet()) {
				try {
					params.append(key).append("=")
							.append(URLEncoder.encode(map.get(key), encode))
							.append("&");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			return params.substring(0, params.length() - 1);
		} else {
			return "";
		}
	}

	@Override
	protected void onCancelled() {
		closeDialog();
		HttpUtil.setCancelled(true);
		super.onCancelled();
	}

	/**
	 * 关闭对话框
	 */
	private void closeDialog() {
		try {
			// Nulling proDialog makes a repeat call a no-op, as when a back-press cancel is
			// followed by onPostExecute. Exceptions from dismiss are printed and ignored.
			if (proDialog != null && mIsShow) {
				proDialog.dismiss();
				proDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
