/*
 * Dialog button handler on the submit-order screen that only closes the dialog it belongs to,
 * leaving the activity running.
 */
package com.dalnera.xiaobao.ui.activity;

import android.content.DialogInterface;

class SubmitOrderDismissClickListener implements DialogInterface.OnClickListener {
    final SubmitOrderActivity activity;
    SubmitOrderDismissClickListener(SubmitOrderActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
