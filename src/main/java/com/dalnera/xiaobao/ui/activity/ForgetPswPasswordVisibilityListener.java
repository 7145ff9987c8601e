/*
 * Switches ForgetPswActivity's new-password field between showing and masking its text, following
 * a compound button's checked state.
 */
package com.dalnera.xiaobao.ui.activity;

import android.text.InputType;
import android.widget.CompoundButton;

class ForgetPswPasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    
    final ForgetPswActivity activity;

    ForgetPswPasswordVisibilityListener(ForgetPswActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // When checked, the field uses text input with the visible-password variation, so
            // characters appear as typed.
            activity.newPswEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            activity.newPswEdit.setInputType(InputType.TYPE_CLASS_TEXT | 0x81);
        }
    }
}
