/*
 * Click handler that reopens UserIdentifyMeetingActivity on page index 1 and then finishes the
 * current screen. The shared controller's context must be an Activity, because it is cast to call
 * finish.
 */
package com.dalnera.xiaobao.manager;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dalnera.xiaobao.ui.activity.UserIdentifyMeetingActivity;

class IdentifyFinishListener implements View.OnClickListener {
    final PayController payController;

    IdentifyFinishListener(PayController payController) {
        this.payController = payController;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(payController.context, UserIdentifyMeetingActivity.class);
        intent.putExtra("identify_page_index", 1);
        payController.context.startActivity(intent);
        ((Activity) payController.context).finish();
    }
}
