package com.dalnera.xiaobao.ui.activity;

import android.webkit.WebView;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.utils.LoginUtils;
import com.dalnera.xiaobao.utils.StringUtils;
import com.dalnera.xiaobao.utils.ToastUtils;

/**
 * The web cashier: brings the amount into the user's account through the gateway. Confirm tells
 * the caller the money came in (RESULT_OK); cancel that it did not.
 */
public class PayActivity extends BaseActivity {

    private String gateway;
    private String amount;

    @Override
    protected void readIntentExtras() {
        gateway = getIntent().getStringExtra("gateway");
        amount = getIntent().getStringExtra("amount");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay;
    }

    @Override
    protected void initViews() {
        WebView webView = (WebView) findViewById(R.id.wv_pay);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient("wxpay".equals(gateway) ? new PayWechatWebViewClient(this) : new PayFinanceWebViewClient(this));
        webView.loadUrl(StringUtils.concat("http://user.payments.example/mobile/finance/cashier.jsp?uid=",
                LoginUtils.getUserId(context), "&amount=", amount, "&gateway=", gateway));
        findViewById(R.id.tv_cancel).setOnClickListener(new PayCancelClickListener(this));
        findViewById(R.id.tv_confirm).setOnClickListener(new PayConfirmClickListener(this));
    }

    void cancelPay() {
        setResult(RESULT_CANCELED);
        finish();
    }

    void confirmPay() {
        setResult(RESULT_OK);
        finish();
    }

    /** A wxpay: link wants the WeChat app, which is not here: nothing is paid. */
    void payWithWechat(String url) {
        ToastUtils.showToast(context, R.string.pay_failed);
    }
}
