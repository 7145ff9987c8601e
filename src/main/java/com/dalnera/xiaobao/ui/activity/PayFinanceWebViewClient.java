/*
 * Lets the finance web view load its success page normally and loads every other link itself.
 */
package com.dalnera.xiaobao.ui.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class PayFinanceWebViewClient extends WebViewClient {
    final PayActivity activity;
    PayFinanceWebViewClient(PayActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Both tests must pass: a URL under the finance prefix that contains success is left to
        // the WebView; any other URL is loaded explicitly.
        if (url.indexOf("success") > -1 && url.startsWith("http://user.app.example/mobile/finance/")) {
            return false;
        } else {
            view.loadUrl(url);
            return true;
        }
    }
}
