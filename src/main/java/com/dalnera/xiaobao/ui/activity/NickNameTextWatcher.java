/*
 * Keeps EditNickNameActivity's nickname within the activity's byte limit. onTextChanged records
 * the new text, and afterTextChanged writes back the truncated form when it differs from that
 * text.
 */
package com.dalnera.xiaobao.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class NickNameTextWatcher implements TextWatcher {

    final EditNickNameActivity activity;
    
    /**
     * Latest text recorded by onTextChanged, which runs before afterTextChanged for the same edit.
     */
    private String text;
    
    NickNameTextWatcher(EditNickNameActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        this.text = s.toString(); 
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!TextUtils.isEmpty(text)) {
            String temp = activity.truncateToByteLimit(text);
            if (!TextUtils.isEmpty(temp) && !temp.equals(text)) {
                activity.nicknameInput.setText(temp);
                // setText resets the cursor, so it is moved to the end of the kept text.
                activity.nicknameInput.setSelection(temp.length());
            }
        }
    }
}
