/*
 * Shows a paged article list under a banner pager; both are fetched over HTTP with xUtils and
 * parsed by JsonParseTask. The list's tag and title come from the intent. When identify_skill_data
 * carries a first page, it is shown at once and no list request is sent until a pull. The page
 * field ties the list calls together: onRefresh sets it, loadPage sends it, and ListCallback reads
 * it to replace or append rows and lowers it after a failure. The banner request runs once, from
 * onCreate, apart from the list.
 */
package com.dalnera.xiaobao.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.constant.ApiParams;
import com.dalnera.xiaobao.domain.InfoBannerResponse;
import com.dalnera.xiaobao.domain.InfoListData;
import com.dalnera.xiaobao.task.JsonParseTask;
import com.dalnera.xiaobao.ui.adapter.InfoListAdapter;
import com.dalnera.xiaobao.utils.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.List;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/**
 * 资讯列表: the articles of one skill category (its first page handed over by IdentifySkillFragment), or
 * the market news, under the article banners. A pull at the top reloads page 1, a pull at the bottom adds the
 * next page.
 */
public class InfoActivity extends SwipeBackActivity implements View.OnClickListener,
        SwipyRefreshLayout.OnRefreshListener {

    /** Extra key, and its value, that makes InfoDetailActivity scroll to the comments. */
    public static final String EXTRA_SOURCE = "from_comment";

    Context context;
    /**
     * Picks the article category in the list request; it is null when no identify_skill_type extra
     * was given.
     */
    private String tag;
    /**
     * The page last requested, starting at 1. A bottom pull raises it before the request, and a
     * failed request lowers it again.
     */
    private int page = 1;
    private InfoListAdapter adapter = new InfoListAdapter();
    private SwipyRefreshLayout refreshLayout;
    private ViewPager bannerPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        // Must be set before loadPage and the banner request, since both read it.
        context = this;
        Intent intent = getIntent();
        tag = intent.getStringExtra("identify_skill_type");
        ((TextView) findViewById(R.id.tv_title)).setText(intent.getStringExtra("find_child_title"));
        findViewById(R.id.tv_back).setOnClickListener(this);
        bannerPager = (ViewPager) findViewById(R.id.vp_banner);
        refreshLayout = (SwipyRefreshLayout) findViewById(R.id.srl_info);
        refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        refreshLayout.setOnRefreshListener(this);
        RecyclerView listView = (RecyclerView) findViewById(R.id.rv_info);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(adapter);

        // The handed-over data counts as page 1, so page stays 1 and the first bottom pull asks
        // for page 2.
        InfoListData firstPage = (InfoListData) intent.getSerializableExtra("identify_skill_data");
        if (firstPage != null) {
            adapter.replaceItems(firstPage.getData().getList());
        } else {
            loadPage();
        }
        new HttpUtils().send(HttpRequest.HttpMethod.GET, "http://api.example/index.php",
                ApiParams.infoBannerParams(context), new BannerCallback());
    }

    void launchIntent(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        finish();
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // A top pull restarts at page 1; a bottom pull asks for the page after the last one, for
        // example from 3 to 4.
        page = direction == SwipyRefreshLayoutDirection.TOP ? 1 : page + 1;
        loadPage();
    }

    private void loadPage() {
        // Sets this request's cache expiry to 0, so an earlier cached answer to the same query is
        // not reused.
        new HttpUtils().configCurrentHttpCacheExpiry(0).send(HttpRequest.HttpMethod.GET,
                "http://api.example/index.php", ApiParams.infoListParams(context, tag, page), new ListCallback());
    }

    private class ListCallback extends RequestCallBack<String> implements JsonParseTask.ParseCallback<InfoListData> {

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            // JsonParseTask does the parsing and reports back through onParsed and onParseFinished
            // on this callback.
            new JsonParseTask<InfoListData>(InfoListData.class, this).execute(responseInfo.result);
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            refreshLayout.setRefreshing(false);
            // Undoing the increment keeps the next bottom pull on the page that failed; for
            // example, a failed page 4 leaves page at 3, so the retry asks for 4 again. Page 1 is
            // never lowered.
            if (page > 1) {
                page--;
            }
            ToastUtils.showToast(context, R.string.request_error);
        }

        @Override
        public void onParsed(InfoListData data) {
            // Page 1 replaces the rows, so a top pull drops every page loaded before it; any later
            // page is appended.
            if (page == 1) {
                adapter.replaceItems(data.getData().getList());
            } else {
                adapter.addItems(data.getData().getList());
            }
        }

        @Override
        public void onParseFinished() {
            // The spinner stops once parsing ends, for either pull direction.
            refreshLayout.setRefreshing(false);
        }
    }

    private class BannerCallback extends RequestCallBack<String> implements
            JsonParseTask.ParseCallback<InfoBannerResponse> {

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            // Parsing goes through JsonParseTask, which reports to onParsed below.
            new JsonParseTask<InfoBannerResponse>(InfoBannerResponse.class, this).execute(responseInfo.result);
        }

        @Override
        public void onFailure(HttpException error, String msg) {
        }

        @Override
        public void onParsed(InfoBannerResponse banners) {
            // Each answer gets a new adapter, which replaces any earlier one.
            bannerPager.setAdapter(new BannerAdapter(InfoActivity.this, banners.getData()));
            // An empty banner list hides the pager.
            bannerPager.setVisibility(banners.getData().isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * One picture per banner; a tap opens what the banner points at.
     */
    class BannerAdapter extends PagerAdapter {
        /**
         * Kept on the adapter; the adapter itself is passed to each InfoBannerClickListener.
         */
        final InfoActivity infoActivity;
        private final List<InfoBannerResponse.DataEntity> banners;

        BannerAdapter(InfoActivity infoActivity, List<InfoBannerResponse.DataEntity> banners) {
            this.infoActivity = infoActivity;
            this.banners = banners;
        }

        @Override
        public int getCount() {
            // One page per banner, with no wrap-around.
            return banners.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            InfoBannerResponse.DataEntity banner = banners.get(position);
            // Builds a new image view for each page with no reuse; destroyItem removes it from the
            // container again.
            SimpleDraweeView image = new SimpleDraweeView(container.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setImageURI(Uri.parse(banner.getImg()));
            // Each view gets its own listener, which holds the banner that view shows.
            image.setOnClickListener(new InfoBannerClickListener(this, banner));
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
