/*
 * Handles a pick in the chooser dialog that ExpertListAdapter shows for experts with several
 * kinds. It turns the chosen name into a type code, records it on the adapter, dismisses the
 * dialog and opens TakePictureActivity with the adapter's stored expert and pricing fields. It
 * relies on onParsed having already filled methodNames, expertId and methodDialog.
 */
package com.dalnera.xiaobao.ui.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dalnera.xiaobao.ui.activity.TakePictureActivity;
import com.dalnera.xiaobao.utils.ActivityLauncher;

class IdentifyKindClickListener implements AdapterView.OnItemClickListener {
    final ExpertListAdapter expertListAdapter;

    IdentifyKindClickListener(ExpertListAdapter expertListAdapter) {
        this.expertListAdapter = expertListAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The dialog rows were built from methodNames, so the tapped position indexes that same
        // array.
        this.expertListAdapter.selectedIdentifyType = this.expertListAdapter.identifyTypeOf(this.expertListAdapter.methodNames[position]);
        Intent intent = new Intent(this.expertListAdapter.context, TakePictureActivity.class);
        intent.putExtra("is_online_expert", this.expertListAdapter.isOnlineExpert);
        intent.putExtra("identify_type_registration", this.expertListAdapter.identifyTypeRegistration);
        intent.putExtra("expert_id", this.expertListAdapter.expertId);
        intent.putExtra("identify_type", this.expertListAdapter.selectedIdentifyType);
        intent.putExtra("identify_method_info", this.expertListAdapter.identifyMethodInfo);
        intent.putExtra("identify_method_prices", this.expertListAdapter.identifyMethodPrices);
        this.expertListAdapter.methodDialog.dismiss();
        ActivityLauncher.startActivity(this.expertListAdapter.context, intent);
    }
}
