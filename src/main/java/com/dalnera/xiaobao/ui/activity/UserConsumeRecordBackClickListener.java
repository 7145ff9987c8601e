/*
 * Click handler for the consume-record screen's back control; it closes the activity.
 */
package com.dalnera.xiaobao.ui.activity;

import android.view.View;

class UserConsumeRecordBackClickListener implements View.OnClickListener {
    final UserConsumeRecordActivity activity;
    UserConsumeRecordBackClickListener(UserConsumeRecordActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.finish();
    }
}
