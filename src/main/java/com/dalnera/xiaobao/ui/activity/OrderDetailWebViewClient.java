/*
 * Keeps order page navigation inside the same web view.
 */
package com.dalnera.xiaobao.ui.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class OrderDetailWebViewClient extends WebViewClient {
    final OrderDetailActivity activity;
    OrderDetailWebViewClient(OrderDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL here and returning true stops the system from handing the link to
        // another app.
        view.loadUrl(url);
        return true;
    }
}
