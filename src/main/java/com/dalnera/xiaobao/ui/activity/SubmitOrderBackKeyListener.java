/*
 * Stops the back key from closing a submit-order dialog.
 */
package com.dalnera.xiaobao.ui.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class SubmitOrderBackKeyListener implements DialogInterface.OnKeyListener {
    final SubmitOrderActivity activity;
    SubmitOrderBackKeyListener(SubmitOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        switch (keyCode) {
        // Only the key code is checked, so both down and up events for back are consumed; every
        // other key returns false and keeps its default handling.
        case KeyEvent.KEYCODE_BACK:
            return true;

        default:
            return false;
        }
    }
}
