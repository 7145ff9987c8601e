/*
 * Wraps the wrapper's header view as a RecyclerView row and keeps a reference back to the wrapper
 * adapter.
 */
package com.dalnera.xiaobao.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class HeaderViewHolder extends RecyclerView.ViewHolder {

    final HeaderWrapperAdapter headerAdapter;

    HeaderViewHolder(HeaderWrapperAdapter adapter, View headerView) {
        super(headerView);

        this.headerAdapter = adapter;
    }
}
