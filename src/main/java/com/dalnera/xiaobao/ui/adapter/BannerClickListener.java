/*
 * Handles a tap on one home-banner image by opening a screen chosen by the slider's type string
 * and then logging a HomePageBannerItemClick analytics event. HomeAdapter creates one listener per
 * banner image and passes itself, so its context both builds the intents and is handed to the
 * tracking call. Each branch records the slider id under its own parameter key. A type matching
 * none of the five cases opens nothing and logs nothing.
 */
package com.dalnera.xiaobao.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.dalnera.xiaobao.constant.EventEnum;
import com.dalnera.xiaobao.domain.HomeBannerResponse;
import com.dalnera.xiaobao.ui.activity.ExpertDetailActivity;
import com.dalnera.xiaobao.ui.activity.FindActivity;
import com.dalnera.xiaobao.ui.activity.InfoDetailActivity;
import com.dalnera.xiaobao.ui.activity.OrderDetailActivity;
import com.dalnera.xiaobao.ui.activity.WebViewActivity;
import com.dalnera.xiaobao.utils.AnalyticsUtils;

import java.util.HashMap;

class BannerClickListener implements View.OnClickListener {

    final HomeAdapter homeAdapter;
    final HomeBannerResponse.DataEntity.SliderEntity slider;

    BannerClickListener(HomeAdapter homeAdapter,HomeBannerResponse.DataEntity.SliderEntity slider){
          this.homeAdapter=homeAdapter;
          this.slider = slider;
    }

    @Override
    public void onClick(View v) {

        HashMap<String, String> params = new HashMap<>();
        Intent intent;
        // Java's string switch calls hashCode on the value, so a null slider type throws
        // NullPointerException here.
        switch (slider.getType()) {
            case "url":
                intent = new Intent(homeAdapter.context, WebViewActivity.class);
                // In the "url" case the slider id is used as the page address and the slider name
                // as the page title.
                intent.putExtra("web_url", slider.getId());
                intent.putExtra("web_title", slider.getName());
                homeAdapter.context.startActivity(intent);
                params.clear();
                params.put("BANNER_TYPE_URL", slider.getId());
                AnalyticsUtils.trackEvent(homeAdapter.context, EventEnum.HomePageBannerItemClick, params);
                break;
            case "info":
                intent = new Intent(homeAdapter.context, InfoDetailActivity.class);
                intent.putExtra("info_id", slider.getId());
                homeAdapter.context.startActivity(intent);
                params.clear();
                params.put("BANNER_TYPE_INFO", slider.getId());
                AnalyticsUtils.trackEvent(homeAdapter.context, EventEnum.HomePageBannerItemClick, params);
                break;
            case "identifyActivity":
                intent = new Intent(homeAdapter.context, FindActivity.class);
                // This branch passes no slider id to FindActivity, only the fixed fragment value
                // 2; the id is used only in the analytics parameters.
                intent.putExtra("fragment", 2);
                homeAdapter.context.startActivity(intent);
                params.clear();
                params.put("KEY_BANNER_TYPE_IDENTIFY_MEET", slider.getId());
                AnalyticsUtils.trackEvent(homeAdapter.context, EventEnum.HomePageBannerItemClick, params);
                break;
            case "order":
                intent = new Intent(homeAdapter.context, OrderDetailActivity.class);
                intent.putExtra("order_id", slider.getId());
                // The extras match the ones OrderItemClickListener sends, so a banner order opens
                // the detail screen with the same identify_state as a home-list card.
                intent.putExtra("identify_state", "1");
                homeAdapter.context.startActivity(intent);
                params.clear();
                params.put("BANNER_TYPE_IDENTIFY", slider.getId());
                AnalyticsUtils.trackEvent(homeAdapter.context, EventEnum.HomePageBannerItemClick, params);
                break;
            case "expert":
                intent = new Intent(homeAdapter.context, ExpertDetailActivity.class);
                intent.putExtra("expert_id", slider.getId());
                homeAdapter.context.startActivity(intent);
                params.clear();
                params.put("BANNER_TYPE_EXPERT", slider.getId());
                AnalyticsUtils.trackEvent(homeAdapter.context, EventEnum.HomePageBannerItemClick, params);
            // The expert branch has no break, so it continues into default, which only breaks; it
            // ends the same way as the other branches.
            default:

                break;
        }
    }
}
