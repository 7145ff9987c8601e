/*
 * Handles the confirm button of the prompts UserInfoFragment's MessageHandler shows after a
 * refresh, choosing by the fragment's loadState between opening the login screen and asking for
 * the user info again.
 */
package com.dalnera.xiaobao.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.ui.activity.UserLogInActivity;
import com.dalnera.xiaobao.utils.NetworkUtils;
import com.dalnera.xiaobao.utils.ToastUtils;

class LoginDialogClickListener implements DialogInterface.OnClickListener {
    final UserInfoFragment fragment;

    LoginDialogClickListener(UserInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only state 0 (not logged in) leads to login; the load-failed prompt falls through to a
        // network check and a retry.
        if (this.fragment.loadState == 0) {
            Intent intent = new Intent(this.fragment.context, UserLogInActivity.class);
            this.fragment.launchIntent(intent);
            return;
        }

        boolean connected = NetworkUtils.isNetworkAvailable(this.fragment.context);
        if (!connected) {
            ToastUtils.showToast(this.fragment.context, R.string.cannot_connect_network);
            return;
        }

        this.fragment.requestUserInfo();
    }
}
