/*
 * Bridges page JavaScript on the invite screen to native code: the no-argument share() call shows
 * the native share panel.
 */
package com.dalnera.xiaobao.ui.activity;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.dalnera.xiaobao.domain.JsObj;

class InviteFriendJsObj extends JsObj {
    final InviteFriendActivity activity;
    InviteFriendJsObj(InviteFriendActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    @JavascriptInterface
    public void share() {
        // JavaScript interface calls arrive on a WebView background thread, so the visibility
        // change is posted to the content view to run on the UI thread.
        activity.contentView.post(new InviteFriendShowRunnable(this));
    }

    @Override
    public void share(String shareTitle, String shareIntro) {

    }
}
