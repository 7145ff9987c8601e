/*
 * Dialog button handler on the submit-order screen that closes the whole activity rather than just
 * the dialog.
 */
package com.dalnera.xiaobao.ui.activity;

import android.content.DialogInterface;

class SubmitOrderFinishClickListener implements DialogInterface.OnClickListener {
    final SubmitOrderActivity activity;
    SubmitOrderFinishClickListener(SubmitOrderActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
