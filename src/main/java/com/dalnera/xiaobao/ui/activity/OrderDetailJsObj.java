/*
 * Exposes share calls from the order report page to native code; the two-argument share shows the
 * activity's explanation popup with the page's title and text.
 */
package com.dalnera.xiaobao.ui.activity;

import android.content.Context;
import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.dalnera.xiaobao.domain.JsObj;

class OrderDetailJsObj extends JsObj {
    final OrderDetailActivity activity;
    final Handler handler;
    OrderDetailJsObj(OrderDetailActivity activity, Context context, Handler handler) {
        super(context);
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    @JavascriptInterface
    public void share() {

    }

    @Override
    @JavascriptInterface
    public void share(String shareTitle, String shareIntro) {
        // Bridge calls come in on a WebView background thread, so the work is posted to run on the
        // supplied handler's thread.
        handler.post(new OrderDetailShareRunnable(this, shareTitle, shareIntro));
    }
}
