/*
 * Runs the main screen, which puts one tab fragment at a time into the container and shows a badge
 * with the unpaid count. The base class hooks split the work: readIntentExtras picks the starting
 * tab and may forward a notification to UserIdentifyActivity, and initData marks a fragment switch
 * as pending and starts the daily update check and the activity request. setListeners finds the
 * tab views, refreshViews opens the chosen tab, and loadData asks for the unpaid count. The two
 * inner callbacks turn HTTP responses into parsed objects through JsonParseTask, then update the
 * badge or open ActiveActivity.
 */
package com.dalnera.xiaobao.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.constant.ApiParams;
import com.dalnera.xiaobao.constant.EventEnum;
import com.dalnera.xiaobao.domain.ActiveData;
import com.dalnera.xiaobao.domain.UserNoChargeResponse;
import com.dalnera.xiaobao.task.JsonParseTask;
import com.dalnera.xiaobao.ui.dialog.UpdateDialog;
import com.dalnera.xiaobao.ui.fragment.BaseFragment;
import com.dalnera.xiaobao.ui.fragment.ExpertFragment;
import com.dalnera.xiaobao.ui.fragment.FindFragment;
import com.dalnera.xiaobao.ui.fragment.HomeFragment;
import com.dalnera.xiaobao.ui.fragment.UserInfoFragment;
import com.dalnera.xiaobao.ui.identify.IdentifyPopup;
import com.dalnera.xiaobao.utils.AnalyticsUtils;
import com.dalnera.xiaobao.utils.LoginUtils;
import com.dalnera.xiaobao.utils.PermissionUtils;
import com.dalnera.xiaobao.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

/**
 * desc     : 主页
 */
public class MainActivity extends BaseActivity {

    /**
     * 顶部布局
     */
    private View titleLayout;
    /**
     * 顶部标题
     */
    private TextView titleText;
    /**
     * 顶部返回按钮
     */
    private TextView backText;
    /**
     * “首页”标签页
     */
    private TextView homeTab;
    /**
     * “专家”标签页
     */
    private TextView expertTab;
    /**
     * “鉴定”按钮
     */
    ImageView identifyButton;
    /**
     * “资讯”标签页
     */
    private TextView infoTab;
    /**
     * “我的”标签页
     */
    private RelativeLayout userTab;
    /**
     * 未支付数量的红点
     */
    private TextView bubblePayment;
    /**
     * 上次点击 “返回键” 的时间
     */
    private long lastBackPressTime;
    /**
     * 当前显示的标签页Fragment
     */
    private BaseFragment currentFragment;
    /**
     * 是否需要切换Fragment
     */
    private boolean fragmentSwitchPending;

    /**
     * 需要跳转并进入的Fragment页面ID
     */
    private int mainPageFragmentId;

    /**
     * 是否是由推送通知产生
     */
    private boolean fromNotification;

    /**
     * 鉴定页面的序号
     */
    private int identifyPageIndex;

    /**
     * Created on the first tap of the identify button and reused for every later tap.
     */
    private IdentifyPopup identifyPopup;

    /**
     * 读取Intent参数
     */
    @Override
    protected void readIntentExtras() {
        // The value is a view ID that switchTab matches against the four tab views, so without
        // this extra the home tab opens.
        mainPageFragmentId = getIntent().getIntExtra("key_main_page_fragment_id", R.id.tv_home);

        fromNotification = getIntent().getBooleanExtra("is_from_notification", false);
        // A launch from a notification still builds the main screen, but it also opens
        // UserIdentifyActivity on top and passes on the page index, which defaults to 0.
        if (fromNotification) {
            identifyPageIndex = getIntent().getIntExtra("identify_page_index", 0);
            Intent intent = new Intent(this, UserIdentifyActivity.class);
            intent.putExtra("identify_page_index", identifyPageIndex);
            launchIntent(intent);
        }
    }

