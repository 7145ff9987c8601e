/*
 * Dialog button handler that closes only the dialog, leaving the owning CheckPhoneNumberActivity
 * running and on screen.
 */
package com.dalnera.xiaobao.ui.activity;

import android.content.DialogInterface;

class CheckPhoneDismissListener implements DialogInterface.OnClickListener {
    
    final CheckPhoneNumberActivity activity;
    
    CheckPhoneDismissListener(CheckPhoneNumberActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
