/*
 * Handles a tap on a related article. It opens InfoDetailActivity for that entry's id through
 * ActivityLauncher, then records an analytics event carrying the same id. Each instance holds the
 * adapter that created it and the entry it was built for.
 */
package com.dalnera.xiaobao.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.dalnera.xiaobao.constant.EventEnum;
import com.dalnera.xiaobao.domain.InfoDetailData;
import com.dalnera.xiaobao.ui.activity.InfoDetailActivity;
import com.dalnera.xiaobao.utils.ActivityLauncher;
import com.dalnera.xiaobao.utils.AnalyticsUtils;

import java.util.HashMap;

class RelatedItemClickListener implements View.OnClickListener {
    final InfoDetailAdapter owner;
    final InfoDetailData.DataEntity.RelatedEntity entity;

    RelatedItemClickListener(InfoDetailAdapter owner, InfoDetailData.DataEntity.RelatedEntity entity) {
        this.owner = owner;
        this.entity = entity;
    }


    @Override
    public void onClick(View v) {
        Intent intent = new Intent(v.getContext(), InfoDetailActivity.class);
        intent.putExtra("info_id", entity.getId());
        ActivityLauncher.start(v.getContext(), intent);
        // 资讯详情关联文章点击统计
        HashMap<String, String> params = new HashMap<>();
        // The event is logged after the launch call, with the entry id as its only parameter.
        params.put("INFO_DETAIL_PAGE_ITEM_ID", entity.getId());
        AnalyticsUtils.onEvent(v.getContext(), EventEnum.InfoPageDetailRelatedItemClick, params);
    }
}
