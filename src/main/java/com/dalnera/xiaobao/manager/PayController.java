package com.dalnera.xiaobao.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.constant.ApiParams;
import com.dalnera.xiaobao.ui.activity.PaySuccessActivity;
import com.dalnera.xiaobao.ui.dialog.LoadingDialog;
import com.dalnera.xiaobao.utils.LoginUtils;
import com.dalnera.xiaobao.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pays an order or a meeting from the user's account, or first brings the money in through
 * Alipay (a recharge; isRecharge marks one made for the balance alone) and then pays from the
 * account. The first step pays an order; the second step pays a meeting, the step after
 * enrolling in it.
 */
public class PayController {

    Context context;
    String rechargeId;
    boolean isRecharge;
    String userId;
    String orderId;
    LoadingDialog loadingDialog;
    String extra;
    String type;
    boolean isSecondStep;
    Handler resultHandler;

    public PayController(Context context) {
        this.context = context;
        this.userId = LoginUtils.getUserId(context);
        this.resultHandler = new PayResultHandler(this);
    }

    /** Pays from the balance, the points too when type is "4"; the server refuses what they cannot cover. */
    public void payFromAccount(String orderId, String extra, String type, boolean isSecondStep) {
        setOrder(orderId, extra, type, isSecondStep);
        loadingDialog = ToastUtils.showLoadingDialog(context, context.getString(R.string.paying));
        if (isSecondStep) {
            new HttpUtils().send(HttpRequest.HttpMethod.GET, "http://api.example/index.php",
                    ApiParams.getSecondStepPayParams(context, orderId, type), new SecondStepPayCallBack());
        } else {
            new HttpUtils().send(HttpRequest.HttpMethod.GET, "http://api.example/index.php",
                    ApiParams.getPayParams(context, orderId, extra, type), new FirstStepPayCallBack());
        }
    }

    /** Brings the amount in through Alipay, then pays from the account as payFromAccount does. */
    public void payWithAlipay(String orderId, String extra, String type, boolean isSecondStep, String amount) {
        setOrder(orderId, extra, type, isSecondStep);
        requestAlipay(orderId, amount);
    }

    private void setOrder(String orderId, String extra, String type, boolean isSecondStep) {
        this.orderId = orderId;
        this.extra = extra;
        this.type = type;
        this.isSecondStep = isSecondStep;
    }

    private void requestAlipay(String orderId, String amount) {
        loadingDialog = ToastUtils.showLoadingDialog(context, context.getString(R.string.ali_paying));
        new HttpUtils().configCurrentHttpCacheExpiry(0).send(HttpRequest.HttpMethod.GET, "http://api.example/index.php",
                ApiParams.getAlipayParams(context, orderId, amount), new AlipayOrderCallBack());
    }

    /** The envelope's data when error is false; else shows the message and returns null. */
    private JSONObject answer(String result) {
        dismissLoading();
        try {
            JSONObject json = new JSONObject(result);
            if (!json.optBoolean("error")) {
                return json;
            }
            ToastUtils.showToast(context, json.optString("message"));
        } catch (JSONException e) {
            ToastUtils.showToast(context, R.string.pay_failed);
        }
        return null;
    }

    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    private abstract class PayCallBack extends RequestCallBack<String> {
        @Override
        public void onFailure(HttpException error, String msg) {
            dismissLoading();
            ToastUtils.showToast(context, R.string.cannot_connect_network);
        }
    }

    /** The server's order text for the SDK; the SDK runs off the main thread. */
    private class AlipayOrderCallBack extends PayCallBack {
        @Override
        public void onSuccess(ResponseInfo<String> info) {
            JSONObject json = answer(info.result);
            if (json != null) {
                JSONObject data = json.optJSONObject("data");
                rechargeId = data.optString("id");
                new Thread(new PayRunnable(PayController.this, data.optString("info"))).start();
            }
        }
    }

    /** An order paid: the success screen replaces the pay screen. */
    class FirstStepPayCallBack extends PayCallBack {
        @Override
        public void onSuccess(ResponseInfo<String> info) {
            if (answer(info.result) != null) {
                context.startActivity(new Intent(context, PaySuccessActivity.class));
                ((Activity) context).finish();
            }
        }
    }

    /** A meeting paid: from the dialog to the paid meetings; not paid: to the unpaid ones. */
    class SecondStepPayCallBack extends PayCallBack {
        @Override
        public void onSuccess(ResponseInfo<String> info) {
            if (answer(info.result) != null) {
                AlertDialog dialog = new AlertDialog.Builder(context).setMessage(R.string.pay_success)
                        .setPositiveButton(R.string.dialog_ok, null).setCancelable(false).show();
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new IdentifyFinishListener(PayController.this));
            } else {
                new AlertDialog.Builder(context).setMessage(R.string.pay_failed)
                        .setPositiveButton(R.string.dialog_ok, new IdentifyFirstListener(PayController.this)).show();
            }
        }
    }
}
