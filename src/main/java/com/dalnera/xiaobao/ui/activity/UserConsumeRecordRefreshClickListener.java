/*
 * Click handler that asks the consume-record activity to reload its records through
 * refreshRecords.
 */
package com.dalnera.xiaobao.ui.activity;

import android.view.View;

class UserConsumeRecordRefreshClickListener implements View.OnClickListener {
    final UserConsumeRecordActivity activity;
    UserConsumeRecordRefreshClickListener(UserConsumeRecordActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.refreshRecords();
    }
}
