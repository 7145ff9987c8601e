/*
 * Runs on the UI thread after the invite page's share() call and makes the activity's share panel
 * visible.
 */
package com.dalnera.xiaobao.ui.activity;

import android.view.View;

class InviteFriendShowRunnable implements Runnable {
    final InviteFriendJsObj jsObj;
    InviteFriendShowRunnable(InviteFriendJsObj jsObj) {
        super();
        this.jsObj = jsObj;
    }

    @Override
    public void run() {
        jsObj.activity.shareLayout.setVisibility(View.VISIBLE);
    }
}
