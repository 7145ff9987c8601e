/*
 * Observes the wrapper adapter and, when it reports a whole-data change, forwards it as a full
 * data-set change of the wrapped adapter.
 */
package com.dalnera.xiaobao.ui.adapter;

import android.support.v7.widget.RecyclerView;

class HeaderDataObserver extends RecyclerView.AdapterDataObserver {

    final HeaderWrapperAdapter adapter;

    HeaderDataObserver(HeaderWrapperAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onChanged() {
        super.onChanged();
        adapter.wrappedAdapter.notifyDataSetChanged();
    }

}
