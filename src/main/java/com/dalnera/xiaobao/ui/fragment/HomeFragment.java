/*
 * Runs the home screen: a two-column grid of orders with a banner, filled by GET requests whose
 * JSON replies are handed to JsonParseTask and come back through ParseCallback. loadData requests
 * the banner until bannerLoaded is set, plus the orders for the current page. The callbacks write
 * into the shared fields orders, page and isLoaded, then call reloadData, which replaces the list
 * on page 1 or appends on later pages. A top pull resets page to 1, while scrolling to the last
 * item raises page and sets isLoaded so the next reply is appended. A scroll listener also slides
 * a back-to-top button in and out.
 */
package com.dalnera.xiaobao.ui.fragment;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.constant.ApiParams;
import com.dalnera.xiaobao.domain.BannerModel;
import com.dalnera.xiaobao.domain.HomeBannerResponse;
import com.dalnera.xiaobao.domain.HomeOrderResponse;
import com.dalnera.xiaobao.task.JsonParseTask;
import com.dalnera.xiaobao.ui.adapter.HomeAdapter;
import com.dalnera.xiaobao.ui.widget.recycler.OrderRecyclerView;
import com.dalnera.xiaobao.utils.AnalyticsUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述 首页Fragment
 */
public class HomeFragment extends BaseFragment implements SwipyRefreshLayout.OnRefreshListener {

    private SwipyRefreshLayout refreshLayout;
    private OrderRecyclerView orderList;
    private HomeAdapter adapter;
    private BannerModel banner;
    /**
     * Page of the latest order request. It starts at 1, is reset to 1 by a pull-down, goes up by
     * one on each scroll to the end, and goes back down by one when a later page fails.
     */
    private int page;
    /**
     * Latest reply from an order callback, handed to the adapter by reloadData; it is null after a
     * failed request.
     */
    private List<HomeOrderResponse.DataEntity> orders;
    private ImageView backTopButton;

    /**
     * Set after a banner reply has been applied and also by a pull-down refresh; while it is
     * false, every loadData call, paging ones included, sends a banner request too.
     */
    private boolean bannerLoaded;
    private GridLayoutManager layoutManager;
    private HomeBannerResponse.DataEntity.SliderEntity sliderItem;

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {
        // bindViews calls adapter.setSwipeRefreshLayout, so this setup must have run before
        // bindViews.
        page = 1;
        banner = new BannerModel();
        // The adapter receives banner.imgs, the same list loadBanner later appends slider URLs to.
        adapter = new HomeAdapter(context, banner.imgs);
        orders = new ArrayList<>();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void bindViews() {
        refreshLayout = (SwipyRefreshLayout) rootView.findViewById(R.id.srl_order);
        backTopButton = (ImageView) rootView.findViewById(R.id.iv_back_top);
        bindClickListeners(backTopButton);

        refreshLayout.setOnRefreshListener(this);
        // Only top pulls reach onRefresh; loading later pages is driven by HomeScrollListener
        // instead.
        refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        refreshLayout.setColorSchemeResources(android.R.color.holo_orange_light,
                android.R.color.holo_blue_light, android.R.color.holo_green_light,
                android.R.color.holo_red_light);

        orderList = (OrderRecyclerView) rootView.findViewById(R.id.rv_order_list);
        layoutManager = new GridLayoutManager(context, 2);
        orderList.setLayoutManager(layoutManager);
        adapter.setSwipeRefreshLayout(refreshLayout);
        orderList.setOnScrollListener(new HomeScrollListener());
        orderList.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        // The banner request is added only while bannerLoaded is false; the order request below is
        // always sent.
        if (!bannerLoaded) {
            HttpUtils httpUtils = new HttpUtils();
            requestHandlers.add(httpUtils.send(HttpRequest.HttpMethod.GET, "http://api.example/index.php",
                    ApiParams.homeBannerParams(context), new HomeBannerCallback()));
        }

        HttpUtils httpUtils = new HttpUtils();
        // HomeOrderCallback is built here, so its requestPage holds the page value being sent with
        // this request.
        requestHandlers.add(httpUtils.send(HttpRequest.HttpMethod.GET, "http://api.example/index.php",
                ApiParams.homeOrderParams(context, page), new HomeOrderCallback()));
    }

    @Override
    protected void reloadData() {
        // Page 1 replaces the adapter's orders and stops the pull spinner. Later pages append only
        // if the scroll listener set isLoaded, then clear it so another scroll to the end can ask
        // for more. Example: a scroll to the end on page 1 sets isLoaded and page to 2; the parsed
        // reply lands in the else branch, appendOrders runs, and isLoaded drops back to false.
        if (page == 1) {
            if (orders != null) {
                adapter.setOrders(orders);
                isLoaded = false;
            }
            refreshLayout.setRefreshing(false);
        } else {
            if (isLoaded) {
                if (orders != null) {
                    adapter.appendOrders(orders);
                }
                isLoaded = false;
            }
        }
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            // Setting bannerLoaded makes the refresh re-request only page 1 of orders, not the
            // banner.
            page = 1;
            bannerLoaded = true;
            loadData();
        }
    }

