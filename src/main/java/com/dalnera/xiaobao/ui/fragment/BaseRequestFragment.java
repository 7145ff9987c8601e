/*
 * Drives a paged list from a request that subclasses describe: they return the adapter, the
 * request parameters and the URL, and perform the call in requestData. bindViews wires the
 * loading, no-data and list views, installs the adapter and loads page 1 straight away. onRefresh
 * reloads from page 1 or asks for the next page, and each load rebuilds the parameters with a
 * "page" query value before handing off. Failures and empty results go through showLoadError and
 * showEmpty, whose retry button restarts at page 1 via RequestRetryListener.
 */
package com.dalnera.xiaobao.ui.fragment;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnera.xiaobao.R;
import com.lidroid.xutils.http.RequestParams;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

public abstract class BaseRequestFragment extends BaseFragment implements SwipyRefreshLayout.OnRefreshListener {

    protected String url;// 请求地址
    /**
     * Only onRefresh writes it here, setting it to 1 on a top pull. The parameter of loadPage
     * shadows this field, so a bottom pull asks for this value + 1 and the field stays as it is
     * unless a subclass changes it.
     */
    protected int page;// 当前页
    /**
     * Replaced on every loadPage by whatever createRequestParams returns.
     */
    protected RequestParams requestParams = new RequestParams();// 请求参数

    protected View loadingView;
    protected View noDataView;

    protected TextView noDataTip;
    protected Button noDataAction;

    protected ListView listView;
    protected BaseAdapter adapter;
    protected SwipyRefreshLayout refreshLayout;

    @Override
    protected void initViews() {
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
        loadingView = rootView.findViewById(R.id.vg_loading);
        loadingView.setVisibility(View.GONE);

        noDataView = rootView.findViewById(R.id.vg_no_data);
        noDataView.setVisibility(View.GONE);
        noDataTip = (TextView) noDataView.findViewById(R.id.tv_no_data_tip);
        noDataAction = (Button) noDataView.findViewById(R.id.btn_no_data_action);

        refreshLayout = (SwipyRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(android.R.color.holo_orange_light,
                android.R.color.holo_blue_light,
                android.R.color.holo_green_light,
                android.R.color.holo_red_light);
        listView = (ListView) rootView.findViewById(R.id.lv_collections);
        // createAdapter runs only after the views exist, and its result is set on the list before
        // the first request goes out.
        adapter = createAdapter();
        listView.setAdapter(adapter);
        // The first load starts as soon as the views are bound.
        loadPage(1);
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            page = 1;
            loadPage(1);
        } else {
            loadPage(page + 1);
        }
    }

    protected void loadPage(int page) {
        // The parameters are rebuilt before "page" is added, so the page value lands on the object
        // createRequestParams returns. The url is also refreshed, so requestData can read both
        // fields.
        requestParams = createRequestParams();
        requestParams.addQueryStringParameter("page", String.valueOf(page));
        url = getRequestUrl();
        requestData(page);
    }

    /**
     * 通知数据改变
     */
    protected void notifyDataChanged() {
        // Needs bindViews to have run, since adapter is null until then.
        adapter.notifyDataSetChanged();
    }

    protected void showLoadError() {
        noDataView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);

        noDataTip.setText(R.string.loading_failed);
        noDataAction.setVisibility(View.VISIBLE);
        noDataAction.setText(R.string.retry);
        // Retry always restarts at page 1 through loadPage, whatever page failed.
        noDataAction.setOnClickListener(new RequestRetryListener(this));// 重试点击监听
    }

    protected void showEmpty() {
        noDataView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);

        noDataTip.setText(R.string.no_more_data);
        noDataAction.setVisibility(View.INVISIBLE);
    }

    /**
     * 创建请求参数
     */
    protected abstract RequestParams createRequestParams();

    /**
     * 获取请求URL
     */
    protected abstract String getRequestUrl();

    /**
     * 初始化适配器
     *
     * @return 适配器对象
     */
    protected abstract BaseAdapter createAdapter();

    /**
     * 请求数据
     * 根据页码请求数据
     *
     * @param page 页码
     */
    protected abstract void requestData(int page);
}
