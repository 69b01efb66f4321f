/*
 * Callback that adapters use to report a click with its row position.
 */
package com.zenmelia.yuetaodistribution.adapter;

import android.view.View;

public interface OnCustomListener {
    public void onCustomerListener(View view, int position);
}
