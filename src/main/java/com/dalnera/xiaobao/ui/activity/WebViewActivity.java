/*
 * Loads web_url in a WebView with JavaScript turned on, titled web_title, and exposes a
 * WebViewShareJsBridge to page scripts under the name browser. The bridge gets this activity, the
 * context and a Handler created along with the activity. shareToPlatform builds the share board
 * and shows it at the bottom of the window.
 */
package com.dalnera.xiaobao.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.ui.identify.ShareBoardPopup;

/**
 * 网页: shows web_url under the title web_title; the page may ask, through the "browser" JavaScript object,
 * to share itself.
 */
public class WebViewActivity extends BaseActivity {

    WebView webView;
    private TextView titleView;
    private String webUrl;
    private String webTitle;
    /**
     * Created in a field initializer, so it is bound to the thread that constructs the activity;
     * it is handed to the bridge.
     */
    private Handler handler = new Handler();

    @Override
    protected void readIntentExtras() {
        Intent intent = getIntent();
        webUrl = intent.getStringExtra("web_url");
        webTitle = intent.getStringExtra("web_title");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void initTitle() {
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(webTitle);
        setOnClickListeners(findViewById(R.id.tv_back));
    }

    @Override
    protected void initViews() {
        webView = (WebView) findViewById(R.id.wv_web);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewActivityClient(this));
        // Page scripts reach the bridge by the name browser, so renaming it breaks every page that
        // calls it.
        webView.addJavascriptInterface(new WebViewShareJsBridge(this, context, handler), "browser");
    }

    @Override
    protected void loadData() {
        webView.loadUrl(webUrl);
    }

    @Override
    public void onClick(View v) {
        // Only tv_back is bound to this listener, so any click here closes the screen.
        finish();
    }

    /** Shares the page shown in view with the title and text the page gave. */
    void shareToPlatform(WebView view, String title, String text) {
        ShareBoardPopup sharePopup = new ShareBoardPopup(this);
        // The shared link is the WebView's current URL, which differs from web_url once the page
        // has navigated elsewhere.
        sharePopup.shareWebLink(title, text, view.getUrl());
        sharePopup.captureBlurredBackground();
        sharePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
