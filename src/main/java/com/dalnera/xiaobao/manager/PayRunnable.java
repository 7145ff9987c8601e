/*
 * Runs the Alipay PayTask for the prepared order string and passes the raw result to the
 * controller's resultHandler as a message with what = 1, the one case that handler acts on. The
 * context must be an Activity for the cast.
 */
package com.dalnera.xiaobao.manager;

import android.app.Activity;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

class PayRunnable implements Runnable {
    final PayController payController;
    final String payInfo;

    PayRunnable(PayController payController, String info) {
        this.payController = payController;
        payInfo = info;
    }

    @Override
    public void run() {
        PayTask alipay = new PayTask((Activity) payController.context);
        String result = alipay.pay(payInfo, true);

        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        payController.resultHandler.sendMessage(msg);
    }
}
