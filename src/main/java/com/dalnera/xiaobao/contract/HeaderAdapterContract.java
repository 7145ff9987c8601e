package com.dalnera.xiaobao.contract;

import android.view.View;

/**
 * An adapter that shows a header view above its rows.
 */
public interface HeaderAdapterContract {

    void setHeaderView(View headerView);
}
