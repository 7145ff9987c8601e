/*
 * Starts the photo-taking flow for the kind chosen from the order detail kind list, forwarding the
 * expert and pricing details the activity holds.
 */
package com.dalnera.xiaobao.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class OrderDetailItemClickListener implements AdapterView.OnItemClickListener {
    final OrderDetailActivity activity;
    OrderDetailItemClickListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position indexes expertKindArray directly, so the list rows must follow that array's
        // order; the derived index is stored on the activity as well as sent as the identify type
        // extra.
        String expertKind = activity.expertKindArray[position];
        activity.identifyKindIndex = activity.identifyTypeOf(expertKind);
        Intent intent = new Intent(activity.context, TakePictureActivity.class);
        intent.putExtra("is_online_expert", activity.isOnlineExpert);
        intent.putExtra("identify_type_registration", activity.isIdentifyTypeRegistration);
        intent.putExtra("expert_id", activity.expertId);
        intent.putExtra("identify_type", activity.identifyKindIndex);
        intent.putExtra("identify_method_info", activity.identifyMethodInfo);
        intent.putExtra("identify_method_prices", activity.identifyMethodPrices);
        // The kind popup is dismissed before the new screen opens so it is not left showing when
        // the user returns.
        activity.kindPopupDialog.dismiss();
        activity.openActivity(intent);
    }
}
