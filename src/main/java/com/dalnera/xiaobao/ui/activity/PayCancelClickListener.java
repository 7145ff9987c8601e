/*
 * Forwards a click on the pay screen's cancel control to the activity's cancelPay method.
 */
package com.dalnera.xiaobao.ui.activity;

import android.view.View;

class PayCancelClickListener implements View.OnClickListener {
    final PayActivity activity;
    PayCancelClickListener(PayActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.cancelPay();
    }
}
