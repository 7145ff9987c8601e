/*
 * Dialog button handler that discards the shared IdentifyDataManager data and then finishes
 * IdentifyModifyActivity.
 */
package com.dalnera.xiaobao.ui.activity;

import android.content.DialogInterface;

import com.dalnera.xiaobao.manager.IdentifyDataManager;

class IdentifyModifyExitListener implements DialogInterface.OnClickListener {

    final IdentifyModifyActivity activity;

    IdentifyModifyExitListener(IdentifyModifyActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The singleton is cleared before finishing, so later users of it do not see this edit's
        // data.
        IdentifyDataManager.getInstance().clear();
        activity.finish();
    }
}
