package com.dalnera.xiaobao.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;

/**
 * 分页加载列表: a pull-to-refresh list that loads page 1 when first shown and the next page on each pull up.
 * Subclasses give the adapter, the url and the parameters, and make the request of a page; their answer sets
 * mCurrentPage, adds the rows and calls updateContentUI.
 */
public abstract class BasePagerLoadListViewFragment extends Fragment {

    protected PullToRefreshListView mPullToRefreshListView;
    protected ListView mListView;
    protected BaseAdapter mAdapter;
    /** The last page loaded, 0 before the first. */
    protected int mCurrentPage;
    protected int mItemCountPerPage = 10;
    protected String mUrl;
    /** The parameters of the request under way, its page included. */
    protected HashMap<String, String> mParams;

    protected abstract BaseAdapter getmAdapter();

    protected abstract HashMap<String, String> configNetRequsteParams();

    protected abstract String configUrl();

    protected abstract void startNetPagerDataRequest(int pageIndex);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mPullToRefreshListView = new PullToRefreshListView(getActivity());
        initContent();
        return mPullToRefreshListView;
    }

    protected void initContent() {
        mListView = mPullToRefreshListView.getRefreshableView();
        mAdapter = getmAdapter();
        mListView.setAdapter(mAdapter);
        mUrl = configUrl();
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadPage(mCurrentPage + 1);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mCurrentPage == 0) {
            loadPage(1);
        }
    }

    private void loadPage(int pageIndex) {
        mParams = configNetRequsteParams();
        mParams.put("page", String.valueOf(pageIndex));
        startNetPagerDataRequest(pageIndex);
    }

    protected void updateContentUI() {
        mAdapter.notifyDataSetChanged();
    }
}
