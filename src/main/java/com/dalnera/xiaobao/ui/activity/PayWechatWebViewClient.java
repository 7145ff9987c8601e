/*
 * Intercepts WeChat pay links in the payment web view and hands them to the activity for native
 * payment.
 */
package com.dalnera.xiaobao.ui.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class PayWechatWebViewClient extends WebViewClient {
    final PayActivity activity;
    PayWechatWebViewClient(PayActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Only URLs with the wxpay scheme are taken; the full URL string is passed on and the
        // WebView does not load it.
        if (url.startsWith("wxpay:")) {
            activity.payWithWechat(url);
            return true;
        }
        // Returning false lets the WebView keep loading every other URL.
        return false;
    }
}