    /**
     * 加载布局文件
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Handles an intent delivered to the instance that is already running, repeating the
     * notification and tab logic of readIntentExtras.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        int isAppExit = intent.getIntExtra("app_exit", 0);
        // Only the exact value 1 finishes the activity, and the default is 0.
        if (isAppExit == 1) {
            finish();
        }
        fromNotification = intent.getBooleanExtra("is_from_notification", false);
        if (fromNotification) {
            identifyPageIndex = intent.getIntExtra("identify_page_index", 0);
            Intent intent1 = new Intent(context, UserIdentifyActivity.class);
            intent1.putExtra("identify_page_index", identifyPageIndex);
            launchIntent(intent1);
        }
        // The default is the home tab ID, so a new intent without this extra switches back to
        // home, and the check against 0 matters only when 0 is sent explicitly.
        mainPageFragmentId = intent.getIntExtra("key_main_page_fragment_id", R.id.tv_home);
        if (mainPageFragmentId != 0) {
            switchTab(mainPageFragmentId);
        }
    }

    /**
     * 初始化Activity数据
     */
    @Override
    protected void initData() {
        // Forces the first switchTab call to commit a fragment transaction.
        fragmentSwitchPending = true;
        setBackEnabled(false);
        PermissionUtils.checkStoragePermission(this);
        // 检测更新
        checkUmengUpdate(1000 * 60 * 60 * 24);
        // 加载检测是否有活动的接口
        requestActiveData();
    }

