/*
 * Dialog button handler that retries the order submission by calling submitOrder again on the
 * activity.
 */
package com.dalnera.xiaobao.ui.activity;

import android.content.DialogInterface;

class SubmitOrderRetryClickListener implements DialogInterface.OnClickListener {
    final SubmitOrderActivity activity;
    SubmitOrderRetryClickListener(SubmitOrderActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.submitOrder();
    }
}
