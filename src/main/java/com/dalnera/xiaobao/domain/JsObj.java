package com.dalnera.xiaobao.domain;

import android.content.Context;
import android.webkit.JavascriptInterface;

/**
 * Base of the objects a page's JavaScript calls as "browser": share() and share(title, text).
 */
public abstract class JsObj {

    protected final Context context;

    public JsObj(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public abstract void share();

    @JavascriptInterface
    public abstract void share(String title, String text);
}
