/*
 * Shows the comments a user sent or received, chosen by comparing the type argument with the
 * TAB_COMMENT_* constants. initListeners picks CommentSendAdapter or CommentReceiveAdapter,
 * bindViews attaches it as both adapter and item click listener, and loadData sends a GET for the
 * current page with the matching callback. The callbacks parse the body through JsonParseTask into
 * sentComments or receivedComments and call reloadData, which replaces items on page 1 and appends
 * them afterwards. A failure on page 1 shows the retry view and a cancellation on page 1 shows the
 * empty view. A failure on a later page moves page back by one.
 */
package com.dalnera.xiaobao.ui.fragment;

import android.view.View;

import com.dalnera.xiaobao.constant.ApiParams;
import com.dalnera.xiaobao.domain.CommentReceiveData;
import com.dalnera.xiaobao.domain.CommentSendData;
import com.dalnera.xiaobao.task.JsonParseTask;
import com.dalnera.xiaobao.ui.adapter.CommentReceiveAdapter;
import com.dalnera.xiaobao.ui.adapter.CommentSendAdapter;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论数据展示页面
 */
public class CommentFragment extends BaseListFragment {

    /**
     * These values are compared with type. Only SENT and RECEIVED get an adapter and a request in
     * this class.
     */
    public static final int TAB_COMMENT_SENT = 0;
    public static final int TAB_COMMENT_RECEIVED = 1;
    public static final int TAB_COMMENT_LIKED = 2;
    public static final int TAB_COMMENT_REPLIED = 3;
    public static final int TAB_COMMENT_ALL = 4;

    /**
     * These start empty and are replaced by each parsed page, which can be null.
     */
    private List<CommentReceiveData.DataEntity> receivedComments = new ArrayList<>();
    private List<CommentSendData.DataEntity> sentComments = new ArrayList<>();

    @Override
    protected void initListeners() {
        // 1. 初始化数据
        page = 1;// 当前页码

        // 2. 根据类型不同,初始化不同的适配器
        switch (type) {
            // LIKED, REPLIED and ALL match no case, so adapter stays null and loadData sends no
            // request for them.
            case TAB_COMMENT_SENT:// 发出的评论
                adapter = new CommentSendAdapter();
                break;
            case TAB_COMMENT_RECEIVED:// 收到的评论
                adapter = new CommentReceiveAdapter();
                break;
        }
    }

    /**
     * Needs initListeners to have run first. With a null adapter, the list is left without one.
     */
    @Override
    protected void bindViews() {
        // 1. 初始化控件状态
        initState();

        // 2.不同类型的Adapter,设置不同的监听器
        if (adapter != null) {
            listView.setAdapter(adapter);
            if (adapter instanceof CommentReceiveAdapter) {
                listView.setOnItemClickListener((CommentReceiveAdapter) adapter);
            }
            if (adapter instanceof CommentSendAdapter) {
                listView.setOnItemClickListener((CommentSendAdapter) adapter);
            }
        }
    }

    @Override
    protected void loadData() {
        // A first-page load hides an earlier empty or error view before the request goes out.
        if (page == 1) {
            noDataView.setVisibility(View.GONE);
        }
        switch (type) {
            case TAB_COMMENT_SENT:// 发出的评论
                // Zero cache expiry keeps xUtils from answering with a cached response, so each
                // page comes from the server.
                HttpUtils httpUtils = new HttpUtils().configCurrentHttpCacheExpiry(0L);
                HttpHandler<String> handler = httpUtils.send(HttpRequest.HttpMethod.GET,
                        "http://api.service.example/index.php",
                        ApiParams.getCommentParams(context, type, page),
                        new CommentSentCallback());
                requestHandlers.add(handler);
                break;
            case TAB_COMMENT_RECEIVED:// 收到的评论
                // Distinct names are needed because all cases share the one scope of the switch
                // body.
                HttpUtils httpUtils2 = new HttpUtils().configCurrentHttpCacheExpiry(0L);
                HttpHandler<String> handler2 = httpUtils2.send(HttpRequest.HttpMethod.GET,
                        "http://api.service.example/index.php",
                        ApiParams.getCommentParams(context, type, page),
                        new CommentReceivedCallback());
                requestHandlers.add(handler2);
                break;
        }
    }

    /**
     * Page 1 replaces the adapter's items and later pages add to them. A null list is skipped, and
     * the refresh spinner stops either way.
     */
    @Override
    protected void reloadData() {
        if (adapter instanceof CommentReceiveAdapter) {
            if (page == 1) {
                if (receivedComments != null) {
                    ((CommentReceiveAdapter) adapter).setItems(receivedComments);
                    isLoaded = false;
                }
            } else {
                if (receivedComments != null) {
                    ((CommentReceiveAdapter) adapter).addItems(receivedComments);
                    isLoaded = false;
                }
            }
        }
        if (adapter instanceof CommentSendAdapter) {
            if (page == 1) {
                if (sentComments != null) {
                    ((CommentSendAdapter) adapter).setItems(sentComments);
                    isLoaded = false;
                }
            } else {
                if (sentComments != null) {
                    ((CommentSendAdapter) adapter).addItems(sentComments);
                    isLoaded = false;
                }
            }
        }
        refreshLayout.setRefreshing(false);
    }

    /**
     * Receives the sent-comments response and, as the parse callback, the parsed result.
     */
    private class CommentSentCallback extends RequestCallBack<String>
            implements JsonParseTask.ParseCallback<CommentSendData> {

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            new JsonParseTask<>(CommentSendData.class, this).execute(responseInfo.result);
        }

        @Override
        public void onFailure(HttpException e, String s) {
            refreshLayout.setRefreshing(false);
            // Unlike the other callbacks, this one hides the loading view on any page.
            loadingView.setVisibility(View.GONE);
            if (page == 1) {
                showLoadError();
            } else {
                // Example: if page 2 fails, page returns to 1, and the next bottom pull asks for
                // page 2 again.
                page--;
            }
        }

        @Override
        public void onParsed(CommentSendData data) {
            sentComments = data.getData();
            if (page == 1) {
                loadingView.setVisibility(View.GONE);// 隐藏加载框
                // An empty first page ends here with the empty view, and reloadData is not
                // reached.
                if (sentComments == null || sentComments.size() == 0) {
                    showEmpty();
                    return;
                } else {
                    noDataView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                }
            }
            reloadData();// 展示数据
        }

        /**
         * A cancelled first page shows the empty view, without a retry button.
         */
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
     * Follows the same flow as CommentSentCallback, for received comments stored in
     * receivedComments.
     */
    private class CommentReceivedCallback extends RequestCallBack<String>
            implements JsonParseTask.ParseCallback<CommentReceiveData> {

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            new JsonParseTask<>(CommentReceiveData.class, this).execute(responseInfo.result);
        }

        @Override
        public void onFailure(HttpException e, String s) {
            refreshLayout.setRefreshing(false);
            if (page == 1) {
                loadingView.setVisibility(View.GONE);
                showLoadError();
            } else {
                page--;
            }
        }

        @Override
        public void onParsed(CommentReceiveData data) {
            receivedComments = data.getData();
            if (page == 1) {
                loadingView.setVisibility(View.GONE);// 隐藏加载框
                if (receivedComments == null || receivedComments.size() == 0) {
                    showEmpty();
                    return;
                } else {
                    noDataView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                }
            }
            reloadData();// 展示数据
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
