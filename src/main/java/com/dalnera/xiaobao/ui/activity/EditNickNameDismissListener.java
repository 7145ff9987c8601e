/*
 * Dialog button handler that closes only the dialog, leaving the owning EditNickNameActivity
 * running and on screen.
 */
package com.dalnera.xiaobao.ui.activity;

import android.content.DialogInterface;

class EditNickNameDismissListener implements DialogInterface.OnClickListener {
    
    final EditNickNameActivity activity;

    EditNickNameDismissListener(EditNickNameActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
