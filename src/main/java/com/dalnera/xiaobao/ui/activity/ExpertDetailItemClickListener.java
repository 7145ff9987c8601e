/*
 * Handles a tap on an identify-type row in ExpertDetailActivity's popup. It resolves the tapped
 * type and puts the expert's identify settings into an Intent for TakePictureActivity. It then
 * closes the popup and starts that screen.
 */
package com.dalnera.xiaobao.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ExpertDetailItemClickListener implements AdapterView.OnItemClickListener {

    final ExpertDetailActivity activity;

    ExpertDetailItemClickListener(ExpertDetailActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes identifyTypeNames, so the list rows must follow that array's order. The
        // resolved type is also stored back on the activity before it is sent as an extra.
        activity.identifyType = activity.getIdentifyType(activity.identifyTypeNames[position]);
        final Intent intent = new Intent(activity.context, TakePictureActivity.class);
        intent.putExtra("is_online_expert", activity.isOnlineExpert);
        intent.putExtra("identify_type_registration", activity.identifyTypeRegistration);
        intent.putExtra("expert_id", activity.expertId);
        intent.putExtra("identify_type", activity.identifyType);
        intent.putExtra("identify_method_info", activity.identifyMethodInfo);
        intent.putExtra("identify_method_prices", activity.identifyMethodPrices);
        activity.popupWindow.dismiss();
        activity.startIntent(intent);
    }
}
