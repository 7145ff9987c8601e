/*
 * Dialog button handler that opens UserIdentifyMeetingActivity at page index 0 from the shared
 * controller's context. It ignores which button was pressed and leaves the current screen open.
 */
package com.dalnera.xiaobao.manager;

import android.content.DialogInterface;
import android.content.Intent;

import com.dalnera.xiaobao.ui.activity.UserIdentifyMeetingActivity;

class IdentifyFirstListener implements DialogInterface.OnClickListener {
    final PayController payController;

    IdentifyFirstListener(PayController payController) {
        this.payController = payController;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

        Intent intent = new Intent(payController.context, UserIdentifyMeetingActivity.class);
        intent.putExtra("identify_page_index", 0);
        payController.context.startActivity(intent);
    }
}
