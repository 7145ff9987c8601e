/*
 * Handles a tap on one home-list order card by opening the order detail screen with the order's id
 * and an identify_state of "1", then logging a HomePageWaterFallItemClick analytics event keyed by
 * the same id. HomeAdapter creates one listener per bound card and provides the context.
 */
package com.dalnera.xiaobao.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.dalnera.xiaobao.constant.EventEnum;
import com.dalnera.xiaobao.domain.HomeOrderResponse;
import com.dalnera.xiaobao.ui.activity.OrderDetailActivity;
import com.dalnera.xiaobao.utils.ActivityLauncher;
import com.dalnera.xiaobao.utils.AnalyticsUtils;

import java.util.HashMap;

class OrderItemClickListener implements View.OnClickListener {

    final HomeAdapter homeAdapter;
    final HomeOrderResponse.DataEntity order;

    OrderItemClickListener(HomeAdapter homeAdapter,HomeOrderResponse.DataEntity order){
        this.homeAdapter=homeAdapter;
        this.order = order;
    }

    @Override
    public void onClick(View view) {

        Intent intent = new Intent(homeAdapter.context, OrderDetailActivity.class);
        intent.putExtra("order_id", order.getId());
        intent.putExtra("identify_state", "1");
        ActivityLauncher.start(homeAdapter.context, intent);

        // A new map for each click, holding only this order's id.
        HashMap<String, String> params = new HashMap<>();
        params.put("WATER_FALL_ITEM_ID", order.getId());
        AnalyticsUtils.trackEvent(homeAdapter.context, EventEnum.HomePageWaterFallItemClick, params);
    }
}
