/*
 * Dialog button handler that dismisses the dialog and then finishes the owning
 * EditPassWordActivity, so confirming leaves the screen.
 */
package com.dalnera.xiaobao.ui.activity;

import android.content.DialogInterface;

class EditPassWordFinishListener implements DialogInterface.OnClickListener {
    
    final EditPassWordActivity activity;

    EditPassWordFinishListener(EditPassWordActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
