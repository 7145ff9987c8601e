/*
 * Shows the recharge page for the chosen amount in a WebView with JavaScript turned on.
 * readIntentExtras keeps the user id and the amount, and loadData builds the page's query from
 * them and the login token. initViews sets the page's client before anything loads. When
 * handleWxPay gets a payment link, it hands the link to WXDealManager; if that fails, the fail tip
 * replaces this screen.
 */
package com.dalnera.xiaobao.ui.activity;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.manager.WXDealManager;
import com.dalnera.xiaobao.utils.LoginUtils;

/**
 * 充值: the recharge page of the chosen amount; its WeChat pay link goes to WeChat, and without WeChat the
 * recharge fails and the fail tip opens.
 */
public class UserRechargeActivity extends BaseActivity {

    String userId;
    private String rechargeValue;
    private WebView webView;

    @Override
    protected void readIntentExtras() {
        userId = getIntent().getStringExtra("userid");
        rechargeValue = getIntent().getStringExtra("recharge_value");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_recharge;
    }

    @Override
    protected void initTitleBar() {
        TextView back = (TextView) findViewById(R.id.tv_back);
        back.setText(R.string.user_recharge);
        back.setOnClickListener(new UserRechargeBackListener(this));
    }

    @Override
    protected void initViews() {
        webView = (WebView) findViewById(R.id.wv_recharge);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new UserRechargeWebViewClient(this));
    }

    @Override
    protected void loadData() {
        // uid, token and money are joined by plain string concatenation, so a missing extra is
        // sent as the text null.
        webView.loadUrl("http://api.example/index.php?module=jbapp&act=jb&api=h5&op=recharge&uid=" + userId
                + "&token=" + LoginUtils.getToken(context) + "&money=" + rechargeValue);
    }

    void handleWxPay(String url) {
        // When startDeal returns false, the fail tip opens and finish removes this page, so Back
        // from the tip does not return to it.
        if (!WXDealManager.getInstance().startDeal(context, url)) {
            launchIntent(new Intent(context, UserRechargeFailTipActivity.class));
            finish();
        }
    }
}