    /**
     * GET request for the activity data, with cache expiry set to 0 so a cached copy is not
     * reused, and with ActiveDataCallback handling the reply.
     */
    private void requestActiveData() {
        HttpUtils http = new HttpUtils();
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.GET, "http://api.example/index.php", ApiParams.getActiveParams(context), new ActiveDataCallback());
    }

    /**
     * 获取请求权限的结果
     *
     * @param requestCode  请求码
     * @param permissions  请求的权限
     * @param grantResults 权限申请结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @android.support.annotation.NonNull String[] permissions, @android.support.annotation.NonNull int[] grantResults) {
        // Only the result of the storage request from PermissionUtils is handled, and any other
        // request code is ignored.
        if (requestCode == PermissionUtils.REQUEST_CODE) {
            PermissionUtils.handleRequestResult(this);
        }
    }

    /**
     * Starts an update check only when more than intervalTime milliseconds have passed since the
     * stored time. The stored time defaults to 0, so the first run always checks. With the one-day
     * interval from initData (86,400,000 ms), a check made 10 hours earlier means nothing happens.
     * The time is saved when the check starts, not when it succeeds.
     */
    public void checkUmengUpdate(long intervalTime) {
        SharedPreferences updateTimePrefs = getSharedPreferences("update_time", MODE_PRIVATE);

        long lastTimeLong = updateTimePrefs.getLong("umeng_last_update_time", 0);
        long nowTimeLong = System.currentTimeMillis();

        if (nowTimeLong - lastTimeLong > intervalTime) {
            startUmengUpdate();
            // 更新本地记录的最后一次检查更新的时间戳
            updateTimePrefs.edit().putLong("umeng_last_update_time", nowTimeLong).commit();
        }
    }

    /**
     * Checks only on Wi-Fi, and the automatic popup is turned off, so MainUpdateListener decides
     * what the user sees.
     */
    private void startUmengUpdate() {
        UmengUpdateAgent.setUpdateOnlyWifi(true);
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setUpdateListener(new MainUpdateListener(this));
        UmengUpdateAgent.update(this);
    }

    /**
     * The cast to int applies before the division, so the byte count is truncated and then divided
     * as integers: "3145728" gives 3 and "1048575" gives 0. A string that is not a number throws
     * NumberFormatException.
     */
    int parseMegabytes(String fileSize) {
        int intSize = 0;
        double size = Double.parseDouble(fileSize);
        intSize = (int) size / (1024 * 1024);
        return intSize;
    }

    /**
     * Builds the dialog from the update response and fills in the version and the change log.
     */
    void showUpdateDialog(String fileSize, String version, String updateLog, UpdateResponse updateResponse) {
        new UpdateDialog(this, updateResponse).setVersionAndContent(version, updateLog);
    }

    @Override
    protected void findTitleViews() {
        titleLayout = findViewById(R.id.layout_title);
        backText = (TextView) findViewById(R.id.tv_back);
        // Removes every compound drawable from the back text, so no back icon shows on the main
        // screen.
        backText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        titleText = (TextView) findViewById(R.id.tv_title);
    }

    /**
     * 初始化Views
     */
    @Override
    protected void initViews() {
    }

    /**
     * The tab views are found here, and switchTab, updateTabState and loadData all use these
     * fields, so this must run before refreshViews or loadData.
     */
    @Override
    protected void setListeners() {
        homeTab = (TextView) findViewById(R.id.tv_home);
        expertTab = (TextView) findViewById(R.id.tv_expert);
        identifyButton = (ImageView) findViewById(R.id.iv_identify);
        infoTab = (TextView) findViewById(R.id.tv_info);
        userTab = (RelativeLayout) findViewById(R.id.tv_user);
        bubblePayment = (TextView) findViewById(R.id.tv_bubble_payment);
        // The identify button gets a touch listener as well as the shared click listener bound on
        // the next line.
        identifyButton.setOnTouchListener(new MainCameraTouchListener(this));
        bindClickListeners(homeTab, expertTab, identifyButton, infoTab, userTab);
    }

    @Override
    protected void refreshViews() {
        switchTab(mainPageFragmentId);
    }

    @Override
    protected void loadData() {
        if (LoginUtils.isLogin(context)) {
            HttpUtils http = new HttpUtils();
            http.configCurrentHttpCacheExpiry(0);
            http.send(HttpRequest.HttpMethod.GET, "http://api.example/index.php", ApiParams.getUserNoChargeParams(context), new UserNoChargeCallback());
        } else {
            bubblePayment.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Tab IDs go to switchTab, the identify button opens the popup, and any other view, such
        // as title buttons from the base class, goes to the base handler.
        switch (v.getId()) {
            case R.id.tv_home:
            case R.id.tv_expert:
            case R.id.tv_info:
            case R.id.tv_user:
                switchTab(v.getId());
                break;
            case R.id.iv_identify:
                showIdentifyPopup(v);
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    private void showIdentifyPopup(View v) {
        if (identifyPopup == null) {
            identifyPopup = new IdentifyPopup(this);
            identifyPopup.updateSize();
        }
        identifyPopup.show(v, 100);
    }

    /**
     * Exits on two back presses no more than 2000 ms apart. For example, a press at t shows the
     * toast and records t. A second press at t+1500 finishes the activity, while a second press at
     * t+2500 shows the toast again and records the new time. Returning true uses up the key so the
     * default back action never runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 通过两次按返回键的间隔时间判断是否退出程序
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                lastBackPressTime = System.currentTimeMillis();
                ToastUtils.show(context, R.string.press_back_again);
            } else {
                this.finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 切换标签页
     *
     * @param viewId 标签页的类型
     */
    private void switchTab(int viewId) {
        // A new fragment is made only when the current one is not already of the target type, so
        // tapping the active tab does nothing. Each switch creates a fresh instance, so the state
        // of the old tab is not kept. An ID outside the four tabs leaves currentFragment
        // unchanged.
        switch (viewId) {
            case R.id.tv_home:
                if (!(currentFragment instanceof HomeFragment)) {
                    currentFragment = new HomeFragment();
                    fragmentSwitchPending = true;
                    updateTabState(true, false, false, false, false);
                    AnalyticsUtils.onEvent(this, EventEnum.MainPageTabClick_Home);
                }
                break;
            case R.id.tv_expert:
                if (!(currentFragment instanceof ExpertFragment)) {
                    currentFragment = new ExpertFragment();
                    fragmentSwitchPending = true;
                    updateTabState(false, true, false, false, false);
                    AnalyticsUtils.onEvent(this, EventEnum.MainPageTabClick_Expert);
                }
                break;
            case R.id.tv_info:
                if (!(currentFragment instanceof FindFragment)) {
                    currentFragment = new FindFragment();
                    fragmentSwitchPending = true;
                    updateTabState(false, false, false, true, false);
                    AnalyticsUtils.onEvent(this, EventEnum.MainPageTabClick_Info);
                }
                break;
            case R.id.tv_user:
                if (!(currentFragment instanceof UserInfoFragment)) {
                    currentFragment = new UserInfoFragment();
                    fragmentSwitchPending = true;
                    updateTabState(false, false, false, false, true);
                    AnalyticsUtils.onEvent(this, EventEnum.MainPageTabClick_User);
                }
                break;
        }
        // The flag is reset after every call, so only a real change, or the first call after
        // initData, replaces the container.
        if (fragmentSwitchPending) {
            android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fl_container, currentFragment);
            transaction.commit();
        }
        fragmentSwitchPending = false;
    }

    /**
     * 根据不同的标签页类型切换标签页的样式
     *
     * @param isHomePage   首页
     * @param isExpertPage 专家
     * @param isScanPage   扫描
     * @param isInfoPage   资讯
     * @param isUserPage   我的
     */
    private void updateTabState(boolean isHomePage, boolean isExpertPage, boolean isScanPage, boolean isInfoPage,
                                boolean isUserPage) {
        // Only the four tab views have a selected state, and isScanPage changes only whether the
        // title is visible.
        homeTab.setSelected(isHomePage);
        expertTab.setSelected(isExpertPage);
        infoTab.setSelected(isInfoPage);
        userTab.setSelected(isUserPage);

        // Home, expert and info show the title bar with their own text, while the user page hides
        // it.
        if (isHomePage) {
            titleLayout.setVisibility(View.VISIBLE);
            titleText.setText(R.string.home);
        }
        if (isExpertPage) {
            titleLayout.setVisibility(View.VISIBLE);
            titleText.setText(R.string.expert);
        }

        if (isScanPage) {
            titleLayout.setVisibility(View.GONE);
        }
        if (isInfoPage) {
            titleLayout.setVisibility(View.VISIBLE);
            titleText.setText(R.string.find);
        }
        if (isUserPage) {
            titleLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session tracking starts here and is ended in onPause.
        AnalyticsUtils.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtils.onPause(this);
    }

    /**
     * Every failure path, whether the network fails, parsing fails or the response is empty or an
     * error, hides the badge rather than leaving an old count on screen.
     */
    private class UserNoChargeCallback extends RequestCallBack<String> implements JsonParseTask.ParseCallback<UserNoChargeResponse> {
        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            new JsonParseTask<>(UserNoChargeResponse.class, this)
                    .execute(responseInfo.result);
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            bubblePayment.setVisibility(View.GONE);
        }

        @Override
        public void onParsed(UserNoChargeResponse response) {
            // The badge shows only for a positive count, capped at 99: a count of 150 shows "99",
            // and 0 or an error response hides it.
            if (response != null && !response.isError() && response.getData() > 0) {
                bubblePayment.setVisibility(View.VISIBLE);
                int noChargeItemCount = response.getData();
                if (noChargeItemCount > 99) {
                    noChargeItemCount = 99;
                }
                bubblePayment.setText(String.valueOf(noChargeItemCount));
            } else {
                bubblePayment.setVisibility(View.GONE);
            }
        }

        @Override
        public void onParseFailed() {
            bubblePayment.setVisibility(View.GONE);
        }
    }

    /**
     * A failed request or a failed parse leaves the screen unchanged.
     */
    private class ActiveDataCallback extends RequestCallBack<String> implements JsonParseTask.ParseCallback<ActiveData> {
        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            new JsonParseTask<>(ActiveData.class, this).execute(responseInfo.result);
        }

        @Override
        public void onFailure(HttpException error, String msg) {

        }

        @Override
        public void onParsed(ActiveData activeData) {
            // ActiveActivity opens only when the display field is exactly "1", and it receives the
            // whole parsed object as an extra.
            if (activeData != null && "1".equals(activeData.data.display)) {
                Intent intent = new Intent(MainActivity.this, ActiveActivity.class);
                intent.putExtra("activeInfo", activeData);
                MainActivity.this.startActivity(intent);
            }
        }

        @Override
        public void onParseFailed() {

        }
    }
}
