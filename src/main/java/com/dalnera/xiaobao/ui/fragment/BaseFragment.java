/*
 * Abstract base for the app's support-library fragments that fixes the order of subclass hooks and
 * adds shared view and navigation helpers. onCreate runs initViews, then initState, which sets
 * context, fragment, isLoaded and the request list before calling initListeners. onCreateView
 * inflates getLayoutId and calls bindViews. Each onResume calls loadData or reloadData, then
 * onShow, and records an analytics page start that onPause ends. Handlers placed in
 * requestHandlers are cancelled in onDestroy.
 */
package com.dalnera.xiaobao.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalnera.xiaobao.utils.AnalyticsUtils;
import com.dalnera.xiaobao.utils.ToastUtils;
import com.lidroid.xutils.http.HttpHandler;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

	protected Context context;
	protected Fragment	fragment;

	protected View rootView;

	protected boolean isLoaded;

	protected List<HttpHandler<String>> requestHandlers;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		initState();
	}

	protected abstract void initViews();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		int layoutId = getLayoutId();
		// A layout id of 0 skips inflation and bindViews, so the returned rootView is whatever a
		// subclass already set, or null.
		if (0 != layoutId) {
			rootView = inflater.inflate(layoutId, null);
			bindViews();
		}
		return rootView;
	}

	protected abstract int getLayoutId();

	protected abstract void bindViews();

	@Override
	public void onResume() {
		// Data loading runs before super.onResume() and before the analytics page start.
		if (isLoaded) {
			loadData();
		} else {
			reloadData();
		}
		onShow();
		super.onResume();
		AnalyticsUtils.onPageStart(this.getClass().getSimpleName());
	}

	protected abstract void loadData();

	protected abstract void reloadData();

	@Override
	public void onPause() {
		super.onPause();
		AnalyticsUtils.onPageEnd(this.getClass().getSimpleName());
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onDestroy() {
		// requestHandlers is only created in initState, so this loop needs onCreate to have run first.
		// Null and already cancelled handlers are skipped.
		for (HttpHandler<String> handler : requestHandlers) {
			if (null != handler && !handler.isCancelled()) {
				handler.cancel();
			}
		}
		super.onDestroy();
	}

	/**
	 * Each helper below skips null entries, so optional views can be passed without checks;
	 * bindClickListeners routes clicks to this fragment's onClick, which does nothing unless
	 * overridden.
	 */
	protected void bindClickListeners(View ... views){
		for (View view : views) {
			if (null != view) {
				view.setOnClickListener(this);
			}
		}
	}

	protected void enableViews(View ... views){
		for (View view : views) {
			if (null != view) {
				view.setEnabled(true);
			}
		}
	}

	protected void disableViews(View ... views){
		for (View view : views) {
			if (null != view) {
				view.setEnabled(false);
			}
		}
	}

	protected void showViews(View ... views){
		for (View view : views) {
			if (null != view) {
				view.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * INVISIBLE keeps the view's space in the layout, while GONE in goneViews removes it.
	 */
	protected void hideViews(View ... views){
		for (View view : views) {
			if (null != view) {
				view.setVisibility(View.INVISIBLE);
			}
		}
	}

	protected void goneViews(View ... views){
		for (View view : views) {
			if (null != view) {
				view.setVisibility(View.GONE);
			}
		}
	}

	protected void launchIntent(Intent intent){
		startActivity(intent);
	}

	protected void startIntent(Intent intent){
		launchIntent(intent);
	}

	/**
	 * Always uses request code 0; launchActivityForResult takes the code from the caller.
	 */
	protected void launchIntentForResult(Intent intent){
		startActivityForResult(intent, 0);
	}

	/**
	 * Called on every resume, after the data hook, while the fragment is shown.
	 */
	public void onShow() {
	}

	protected android.app.Activity getHostActivity() {
		return getActivity();
	}

	protected void launchActivity(Context pack,Class<?> cls){
		Intent intent = new Intent();
		intent.setClass(pack, cls);
		launchIntent(intent);
	}

	protected void launchActivityForResult(Context pack,Class<?> cls,int flag){
		Intent intent = new Intent();
		intent.setClass(pack, cls);
		startActivityForResult(intent,flag);
	}
	private int clickCount;
	private long lastClickTime;
	protected void toastOnRapidClick(Context context, String tip) {
		// 如果两次点击事件小于500毫秒，则判断为连续点击
		if (System.currentTimeMillis() - lastClickTime > 500) {
			clickCount = 0;
		} else {
			++clickCount;
			if (clickCount > 10) {
				ToastUtils.showToast(context, tip);
			}
		}
		lastClickTime = System.currentTimeMillis();
	}

	private void initState(){
		// The fragment is attached before onCreate, so getActivity gives the host activity here.
		context = this.getActivity();
		fragment = this;
		isLoaded = true;
		// The list is created before initListeners runs, so that hook can already use it.
		requestHandlers = new ArrayList<HttpHandler<String>>();
		initListeners();
	}

	protected abstract void initListeners();
}
