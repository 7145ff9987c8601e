/*
 * Shows one appraisal order, identified by the "order_id" extra: it fetches the order's detail
 * over HTTP, parses it with JsonParseTask, and bindOrderDetail fills the photo pager, owner info,
 * expert or expert-group area, verdict stamp, report and comment list. Fields filled during
 * binding (expertId, askPrice, reportText, goodsStateText, photoUrl and others) are later read by
 * onClick, so the query, appointment and expert actions depend on a detail response having arrived
 * first. Comments and replies share one bottom input bar whose mode is kept in isReplying and
 * replyTargetId. Sharing captures a screenshot of shareContent once and reuses it. Collecting and
 * booking send their own requests, each handled by a nested RequestCallBack subclass.
 */
package com.dalnera.xiaobao.ui.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.application.IdentifyApplication;
import com.dalnera.xiaobao.constant.ApiParams;
import com.dalnera.xiaobao.constant.EventEnum;
import com.dalnera.xiaobao.constant.IdentifyTypeConstants;
import com.dalnera.xiaobao.domain.AttentionCollectionResponse;
import com.dalnera.xiaobao.domain.ExpertInfoData;
import com.dalnera.xiaobao.domain.OrderDetailData;
import com.dalnera.xiaobao.manager.ShareManager;
import com.dalnera.xiaobao.task.JsonParseTask;
import com.dalnera.xiaobao.ui.adapter.OrderCommentAdapter;
import com.dalnera.xiaobao.ui.adapter.OrderExpertAdapter;
import com.dalnera.xiaobao.ui.adapter.ViewListPagerAdapter;
import com.dalnera.xiaobao.ui.dialog.ExpertChooserDialog;
import com.dalnera.xiaobao.ui.widget.fix.FixedListView;
import com.dalnera.xiaobao.utils.ActivityLauncher;
import com.dalnera.xiaobao.utils.AnalyticsUtils;
import com.dalnera.xiaobao.utils.BitmapUtils;
import com.dalnera.xiaobao.utils.LoginUtils;
import com.dalnera.xiaobao.utils.PreferenceUtils;
import com.dalnera.xiaobao.utils.ScreenUtils;
import com.dalnera.xiaobao.utils.StringUtils;
import com.dalnera.xiaobao.utils.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.umeng.socialize.bean.SHARE_MEDIA;

