/*
 * Carries the page's share title and text to the handler thread and passes them, with the report
 * web view, to the activity's explanation method.
 */
package com.dalnera.xiaobao.ui.activity;

class OrderDetailShareRunnable implements Runnable {
    final OrderDetailJsObj jsObj;
    final String shareTitle;
    final String shareContent;
    OrderDetailShareRunnable(OrderDetailJsObj jsObj, String shareTitle, String shareContent) {
        super();
        this.jsObj = jsObj;
        this.shareTitle = shareTitle;
        this.shareContent = shareContent;
    }

    @Override
    public void run() {
        jsObj.activity.showNounInterpretation(jsObj.activity.reportWebView, shareTitle, shareContent);
    }
}