    /**
     * Adds each slider URL to banner.imgs without clearing it first, then gives the adapter the
     * model and the slider list and redraws the banner. getSlider() must not be null, since size()
     * is called on it.
     */
    private void loadBanner(List<HomeBannerResponse.DataEntity.SliderEntity> list) {
        for (int i = 0; i < list.size(); i++) {
            banner.imgs.add(list.get(i).getUrl());
        }
        adapter.setBannerModel(banner);
        adapter.setSliders(list);
        adapter.refreshBanner();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start is reported under "HomeFragment". onPause reports the matching page end.
        AnalyticsUtils.onPageStart("HomeFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsUtils.onPageEnd("HomeFragment");
    }

    /**
     * Banner callback: a successful reply is parsed by JsonParseTask, which reports back through
     * onParsed or onEmpty. A failure only prints the stack trace, leaving bannerLoaded false so a
     * later paging loadData asks for the banner again.
     */
    private class HomeBannerCallback extends RequestCallBack<String>
            implements JsonParseTask.ParseCallback<HomeBannerResponse> {

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            new JsonParseTask<HomeBannerResponse>(HomeBannerResponse.class, this)
                    .execute(responseInfo.result);

        }

        @Override
        public void onFailure(HttpException error, String msg) {
            error.printStackTrace();
        }

        @Override
        public void onParsed(HomeBannerResponse response) {
            // The parsed result is dropped whenever getActivity() is null.
            if (getActivity() != null) {
                loadBanner(response.getData().getSlider());
                bannerLoaded = true;
            }
        }

        @Override
        public void onEmpty() {

        }
    }

    private class HomeOrderCallback extends RequestCallBack<String>
            implements JsonParseTask.ParseCallback<HomeOrderResponse> {

        /**
         * Captured when loadData builds the callback. Each handler compares it with the current
         * page and ignores stale replies, e.g. a page 3 reply that arrives after a pull-down has
         * reset page to 1.
         */
        private final int requestPage = page;

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            new JsonParseTask<HomeOrderResponse>(HomeOrderResponse.class, this)
                    .execute(responseInfo.result);
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            // A failed request drops orders before reloadData, so the shown orders stay. On page 1
            // this stops the spinner.
            if(getActivity() != null && requestPage == page) {
                orders = null;
                reloadData();
                // reloadData has already run with the failed page number, so it took the
                // later-page branch and cleared isLoaded. Stepping page back means the next scroll
                // to the end asks for the same page again: page 3 fails, page becomes 2, and the
                // next scroll sets it back to 3.
                if (page > 1) {
                    page = page - 1;
                }
            }
        }

        @Override
        public void onParsed(HomeOrderResponse response) {
            if(getActivity() != null && requestPage == page) {
                orders = response.getData();
                reloadData();
            }
        }

        @Override
        public void onEmpty() {
            // An empty reply clears orders in place, so page 1 then shows an empty list and later
            // pages append nothing. If orders is null from an earlier failure, it stays null and
            // reloadData leaves the list alone.
            if(getActivity() != null && requestPage == page) {
                if (orders != null) {
                    orders.clear();
                }
                reloadData();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_top:
                // Jumps straight to the first item without smooth scrolling, then redraws the
                // banner.
                layoutManager.scrollToPosition(0);
                adapter.refreshBanner();
                break;
            default:
                break;
        }
    }

    private class HomeScrollListener extends RecyclerView.OnScrollListener {
        /**
         * Tracks whether the button is currently shown, so each slide animation starts once per
         * change rather than on every scroll event.
         */
        boolean backTopShown = false;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            int firstPosition = layoutManager.findFirstVisibleItemPosition();

            System.out.print("dy==========" + dy + "firstPosition==========" + firstPosition);

            // Reaching the first item, or scrolling toward the end (dy > 0), hides the button.
            // Scrolling back (dy < 0) while past the first item shows it.
            if (firstPosition == 0 && backTopShown) {
                backTopShown = false;
                initState();
                backTopButton.setVisibility(View.GONE);
            }

            if (dy > 0 && backTopShown) {
                backTopShown = false;
                initState();
                backTopButton.setVisibility(View.GONE);
            }

            if (firstPosition != 0 && dy < 0 && !backTopShown) {
                backTopShown = true;
                backTopButton.setVisibility(View.VISIBLE);
                showBackTop();
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            // When scrolling stops on the last item and no page is pending, the next page is
            // requested. isLoaded lets reloadData append the result.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && !isLoaded
                    && layoutManager.findLastVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                isLoaded = true;
                page = page + 1;
                loadData();
            }
        }
    }

    /**
     * Slides the button 300 pixels down over 500 ms; showBackTop runs the reverse, from 300 back
     * to 0.
     */
    private void initState() {
        ValueAnimator animator = ObjectAnimator.ofFloat(backTopButton, "translationY", 0, 300);
        animator.setDuration(500);
        animator.start();
    }

    private void showBackTop() {
        ValueAnimator animator = ObjectAnimator.ofFloat(backTopButton, "translationY", 300, 0);
        animator.setDuration(500);
        animator.start();
    }
}
