/*
 * A screen that shows the payment cashier page in a WebView, asks for confirmation when the
 * title's back text is tapped, and passes every other click to the base screen.
 */
package com.dalnera.xiaobao.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.utils.LoginUtils;
import com.dalnera.xiaobao.utils.StringUtils;
import com.dalnera.xiaobao.utils.ToastUtils;

/**
 * The Baifubao cashier for a meeting. Leaving it asks whether to see the unpaid meetings; the
 * title's right button opens the paid ones.
 */
public class BaifuBaoPayActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_baifubao_pay;
    }

    @Override
    protected void initTitle() {
        TextView backText = (TextView) findViewById(R.id.tv_back);
        backText.setText(R.string.pay_baifubao);
        // The back text's clicks go to this class's onClick, which shows the confirmation dialog.
        setClickListeners(backText);
        findViewById(R.id.tv_right).setOnClickListener(new BaifuBaoPayIdentifyClickListener2(this));
    }

    @Override
    protected void initViews() {
        WebView webView = (WebView) findViewById(R.id.wv_pay);
        // A plain WebViewClient keeps the cashier's links and redirects inside this WebView
        // instead of an outside browser.
        webView.setWebViewClient(new WebViewClient());
        // The query carries the logged-in user's id and the amount extra from the starting intent.
        webView.loadUrl(StringUtils.concat("http://user.payments.example/mobile/finance/cashier.jsp?uid=",
                LoginUtils.getUserId(context), "&amount=", getIntent().getStringExtra("amount"), "&gateway=baifubao"));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_back) {
            ToastUtils.showConfirmDialog(context, R.string.pay_quit, R.string.pay_unfinished,
                    new BaifuBaoPayIdentifyClickListener(this));
        } else {
            super.onClick(v);
        }
    }
}