import github.chenupt.springindicator.SpringIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserOrderDetailActivity extends BaseActivity implements OrderCommentAdapter.OnReplyListener {

    /**
     * Read from the intent in readIntentExtras and sent with every detail, collect, comment and
     * share request; bindViews also copies it into both analytics parameter maps, so it must be
     * set before bindViews runs.
     */
    String orderId; // 订单ID
    /**
     * Only compared with "0" in bindViews; that value hides the verdict stamp image.
     */
    private String identifyState;
    /**
     * When true, bindViews hides the comment title and comment section; false when the extra is
     * absent.
     */
    private boolean isIdentifyTypeFlag;

    private ViewListPagerAdapter pagerAdapter;
    private OrderExpertAdapter expertGroupAdapter;
    private OrderCommentAdapter commentAdapter;
    private List<View> pageViews;
    /**
     * Set from the loaded expert entity in bindOrderDetail; the appointment click treats an empty
     * string as "no expert" and shows a toast instead of requesting expert info.
     */
    String expertId;
    /**
     * The order's report text, stored only when the detail includes an expert, and handed to the
     * price-query screen through IdentifyApplication.
     */
    private String reportText;

    /**
     * Holds SHARE_ID set to orderId in bindViews; sent with each share analytics event.
     */
    private HashMap<String, String> shareEventParams = new HashMap<>();
    private HashMap<String, String> collectEventParams = new HashMap<>();

    private ImageView videoButton;
    private TextView collectButton;
    private TextView appointmentButton;
    private TextView queryButton;

    private SpringIndicator pageIndicator;

    private RelativeLayout contentLayout;
    private ViewPager picturePager;
    private SimpleDraweeView userPortrait;
    private TextView userNameText;
    private TextView userContentText;
    private TextView createDateText;

    private View expertLayout; // 专家区域
    private SimpleDraweeView expertPortrait; // 专家头像
    private TextView expertName; // 专家名字
    private TextView expertType; // 专家级别
    private TextView identifyTypeText; // 鉴定类型
    private View expertGroupLayout; // 专家组区域
    private TextView expertPrice; // 鉴定价格
    private TextView expertGroupPriceText; // 专家组鉴定到手价格
    private FixedListView expertGroupList;

    /**
     * Assigned in bindViews; shareToPlatform renders this view into a bitmap for the shared image.
     */
    private View shareContent; // 分享内容,截图需要截Root View

    private ImageView stateImage;
    private TextView collectStateText; // 分享也收藏状态

    private FixedListView commentList; // 评论列表
    private EditText commentEdit; // 发表评论

    private LinearLayout commentLayout;
    private TextView commentTitleText;

    /**
     * True when the goods owner's user id equals the logged-in user id; decides the query button's
     * text, color, background and click behavior.
     */
    private boolean isMyOrder;

    LinearLayout commentClickLayout;
    private RelativeLayout commentCommitLayout;
    private ImageView commitButton;
    EditText commentInput;
    /**
     * Mode of the bottom comment bar: false posts a new comment, true posts a reply to
     * replyTargetId. onReply sets it, and the comment field click and submitComment reset it.
     */
    private boolean isReplying;
    private String replyTargetId;
    private View outsideView;
    /**
     * Filled in bindViews from the default display height; outsideThreshold is one third of it,
     * e.g. a height of 1920 gives 640.
     */
    private int screenHeight = 0;
    int outsideThreshold = 0;
    // 提问备用
    private String askPrice;
    /**
     * URL of the first photo of the order, kept only when the order has at least one photo, for
     * the price-query screen.
     */
    private String photoUrl;
    WebView reportWebView;
    /**
     * Kept as a field so the dismiss button case in onClick can close the popup opened by
     * showNounPopup.
     */
    PopupWindow nounPopup;
    /**
     * The goods owner's user id; also compared with the logged-in id to compute isMyOrder.
     */
    private String askToUserId;
    private String goodsUserName;
    private String goodsStateText;
    /**
     * Set from the order's iscomment flag; any non-zero value counts as already commented, which
     * turns the owner's query button into a disabled-looking "already evaluated" state.
     */
    private boolean hasCommented;
    private String videoUrl;
    private String headImageUrl;

    View innerGuiderView; // 内部引流
    /**
     * Preference key read in bindOrderDetail; while the stored boolean is false and the order is
     * marked as key, the guide overlay is shown.
     */
    private static final String innerGuiderKey = "order_detail_inner_guider"; // SP引导页Key值

    // 鉴定方法
    private List<ExpertInfoData.DataEntity.KindArrEntity> kindList = new ArrayList<>();
    /**
     * Kind names for the expert chooser, rebuilt by buildKindNames when a no-organization expert
     * is booked; starts empty.
     */
    String[] kindNamesArray = new String[0];
    String identifyMethodInfo;
    String identifyMethodPrices;
    private String kindNamesText;
    /**
     * Defaults to 4, the same value parseIdentifyType returns for an empty name.
     */
    private int identifyType = 4;
    boolean isOnlineExpert;
    boolean isRegistrationType;
    ExpertChooserDialog kindPickerDialog;
    int pendingIdentifyType;
    private String shareTitle;
    /**
     * Path of the saved screenshot; once set, later shares reuse the same image and share content
     * without capturing again.
     */
    private String shareImagePath;


    /**
     * Click handler for the kind chooser dialog; it receives this activity so it can reach the
     * chooser state fields.
     */
    private AdapterView.OnItemClickListener itemClickListener = new OrderDetailItemClickListener2(this);

    // 空名称返回4，未匹配返回1，匹配时返回序号+1（第5种为53）
    int parseIdentifyType(String kindName) {
        // Only the part before the first "、" is matched. For "X、Y", if X equals the name at index
        // 2 the result is 3; a non-empty name with no match gives 1; buildKindNames returns {""}
        // for an empty kind list, which lands here as 4.
        int result = 4;
        if (!TextUtils.isEmpty(kindName)) {
            String[] kindPieces = kindName.split("、");
            String firstKindName = kindPieces[0];
            for (int i = 0; i < IdentifyTypeConstants.IDENTIFY_TYPE_NAMES.length; i++) {
                if (IdentifyTypeConstants.IDENTIFY_TYPE_NAMES[i].equals(firstKindName)) {
                    result = i + 1;
                    if (result == 5) {
                        result = 53;
                    }
                    return result;
                }
            }
            result = 1;
        }
        return result;
    }


    /**
     * Copies the three intent extras into fields; bindViews reads identifyState,
     * isIdentifyTypeFlag and orderId, so this must run before it.
     */
    @Override
    protected void readIntentExtras() {
        orderId = getIntent().getStringExtra("order_id");
        identifyState = getIntent().getStringExtra("identify_state");
        isIdentifyTypeFlag = getIntent().getBooleanExtra("identify_type_flag", false);
    }

    /**
     * Creates the empty page list and the three adapters; bindAdapters attaches them, so this must
     * run before that.
     */
    @Override
    protected void initAdapters() {
        pageViews = new ArrayList<>();
        pagerAdapter = new ViewListPagerAdapter(pageViews);
        expertGroupAdapter = new OrderExpertAdapter(context);
        commentAdapter = new OrderCommentAdapter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_order_detail;
    }

    /**
     * The back text and right-hand collect text both route to onClick, where tv_right toggles
     * collection and tv_back finishes.
     */
    @Override
    protected void initTitleBar() {
        TextView backView = (TextView) findViewById(R.id.tv_back);
        collectButton = (TextView) findViewById(R.id.tv_right);
        backView.setText(R.string.order_detail);
        videoButton = (ImageView) findViewById(R.id.video_iv);
        videoButton.setImageResource(R.drawable.img_identify_video);
        setOnClickListeners(backView, videoButton, collectButton);
    }

    /**
     * Looks up every view, wires clicks to onClick, and sets up the comment input, the report
     * WebView's JavaScript bridge and the guide overlay.
     */
    @SuppressLint("JavascriptInterface")
    @Override
    protected void bindViews() {
        appointmentButton = (TextView) findViewById(R.id.tv_appointment);
        commentCommitLayout = ((RelativeLayout) findViewById(R.id.rl_comment_commit));
        commentClickLayout = (LinearLayout) findViewById(R.id.ll_comment_click);
        commitButton = ((ImageView) findViewById(R.id.iv_commit_comment));
        commentInput = ((EditText) findViewById(R.id.et_comment_content));
        // 针对有虚拟键盘的情况
        outsideView = findViewById(R.id.rl_out);
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        outsideThreshold = screenHeight / 3;
        // The input is configured as multi-line text that wraps instead of scrolling sideways.
        commentInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        commentInput.setSingleLine(false);
        commentInput.setHorizontallyScrolling(false);
        // The listener receives this activity and is attached to the outer layout that reacts to
        // the soft keyboard, together with screenHeight and outsideThreshold computed just above.
        outsideView.addOnLayoutChangeListener(new OrderDetailLayoutChangeListener(this));
        queryButton = (TextView) findViewById(R.id.tv_query);

        contentLayout = (RelativeLayout) findViewById(R.id.rl_content);
        picturePager = (ViewPager) findViewById(R.id.vp_picture);
        userPortrait = (SimpleDraweeView) findViewById(R.id.sdv_portrait);
        userNameText = (TextView) findViewById(R.id.tv_user_name);
        userContentText = (TextView) findViewById(R.id.tv_user_content);
        createDateText = (TextView) findViewById(R.id.tv_create_date);

        expertLayout = findViewById(R.id.ll_expert);
        expertPortrait = (SimpleDraweeView) findViewById(R.id.sdv_expert_portrait);
        expertName = (TextView) findViewById(R.id.tv_expert_name);
        expertType = (TextView) findViewById(R.id.tv_expert_type);
        identifyTypeText = (TextView) findViewById(R.id.tv_identify_type);
        expertGroupLayout = findViewById(R.id.ll_expert_group);
        expertPrice = (TextView) findViewById(R.id.tv_expert_price);
        expertGroupPriceText = (TextView) findViewById(R.id.tv_expert_group_price);
        expertGroupList = (FixedListView) findViewById(R.id.flv_expert_group);

        shareContent = findViewById(R.id.share_content);
        View shareWeChatLayout = findViewById(R.id.ll_share_wechat); // 分享到微信
        View shareQQLayout = findViewById(R.id.ll_share_qq);  // 分享到QQ
        View shareWeiboLayout = findViewById(R.id.ll_share_weibo); // 分享到新浪微博
        View shareTimeLineLayout = findViewById(R.id.ll_share_moments); // 分享到微信朋友圈
        View shareQZoneLayout = findViewById(R.id.ll_share_qq_zone); // 分享到QQ空间
        View shareCollectLayout = findViewById(R.id.ll_order_collect); // 订单详情分享收藏和取消收藏

        stateImage = (ImageView) findViewById(R.id.iv_state);
        // Only the exact string "0" hides the stamp; null or any other value leaves it visible.
        if ("0".equals(identifyState)) {
            stateImage.setVisibility(View.GONE);
        } else {
            stateImage.setVisibility(View.VISIBLE);
        }

        commentList = (FixedListView) findViewById(R.id.flv_comment);
        commentEdit = (EditText) findViewById(R.id.et_comment);
        View commitLayout = findViewById(R.id.tv_commit); // 发表评论

        commentTitleText = (TextView) findViewById(R.id.tv_comment);
        commentLayout = (LinearLayout) findViewById(R.id.ll_comment);


        if (isIdentifyTypeFlag) {
            commentTitleText.setVisibility(View.GONE);
            commentLayout.setVisibility(View.GONE);
        }

        // The query button is not registered here; bindOrderDetail registers it after data
        // arrives, so tapping it before the detail loads does nothing.
        setOnClickListeners(shareWeChatLayout, shareQQLayout, shareWeiboLayout, shareTimeLineLayout, shareQZoneLayout, shareCollectLayout, commitLayout, expertLayout, commentEdit, commitButton, appointmentButton);

        shareContent = findViewById(R.id.share_content);
        collectStateText = (TextView) findViewById(R.id.tv_collect_state);

        shareEventParams.put("SHARE_ID", orderId);
        collectEventParams.put("COLLECT_ORDER_ID", orderId);

        reportWebView = (WebView) findViewById(R.id.wv_test);
        // JavaScript must be enabled for the page loaded into this view to call the "browser"
        // bridge object added below.
        reportWebView.getSettings().setJavaScriptEnabled(true);
        // The Handler is created on the thread running bindViews and passed to the bridge together
        // with this activity and its context.
        Handler handler = new Handler();
        reportWebView.addJavascriptInterface(new OrderDetailShareJsBridge(this, context, handler), "browser");

        innerGuiderView = findViewById(R.id.img_inner_guider);
        // The guide overlay's touches go to a listener holding this activity.
        innerGuiderView.setOnTouchListener(new OrderDetailGuideTouchListener(this));
    }

    /**
     * Opens a full-screen, focusable popup whose WebView loads url under the given title; the
     * close button routes through onClick's img_popupwindow_dismiss case, and the mask's touches
     * go to a listener holding this activity.
     */
    void showNounPopup(View v, String url, String title) {
        // 获得与Dialog对应的View
        LayoutInflater inflaterDl = LayoutInflater.from(context);
        View layout = inflaterDl.inflate(R.layout.dialog_noun_interpretation,
                null);

        nounPopup = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true); // 创建PopupWindow实例

        nounPopup.setContentView(layout); // 设置PopupWindow布局
        nounPopup.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.bg_button_transparent_black_stroke));
        nounPopup.setAnimationStyle(android.R.style.Animation_Dialog); // 设置动画效果
        WebView lWebView = (WebView) layout
                .findViewById(R.id.wv_noun_interpretation); // 加载URL
        lWebView.setWebViewClient(new OrderDetailWebViewClient2(this));
        lWebView.loadUrl(url);
        TextView tv_title = (TextView) layout.findViewById(R.id.popup_title);
        tv_title.setText(title);

        layout.findViewById(R.id.img_popupwindow_dismiss).setOnClickListener(this);

        layout.findViewById(R.id.bg_mask).setOnTouchListener(new OrderDetailPopupTouchListener(this));

        nounPopup.showAtLocation(v, Gravity.CENTER, 0, 0);
    }

    @Override
    protected void initListeners() {

    }

    /**
     * Needs both initAdapters and bindViews to have run, since it uses the adapters and the
     * looked-up views.
     */
    @Override
    protected void bindAdapters() {
        picturePager.setAdapter(pagerAdapter);
        expertGroupList.setAdapter(expertGroupAdapter);
        commentList.setAdapter(commentAdapter);
    }

    /**
     * Requests the order detail; OrderDetailCallback parses the body and calls bindOrderDetail. A
     * cache expiry of 0 makes each call, including the reload after a comment is posted, fetch
     * fresh data.
     */
    @Override
    protected void loadOrderDetail() {
        HttpUtils http = new HttpUtils();
        http.configCurrentHttpCacheExpiry(0L);
        http.send(HttpMethod.GET
                , "http://appraisal.example/index.php"
                , ApiParams.getOrderDetailParams(context, orderId)
                , new OrderDetailCallback());
    }

    /**
     * Handles clicks from the title bar, share row, comment bar, expert area, appointment, query
     * and popup buttons. The tv_right case has no break, so after collecting it also falls into
     * default and calls super.onClick.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_comment:
                // Tapping the comment field always starts a new comment, clearing any earlier
                // reply mode, then opens the input bar and shows the keyboard.
                isReplying = false;
                commentInput.setHint(R.string.comment_info);
                commentCommitLayout.setVisibility(View.VISIBLE);
                commentInput.requestFocus();
                InputMethodManager inputManager = ((InputMethodManager)(this).
                        getSystemService(Context.INPUT_METHOD_SERVICE));
                inputManager.toggleSoftInput(InputMethodManager.RESULT_UNCHANGED_SHOWN,
                        InputMethodManager.HIDE_NOT_ALWAYS);
                commentClickLayout.setVisibility(View.GONE);
                break;
            case R.id.iv_commit_comment:
                submitComment();
                break;
            case R.id.ll_share_wechat:
                shareToPlatform(SHARE_MEDIA.WEIXIN);
                AnalyticsUtils.onEventWithParams(context, EventEnum.UmengOrderShareWX, shareEventParams);
                break;
            case R.id.ll_share_qq:
                shareToPlatform(SHARE_MEDIA.QQ);
                AnalyticsUtils.onEventWithParams(context, EventEnum.UmengOrderShareQQ, shareEventParams);
                break;
            case R.id.ll_share_weibo:
                shareToPlatform(SHARE_MEDIA.SINA);
                AnalyticsUtils.onEventWithParams(context, EventEnum.UmengOrderShareSina, shareEventParams);
                break;
            case R.id.ll_share_moments:
                shareToPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
                AnalyticsUtils.onEventWithParams(context, EventEnum.UmengOrderCircle, shareEventParams);
                break;
            case R.id.ll_expert:
                // The tag is the expert entity stored by bindOrderDetail; it is null until the
                // detail has loaded with an expert.
                OrderDetailData.DataEntity.ExpertEntity expertEntity = (OrderDetailData.DataEntity.ExpertEntity) v.getTag();
                if (expertEntity == null || "".equals(expertEntity.getId())) {
                    ToastUtils.showToast(context, R.string.no_identify_expert);
                    return;
                }
                // An expert whose state is "1" is treated as no longer existing, the same state
                // that keeps the appointment button hidden.
                if ("1".equals(expertEntity.getState())) {
                    ToastUtils.showToast(context, R.string.no_expert_exist);
                    return;
                }
                Intent it = new Intent(context, ExpertDetailActivity.class);
                it.putExtra("expert_id", expertEntity.getId());
                launch(it);
                HashMap<String, String> expertIdMap = new HashMap<>();
                expertIdMap.put("ORDER_DETAIL_EXPERT_ID", expertEntity.getId());
                AnalyticsUtils.onEventWithParams(this, EventEnum.OrderDetailExpertClick, expertIdMap);
                break;
            case R.id.tv_appointment:
                if ("".equals(expertId)) {
                    ToastUtils.showToast(context, R.string.no_identify_expert);
                    return;
                }
                // Fetches the expert's info; ExpertInfoCallback decides which booking screen to
                // open.
                HttpUtils http = new HttpUtils();
                http.send(HttpMethod.GET
                        , "http://appraisal.example/index.php"
                        , ApiParams.getExpertInfoParams(context, expertId)
                        , new ExpertInfoCallback());
                break;
            case R.id.video_iv:
                Intent intent = new Intent(context, PlayVideoActivity.class);
                intent.putExtra("order_video_url", videoUrl);
                launch(intent);
                break;
            case R.id.tv_query:
                // For the owner the values are stored in IdentifyApplication for
                // PriceQueryContentActivity, or the login screen opens first; if the owner has
                // already commented, the tap does nothing. For other users an enquiry dialog opens
                // with this activity as its click listener.
                if (isMyOrder) {
                    if (!hasCommented) {
                        IdentifyApplication.putValue("ask_goods_state", goodsStateText);
                        IdentifyApplication.putValue("ask_goods_price", askPrice);
                        IdentifyApplication.putValue("ask_report", reportText);
                        IdentifyApplication.putValue("ask_photo", photoUrl);
                        IdentifyApplication.putValue("ask_to", askToUserId);
                        IdentifyApplication.putValue("query_good_name", goodsUserName);
                        IdentifyApplication.putValue("order_query_head", headImageUrl);
                        IdentifyApplication.putValue("gid", orderId);
                        IdentifyApplication.putValue("is_my_order_flags", isMyOrder);
                        IdentifyApplication.putValue("query_expert_id", expertId);
                        if (!LoginUtils.isLogin(context)) {
                            launch(new Intent(context, UserLogInActivity.class));
                            return ;
                        }
                        launchActivity(context, PriceQueryContentActivity.class);
                    }
                }else {
                    ToastUtils.showQueryDialog(context, this);
                    AnalyticsUtils.onEvent(context, EventEnum.Order_Detail_Query_Click);
                }
                break;
            case R.id.ll_share_qq_zone:
                shareToPlatform(SHARE_MEDIA.QZONE);
                AnalyticsUtils.onEventWithParams(context, EventEnum.UmengOrderQZone, shareEventParams);
                break;
            case R.id.tv_back:
                this.finish();
                break;
            case R.id.ll_order_collect:
                break;
            // Stores the same values as the owner's query path but without the owner and comment
            // checks, then opens the query screen or the login screen.
            case  R.id.tv_ok:
                IdentifyApplication.putValue("ask_goods_state", goodsStateText);
                IdentifyApplication.putValue("ask_goods_price", askPrice);
                IdentifyApplication.putValue("ask_report", reportText);
                IdentifyApplication.putValue("ask_photo", photoUrl);
                IdentifyApplication.putValue("ask_to", askToUserId);
                IdentifyApplication.putValue("query_good_name", goodsUserName);
                IdentifyApplication.putValue("order_query_head", headImageUrl);
                IdentifyApplication.putValue("gid", orderId);
                IdentifyApplication.putValue("is_my_order_flags", isMyOrder);
                IdentifyApplication.putValue("query_expert_id", expertId);
                if (LoginUtils.isLogin(context)) {
                    launchActivity(context, PriceQueryContentActivity.class);
                }else {
                    launch(new Intent(context, UserLogInActivity.class));
                }
                break;


            //弹出框的取消按钮
            case R.id.img_popupwindow_dismiss:
                if (nounPopup != null && nounPopup.isShowing()) {
                    nounPopup.dismiss();
                }
                break;
            // Falls through to default on purpose, per the existing note.
            case R.id.tv_right:
                collectOrder();
                AnalyticsUtils.onEventWithParams(context, EventEnum.UmengOrderCollect, collectEventParams);
                // 继续交给父类处理
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * Analytics onResume and onPause are called in pairs around the activity's visible period.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtils.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtils.onPause(this);
    }

    /**
     * Sends a collect request, which switches the collected state; the result text and button
     * label come from CollectCallback. Without a login the login screen opens with
     * OrderDetailActivity's simple name as target. The GET cache is disabled globally first so the
     * request is not answered from cache. The success event is logged once the request is sent,
     * before any response arrives.
     */
    private void collectOrder() {
        if (!LoginUtils.isLogin(this)) {
            Intent it = new Intent(context, UserLogInActivity.class);
            it.putExtra("target_activity", OrderDetailActivity.class.getSimpleName());
            launch(it);
            ToastUtils.showToast(context, R.string.user_not_login);
            AnalyticsUtils.onEvent(context, EventEnum.Collect_Order_Error);
            return;
        }
        HttpUtils.sHttpCache.setEnabled(HttpMethod.GET, false);
        HttpUtils http = new HttpUtils();
        http.send(HttpMethod.GET
                , "http://appraisal.example/index.php"
                , ApiParams.getCollectOrderParams(this, orderId)
                , new CollectCallback());
        AnalyticsUtils.onEvent(context, EventEnum.Collect_Order_Success);
    }

    /**
     * When the current task holds fewer than two activities, MainActivity is launched before
     * finishing, so closing this screen leaves the app on its main screen rather than ending the
     * task.
     */
    @Override
    public void finish() {
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        int temp = am.getRunningTasks(1).get(0).numActivities;
        if(temp < 2){
            launchActivity(context, MainActivity.class);
        }
        super.finish();
    }

    /**
     * Requires a login. On the first share the shareContent view is captured, saved as
     * order_detail_share.png, and registered with ShareManager together with shareTitle and an
     * order link built from orderId; every later share only calls share for the chosen platform.
     */
    private void shareToPlatform(SHARE_MEDIA platform) {
        if (!LoginUtils.isLogin(this)) {
            Intent it = new Intent(context, UserLogInActivity.class);
            it.putExtra("target_activity", OrderDetailActivity.class.getSimpleName());
            launch(it);
            ToastUtils.showToast(context, R.string.user_not_login);
            return;
        }
        if (TextUtils.isEmpty(shareImagePath)) {
            Bitmap shareBitmap = BitmapUtils.getViewBitmap(shareContent);
            shareImagePath = BitmapUtils.saveBitmap(this, shareBitmap, "order_detail_share.png");
            ShareManager.getInstance(context).setShareContent(shareTitle, shareImagePath, "http://appraisal.example/index.php?module=jbapp&act=h5&api=goods&op=detail&id=" + orderId);
            ShareManager.getInstance(context).setShareListener(new OrderDetailShareCallback2(this));
        }
        ShareManager.getInstance(context).share(platform);
    }

    /**
     * Without a login it only opens the login screen and keeps the typed text. Otherwise non-blank
     * text is posted, as a reply to replyTargetId when isReplying, else as a new comment, both
     * handled by one CommentSubmitCallback. Blank text sends nothing, yet the bar is still closed
     * and reset.
     */
    private void submitComment() {
        if (!LoginUtils.isLogin(context)) {
            Intent it = new Intent(context, UserLogInActivity.class);
            it.putExtra("target_activity", OrderDetailActivity.class.getSimpleName());
            ToastUtils.showToast(context, R.string.user_not_login);
            launch(it);
        } else {
            // Trimming means input made only of spaces or line breaks counts as empty and is not
            // sent.
            String commentText = commentInput.getText().toString().trim();
            if (!TextUtils.isEmpty(commentText)) {
                // Disables the global GET cache, as collectOrder does, so the detail reload after
                // posting is not served from cache.
                HttpUtils.sHttpCache.setEnabled(HttpMethod.GET, false);
                CommentSubmitCallback callback = new CommentSubmitCallback();
                HashMap<String, String> map = new HashMap<>();
                if (isReplying) {
                    HttpUtils http = new HttpUtils();
                    http.send(HttpMethod.POST
                            , "http://appraisal.example/index.php"
                            , ApiParams.getReplyCommentParams(context, orderId
                                    , "2"
                                    , commentText
                                    , replyTargetId)
                            , callback);
                    map.put("KEY_ORDER_DETAIL_REPLY_COMMIT", commentText);
                }else {
                    HttpUtils http = new HttpUtils();
                    http.send(HttpMethod.POST
                            , "http://appraisal.example/index.php"
                            , ApiParams.getCommentParams(context, orderId
                                    , "2"
                                    , commentText)
                            , callback);
                    map.put("ORDER_DETAL_COMMIT_COMMENTS", commentText);
                }
                AnalyticsUtils.onEventWithParams(context, EventEnum.OrderDetailCommentsCommit, map);
            }
            // Hides the keyboard using commentEdit's window token, then clears the input, swaps
            // the commit bar back to the tap-to-comment bar and leaves reply mode.
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
            commentInput.setText(StringUtils.concat(""));
            commentCommitLayout.setVisibility(View.GONE);
            commentClickLayout.setVisibility(View.VISIBLE);
            replyTargetId = "";
            isReplying = false;
        }
    }

    /**
     * Fills every view from the parsed response and stores the values other handlers need; a
     * response without data changes nothing. It can run more than once, since a successful comment
     * reloads the detail.
     */
    private void bindOrderDetail(OrderDetailData orderDetailData) {
        if (orderDetailData.getData() != null) {
            OrderDetailData.DataEntity.GoodsEntity goodsEntity = orderDetailData.getData().getGoods();
            hasCommented = goodsEntity.getIscomment() != 0;
            videoUrl = goodsEntity.getVideo();
            askToUserId = goodsEntity.getUser_id();
            goodsUserName = goodsEntity.getUser_name();
            headImageUrl = goodsEntity.getHead_img();
            isMyOrder = TextUtils.equals(askToUserId, LoginUtils.getUserId(context));
            // Three states: the owner who has commented sees "already evaluated", black3 text and
            // the price background; the owner who has not sees "evaluate", white text and the
            // evaluate background; anyone else sees "enquiry", dark1 text and the price
            // background.
            queryButton.setText(isMyOrder?hasCommented? R.string.already_evaluate_to_expert:R.string.evaluate_to_expert: R.string.enquiry);
            int textColor = isMyOrder?hasCommented?getResources().getColor(R.color.black3):getResources().getColor(R.color.white):getResources().getColor(R.color.dark1);
            queryButton.setTextColor(textColor);
            queryButton.setBackgroundResource(isMyOrder?hasCommented? R.drawable.bg_query_price:R.drawable.bg_query_evaluate: R.drawable.bg_query_price);
            userPortrait.setImageURI(Uri.parse(goodsEntity.getHead_img()));
            userNameText.setText(goodsEntity.getNikename());
            // A note that is empty after trimming is replaced by the placeholder text; otherwise
            // the untrimmed note is shown.
            userContentText.setText((TextUtils.isEmpty(goodsEntity.getNote().trim())) ? getString(R.string.identify_no_tips) : goodsEntity.getNote());
            createDateText.setText(goodsEntity.getCreated());

            OrderDetailData.DataEntity.ExpertEntity expertEntity = orderDetailData.getData().getExpert();
            // Report, price and expertId are set only inside this branch, so with no expert they
            // keep their earlier values and appointment clicks see expertId unchanged.
            if (expertEntity != null) {
                reportText = goodsEntity.getReport();
                askPrice = goodsEntity.getPrice();
                expertId = expertEntity.getId();
                expertLayout.setTag(expertEntity);
                expertPortrait.setImageURI(Uri.parse(expertEntity.getHead_img()));
                expertName.setText(expertEntity.getName());
                expertType.setText(expertEntity.getHonors());
                // Only a state other than "1" shows the appointment button; nothing here hides it
                // again.
                if (!"1".equals(expertEntity.getState())) {
                    appointmentButton.setVisibility(View.VISIBLE);
                }
                identifyTypeText.setText(goodsEntity.getJb_type());
                // With a video the report WebView is hidden and the video button shown; the report
                // HTML is still loaded below either way and also supplies the share title.
                if(!videoUrl.equals("")){
                    reportWebView.setVisibility(View.GONE);
                    videoButton.setVisibility(View.VISIBLE);
                }else{
                    videoButton.setVisibility(View.GONE);
                }
                reportWebView.loadData(goodsEntity.getReport(), "text/html;charset=utf-8", null);
                shareTitle = StringUtils.getShareTitle(goodsEntity.getReport());
                expertPrice.setText(StringUtils.concat(getString(R.string.evaluate), goodsEntity.getPrice()));
                boolean isFirstShowGuide = PreferenceUtils.getBoolean(context, innerGuiderKey);
                // The guide shows only while the stored preference is false and the order's iskey
                // field equals 1.
                innerGuiderView.setVisibility((!isFirstShowGuide) && (goodsEntity.getIskey() == 1) ? View.VISIBLE : View.GONE);
            }
            // The order's state code picks the stamp drawable and a short label that the query
            // flows pass on as ask_goods_state; an unknown code leaves both as they were.
            switch (goodsEntity.getState()) {
                case "0":
                    stateImage.setImageResource(R.drawable.stamp_wait);
                    goodsStateText = "等待";
                    break;
                case "1":
                    stateImage.setImageResource(R.drawable.stamp_cancel);
                    goodsStateText = "取消";
                    break;
                case "2":
                    stateImage.setImageResource(R.drawable.stamp_real);
                    goodsStateText = "真品";
                    break;
                case "3":
                    stateImage.setImageResource(R.drawable.stamp_fake);
                    goodsStateText = "赝品";
                    break;
                case "4":
                    stateImage.setImageResource(R.drawable.stamp_doubt);
                    goodsStateText = "存疑";
                    break;
                default:
                    break;
            }
            // Group reports take the place of the single-expert area: a non-empty list shows the
            // group list and price and hides the expert layout, an empty list does the reverse.
            if (goodsEntity.getGroup_report().size() > 0) {
                expertGroupLayout.setVisibility(View.VISIBLE);
                expertLayout.setVisibility(View.GONE);
                expertGroupAdapter.setGroupReports(goodsEntity.getGroup_report());
                expertGroupPriceText.setText(StringUtils.concat(getString(R.string.evaluate), goodsEntity.getPrice()));
            } else {
                expertGroupLayout.setVisibility(View.GONE);
                expertLayout.setVisibility(View.VISIBLE);
            }
            // Only the string "1" counts as collected for the initial label; CollectCallback
            // updates the label after each toggle.
            if ("1".equals(goodsEntity.getCollection())) {
                collectButton.setText(getString(R.string.order_collect_state_true));
            } else {
                collectButton.setText(getString(R.string.order_collect_state_false));
            }

            commentAdapter.setComments(orderDetailData.getData().getComment());
            commentAdapter.setReplyListener(this);
            if(goodsEntity.getPhoto().size()>0){
                photoUrl = goodsEntity.getPhoto().get(0).getImg();
            }

            // The URL and ratio lists are rebuilt on every bind and kept in fields so the banner
            // click listener, which holds this activity, can reach them.
            photoUrls = new ArrayList<>();
            photoRatios = new ArrayList<>();
            List<OrderDetailData.DataEntity.GoodsEntity.PhotoEntity> orderPhotos = goodsEntity.getPhoto();
            for (int i = 0; i < orderPhotos.size(); i++) {
                OrderDetailData.DataEntity.GoodsEntity.PhotoEntity photoEntity = orderPhotos.get(i);
                View pictureLayout = View.inflate(context, R.layout.list_item_home_banner_picture, null);
                SimpleDraweeView drawee = (SimpleDraweeView) pictureLayout.findViewById(R.id.sdv_picture);
                drawee.getLayoutParams().width = ScreenUtils.getScreenWidth(context);
                drawee.getLayoutParams().height = (int) ScreenUtils.dpToPx(getResources(), 200.0f);
                drawee.setImageURI(Uri.parse(photoEntity.getImg()));
                // The tag carries the photo's index in the list, e.g. 0 for the first photo.
                drawee.setTag(i);
                drawee.setOnClickListener(new OrderDetailBannerClickListener(this));
                // Pages are only added while the page count differs from the photo count. With 3
                // photos on the first load sizes 0, 1 and 2 each add a page; a reload with 3
                // photos adds none and keeps the old pages; a reload with 4 adds one, giving 4,
                // and then stops.
                if (pageViews.size() != orderPhotos.size()) {
                    pageViews.add(pictureLayout);
                }
                photoUrls.add(photoEntity.getImg());
                photoRatios.add(StringUtils.concat(photoEntity.getRatio()));
            }
            pagerAdapter.notifyDataSetChanged();

            // Created only once and added to the content layout, half the screen wide, 50 dp tall,
            // centered, 150 dp below the top, and linked to the picture pager.
            if (pageIndicator == null) {
                pageIndicator = (SpringIndicator) View.inflate(context, R.layout.indicator_spring, null);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        ScreenUtils.getScreenWidth(context) / 2,
                        (int) ScreenUtils.dpToPx(getResources(), 50.0f)
                );
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                lp.topMargin = (int) ScreenUtils.dpToPx(getResources(), 150.0f);
                pageIndicator.setLayoutParams(lp);
                pageIndicator.setViewPager(picturePager);
                contentLayout.addView(pageIndicator);
            }

            // Registering the query button here, not in bindViews, keeps it inactive until the
            // detail has been bound.
            setOnClickListeners(queryButton);
        }
    }


    /**
     * Filled in bindOrderDetail, one entry per photo in the same order; ratios are stored as
     * strings built with StringUtils.concat.
     */
    ArrayList<String> photoUrls;
    ArrayList<String> photoRatios;

    /**
     * Called by the comment adapter when a comment's reply action is used. After a login check it
     * opens the input bar with a "reply to name" hint, shows the keyboard and sets reply mode so
     * submitComment sends a reply to id.
     */
    @Override
    public void onReply(String id, String name) {
        if (!LoginUtils.isLogin(context)) {
            Intent it = new Intent(context, UserLogInActivity.class);
            it.putExtra("target_activity", OrderDetailActivity.class.getSimpleName());
            ToastUtils.showToast(context, R.string.user_not_login);
            launch(it);
            return;
        }
        commentCommitLayout.setVisibility(View.VISIBLE);
        commentInput.requestFocus();
        commentInput.setHint(StringUtils.concat("回复 ", name)); // 回复
        InputMethodManager inputManager = ((InputMethodManager)(this).
                getSystemService(Context.INPUT_METHOD_SERVICE));
        inputManager.toggleSoftInput(InputMethodManager.RESULT_UNCHANGED_SHOWN,
                InputMethodManager.HIDE_NOT_ALWAYS);
        commentClickLayout.setVisibility(View.GONE);
        isReplying = true;
        replyTargetId = id;
    }

    /**
     * Joins the four method fields and the four price fields with commas in a fixed order pt, js,
     * sp, yy; prices "10", "20", "30", "40" give "10,20,30,40".
     */
    private void loadIdentifyMethods(ExpertInfoData.DataEntity dataEntity) {
        identifyMethodInfo = StringUtils.concat(dataEntity.jbapp_pt, ",", dataEntity.jbapp_js, ",", dataEntity.jbapp_sp, ",", dataEntity.jbapp_yy);
        identifyMethodPrices = StringUtils.concat(dataEntity.pt_price,",", dataEntity.js_price,",", dataEntity.sp_price,",", dataEntity.yy_price);
    }

    /**
     * Joins the kind names with commas and splits them again; names "A" and "B" give {"A", "B"},
     * while an empty kind list gives {""}, a single element, so the caller launches
     * TakePictureActivity directly. A name that itself contains a comma is split into more than
     * one entry.
     */
    private String[] buildKindNames() {
        kindNamesText = null;
        for (int i = 0; i < kindList.size(); i++) {
            kindNamesText = (kindNamesText == null) ? StringUtils.concat(kindList.get(i).name) : StringUtils.concat(kindNamesText, ",", kindList.get(i).name);
        }
        return (kindNamesText == null) ? new String[]{""} : kindNamesText.split(",");
    }

    /**
     * After a successful post the detail is reloaded so the new comment shows up, a toast confirms
     * it, and an action report is sent with a null callback, so its outcome is ignored.
     */
    private class CommentSubmitCallback extends RequestCallBack<String> {

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            loadOrderDetail();
            ToastUtils.showTextToast(context, getString(R.string.comment_success));
            HttpUtils http = new HttpUtils();
            http.send(HttpMethod.GET
                    , "http://appraisal.example/index.php"
                    , ApiParams.getActionParams(context, "comment", ShareManager.platformName, orderId)
                    , null);
        }

        @Override
        public void onFailure(HttpException e, String s) {
            ToastUtils.showToast(context, R.string.comment_fail);
            e.printStackTrace();
        }
    }

    /**
     * Receives the detail response; onParsed hands the parsed object to bindOrderDetail. On
     * failure only the stack trace is printed, so the screen keeps whatever it showed before.
     */
    private class OrderDetailCallback extends RequestCallBack<String> implements JsonParseTask.ParseCallback<OrderDetailData> {

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            new JsonParseTask<>(OrderDetailData.class, this).execute(responseInfo.result);
        }

        @Override
        public void onFailure(HttpException e, String s) {
            e.printStackTrace();
        }

        @Override
        public void onParseFinished() {

        }

        @Override
        public void onParsed(OrderDetailData orderDetailData) {
            bindOrderDetail(orderDetailData);
        }
    }
    /**
     * Handles the appointment click's expert info request and opens the booking flow that fits the
     * expert.
     */
    private class ExpertInfoCallback extends RequestCallBack<String> implements JsonParseTask.ParseCallback<ExpertInfoData> {

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            new JsonParseTask<>(ExpertInfoData.class, this).execute(responseInfo.result);
        }

        @Override
        public void onFailure(HttpException e, String s) {
            ToastUtils.showTextToast(context, "获取专家信息失败");
            e.printStackTrace();
        }

        @Override
        public void onParseFinished() {
        }

        /**
         * A non-"0" org opens SubmitOrderActivity with the kind field and the joined prices.
         * Otherwise the kind list is stored, identifyType is taken from the first kind name, and
         * either a chooser dialog opens when there are several kinds or TakePictureActivity starts
         * directly for a single kind.
         */
        @Override
        public void onParsed(ExpertInfoData expertInfoData) {
            ExpertInfoData.DataEntity dataEntity = expertInfoData.data;
            loadIdentifyMethods(dataEntity);
            if (!"0".equals(dataEntity.org)) {//有机构
                AnalyticsUtils.onEvent(context, EventEnum.OrderDetailOrgExpertClickAppointmentBtn);
                isRegistrationType = false;
                Intent intent = new Intent(context, SubmitOrderActivity.class);
                intent.putExtra("expert_id", dataEntity.id);
                intent.putExtra("expert_name", dataEntity.name);
                intent.putExtra("identify_method_info", dataEntity.kind);
                intent.putExtra("identify_method_prices", identifyMethodPrices);
                ActivityLauncher.startActivity(context, intent);
            } else {//无机构
                AnalyticsUtils.onEvent(context, EventEnum.OrderDetailNoOrgExpertClickAppointmentBtn);
                kindList = dataEntity.kindArr;
                isRegistrationType = true;
                isOnlineExpert = true;
                kindNamesArray = buildKindNames();
                identifyType = parseIdentifyType(kindNamesArray[0]);
                // Two or more names open the chooser with itemClickListener; with one name, or the
                // {""} result of an empty list, the preset identifyType is used at once.
                if (kindNamesArray.length > 1) {
                    kindPickerDialog = ToastUtils.showKindChooserDialog(context, kindNamesArray, itemClickListener);
                } else {
                    Intent intent = new Intent(context, TakePictureActivity.class);
                    intent.putExtra("is_online_expert", isOnlineExpert);
                    intent.putExtra("identify_type_registration", isRegistrationType);
                    intent.putExtra("expert_id", expertId);
                    intent.putExtra("identify_type", identifyType);
                    intent.putExtra("identify_method_info", identifyMethodInfo);
                    intent.putExtra("identify_method_prices", identifyMethodPrices);
                    launch(intent);
                }
            }
        }
    }

    /**
     * Parses the collect response, shows the server's message and sets the collect label from the
     * returned collected flag.
     */
    private class CollectCallback extends RequestCallBack<String> implements JsonParseTask.ParseCallback<AttentionCollectionResponse> {

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            new JsonParseTask<> (AttentionCollectionResponse.class, this).execute(responseInfo.result);
        }

        @Override
        public void onFailure(HttpException e, String s) {
            ToastUtils.showTextToast(context, "收藏失败" + s);
        }

        @Override
        public void onParseFinished() {

        }

        /**
         * The label reflects isCollect in the response rather than the previous label, so it stays
         * in line with the server after each toggle.
         */
        @Override
        public void onParsed(AttentionCollectionResponse collectionResponse) {
            ToastUtils.showTextToast(context, collectionResponse.getData().getData());
            if (collectionResponse.getData().isCollect()) {
                collectButton.setText("取消收藏");
            } else {
                collectButton.setText("收藏");
            }
        }
    }

}
