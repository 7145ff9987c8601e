/*
 * Holds the shared views and state of a paged list screen that can be pulled from either end: a
 * page counter, loading and no-data views, a ListView with its adapter, and a SwipyRefreshLayout.
 * Subclasses call initState to look these views up and provide loadData and reloadData. onRefresh
 * sets page to 1 for a pull from the top or advances it by one for a pull from the bottom, then
 * calls loadData. showLoadError and showEmpty swap the list for the no-data view, and the error
 * view adds a retry button backed by RetryClickListener.
 */
package com.dalnera.xiaobao.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnera.xiaobao.R;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

/**
 * 列表Fragment基类
 * <p/>
 * 包含 ListView、SwipyRefreshLayout
 */

public abstract class BaseListFragment extends BaseFragment
        implements SwipyRefreshLayout.OnRefreshListener {

    /**
     * Starts at 0 until a subclass sets it. A bottom pull increments it before loadData runs, so a
     * request that fails has to step it back.
     */
    protected int page;// 当前页

    protected View loadingView;
    protected View noDataView;

    protected TextView noDataTip;
    protected Button noDataAction;

    protected ListView listView;
    protected BaseAdapter adapter;
    protected SwipyRefreshLayout refreshLayout;

    protected int type;// 页面类型区分标志

    @Override
    protected void initViews() {
        // Arguments must have been set. getInt gives 0 when "type" is absent, and the subclasses
        // treat 0 as their first kind.
        Bundle bundle = getArguments();
        type = bundle.getInt("type");
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void loadData() {}

    @Override
    protected void reloadData() {}

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_sub;
    }

    @Override
    protected void bindViews() {
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Example: on page 2, a bottom pull makes page 3 before loading, while a top pull resets
        // it to 1.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            page = 1;
            loadData();
        } else {
            page++;
            loadData();
        }
    }

    /**
     * Must run once rootView exists and before showLoadError, showEmpty or refreshing is used,
     * since those read the fields set here.
     */
    protected void initState() {
        loadingView = rootView.findViewById(R.id.vg_loading);
        loadingView.setVisibility(View.GONE);

        noDataView = rootView.findViewById(R.id.vg_no_data);
        noDataView.setVisibility(View.GONE);
        noDataTip = (TextView) noDataView.findViewById(R.id.tv_no_data_tip);
        noDataAction = (Button) noDataView.findViewById(R.id.btn_no_data_action);

        refreshLayout = (SwipyRefreshLayout) rootView.findViewById(
                R.id.swipe_refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        // BOTH lets the layout report pulls at either end, which onRefresh tells apart by
        // direction.
        refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        refreshLayout.setColorSchemeResources(
                android.R.color.holo_orange_light,
                android.R.color.holo_blue_light,
                android.R.color.holo_green_light,
                android.R.color.holo_red_light);

        listView = (ListView) rootView.findViewById(R.id.lv_collections);
    }

    protected void showLoadError() {
        noDataView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);

        noDataTip.setText(R.string.loading_failed);
        noDataAction.setVisibility(View.VISIBLE);
        noDataAction.setText(R.string.retry);
        noDataAction.setOnClickListener(new RetryClickListener(this));// 重试点击监听
    }

    protected void showEmpty() {
        noDataView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);

        noDataTip.setText(R.string.no_more_data);
        // INVISIBLE rather than GONE hides the button but keeps its space in the layout.
        noDataAction.setVisibility(View.INVISIBLE);
    }
}
