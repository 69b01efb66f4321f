/*
 * Profile screen that shows the stored user's details, lets the user change the password, and logs
 * out from the title bar's right item. Both actions go through BaseAsyncTask with the stored
 * session id, and onSuccess reacts only to the password change reply. Logout and a successful
 * password change both clear the stored user, broadcast the same finshAllActivity action and open
 * LoginActivity.
 */
package com.zenmelia.yuetaodistribution.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.yuetaodistribution.BaseInteractActivity;
import com.zenmelia.yuetaodistribution.R;
import com.zenmelia.yuetaodistribution.finals.InterfaceFinals;
import com.zenmelia.yuetaodistribution.net.BaseAsyncTask;
import com.zenmelia.yuetaodistribution.obj.BaseModel;

import java.lang.reflect.Type;
import java.util.HashMap;

public class MyDataActivity extends BaseInteractActivity implements
		View.OnClickListener {
	private EditText pas1;
	private EditText pas2;
	private EditText pas3;
	private TextView btn_save;
	private TextView tv_username;
	private TextView tv_name;
	private TextView tv_phone;
	private TextView tv_number;
	private TextView tv_group;

	public MyDataActivity() {
		super(R.layout.act_mydata);
	}

	@Override
	protected void getData() {
	}

	@Override
	protected void findView() {
		tv_title.setText(R.string.my_data);
		tv_right.setText(R.string.exit);
		tv_right.setOnClickListener(this);
		pas1 = (EditText) findViewById(R.id.et_pas1);
		pas2 = (EditText) findViewById(R.id.et_pas2);
		pas3 = (EditText) findViewById(R.id.et_pas3);
		tv_username = (TextView) findViewById(R.id.tv_username);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_number = (TextView) findViewById(R.id.tv_number);
		tv_group = (TextView) findViewById(R.id.tv_group);
		// With no stored user, the text views keep the layout's contents.
		if (getUserData() != null) {
			tv_username.setText(getUserData().getUserName());
			tv_name.setText(getUserData().getName());
			tv_phone.setText(getUserData().getTelephone());
			tv_number.setText(getUserData().getNumber());
			tv_group.setText(getUserData().getGroup_no());
		}
		btn_save = (TextView) findViewById(R.id.btn_save);
		btn_save.setOnClickListener(this);
	}

	@Override
	protected void refreshView() {
	}

	@Override
	public void onClick(View v) {
		// The keyboard is hidden on every click before the switch, whichever view was tapped.
		hideKeyboard(v);
		switch (v.getId()) {
		case R.id.btn_save:
			if (checkPsdData()) {
				updatePsd();
			}
			break;
		case R.id.tv_right:
			// outTo reads the session from getUserData, so it must run before setUserData(null).
			// The logout request is sent without waiting for its reply.
			outTo();
			Intent intent = new Intent("com.zenmelia.yuetaodistribution.finshAllActivity");
			sendBroadcast(intent);
			setUserData(null);
			startActivity(LoginActivity.class);
			break;

		default:
			break;
		}
	}

	@Override
	public void onSuccess(BaseModel res) {
		switch (res.getInfCode()) {
		// INF_UPDATE_PSD is the password change reply. After it the stored user is cleared and
		// every screen is closed, so the user must log in again with the new password.
		case InterfaceFinals.INF_UPDATE_PSD:
			showToast(getString(R.string.password)
					+ getString(R.string.update) + getResString(R.string.success));
			setUserData(null);
			Intent intent = new Intent(
					"com.zenmelia.yuetaodistribution.finshAllActivity");
			sendBroadcast(intent);
			startActivity(LoginActivity.class);
			break;

		default:
			break;
		}
	}

	private boolean checkPsdData() {
		// Checks run in a fixed order and stop at the first failure, which shows its toast and
		// leaves result false. Emptiness and the final match use trimmed text, while the 6 to 13
		// range is measured on the raw text. For example, "abc12" (5 chars) fails with pwd_tips,
		// "abc123" passes, and a 14-character entry fails. The new password and its confirmation
		// must be equal after trimming, and true is returned only when every check passes.
		boolean result = false;
		if ("".equals(pas1.getText().toString().trim())) {
			showToast(getResString(R.string.password_hint));
		} else if (pas1.getText().toString().length() < 6
				|| pas1.getText().toString().length() > 13) {
			showToast(getResString(R.string.pwd_tips));
		} else if ("".equals(pas2.getText().toString().trim())) {
			showToast(getResString(R.string.psd_new_hint));
		} else if (pas2.getText().toString().length() < 6
				|| pas2.getText().toString().length() > 13) {
			showToast(getResString(R.string.pwd_tips));
		} else if ("".equals(pas3.getText().toString().trim())) {
			showToast(getResString(R.string.psd_new_hint_ok));
		} else if (pas3.getText().toString().length() < 6
				|| pas3.getText().toString().length() > 13) {
			showToast(getResString(R.string.sure_pwd_tips));
		} else if (!pas2.getText().toString().trim()
				.equals(pas3.getText().toString().trim())) {
			showToast(getResString(R.string.pwd_two));
		} else {
			result = true;
		}
		return result;
	}

	private void updatePsd() {
		Type t = new TypeToken<BaseModel<Object>>() {
		}.getType();
		BaseAsyncTask<Object> task = new BaseAsyncTask<Object>(this, t, InterfaceFinals.INF_UPDATE_PSD);
		HashMap<String, String> datas = new HashMap<String, String>();
		// The session id comes from the stored user. All three password fields are sent trimmed,
		// and the reply is handled under INF_UPDATE_PSD in onSuccess.
		datas.put("sid", getUserData().getSession());
		datas.put("type", "4");
		datas.put("oldPwd", pas1.getText().toString().trim());
		datas.put("newPwd", pas2.getText().toString().trim());
		datas.put("newPwd2", pas3.getText().toString().trim());
		task.execute(datas);
	}

	private void outTo() {
		Type t = new TypeToken<BaseModel<Object>>() {
		}.getType();
		// INF_OUT_TO has no branch in onSuccess, so the logout reply is ignored.
		BaseAsyncTask<Object> task = new BaseAsyncTask<Object>(this, t, InterfaceFinals.INF_OUT_TO,false);
		HashMap<String, String> datas = new HashMap<String, String>();
		// The endpoint path is passed as the "url" entry together with the session id, the same
		// way OrderDetailActivity passes user/orderDetail.
		datas.put("url", "user/logout");
		datas.put("sid", getUserData().getSession());
		task.execute(datas);
	}
}
