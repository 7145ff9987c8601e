/*
 * Dialog button handler that dismisses the dialog and then finishes the owning
 * EditNickNameActivity, so confirming leaves the screen.
 */
package com.dalnera.xiaobao.ui.activity;

import android.content.DialogInterface;

class EditNickNameFinishListener implements DialogInterface.OnClickListener {

    final EditNickNameActivity activity;

    EditNickNameFinishListener(EditNickNameActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
