/*
 * Retries a failed price query row when its control is clicked.
 */
package com.dalnera.xiaobao.ui.activity;

import android.view.View;

import com.dalnera.xiaobao.domain.PriceQueryContentData;

class PriceQueryRetryClickListener implements View.OnClickListener {
    final PriceQueryContentActivity.ItemHandler owner;

    PriceQueryRetryClickListener(PriceQueryContentActivity.ItemHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The tag holds the row position, used as an index into both dataList and stateList, which
        // must stay the same length; rows not in FAIL state ignore the click.
        int position = (Integer) v.getTag();
        PriceQueryContentData.DataEntity entity = owner.activity.dataList.get(position);
        if (owner.activity.stateList.get(position) == PriceQueryContentActivity.STATE.FAIL) {
            owner.activity.retryQuery(position, entity.getContent());
        }
    }
}
