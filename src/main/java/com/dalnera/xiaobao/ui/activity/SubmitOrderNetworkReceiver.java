/*
 * Watches connectivity broadcasts on the submit-order screen and warns the user when no network is
 * available.
 */
package com.dalnera.xiaobao.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.utils.NetworkUtils;
import com.dalnera.xiaobao.utils.ToastUtils;

class SubmitOrderNetworkReceiver extends BroadcastReceiver {
    final SubmitOrderActivity activity;
    SubmitOrderNetworkReceiver(SubmitOrderActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Other actions are ignored. Each connectivity broadcast that finds no available network
        // shows a warning dialog wired to submitFailDialogListener, so its buttons follow that
        // listener.
        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            if (!NetworkUtils.isNetworkAvailable(activity.context)) {
                ToastUtils.showDialog(activity.context, activity.getString(R.string.warn),
                        activity.getString(R.string.not_network), activity.submitFailDialogListener);
            }
        }
    }
}
