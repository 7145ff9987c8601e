/*
 * Handles a dialog button by opening the identify-meeting screen on its first tab and then closing
 * the payment activity.
 */
package com.dalnera.xiaobao.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;

class BaifuBaoPayIdentifyClickListener implements DialogInterface.OnClickListener {
    final BaifuBaoPayActivity activity;
    BaifuBaoPayIdentifyClickListener(BaifuBaoPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Page index 0 selects the first tab; finish() runs after startActivity so the payment
        // screen is removed once the new screen is launched.
        Intent intent = new Intent(activity.context, UserIdentifyMeetingActivity.class);
        intent.putExtra("identify_page_index", 0);
        activity.context.startActivity(intent);
        activity.finish();
    }
}
