/*
 * Forwards a click on the pay screen's confirm control to the activity's confirmPay method.
 */
package com.dalnera.xiaobao.ui.activity;

import android.view.View;

class PayConfirmClickListener implements View.OnClickListener {
    final PayActivity activity;
    PayConfirmClickListener(PayActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirmPay();
    }
}
