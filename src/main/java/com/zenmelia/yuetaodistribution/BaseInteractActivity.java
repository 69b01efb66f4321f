/*
 * Base for screens that get request results: subclasses must handle success, a failure shows the
 * model's error text as a toast, and a cancel does nothing.
 */
package com.zenmelia.yuetaodistribution;

import com.zenmelia.yuetaodistribution.obj.BaseModel;

public abstract class BaseInteractActivity extends BaseActivity {
    public BaseInteractActivity(int layoutResID) {
        super(layoutResID);
    }

	public BaseInteractActivity(int layoutResID, boolean hasTitle) {
		super(layoutResID, hasTitle);
	}

    public abstract void onSuccess(BaseModel res);

    public void onFail(BaseModel res) {
        showToast(res.getError_desc());
    }

    public void onCancel(BaseModel res) {
    }
}
