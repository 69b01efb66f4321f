/*
 * Login screen: the button checks that account and password are non-empty after trimming, then
 * submitUser posts them as a login request. The reply arrives in onSuccess. If the reply carries
 * data, onSuccess stores the returned user with the typed account name and moves on to
 * HomeActivity; otherwise it shows a failure toast.
 */
package com.zenmelia.yuetaodistribution.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.yuetaodistribution.BaseInteractActivity;
import com.zenmelia.yuetaodistribution.R;
import com.zenmelia.yuetaodistribution.finals.InterfaceFinals;
import com.zenmelia.yuetaodistribution.net.BaseAsyncTask;
import com.zenmelia.yuetaodistribution.obj.BaseModel;
import com.zenmelia.yuetaodistribution.obj.UserObj;

import java.lang.reflect.Type;
import java.util.HashMap;

public class LoginActivity extends BaseInteractActivity implements
		View.OnClickListener {
	private TextView btn_login;
	private EditText et_login_account;
	private EditText et_login_pwd;

	public LoginActivity() {
		super(R.layout.act_login);
	}

	@Override
	protected void getData() {
	}

	@Override
	protected void findView() {
		// iv_left and tv_title come from BaseInteractActivity; iv_left is hidden so the title bar
		// has no left item on this screen.
		iv_left.setVisibility(View.GONE);
		tv_title.setText(R.string.app_name);
		btn_login = (TextView) findViewById(R.id.btn_login);
		btn_login.setOnClickListener(this);
		et_login_account = (EditText) findViewById(R.id.et_login_account);
		et_login_pwd = (EditText) findViewById(R.id.et_login_pwd);
	}

	@Override
	protected void refreshView() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			// Account is checked before password, so with both empty only the account toast
			// appears; the request is sent only when both checks pass.
			if (TextUtils.isEmpty(et_login_account.getText().toString()
					.trim())) {
				showToast(getResString(R.string.null_account));
			} else {
				if (TextUtils.isEmpty(et_login_pwd.getText().toString().trim())) {
					showToast(getResString(R.string.null_pwd));
				} else {
					submitUser();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onSuccess(BaseModel res) {
		// INF_ACCOUNT_LOGIN marks a login reply; replies with other codes are ignored.
		if (res.getInfCode() == InterfaceFinals.INF_ACCOUNT_LOGIN) {
			if (res.getData() == null) {
				showToast(getResString(R.string.login) + getString(R.string.failure));
			} else {
				UserObj obj = (UserObj) res.getData();
				// The trimmed account text is written into the returned user so later screens,
				// such as MyDataActivity, can read it through getUserName.
				obj.setUserName(et_login_account.getText().toString().trim());
				setUserData(obj);
				startActivity(HomeActivity.class);
				// Finishing after HomeActivity starts removes the login screen from the back
				// stack.
				finish();
			}
		}
	}

	private void submitUser() {
		// The anonymous TypeToken subclass keeps the generic type BaseModel<UserObj>, which a
		// plain class literal would lose, so the reply can be parsed into a UserObj.
		Type t = new TypeToken<BaseModel<UserObj>>() {
		}.getType();
		// The request code must match the check in onSuccess.
		BaseAsyncTask<UserObj> task = new BaseAsyncTask<UserObj>(this, t, InterfaceFinals.INF_ACCOUNT_LOGIN);
		HashMap<String, String> datas = new HashMap<String, String>();
		datas.put("username", et_login_account.getText().toString().trim());
		datas.put("password", et_login_pwd.getText().toString().trim());
		task.execute(datas);
	}
}
