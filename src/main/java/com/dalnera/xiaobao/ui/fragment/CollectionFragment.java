/*
 * Shows one of two collection lists, chosen by the type argument: 0 for treasure items and 1 for
 * information items. initListeners picks the matching adapter, bindViews attaches it to the list
 * together with its item click handling, and loadData sends a GET for the current page with a
 * callback for that type. Each callback parses the body through JsonParseTask, stores the result
 * in treasureList or infoList, and calls reloadData, which replaces the adapter's items on page 1
 * and appends them on later pages. On page 1, failures and cancellations switch to the error or
 * empty view; on later pages, a failure steps page back.
 */
package com.dalnera.xiaobao.ui.fragment;

import android.view.View;

import com.dalnera.xiaobao.constant.ApiParams;
import com.dalnera.xiaobao.domain.InfoCollectionData;
import com.dalnera.xiaobao.domain.TreasureCollectionData;
import com.dalnera.xiaobao.task.JsonParseTask;
import com.dalnera.xiaobao.ui.adapter.InfoCollectionAdapter;
import com.dalnera.xiaobao.ui.adapter.TreasureCollectionAdapter;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

/**
 * 收藏数据展示页面
 */
public class CollectionFragment extends BaseListFragment {

    /**
     * Hold the latest parsed page only, not the whole list shown. Each one can be null when the
     * response carries no data.
     */
    private List<TreasureCollectionData.DataEntity> treasureList;
    private List<InfoCollectionData.DataEntity> infoList;

    @Override
    protected void initListeners() {
        // 1. 初始化数据
        page = 1;// 当前页码

        // 2. 根据类型不同,初始化不同的适配器
        switch (type) {
            // Any other type leaves adapter null, so bindViews skips the list setup and loadData
            // sends no request.
            case 0://宝贝收藏
                adapter = new TreasureCollectionAdapter();
                break;
            case 1://资讯收藏
                adapter = new InfoCollectionAdapter();
                break;
        }
    }

    /**
     * Relies on initListeners having chosen the adapter. The adapter also serves as the list's
     * item click listener.
     */
    @Override
    protected void bindViews() {
        // 1. 初始化控件状态
        initState();

        // 2.不同类型的Adapter,设置不同的监听器
        if (adapter != null) {
            listView.setAdapter(adapter);
            if (adapter instanceof TreasureCollectionAdapter) {
                listView.setOnItemClickListener((TreasureCollectionAdapter) adapter);
            }
            if (adapter instanceof InfoCollectionAdapter) {
                listView.setOnItemClickListener((InfoCollectionAdapter) adapter);
            }
        }
    }

    @Override
    protected void loadData() {
        // Only a first-page load clears an earlier empty or error view; paging further leaves the
        // current display as it is.
        if (page == 1) {
            noDataView.setVisibility(View.GONE);
        }
        if (type == 0) {//宝贝收藏
            // Zero cache expiry stops xUtils from answering this GET with a cached response, so a
            // refresh reaches the server.
            HttpUtils httpUtils = new HttpUtils().configCurrentHttpCacheExpiry(0L);
            // Parameters are built from type and page, so page must already hold the wanted page
            // number.
            HttpHandler<String> handler = httpUtils.send(HttpRequest.HttpMethod.GET,
                    "http://api.service.example/index.php",
                    ApiParams.getCollectionParams(context, type, page),
                    new TreasureCallback());
            requestHandlers.add(handler);
        }
        if (type == 1) {//资讯收藏
            HttpUtils httpUtils = new HttpUtils().configCurrentHttpCacheExpiry(0L);
            HttpHandler<String> handler = httpUtils.send(HttpRequest.HttpMethod.GET,
                    "http://api.service.example/index.php",
                    ApiParams.getCollectionParams(context, type, page),
                    new InfoCallback());
            requestHandlers.add(handler);
        }
    }

    /**
     * Called by the callbacks after they store a parsed list. A null list leaves the adapter
     * untouched, and the refresh spinner is stopped in every case.
     */
    @Override
    protected void reloadData() {
        if (adapter instanceof TreasureCollectionAdapter) {
            if (page == 1) {
                if (treasureList != null) {
                    ((TreasureCollectionAdapter) adapter).setItems(treasureList);
                    isLoaded = false;
                }
            } else {
                // Later pages are added after the items already shown.
                if (treasureList != null) {
                    ((TreasureCollectionAdapter) adapter).addItems(treasureList);
                    isLoaded = false;
                }
            }
        }
        if (adapter instanceof InfoCollectionAdapter) {
            if (page == 1) {
                if (infoList != null) {
                    ((InfoCollectionAdapter) adapter).setItems(infoList);
                    isLoaded = false;
                }
            } else {
                if (infoList != null) {
                    ((InfoCollectionAdapter) adapter).appendItems(infoList);
                    isLoaded = false;
                }
            }
        }
        refreshLayout.setRefreshing(false);
    }

    /**
     * Receives the treasure response and is also the parse callback, so a reply goes through
     * onSuccess, then JsonParseTask, then onParsed.
     */
    private class TreasureCallback extends RequestCallBack<String>
            implements JsonParseTask.ParseCallback<TreasureCollectionData> {

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            new JsonParseTask<>(TreasureCollectionData.class, this).execute(responseInfo.result);
        }

        @Override
        public void onFailure(HttpException e, String s) {
            refreshLayout.setRefreshing(false);
            // Failures past page 1 stop the spinner and step the page back. Items already shown stay.
            if (page == 1) {
                loadingView.setVisibility(View.GONE);
                showLoadError();
            } else {
                page--;
            }
        }

        @Override
        public void onParsed(TreasureCollectionData data) {
            // Stored first so that reloadData can read it.
            treasureList = data.getData();
            if (page == 1) {
                loadingView.setVisibility(View.GONE);
                // An empty first page shows the empty view and returns before reloadData, so the
                // adapter keeps its previous items behind the hidden list.
                if (treasureList == null || treasureList.size() == 0) {
                    showEmpty();
                    return;
                } else {
                    noDataView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                }
            }
            // Past page 1, the list reaches reloadData even when it is empty.
            reloadData();
        }

        @Override
        public void onCancelled() {
            refreshLayout.setRefreshing(false);
            if (page == 1) {
                loadingView.setVisibility(View.GONE);
                showEmpty();
            }
        }
    }

    /**
     * Follows the same flow as TreasureCallback but for information items, feeding infoList.
     */
    private class InfoCallback extends RequestCallBack<String>
            implements JsonParseTask.ParseCallback<InfoCollectionData> {

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            new JsonParseTask<>(InfoCollectionData.class, this).execute(responseInfo.result);
        }

        @Override
        public void onFailure(HttpException e, String s) {
            refreshLayout.setRefreshing(false);
            if (page == 1) {
                loadingView.setVisibility(View.GONE);
                showLoadError();
            } else {
                // Example: a failed load of page 3 sets page back to 2, so the next bottom pull
                // asks for 3 again.
                page--;
            }
        }

        @Override
        public void onParsed(InfoCollectionData data) {
            infoList = data.getData();
            if (page == 1) {
                loadingView.setVisibility(View.GONE);
                if (infoList == null || infoList.size() == 0) {
                    showEmpty();
                    return;
                } else {
                    noDataView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                }
            }
            reloadData();
        }

        @Override
        public void onCancelled() {
            refreshLayout.setRefreshing(false);
            if (page == 1) {
                loadingView.setVisibility(View.GONE);
                showEmpty();
            }
        }
    }
}
