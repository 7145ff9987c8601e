/*
 * Lists experts in a RecyclerView with pull-to-refresh, scroll-driven paging and an online-only
 * filter set through onToggle. loadData requests the current page with the filter, and
 * ExpertCallback parses the reply into expertList and calls reloadData, which replaces the experts
 * on page 1 and appends them on later pages. ExpertScrollListener and ExpertCallback share the
 * base's isLoaded flag: it is set when a next page is requested and cleared once that page is
 * appended or fails, so the scroll listener starts one next-page load at a time. Each callback
 * remembers the page it asked for and drops its result once page has moved on.
 */
package com.dalnera.xiaobao.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.constant.ApiParams;
import com.dalnera.xiaobao.constant.EventEnum;
import com.dalnera.xiaobao.domain.ExpertData;
import com.dalnera.xiaobao.task.JsonParseTask;
import com.dalnera.xiaobao.ui.adapter.ExpertListAdapter2;
import com.dalnera.xiaobao.ui.adapter.OrganizationAdapter;
import com.dalnera.xiaobao.utils.AnalyticsUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zcw.togglebutton.ToggleButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 专家列表页面
 */
public class ExpertFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, ToggleButton.OnToggleChanged {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeLayout;
    private ExpertListAdapter2 adapter;
    /**
     * Starts at 1. Refresh and toggle reset it, the scroll listener advances it, and a failed
     * later page steps it back.
     */
    private int page;// 查询页码
    /**
     * Sent with each request; false lists all experts.
     */
    private boolean onlineOnly;// 联机开启状态

    /**
     * Holds the latest parsed page only. Null or empty values also drive the footer and the scroll
     * listener's stop check.
     */
    private List<ExpertData.DataEntity> expertList;// 当前展示的专家对象集合

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {
        page = 1;
        onlineOnly = false;// 默认显示全部专家

        adapter = new ExpertListAdapter2(new OrganizationAdapter(), this);
    }

    @Override
    protected void loadData() {
        HttpUtils httpUtils = new HttpUtils();
        HttpHandler<String> handler = httpUtils.send(HttpRequest.HttpMethod.GET,
                "http://api.service.example/index.php",
                ApiParams.getExpertParams(context, page, onlineOnly),
                new ExpertCallback());
        requestHandlers.add(handler);
    }

    @Override
    protected void reloadData() {
        // Page 1 always shows the footer and stops the pull spinner. The footer is hidden only
        // after a later page comes back empty or null.
        if (page == 1) {
            if (expertList != null) {
                adapter.setExperts(expertList);
                isLoaded = false;
            }
            adapter.setShowFooter(true);
            swipeLayout.setRefreshing(false);
        } else {
            // Only a page the scroll listener asked for is appended, not the last one again on resume.
            if (expertList != null && isLoaded) {
                adapter.addExperts(expertList);
                isLoaded = false;
            }
            // 根据是否还有数据设置底部项
            adapter.setShowFooter(expertList != null && expertList.size() != 0);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_expert;
    }

    @Override
    protected void bindViews() {
        swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.srl_expert);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(android.R.color.holo_orange_light,
                android.R.color.holo_blue_light,
                android.R.color.holo_green_light,
                android.R.color.holo_red_light);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_expert);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        // The scroll listener triggers the next page using lastVisibleItem, which onScrolled keeps
        // current.
        recyclerView.addOnScrollListener(new ExpertScrollListener(mLayoutManager));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {// 下拉刷新监听
        // Resetting page makes any callbacks still pending for later pages drop their results,
        // since their requestPage no longer matches.
        page = 1;
        loadData();
    }

    @Override
    public void onToggle(boolean on) {
        // A filter change restarts at page 1, so the list is replaced rather than appended to.
        page = 1;
        onlineOnly = on;
        loadData();

        HashMap<String, String> eventParamsMap = new HashMap<>();
        // Logged as the string "true" or "false".
        eventParamsMap.put("EXPERT_ONLINE_TOOGLE_STATE", on + "");
        AnalyticsUtils.onEvent(context, EventEnum.ExpertPageOnlineToggleClick, eventParamsMap);
    }

    private class ExpertScrollListener extends RecyclerView.OnScrollListener {

        private LinearLayoutManager layoutManager;
        private int lastVisibleItem;

        private ExpertScrollListener(LinearLayoutManager layoutManager) {
            this.layoutManager = layoutManager;
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Example: with 20 items and item 17 last visible, 17 + 3 >= 20 loads the next page
            // once scrolling stops. A null expertList passes this check, but an empty one means
            // the last page returned nothing, so no more pages are asked for.
            if (newState == RecyclerView.SCROLL_STATE_IDLE
                    && lastVisibleItem + 3 >= adapter.getItemCount()
                    && !isLoaded && (expertList == null || !expertList.isEmpty())) {
                // Set before the request so later idle events don't ask again, and so reloadData
                // knows to append the page.
                isLoaded = true;
                page++;
                loadData();
            }
        }

        @Override
        public void onScrolled(RecyclerView rv, int dx, int dy) {
            super.onScrolled(rv, dx, dy);

            lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        }
    }

    private class ExpertCallback extends RequestCallBack<String> implements JsonParseTask.ParseCallback<ExpertData> {

        /**
         * Captured when loadData creates the callback, which fixes the page this request belongs
         * to.
         */
        private final int requestPage = page;

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            new JsonParseTask<>(ExpertData.class, this).execute(responseInfo.result);
        }

        @Override
        public void onFailure(HttpException e, String s) {
            // getActivity() is null once the fragment is detached, and then nothing is done.
            // Results for a page that is no longer current are ignored too.
            if (getActivity() != null && requestPage == page) {
                // A null list makes reloadData keep the shown experts. Past page 1 it also hides the
                // footer.
                expertList = null;
                reloadData();
                // Stepping back and clearing isLoaded lets the next scroll retry the same page,
                // since the null list also passes the scroll listener's check.
                if (page > 1) {
                    isLoaded = false;
                    page--;
                }
            }
        }

        @Override
        public void onParsed(ExpertData data) {
            if (getActivity() != null && requestPage == page) {
                expertList = new ArrayList<>();
                expertList = data.getData();
                reloadData();
            }
        }

        @Override
        public void onCancelled() {
            // With an emptied list, reloadData gives the adapter an empty list on page 1. Past
            // page 1 it hides the footer, and the empty list stops the scroll listener from asking
            // for more.
            if (getActivity() != null) {
                if (expertList != null) {
                    expertList.clear();
                }
                reloadData();
            }
        }
    }
}
