/*
 * Drives every screen's setup from one onCreate: it calls a fixed run of empty hooks, many of them
 * aliases, so a subclass overrides whichever name it uses and the rest do nothing. The layout is
 * the first nonzero of three id hooks, inflated without a parent into rootView; the title and view
 * hooks run only after it, so they can find views. onDestroy runs the release hooks before the
 * platform's own teardown. The start and click helpers all funnel into launchIntent,
 * launchForResult and setOnClickListeners.
 */
package com.dalnera.xiaobao.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.View;

/**
 * Base of the screens: runs each screen's hooks inside onCreate, in the order extras, prepare, layout,
 * title, views, listeners, after-views, load; and gives the start and click-binding helpers.
 * The screens name their hooks in several ways; each name is an empty hook here.
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * Four names for the same object, all set to this in onCreate before any hook runs, so hooks
	 * may use whichever their code reads.
	 */
	protected Context context;
	protected Activity activity;
	protected Context mContext;
	protected Activity mActivity;
	/** The inflated content of the layout hook. */
	protected View rootView;
	/** Fed by BaseTouchEventListener: a drag to the right closes the screen. */
	GestureDetector gestureDetector;
	private boolean backEnabled = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = mContext = this;
		activity = mActivity = this;
		// Intent-reading hooks run first, so every later hook can use what they read.
		readIntentExtras(); readArguments(); readIntent(); readIntentData(); initParams(); getIntentData(); loadIntentData();
		initVariables(); initAdapter(); initAdapters(); initObjects(); onPrepare(); initState(); initExtras(); initDefaults(); initLayoutExtras();
		// A screen with a prepare hook of its own fills its views in initData; the others prepare in it.
		boolean dataFirst = !declares("initVariables", "initAdapter", "initAdapters", "initObjects", "onPrepare",
				"initState", "initExtras", "initDefaults", "initLayoutExtras");
		// Example: a screen overriding only initData and initViews gets dataFirst true, so
		// initData runs before any view exists; one that also overrides initState gets it after
		// the listener hooks.
		if (dataFirst) {
			initData();
		}
		// getLayoutId is called twice, so it should have no side effects; when all three return 0
		// no content is set, rootView stays null and no touch listener is attached.
		int layoutId = getLayoutId() != 0 ? getLayoutId() : getLayoutResId() != 0 ? getLayoutResId() : setLayoutViewId();
		if (layoutId != 0) {
			rootView = getLayoutInflater().inflate(layoutId, null);
			setContentView(rootView);
		}
		initTitle(); initTitleBar(); initToolbar(); findTitleViews(); initTopBar(); initTitleViews();
		injectViews();
		initViews(); initView(); initContent(); initContentViews(); bindViews();
		initListeners(); initListener(); setListeners(); initEvents(); bindEvents(); initFooter(); initOthers();
		if (!dataFirst) {
			initData();
		}
		// These run after initData in either order, so they can count on both the views and the
		// data.
		setupViews(); onAfterViews(); initAfterViews(); bindAdapter(); bindAdapters(); attachData(); onFirstShow();
		refreshView(); refreshViews(); refreshData();
		loadData(); loadOrderDetail(); initLoad();
		// Made last, after every hook; the touch listener below feeds it, and a hook may already
		// have changed backEnabled.
		gestureDetector = new GestureDetector(this, new BaseSwipeBackGestureListener(this));
		// A setBackEnabled(false) made inside a hook, before rootView existed, only stored the
		// flag; it takes effect here by skipping the listener.
		if (backEnabled && rootView != null) {
			rootView.setOnTouchListener(new BaseTouchEventListener(this));
		}
	}

	/**
	 * getDeclaredMethod looks only at the runtime class and only at no-argument methods, so a hook
	 * declared in an intermediate superclass does not count.
	 */
	private boolean declares(String... hooks) {
		for (String hook : hooks) {
			try {
				getClass().getDeclaredMethod(hook);
				return true;
			} catch (NoSuchMethodException e) {
				// not this one
			}
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		// Release hooks run while the screen is still alive, before the platform tears it down.
		releaseResources(); releaseData(); onDestroyed();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
	}

	protected void readIntentExtras() {}
	protected void readArguments() {}
	protected void readIntent() {}
	protected void readIntentData() {}
	protected void initParams() {}
	protected void getIntentData() {}
	protected void loadIntentData() {}
	protected void initVariables() {}
	protected void initAdapter() {}
	protected void initAdapters() {}
	protected void initObjects() {}
	protected void onPrepare() {}
	protected void initState() {}
	protected void initExtras() {}
	protected void initDefaults() {}
	protected void initLayoutExtras() {}
	protected void initData() {}
	protected int getLayoutId() { return 0; }
	protected int getLayoutResId() { return 0; }
	protected int setLayoutViewId() { return 0; }
	protected void initTitle() {}
	protected void initTitleBar() {}
	protected void initToolbar() {}
	protected void findTitleViews() {}
	protected void initTopBar() {}
	protected void initTitleViews() {}
	protected void injectViews() {}
	protected void initViews() {}
	protected void initView() {}
	protected void initContent() {}
	protected void initContentViews() {}
	protected void bindViews() {}
	protected void initListeners() {}
	protected void initListener() {}
	protected void setListeners() {}
	protected void initEvents() {}
	protected void bindEvents() {}
	protected void initFooter() {}
	protected void initOthers() {}
	protected void setupViews() {}
	protected void onAfterViews() {}
	protected void initAfterViews() {}
	protected void bindAdapter() {}
	protected void bindAdapters() {}
	protected void attachData() {}
	protected void onFirstShow() {}
	protected void refreshView() {}
	protected void refreshViews() {}
	protected void refreshData() {}
	protected void loadData() {}
	protected void loadOrderDetail() {}
	protected void initLoad() {}
	protected void releaseResources() {}
	protected void releaseData() {}
	protected void onDestroyed() {}

	/**
	 * Every start helper without a request code ends here, so overriding this one changes them
	 * all.
	 */
	protected void launchIntent(Intent intent) {
		startActivity(intent);
	}

	protected void startIntent(Intent intent) { launchIntent(intent); }
	protected void launch(Intent intent) { launchIntent(intent); }
	protected void launchActivity(Intent intent) { launchIntent(intent); }
	protected void openActivity(Intent intent) { launchIntent(intent); }
	protected void openIntent(Intent intent) { launchIntent(intent); }
	protected void jump(Intent intent) { launchIntent(intent); }
	protected void startPage(Intent intent) { launchIntent(intent); }

	protected void launchActivity(Context packageContext, Class<?> cls) {
		launchIntent(new Intent(packageContext, cls));
	}

	protected void openActivity(Context packageContext, Class<?> cls) { launchActivity(packageContext, cls); }
	protected void jumpToActivity(Context packageContext, Class<?> cls) { launchActivity(packageContext, cls); }

	/**
	 * Both result-starting aliases end here.
	 */
	protected void launchForResult(Intent intent, int requestCode) {
		startActivityForResult(intent, requestCode);
	}

	protected void openActivityForResult(Intent intent, int requestCode) { launchForResult(intent, requestCode); }
	protected void openForResult(Intent intent, int requestCode) { launchForResult(intent, requestCode); }

	/**
	 * Null views are skipped; clicks go to onClick.
	 */
	protected void setOnClickListeners(View... views) {
		for (View view : views) {
			if (view != null) {
				view.setOnClickListener(this);
			}
		}
	}

	protected void bindClick(View... views) { setOnClickListeners(views); }
	protected void bindClickListeners(View... views) { setOnClickListeners(views); }
	protected void setClickListener(View... views) { setOnClickListeners(views); }
	protected void setClickListeners(View... views) { setOnClickListeners(views); }
	protected void setOnClickListener(View... views) { setOnClickListeners(views); }
	protected void setBackButton(View view) { setOnClickListeners(view); }

	/**
	 * Turns closing the screen by a drag to the right on or off.
	 */
	protected void setBackEnabled(boolean enabled) {
		backEnabled = enabled;
		if (rootView != null) {
			// Replaces any touch listener already on rootView; before the layout exists only the
			// flag is kept, and onCreate reads it.
			rootView.setOnTouchListener(enabled ? new BaseTouchEventListener(this) : null);
		}
	}

	protected void setEnabledFlag(boolean enabled) { setBackEnabled(enabled); }
}
