/*
 * Receives the Alipay result string on the thread that owns this handler and acts on its status.
 * On the success status it reports the recharge to the server. It then either opens the recharge
 * record list or starts the order payment request, using the controller's isSecondStep flag to
 * choose the first-step or second-step call. Any other status only shows a toast. Ids, flags and
 * the context are all read from the shared controller when the message is handled.
 */
package com.dalnera.xiaobao.manager;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.constant.ApiParams;
import com.dalnera.xiaobao.constant.EventEnum;
import com.dalnera.xiaobao.domain.PayResult;
import com.dalnera.xiaobao.ui.activity.UserRechargeRecordActivity;
import com.dalnera.xiaobao.utils.ActivityLauncher;
import com.dalnera.xiaobao.utils.AnalyticsUtils;
import com.dalnera.xiaobao.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.Map;

class PayResultHandler extends Handler {
    final PayController payController;

    PayResultHandler(PayController payController) {
        this.payController = payController;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only what = 1, which PayRunnable sends, is handled; other messages are ignored.
        switch (msg.what) {
            case 1: {
                PayResult payResult = new PayResult((String) msg.obj);

                String resultStatus = payResult.getResultStatus();

                // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                if (TextUtils.equals(resultStatus, "9000")) {
                    HttpUtils http = new HttpUtils();
                    // Sent with no callback, so the result of this request is not observed and the
                    // code below runs at once.
                    RequestParams params = ApiParams.getRechargeParams(payController.context, payController.rechargeId);
                    http.send(HttpRequest.HttpMethod.GET, "http://api.example/index.php", params, null);
                    if (payController.isRecharge) {
                        // Recharges stop here: they open the record list for userId and send no
                        // order request.
                        Intent intent = new Intent(payController.context, UserRechargeRecordActivity.class);
                        intent.putExtra("userid", payController.userId);
                        ActivityLauncher.startActivity(payController.context, intent);

                    } else {
                        Map<String, String> paramsMap = new HashMap<String, String>();
                        paramsMap.put("Key_Pay_Order_Id", payController.orderId);
                        AnalyticsUtils.trackEvent(payController.context, EventEnum.User_Consume_Ali_Start, paramsMap);
                        // The dialog is stored on the controller so it can be reached outside this
                        // method.
                        payController.loadingDialog = ToastUtils.showLoadingDialog(payController.context, payController.context.getString(R.string.ali_paying));
                        HttpUtils secondHttp = new HttpUtils();
                        // isSecondStep picks both the parameter builder and the callback; only the
                        // first-step call also sends extra.
                        if (!payController.isSecondStep) {
                            RequestParams secondParams = ApiParams.getPayParams(payController.context, payController.orderId, payController.extra, payController.type);
                            secondHttp.send(HttpRequest.HttpMethod.GET, "http://api.example/index.php", secondParams,
                                    payController.new FirstStepPayCallBack());

                        } else {
                            RequestParams secondParams = ApiParams.getSecondStepPayParams(payController.context, payController.orderId, payController.type);
                            secondHttp.send(HttpRequest.HttpMethod.GET, "http://api.example/index.php", secondParams,
                                    payController.new SecondStepPayCallBack());
                        }
                    }
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    ToastUtils.showToast(payController.context, R.string.pay_waiting);
                } else if (TextUtils.equals(resultStatus, "6001")) {
                    ToastUtils.showToast(payController.context, R.string.pay_cancel);
                } else if (TextUtils.equals(resultStatus, "6002")) {
                    ToastUtils.showToast(payController.context, R.string.cannot_connect_network);
                } else if (TextUtils.equals(resultStatus, "4000")) {
                    ToastUtils.showToast(payController.context, R.string.pay_failed);
                } else {
                    ToastUtils.showToast(payController.context, R.string.pay_failed);
                }
                break;
            }

            default: {
                break;
            }
        }
    }
}
