/*
 * Receives a chosen time-range string, shows it in EnrollActivity, and re-evaluates which
 * background the enter button gets. EnrollTextWatcher applies the same four-part check when text
 * fields change.
 */
package com.dalnera.xiaobao.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.constant.IdentifyTypeConstants;

class EnrollHandler extends Handler {

    final EnrollActivity activity;

    EnrollHandler(EnrollActivity owner) {
        this.activity = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.obj must be a String or null, or the cast throws ClassCastException.
        activity.timeRangeView.setText((String) msg.obj);
        // The ready background needs all four of these: a time range other than the select hint, a
        // non-empty selection, and non-empty mobile and name fields.
        if (!IdentifyTypeConstants.SELECT_HINT.equals(activity.timeRangeView.getText().toString()) && !activity.isSelectionEmpty()
                && !TextUtils.isEmpty(activity.mobileEdit.getText().toString()) && !TextUtils.isEmpty(activity.nameEdit.getText().toString())) {
            activity.enterButton.setBackgroundResource(R.drawable.enroll_enter_button_bg2);
            super.handleMessage(msg);
        } else {
            activity.enterButton.setBackgroundResource(R.drawable.enroll_enter_button_bg);
        }
    }
}
