package com.dalnera.xiaobao.ui.adapter;

import android.support.v7.widget.GridLayoutManager;

class HomeSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    final HomeAdapter homeAdapter;
    final GridLayoutManager layoutManager;

    HomeSpanSizeLookup(HomeAdapter homeAdapter, GridLayoutManager layoutManager) {
        this.homeAdapter = homeAdapter;
        this.layoutManager = layoutManager;
    }

    // the banner header spans the whole row
    @Override
    public int getSpanSize(int position) {
        // Every order row takes exactly one span.
        return homeAdapter.getItemViewType(position) == HomeAdapter.ViewType.TYPE_HEADER ?
                layoutManager.getSpanCount() : 1;
    }
}
