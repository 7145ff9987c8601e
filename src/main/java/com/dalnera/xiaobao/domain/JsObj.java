package com.dalnera.xiaobao.domain;

import android.content.Context;

/**
 * The object a web page calls through the JavaScript bridge: share() or share(title, text).
 */
public abstract class JsObj {

    public JsObj(Context context) {
    }

    public abstract void share();

    public abstract void share(String shareTitle, String shareIntro);
}
