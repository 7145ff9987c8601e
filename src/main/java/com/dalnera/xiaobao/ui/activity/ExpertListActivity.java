/*
 * Shows a paged list of experts, either for one organization or for all, with swipe refresh at
 * both ends. A pull from the top resets the shared page counter to 1 and reloads, and a pull from
 * the bottom advances it and loads the next page. Each request goes through one shared
 * ExpertCallback, which hands the response string to JsonParseTask and receives the parsed
 * ExpertData back. Page 1 results replace the adapter's list, later pages are appended, and a
 * failed request rolls the page counter back.
 */
package com.dalnera.xiaobao.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.constant.ApiParams;
import com.dalnera.xiaobao.task.JsonParseTask;
import com.dalnera.xiaobao.domain.ExpertData;
import com.dalnera.xiaobao.ui.adapter.ExpertListAdapter2;
import com.dalnera.xiaobao.utils.AnalyticsUtils;
import com.dalnera.xiaobao.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.List;

/**
 * 专家列表界面
 */
public class ExpertListActivity extends BaseActivity implements
		SwipyRefreshLayout.OnRefreshListener {

	private SwipyRefreshLayout refreshLayout;
	private RecyclerView recyclerView;

	private ExpertListAdapter2 adapter;
	private ExpertCallback callback;

	/**
	 * Current page number; the value 1 means the list is replaced rather than extended.
	 */
	private int page;
	private int organizationId;
	/**
	 * Holds a string resource id, not text, and is passed to setText as a resource.
	 */
	private int organizationName;

	@Override
	protected void readIntentExtras() {
		// This is -1 when the extra is absent, which makes requestExperts use the all-experts
		// query.
		organizationId = getIntent().getIntExtra("organization_id", -1);
		// Falls back to the app name resource when no title id is given.
		organizationName = getIntent().getIntExtra("organization_name", R.string.app_name);
	}

	@Override
	protected void initObjects() {
		page = 1;
		adapter = new ExpertListAdapter2();
		callback = new ExpertCallback();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_expert_list;
	}

	@Override
	protected void initToolbar() {
		// The title view doubles as the back button, which is handled in onClick.
		TextView tvTitle = (TextView) findViewById(R.id.tv_back);
		tvTitle.setText(organizationName);
		setBackButton(tvTitle);
	}

	@Override
	protected void initViews() {
		refreshLayout = (SwipyRefreshLayout) rootView.findViewById(R.id.srl_expert);
		refreshLayout.setOnRefreshListener(this);
		// BOTH lets a pull from the bottom reach the paging branch in onRefresh.
		refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
		refreshLayout.setColorSchemeResources(
				android.R.color.holo_orange_light, android.R.color.holo_blue_light,
				android.R.color.holo_green_light, android.R.color.holo_red_light);
		recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_expert);
		LinearLayoutManager layoutManager = new LinearLayoutManager(context);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
	}

	@Override
	protected void initListeners() {
	}

	@Override
	protected void initData() {
		// The adapter is attached before the first request so the results have a target; page is
		// already 1 here from initObjects.
		recyclerView.setAdapter(adapter);
		requestExperts();
	}

	@Override
	protected void initAfterViews() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_back:
				finish();
				break;
			default:
				super.onClick(v);
				break;
		}
	}

	/**
	 * 显示专家信息
	 */
	private void showExperts(List<ExpertData.DataEntity> experts) {
        // Both branches stop the spinner and hide the footer; they differ only in whether the list
        // is replaced or appended.
        if (page == 1) {
            adapter.setExperts(experts);
            adapter.setShowFooter(false);
            refreshLayout.setRefreshing(false);
        } else {
            adapter.addExperts(experts);
            adapter.setShowFooter(false);
            refreshLayout.setRefreshing(false);
        }
	}

	/**
	 * 请求专家信息
	 */
	private void requestExperts() {
		// Only a positive id selects the organization query; 0 or -1 fall through to all experts.
		if (organizationId > 0) {
			HttpUtils httpUtils = new HttpUtils();
			// Zero expiry keeps xUtils from answering a repeated page request from its cache.
			httpUtils.configCurrentHttpCacheExpiry(0L);
			httpUtils.send(HttpRequest.HttpMethod.GET, "http://api.example/index.php",
					ApiParams.getOrganizationExpertParams(context, page, organizationId),
					callback);
		} else {
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.configCurrentHttpCacheExpiry(0L);
			httpUtils.send(HttpRequest.HttpMethod.GET, "http://api.example/index.php",
					ApiParams.getExpertParams(context, page), callback);
		}
	}

	@Override
	public void onRefresh(SwipyRefreshLayoutDirection direction) {
		if (direction == SwipyRefreshLayoutDirection.TOP) {
			page = 1;
			requestExperts();
		} else {
			// The page is incremented before the request, so a failure has to undo it.
			page++;
			requestExperts();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsUtils.onResumePage(ExpertListActivity.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsUtils.onPausePage(ExpertListActivity.this);
	}

	private class ExpertCallback extends RequestCallBack<String> implements
			JsonParseTask.ParseCallback<ExpertData> {

		@Override
		public void onSuccess(ResponseInfo<String> result) {
			// Parsing runs in JsonParseTask, which reports back through onDataParsed or
			// onNoMoreData on this same object.
			new JsonParseTask<ExpertData>(ExpertData.class, this)
					.execute(result.result);
		}

		@Override
		public void onFailure(HttpException e, String msg) {
			e.printStackTrace();
			// For example, if loading page 3 fails, page drops back to 2 and the next bottom pull
			// asks for page 3 again; page 1 is never lowered.
			if (page > 1) {
				page--;
			}
			adapter.setShowFooter(false);
			refreshLayout.setRefreshing(false);
			ToastUtils.showToast(context, getString(R.string.loading_failed));
		}

		@Override
		public void onDataParsed(ExpertData data) {
			showExperts(data.getData());
		}

		@Override
		public void onNoMoreData() {
			adapter.setShowFooter(false);
			// The plain footer is hidden first and replaced by the no-more-data footer.
			adapter.showNoMoreFooter();
			refreshLayout.setRefreshing(false);
			ToastUtils.showToast(context, getString(R.string.no_more_data));
		}
	}
}
