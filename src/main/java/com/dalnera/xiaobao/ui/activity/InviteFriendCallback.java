/*
 * Share-completion callback object for the invite screen, holding a reference to the activity that
 * created it.
 */
package com.dalnera.xiaobao.ui.activity;

import com.dalnera.xiaobao.manager.ShareManager;

class InviteFriendCallback implements ShareManager.ShareCallback {
    final InviteFriendActivity activity;
    InviteFriendCallback(InviteFriendActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onFinished() {

    }
}
