/*
 * Shows a paged list of price entries that loads from a remote endpoint and supports swipe
 * refresh. loadData sends a GET request for the current page and type, and PriceQueryCallback
 * receives the result. A successful response is parsed by JsonParseTask, which calls back into
 * onDataParsed or onNoData. onDataParsed stores the page in priceList and calls reloadData, which
 * passes it to the adapter. Page one either shows the empty view or replaces the list, and later
 * pages append to it.
 */
package com.dalnera.xiaobao.ui.fragment;

import android.view.View;

import com.dalnera.xiaobao.constant.ApiParams;
import com.dalnera.xiaobao.task.JsonParseTask;
import com.dalnera.xiaobao.domain.PriceQueryData;
import com.dalnera.xiaobao.ui.adapter.PriceQueryAdapter;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment of price query.
 */
public class PriceQueryFragment extends BaseListFragment {

    /**
     * Holds the entries of the latest parsed page until reloadData hands them to the adapter and
     * clears this list.
     */
    private List<PriceQueryData.DataEntity>priceList=new ArrayList<PriceQueryData.DataEntity>();
    PriceQueryAdapter adapter2;
    @Override
    protected void initListeners() {
        // Paging starts at page one, and the adapter is built with the fragment's type value.
        page=1;
        adapter2=new PriceQueryAdapter(type);

    }

    @Override
    protected void bindViews() {
        initState();
        // The adapter is bound only when initListeners has already created it.
        if (adapter2 != null) {
            listView.setAdapter(adapter2);
            listView.setOnItemClickListener(adapter2);
        }
    }

    @Override
    protected void loadData() {
        if (page == 1) {
            noDataView.setVisibility(View.GONE);
        }
        // A cache expiry of zero keeps a cached response from being reused. The returned handler
        // is kept in requestHandlers.
        requestHandlers.add(
                new HttpUtils().configCurrentHttpCacheExpiry(0L)
                .send(HttpRequest.HttpMethod.GET, "http://api.example/index.php",
                ApiParams.buildPriceParams(context, type, page),
                    new PriceQueryCallback()));
    }

    @Override
    protected void reloadData() {
        // Page one replaces the adapter's items and later pages append to them. In both cases the
        // buffer is cleared and isLoaded is reset to false.
        if (page == 1) {
            if (priceList != null) {
                adapter2.setItems(priceList);
                priceList.clear();
                isLoaded = false;
            }
        } else {
            if (priceList != null) {
                adapter2.addItems(priceList);
                priceList.clear();
                isLoaded = false;
            }
        }
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // isLoaded is set before the base refresh runs, and reloadData sets it back to false once
        // a page arrives.
        isLoaded=true;
        super.onRefresh(direction);
    }
    /*handles the price list request and its parsed result.*/
    private class PriceQueryCallback extends RequestCallBack<String> implements JsonParseTask.ParseCallback<PriceQueryData> {
        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            // Parsing runs in JsonParseTask, which reports back through onDataParsed or onNoData
            // on this callback.
            new JsonParseTask<PriceQueryData>(PriceQueryData.class,this).execute(responseInfo.result);

        }
        @Override
        public void onFailure(HttpException e, String s) {
          refreshLayout.setRefreshing(false);
            // Only a first-page failure shows the error view; later pages stop the refresh
            // indicator and step the page back.
            if (page == 1){
                loadingView.setVisibility(View.GONE);
                showLoadError();
            } else {
                page--;
            }
        }
        @Override
        public void onDataParsed(PriceQueryData result) {
            priceList=result.getData();
            if(page==1){
                loadingView.setVisibility(View.GONE);
                // For a null or empty first page, the empty view is shown and the method returns
                // before reloadData is called.
                if(priceList==null||priceList.size()==0){
                    showEmpty();
                    return;
                }else {
                    noDataView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                }
            }
            reloadData();
        }
        @Override
        public void onNoData() {
          // No reload happens here, and only the first page shows the empty view.
          refreshLayout.setRefreshing(false);
            if (page == 1) {
                loadingView.setVisibility(View.GONE);
                showEmpty();
            }
        }
    }

}
