/*
 * Re-checks EnrollActivity's form after every text edit and switches the enter button between its
 * ready and default backgrounds. EnrollHandler runs the same check when a time range is picked.
 */
package com.dalnera.xiaobao.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.constant.IdentifyTypeConstants;

class EnrollTextWatcher implements TextWatcher {

    final EnrollActivity activity;
    
    EnrollTextWatcher(EnrollActivity owner) {
        this.activity = owner;
    }
    
    /**
     * Only afterTextChanged does any work; the other two callbacks are required by TextWatcher.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
    
    @Override
    public void afterTextChanged(Editable s) {
        // The button is ready only when the selection is non-empty, the time range is not the
        // select hint, and the mobile and name text are both non-empty. Failing any one of these
        // restores the default background.
        if (!activity.isSelectionEmpty() && !IdentifyTypeConstants.SELECT_HINT.equals(activity.timeRangeView.getText().toString()) && !TextUtils.isEmpty(activity.mobileEdit.getText().toString()) && !TextUtils.isEmpty(activity.nameEdit.getText().toString())) {
            activity.enterButton.setBackgroundResource(R.drawable.enroll_enter_button_bg2);
        } else {
            activity.enterButton.setBackgroundResource(R.drawable.enroll_enter_button_bg);
        }
    }
}
