/*
 * Fetches a user's record list and fills a RecordAdapter. load sends an uncached GET with the
 * caller's params, onSuccess hands the raw body to JsonParseTask, and onParsed either replaces the
 * adapter's items or shows the loading_failed toast. Each request gets its own callback, which
 * holds the context, adapter and empty view it updates.
 */
package com.dalnera.xiaobao.ui.activity;

import android.content.Context;
import android.view.View;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.domain.UserRecordData;
import com.dalnera.xiaobao.task.JsonParseTask;
import com.dalnera.xiaobao.ui.adapter.RecordAdapter;
import com.dalnera.xiaobao.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * Loads one of the user's record lists: the rows go to the adapter, no rows show the empty tip, a failure a toast.
 */
class RecordLoadCallback extends RequestCallBack<String> implements JsonParseTask.ParseCallback<UserRecordData> {
    final Context context;
    final RecordAdapter adapter;
    final View emptyView;

    /**
     * Private, so instances come only from load, one per request.
     */
    private RecordLoadCallback(Context context, RecordAdapter adapter, View emptyView) {
        this.context = context;
        this.adapter = adapter;
        this.emptyView = emptyView;
    }

    static void load(Context context, RequestParams params, RecordAdapter adapter, View emptyView) {
        // A cache expiry of zero makes every call, a reload included, go to the network instead of
        // reusing an earlier response.
        new HttpUtils().configCurrentHttpCacheExpiry(0L).send(HttpRequest.HttpMethod.GET,
                "http://api.example/index.php", params, new RecordLoadCallback(context, adapter, emptyView));
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        new JsonParseTask<>(UserRecordData.class, this).execute(responseInfo.result);
    }

    @Override
    public void onFailure(HttpException e, String s) {
        ToastUtils.showToast(context, R.string.loading_failed);
    }

    @Override
    public void onParsed(UserRecordData result) {
        // An error flag or a missing data list leaves the adapter and the empty view as they were,
        // so the previous rows stay on screen.
        if (result.isError() || result.getData() == null) {
            ToastUtils.showToast(context, R.string.loading_failed);
            return;
        }
        adapter.setItems(result.getData());
        // An empty list clears the adapter and shows the empty view; one or more rows hide it.
        emptyView.setVisibility(result.getData().isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onParseFailed() {
        ToastUtils.showToast(context, R.string.loading_failed);
    }
}
