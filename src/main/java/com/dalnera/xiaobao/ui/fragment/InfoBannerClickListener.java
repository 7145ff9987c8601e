/*
 * When a banner item is clicked, opens the screen it points to, chosen by the item's type string,
 * and reports the click as an analytics event. The item's id is passed on as the expert, info or
 * order id, or as the web address for the url type. The same id goes into the event map under a
 * key for that type. The context and the launch both come from the adapter's infoActivity.
 */
package com.dalnera.xiaobao.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.dalnera.xiaobao.constant.EventEnum;
import com.dalnera.xiaobao.domain.InfoBannerResponse;
import com.dalnera.xiaobao.ui.activity.ExpertDetailActivity;
import com.dalnera.xiaobao.ui.activity.InfoDetailActivity;
import com.dalnera.xiaobao.ui.activity.OrderDetailActivity;
import com.dalnera.xiaobao.ui.activity.WebViewActivity;
import com.dalnera.xiaobao.utils.AnalyticsUtils;

import java.util.HashMap;

class InfoBannerClickListener implements View.OnClickListener {
    final InfoActivity.BannerAdapter adapter;
    final InfoBannerResponse.DataEntity bannerItem;

    InfoBannerClickListener(InfoActivity.BannerAdapter adapter, InfoBannerResponse.DataEntity bannerItem) {
        this.adapter = adapter;
        this.bannerItem = bannerItem;
    }

    @Override
    public void onClick(View view) {
        // A fresh map per click; each case adds one entry, so every event carries a single key.
        HashMap<String,String> map =new HashMap<>();
        // Switching on a String compares with equals, so a null type throws NullPointerException.
        // An unmatched type reaches default and returns without launching or tracking.
        switch (bannerItem.getType()) {
            // Listed first, but still chosen only when no case matches.
            default:
                return;
            case "expert":
                Intent expertIntent = new Intent(adapter.infoActivity.context, ExpertDetailActivity.class);
                expertIntent.putExtra("expert_id", bannerItem.getId());
                adapter.infoActivity.launchIntent(expertIntent);
                map.clear();
                map.put("INFO_BANNER_TYPE_EXPERT",bannerItem.getId());
                // All four types report the same HomePageBannerItemClick event; only the map key
                // tells them apart.
                AnalyticsUtils.trackEvent(adapter.infoActivity.context, EventEnum.HomePageBannerItemClick,map);
                return;
            case "info":
                Intent infoIntent = new Intent(adapter.infoActivity.context, InfoDetailActivity.class);
                infoIntent.putExtra("info_id", bannerItem.getId());
                adapter.infoActivity.launchIntent(infoIntent);
                map.clear();
                map.put("INFO_BANNER_TYPE_INFO",bannerItem.getId());
                AnalyticsUtils.trackEvent(adapter.infoActivity.context, EventEnum.HomePageBannerItemClick,map);
                return;
            case "order":
                Intent orderIntent = new Intent(adapter.infoActivity.context, OrderDetailActivity.class);
                orderIntent.putExtra("order_id", bannerItem.getId());
                // Only the order case adds a second extra, identify_state set to "1".
                orderIntent.putExtra("identify_state", "1");
                adapter.infoActivity.launchIntent(orderIntent);
                map.clear();
                map.put("INFO_BANNER_TYPE_IDENTIFY",bannerItem.getId());
                AnalyticsUtils.trackEvent(adapter.infoActivity.context, EventEnum.HomePageBannerItemClick,map);
                return;
            case "url":
                Intent webIntent = new Intent(adapter.infoActivity.context, WebViewActivity.class);
                // For url items, getId holds the address to load and getName becomes the page
                // title.
                webIntent.putExtra("web_url", bannerItem.getId());
                webIntent.putExtra("web_title", bannerItem.getName());
                adapter.infoActivity.launchIntent(webIntent);
                map.clear();
                map.put("INFO_BANNER_TYPE_URL",bannerItem.getId());
                AnalyticsUtils.trackEvent(adapter.infoActivity.context, EventEnum.HomePageBannerItemClick,map);
                return;
        }
    }
}
