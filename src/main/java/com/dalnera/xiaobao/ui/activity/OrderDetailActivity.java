/*
 * Shows one order, fetched by the id passed in the launching intent, and handles everything a user
 * can do on that screen. initParams reads the intent extras and initContentViews finds the views
 * and wires their clicks to onClick. loadData sends the detail request, and OrderDetailCallback
 * hands the parsed result to bindOrderDetail. bindOrderDetail fills the views and also sets the
 * fields (expertId, askPrice, goodsState, isMyOrder and others) that the price query, appointment,
 * share, collect and comment actions read later, so those actions see empty values until the first
 * response arrives. A scroll listener and the comment bar together slide the footer out of view
 * and back.
 */
package com.dalnera.xiaobao.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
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
import com.dalnera.xiaobao.task.JsonParseTask;
import com.dalnera.xiaobao.domain.AttentionCollectionResponse;
import com.dalnera.xiaobao.domain.ExpertInfoData;
import com.dalnera.xiaobao.domain.OrderDetailData;
import com.dalnera.xiaobao.manager.ShareManager;
import com.dalnera.xiaobao.ui.adapter.ExpertListAdapter;
import com.dalnera.xiaobao.ui.adapter.OrderCommentAdapter;
import com.dalnera.xiaobao.ui.adapter.OrderExpertAdapter;
import com.dalnera.xiaobao.ui.adapter.ViewListPagerAdapter;
import com.dalnera.xiaobao.ui.dialog.ExpertChooserDialog;
import com.dalnera.xiaobao.ui.identify.ShareBoardPopup;
import com.dalnera.xiaobao.ui.widget.fix.FixedListView;
import com.dalnera.xiaobao.ui.widget.scrollview.ObservableScrollView;
import com.dalnera.xiaobao.utils.ActivityLauncher;
import com.dalnera.xiaobao.utils.AnalyticsUtils;
import com.dalnera.xiaobao.utils.AnimationUtils;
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
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.socialize.bean.SHARE_MEDIA;

import github.chenupt.springindicator.SpringIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 鉴定详情页面
 *
 */
@SuppressWarnings("unchecked")
public class OrderDetailActivity extends BaseActivity implements OrderCommentAdapter.OnReplyListener, ObservableScrollView.ScrollListener {

    /**
     * Preference key read in bindOrderDetail; the inner guider image is shown only while this
     * stored flag is false and the goods entry has iskey equal to 1.
     */
    private static final String INNER_GUIDER_KEY = "order_detail_inner_guider";
    private SimpleDraweeView expertPortrait;
    private TextView expertName;
    private TextView expertType;
    private TextView identifyTypeView;
    private TextView expertPrice;
    private TextView appointmentButton;
    private View expertGroupLayout;
    private FixedListView expertGroupList;
    private View shareContent;
    private ImageView stateStamp;
    private FixedListView commentList;
    private LinearLayout orderCommentLayout;
    private TextView queryButton;
    private LinearLayout queryLayout;
    private TextView createDateView;
    private ViewListPagerAdapter pictureAdapter;
    private OrderExpertAdapter expertGroupAdapter;
    private OrderCommentAdapter commentAdapter;
    private ExpertListAdapter expertListAdapter;
    /**
     * Taken from the "order_id" extra and used in the detail, collect, comment and share requests,
     * in the share link and in both analytics parameter maps.
     */
    String orderId;
    private List<View> pictureViews;
    private String askTo;
    private String goodName;
    /**
     * Only the value "0" is checked, and it hides the state stamp in initContentViews; any other
     * value, including null, leaves the stamp visible.
     */
    private String identifyState;
    /**
     * True when the order's user id equals the logged-in user's id; it selects the query button
     * text in bindOrderDetail and the branch taken for R.id.ll_query in onClick.
     */
    private boolean isMyOrder;
    /**
     * Label set by the state switch in bindOrderDetail; a state outside "0" to "4" leaves the
     * earlier value, which is null before the first match.
     */
    private String goodsState;
    private String askPhoto;
    private String askPrice;
    private String askReport;
    private String shareTitle;
    /**
     * Path of a PNG captured from shareContent the first time the user shares; later shares reuse
     * the same file, so the image reflects the screen as it was at that first capture.
     */
    private String shareImagePath;
    /**
     * Both maps are filled with orderId in initContentViews and sent as parameters with the share
     * and collect analytics events.
     */
    private HashMap<String, String> shareParams = new HashMap<String, String>();
    private HashMap<String, String> collectParams = new HashMap<String, String>();
    /**
     * Filled in initContentViews from the display height; for example a 1920-pixel display gives
     * screenHeight 1920 and screenThird 640.
     */
    private int screenHeight = 0;
    private int screenThird = 0;
    /**
     * Replaced by the kindArr list of the appointment response before getExpertKindNames reads it.
     */
    private List<ExpertInfoData.DataEntity.KindArrEntity> expertKinds = new ArrayList<>();
    ArrayList<String> pictureUrls;
    ArrayList<String> pictureRatios;
    private ImageView videoButton;
    /**
     * From the "identify_type_flag" extra; when true, the comment count and the comment input bar
     * are hidden at start.
     */
    private boolean identifyTypeFlag;
    private boolean isUsersOrder;
    private TextView commentCountView;
    LinearLayout commentLayout;
    private String videoUrl;
    private String queryHead;
    private RelativeLayout commentCommitLayout;
    private EditText commentEdit;
    private ImageView commentCommitIcon;
    private boolean isCommented;
    String expertId;
    private View outView;
    WebView reportWebView;
    PopupWindow popupWindow;
    private SpringIndicator springIndicator;
    private RelativeLayout contentLayout;
    private ViewPager picturePager;
    private SimpleDraweeView userPortrait;
    private TextView userName;
    private TextView userContent;
    private View expertLayout;
    View innerGuiderView;
    private TextView expertGroupPrice;
    /**
     * When true, submitComment sends a reply addressed to replyTo instead of a plain comment;
     * onReply sets both, and submitComment and the comment-bar click clear the mode.
     */
    private boolean isReplyMode;
    private String replyTo;
    String identifyMethodInfo;
    String identifyMethodPrices;
    private String expertKindNamesText;
    /**
     * Starts empty so the array is never null; AppointmentCallback replaces it with the split kind
     * names, and the kind chooser indexes into it by list position.
     */
    String[] expertKindNames = new String[0];
    /**
     * Default 4 equals what identifyTypeOf returns for an empty kind name.
     */
    private int identifyType = 4;
    /**
     * True while the footer sits at translationY 0; showFooter and hideFooter move it, and this
     * flag records which of them ran last.
     */
    private boolean isFooterShown = true;//底部按钮是否显示
    /**
     * Handles a pick in the kind chooser: for an online expert it recomputes identifyType from the
     * chosen name, stores the index and closes the chooser, then opens TakePictureActivity with
     * the same extras as the single-kind path in AppointmentCallback.
     */
    private AdapterView.OnItemClickListener kindItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // isOnlineExpert is set true only in the non-organisation branch of
            // AppointmentCallback, which is also the only place the chooser is shown.
            if (isOnlineExpert) {
                identifyType = identifyTypeOf(expertKindNames[position]);
                identifyKindIndex = position;
                kindPopupDialog.dismiss();
            }
            Intent intent = new Intent(context, TakePictureActivity.class);
            intent.putExtra("is_online_expert", isOnlineExpert);
            intent.putExtra("identify_type_registration", isIdentifyTypeRegistration);
            intent.putExtra("expert_id", expertId);
            intent.putExtra("identify_type", identifyType);
            intent.putExtra("identify_method_info", identifyMethodInfo);
            intent.putExtra("identify_method_prices", identifyMethodPrices);
            launchIntent(intent);
        }
    };
    /**
     * Set when the comment bar is opened from the comment click and cleared by submitComment.
     */
    boolean isCommentBarOpen = false;
    /**
     * Runs when the collect animation ends: hides the animated overlay and sets the star image
     * from isCollected, which CollectionCallback has already updated before starting the
     * animation.
     */
    private AnimatorListenerAdapter attentionAnimListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            attentionAnimView.setVisibility(View.GONE);
            attentionStar.setImageResource(isCollected ? R.drawable.attention_animator_star : R.drawable.attention_cancle);
        }
    };
    ExpertChooserDialog kindPopupDialog;
    /**
     * Position last chosen in the kind chooser, matching an index into expertKindNames.
     */
    int identifyKindIndex;
    boolean isOnlineExpert;
    boolean isIdentifyTypeRegistration;
    private RelativeLayout collectionLayout;
    private FixedListView expertList;
    private SimpleDraweeView adView;
    private OrderDetailData.DataEntity.AdEntity adEntity;
    private RelativeLayout footerLayout;
    private ObservableScrollView scrollView;
    View attentionAnimView;
    /**
     * Updated only from the collection response; bindOrderDetail uses a local of the same name to
     * set the star from the loaded detail, so this field keeps its default until the first collect
     * request succeeds.
     */
    boolean isCollected;
    ImageView attentionStar;
    private ImageView shareButton;
    private ShareBoardPopup shareDialog;

    @Override
    protected void initParams() {
        // Reads the launch extras; other screens opening this one may omit the booleans, which
        // then default to false.
        orderId = getIntent().getStringExtra("order_id");
        identifyState = getIntent().getStringExtra("identify_state");
        identifyTypeFlag = getIntent().getBooleanExtra("identify_type_flag", false);
        isUsersOrder = getIntent().getBooleanExtra("is_users_order",false);
    }

    @Override
    protected void initAdapters() {
        // The adapter is given this same list, so bindOrderDetail can append page views to it and
        // call notifyDataSetChanged to update the pager.
        pictureViews = new ArrayList<>();
        pictureAdapter = new ViewListPagerAdapter(pictureViews);
        expertGroupAdapter = new OrderExpertAdapter(context);
        commentAdapter = new OrderCommentAdapter();
        expertListAdapter = new ExpertListAdapter(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void initTitleViews() {
        // Back, video and collection controls in the title area all route to onClick through the
        // shared click-listener helper.
        TextView backView = (TextView) findViewById(R.id.tv_back_footer);
        collectionLayout = (RelativeLayout) findViewById(R.id.rl_collection);
        videoButton = (ImageView) findViewById(R.id.video_iv);
        videoButton.setImageResource(R.drawable.img_identify_video);
        setOnClickListeners(backView, videoButton,collectionLayout );
    }

    @SuppressLint("JavascriptInterface")
    @Override
    protected void initContentViews() {
        appointmentButton = (TextView) findViewById(R.id.tv_appointment);
        commentCommitLayout = (RelativeLayout) findViewById(R.id.rl_comment_commit);
        commentCommitIcon = (ImageView) findViewById(R.id.iv_commit_comment);
        commentEdit = (EditText) findViewById(R.id.et_comment_content);
        outView = findViewById(R.id.rl_out);
        expertList = (FixedListView) findViewById(R.id.rv_expert);
        attentionAnimView = findViewById(R.id.img_animator_attention);
        attentionAnimView.setVisibility(View.GONE);
        attentionStar = (ImageView) findViewById(R.id.img_attention_expert);
        adView = (SimpleDraweeView) findViewById(R.id.sdv_ad);
        queryButton = (TextView) findViewById(R.id.tv_query);
        footerLayout = (RelativeLayout) findViewById(R.id.rl_footer);
        scrollView = (ObservableScrollView) findViewById(R.id.sv);
        shareButton = (ImageView) findViewById(R.id.share_iv);
        // Screen height in pixels, stored with its third for later layout use.
        Display display = getWindowManager().getDefaultDisplay();
		screenHeight = display.getHeight();
		screenThird = screenHeight / 3;
        // Multi-line text input with horizontal scrolling off, so long comments wrap inside the
        // edit box instead of scrolling sideways.
        commentEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        commentEdit.setSingleLine(false);
        commentEdit.setHorizontallyScrolling(false);
        // The watcher switches the send icon background depending on whether the trimmed text is
        // empty.
        commentEdit.addTextChangedListener(new CommentTextWatcher());
        scrollView.setScrollListener(this);
        queryLayout = (LinearLayout) findViewById(R.id.ll_query);
        contentLayout = (RelativeLayout) findViewById(R.id.rl_content);
        picturePager = (ViewPager) findViewById(R.id.vp_picture);
        userPortrait = (SimpleDraweeView) findViewById(R.id.sdv_portrait);
        userName = (TextView) findViewById(R.id.tv_user_name);
        userContent = (TextView) findViewById(R.id.tv_user_content);
        createDateView = (TextView) findViewById(R.id.tv_create_date);
        expertLayout = findViewById(R.id.ll_expert);
        expertPortrait = (SimpleDraweeView) findViewById(R.id.sdv_expert_portrait);
        expertName = (TextView) findViewById(R.id.tv_expert_name);
        expertType = (TextView) findViewById(R.id.tv_expert_type);
        identifyTypeView = (TextView) findViewById(R.id.tv_identify_type);
        expertGroupLayout = findViewById(R.id.ll_expert_group);
        expertPrice = (TextView) findViewById(R.id.tv_expert_price);
        expertGroupPrice = (TextView) findViewById(R.id.tv_expert_group_price);
        expertGroupList = (FixedListView) findViewById(R.id.flv_expert_group);
        shareContent = findViewById(R.id.share_content);
        View wechatShareView = findViewById(R.id.ll_share_wechat);
        View qqShareView = findViewById(R.id.ll_share_qq);
        View weiboShareView = findViewById(R.id.ll_share_weibo);
        View momentsShareView = findViewById(R.id.ll_share_moments);
        View qzoneShareView = findViewById(R.id.ll_share_qq_zone);
        stateStamp = (ImageView) findViewById(R.id.iv_state);

        // Orders opened with identify_state "0" show no stamp; the stamp image itself is chosen
        // later from the goods state.
        if ("0".equals(identifyState)) {
            stateStamp.setVisibility(View.GONE);
        } else {
            stateStamp.setVisibility(View.VISIBLE);
        }
        commentList = (FixedListView) findViewById(R.id.flv_comment);
        orderCommentLayout = (LinearLayout) findViewById(R.id.ll_order_comment);
        View commitButton = findViewById(R.id.tv_commit);
        commentCountView = (TextView) findViewById(R.id.tv_comment);
        commentLayout = (LinearLayout) findViewById(R.id.ll_comment);

        if(identifyTypeFlag){
            commentCountView.setVisibility(View.GONE);
            commentLayout.setVisibility(View.GONE);
        }

        // Every one of these views is routed to onClick, where its id selects the action.
        setOnClickListeners(shareButton, adView, wechatShareView,
                qqShareView, weiboShareView, momentsShareView, qzoneShareView,
                commitButton,expertLayout,orderCommentLayout,commentCommitIcon,appointmentButton);
        shareContent = findViewById(R.id.share_content);
        shareParams.put("SHARE_ID", orderId);
        collectParams.put("COLLECT_ORDER_ID", orderId);
        reportWebView = (WebView) findViewById(R.id.wv_test);
        // The report WebView runs JavaScript and exposes an OrderDetailJsObj under the name
        // "browser"; the Handler is bound to the thread running this method so that object can
        // post work back to it.
        reportWebView.getSettings().setJavaScriptEnabled(true);
        Handler handler = new Handler();
        reportWebView.addJavascriptInterface(new OrderDetailJsObj(this,context,handler),"browser");
        innerGuiderView = findViewById(R.id.img_inner_guider);
        // Touches on the guider image go to OrderDetailGuiderTouchListener, which receives this
        // activity.
        innerGuiderView.setOnTouchListener(new OrderDetailGuiderTouchListener(this));
        // Watches every global layout pass of the whole window, giving the listener the activity
        // and its decor view.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new DecorViewLayoutListener(this,getWindow().getDecorView()));
    }

    /**
     * 显示名词解释的窗口
     * @param view 点击的view
     * @param url 名词解释Url
     * @param popupTitle 弹窗标题
     */
    void showNounInterpretation(View view, String url, String popupTitle) {
        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_noun_interpretation,
                null);
        // The final true makes the popup focusable, so it takes key and touch input while it is
        // showing; both dimensions fill the parent.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				 ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setContentView(contentView);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_transparent_black_stroke));  
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        WebView wvNoun = (WebView) contentView.findViewById(R.id.wv_noun_interpretation);
        // Links in the explanation page are handled by OrderDetailWebViewClient, which receives
        // this activity.
        wvNoun.setWebViewClient(new OrderDetailWebViewClient(this));
        wvNoun.loadUrl(url);
        TextView tvPopupTitle = (TextView) contentView.findViewById(R.id.popup_title);
        tvPopupTitle.setText(popupTitle);
        // The close icon is handled by the R.id.img_popupwindow_dismiss case of onClick, which
        // dismisses only a popup that is still showing.
        contentView.findViewById(R.id.img_popupwindow_dismiss).setOnClickListener(this);
        contentView.findViewById(R.id.bg_mask).setOnTouchListener(new OrderDetailDialogTouchListener(this));
        // Centred over the window of the view that was clicked, with no offset.
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }


    @Override
    protected void initEvents() {
    }

    @Override
    protected void bindAdapters() {
        picturePager.setAdapter(pictureAdapter);
        expertGroupList.setAdapter(expertGroupAdapter);
        commentList.setAdapter(commentAdapter);
        expertList.setAdapter(expertListAdapter);
    }

    @Override
    protected void loadData() {
        // Cache expiry 0 makes each call fetch fresh data, which matters because CommentCallback
        // calls this again to show a newly posted comment.
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(0L);
        httpUtils.send(HttpRequest.HttpMethod.GET, "https://api.example/index.php",
                ApiParams.orderDetailParams(context,orderId), new OrderDetailCallback());
    }

    //========================================= 点击事件 ===========================================

    @Override
    public void onClick(View v) {
        // One parameter map is shared by the analytics calls below; each branch clears it before
        // putting its own key.
        HashMap<String,String> params = new HashMap<String, String>();
        switch (v.getId()) {
            case R.id.iv_commit_comment:
                submitComment();
                break;
            case R.id.ll_share_wechat:
                shareTo(SHARE_MEDIA.WEIXIN);
                AnalyticsUtils.recordEvent(context, EventEnum.UmengOrderShareWX, shareParams);
                break;
            case R.id.ll_share_qq:
                shareTo(SHARE_MEDIA.QQ);
                AnalyticsUtils.recordEvent(context, EventEnum.UmengOrderShareQQ, shareParams);
                break;
            case R.id.ll_share_weibo:
                shareTo(SHARE_MEDIA.SINA);
                AnalyticsUtils.recordEvent(context, EventEnum.UmengOrderShareSina, shareParams);
                break;
            case R.id.ll_share_moments:
                shareTo(SHARE_MEDIA.WEIXIN_CIRCLE);
                AnalyticsUtils.recordEvent(context, EventEnum.UmengOrderCircle, shareParams);
                break;
            case R.id.ll_expert:
                // The tag is the expert entity stored by bindOrderDetail; an expert whose state is
                // "1" gets a toast instead of the detail page.
                OrderDetailData.DataEntity.ExpertEntity expert = (OrderDetailData.DataEntity.ExpertEntity) v.getTag();
                if ("1".equals(expert.getState())) {
                    ToastUtils.showToast(context, R.string.no_expert_exist);
                } else {
                    Intent intent = new Intent(context, ExpertDetailActivity.class);
                    intent.putExtra("expert_id", expert.getId());
                    launchIntent(intent);
                    params.clear();
                    params.put("ORDER_DETAIL_EXPERT_ID",expert.getId());
                    AnalyticsUtils.recordEvent(this,EventEnum.OrderDetailExpertClick,params);
                }
                break;
            case R.id.tv_appointment:
                // Requests the expert's info with expertId; AppointmentCallback then chooses
                // between the submit-order screen and the picture-taking flow.
                HttpUtils httpUtils = new HttpUtils();
                httpUtils.send(HttpRequest.HttpMethod.GET, "http://api.example/index.php",
                        ApiParams.expertAppointmentParams(context,expertId), new AppointmentCallback());
                break;
            case R.id.video_iv:
                Intent intent = new Intent(context,PlayVideoActivity.class);
                intent.putExtra("order_video_url",videoUrl);
                launchIntent(intent);
                break;
            case R.id.ll_order_comment:
                // Opening the comment bar for a new comment: reply mode is cleared, the hint
                // reset, focus moved to the edit box and the soft keyboard toggled.
                isReplyMode = false;
                commentEdit.setHint(R.string.comment_info);
                commentEdit.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
                // If the footer is at rest it is slid away so it does not sit over the comment
                // bar.
                if(isFooterShown){
                    showFooter();
                    isFooterShown = false;
                }
                isCommentBarOpen = true;
                commentLayout.setVisibility(View.VISIBLE);
                AnalyticsUtils.trackEvent(this,EventEnum.HomePageOrderDetailCommentClick);
                break;
            case R.id.ll_query:
                // For the user's own order the query leads to price query only while it is not yet
                // commented; after that the click does nothing.
                if(isMyOrder){
                    if(!isCommented){
                        IdentifyApplication.putValue("ask_goods_state", goodsState);
                        IdentifyApplication.putValue("ask_goods_price", askPrice);
                        IdentifyApplication.putValue("ask_report", askReport);
                        IdentifyApplication.putValue("ask_photo", askPhoto);
                        IdentifyApplication.putValue("ask_to", askTo);
                        IdentifyApplication.putValue("query_good_name", goodName);
                        IdentifyApplication.putValue("order_query_head", queryHead);
                        IdentifyApplication.putValue("gid", orderId);
                        IdentifyApplication.putValue("is_my_order_flags", isMyOrder);
                        IdentifyApplication.putValue("query_expert_id", expertId);
                        if (LoginUtils.isLogin(context)) {
                            launchActivity(context, PriceQueryContentActivity.class);
                        } else {
                            Intent intentLogin = new Intent(context, UserLogInActivity.class);
                            launchIntent(intentLogin);
                        }
                    }
                }else {
                    // Other users' orders: the first click shows a hint dialog with this activity
                    // as its click listener and stores the flag; every later click goes straight
                    // to price query, as does the tv_ok case below.
                    if(PreferenceUtils.getBoolean(context,IdentifyTypeConstants.PRICE_QUERY_HINT_KEY)){
                        goToPriceQuery();
                    }else {
                        ToastUtils.showQueryDialog(context,this);
                        PreferenceUtils.putBoolean(context,IdentifyTypeConstants.PRICE_QUERY_HINT_KEY, true);
                        AnalyticsUtils.trackEvent(context, EventEnum.Order_Detail_Query_Click);
                    }
                }
                break;
            case R.id.sdv_ad:
                // Before the detail loads there is no ad entity, and the click is ignored.
                if (adEntity == null) {
                    break;
                }
                // The ad type picks the target screen; a type not listed here opens nothing and
                // records no event.
                switch (adEntity.type){
                    case "expert":
                        Intent rdExpert = new Intent(context,ExpertDetailActivity.class);
                        rdExpert.putExtra("expert_id",adEntity.id);
                        context.startActivity(rdExpert);
                        params.clear();
                        params.put("KEY_ORDERDETAIL_AD_TYPE_EXPERT",adEntity.id);
                        AnalyticsUtils.recordEvent(context,EventEnum.HomePageOrderDetailAdClick,params);
                        break;
                    case "order":
                        Intent orderIntent = new Intent(context, OrderDetailActivity.class);
                        orderIntent.putExtra("order_id",adEntity.id);
                        // Passing "1" keeps the state stamp visible on the opened order.
                        orderIntent.putExtra("identify_state","1");
                        context.startActivity(orderIntent);
                        params.clear();
                        params.put("KEY_ORDERDETAIL_AD_TYPE_IDENTIFY",adEntity.id);
                        AnalyticsUtils.recordEvent(context,EventEnum.HomePageOrderDetailAdClick,params);
                        break;
                    case "identifyActivity":
                        Intent identifyIntent = new Intent(context, FindActivity.class);
                        identifyIntent.putExtra("fragment",2);
                        context.startActivity(identifyIntent);
                        params.clear();
                        params.put("KEY_ORDERDETAIL_AD_TYPE_IDENTIFY_MEET",adEntity.id);
                        AnalyticsUtils.recordEvent(context,EventEnum.HomePageOrderDetailAdClick,params);
                        break;
                    case "info":
                        Intent infoIntent = new Intent(context, InfoDetailActivity.class);
                        infoIntent.putExtra("info_id",adEntity.id);
                        context.startActivity(infoIntent);
                        params.clear();
                        params.put("KEY_ORDERDETAIL_AD_TYPE_INFO",adEntity.id);
                        AnalyticsUtils.recordEvent(context,EventEnum.HomePageOrderDetailAdClick,params);
                        break;
                    case "url":
                        Intent urlIntent = new Intent(context, WebViewActivity.class);
                        urlIntent.putExtra("web_url",adEntity.id);
                        urlIntent.putExtra("web_title",adEntity.name);
                        context.startActivity(urlIntent);
                        params.clear();
                        params.put("KEY_ORDERDETAIL_AD_TYPE_URL",adEntity.id);
                        AnalyticsUtils.recordEvent(context,EventEnum.HomePageOrderDetailAdClick,params);
                        break;
                }
                break;
            case R.id.share_iv:
                showShareDialog();
                break;
            case R.id.rl_collection:
                collectOrder();
                AnalyticsUtils.recordEvent(context,EventEnum.UmengOrderCollect,collectParams);
                break;
            case R.id.tv_back_footer:
                finish();
                break;
            case R.id.ll_share_qq_zone:
                shareTo(SHARE_MEDIA.QZONE);
                AnalyticsUtils.recordEvent(context,EventEnum.UmengOrderQZone,shareParams);
                break;
    		// Leads to price query with the values bound from the current order.
    		case R.id.tv_ok:
    			goToPriceQuery();
    			break;
            case R.id.img_popupwindow_dismiss:
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * Publishes the order's values under fixed keys in the application-wide store, then opens
     * price query, or the login screen tagged with price query as its target when nobody is logged
     * in.
     */
    private void goToPriceQuery() {
        IdentifyApplication.putValue("ask_goods_state", goodsState);
        IdentifyApplication.putValue("ask_goods_price", askPrice);
        IdentifyApplication.putValue("ask_report", askReport);
        IdentifyApplication.putValue("ask_photo", askPhoto);
        IdentifyApplication.putValue("ask_to", askTo);
        IdentifyApplication.putValue("query_good_name", goodName);
        IdentifyApplication.putValue("order_query_head", queryHead);
        IdentifyApplication.putValue("gid", orderId);
        IdentifyApplication.putValue("is_my_order_flags", isMyOrder);
        IdentifyApplication.putValue("query_expert_id", expertId);
        if (LoginUtils.isLogin(context)) {
            launchActivity(context, PriceQueryContentActivity.class);
        } else {
            Intent intent = new Intent(context, UserLogInActivity.class);
            intent.putExtra("target_activity",PriceQueryContentActivity.class.getSimpleName());
            launchIntent(intent);
        }
    }

    /**
     * Requires login; otherwise it builds a share board for this order with a description of the
     * prefix and shareTitle, a link carrying orderId and the captured screen image, then shows it
     * at the bottom over a blurred background.
     */
    private void showShareDialog() {
        if(!LoginUtils.isLogin(this)){
            launchIntent(new Intent(context, UserLogInActivity.class));
            ToastUtils.showToast(context,R.string.not_login);
        }else {
            shareDialog = new ShareBoardPopup(this);
            shareDialog.setShareId(orderId);
            shareDialog.setShareType("SHARE_EXPERT");
            // The screen capture is saved only once; see shareImagePath.
            if(TextUtils.isEmpty(shareImagePath)){
                shareImagePath = BitmapUtils.saveBitmap(this, BitmapUtils.captureView(shareContent), "order_detail_share.png");
            }
            String desc = StringUtils.concat(getString(R.string.plaything_share_title_prefix), ": ", shareTitle);
            String link = StringUtils.concat("http://api.example/index.php?module=jbapp&act=h5&api=goods&op=detail&id=",orderId);
            shareDialog.shareWebLinkWithImage(desc, desc, link, shareImagePath);
            shareDialog.captureBlurredBackground();
            shareDialog.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM,0,0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtils.onPageResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtils.onPagePause(this);
    }

    /**
     * Without login it opens the login screen with this activity as target and records an error
     * event; with login it sends the collect request, whose response drives the star animation.
     */
    private void collectOrder() {
        if (!LoginUtils.isLogin(this)) {
            Intent intent = new Intent(context, UserLogInActivity.class);
            intent.putExtra("target_activity", OrderDetailActivity.class.getSimpleName());
            launchIntent(intent);
            ToastUtils.showToast(context, R.string.user_not_login);
            AnalyticsUtils.trackEvent(context,EventEnum.Collect_Order_Error);
        } else {
            // The cache switch is static on HttpUtils, so GET caching stays off for every later
            // request in the process, not only this one.
            HttpUtils.sHttpCache.setEnabled(HttpRequest.HttpMethod.GET,false);
            HttpUtils httpUtils = new HttpUtils();
            httpUtils.send(HttpRequest.HttpMethod.GET, "http://api.example/index.php",
                    ApiParams.collectOrderParams(this, orderId), new CollectionCallback());
            // The success event is recorded when the request is sent, before any response.
            AnalyticsUtils.trackEvent(context,EventEnum.Collect_Order_Success);
        }
    }

    @Override
    public void finish() {
        // Reads the top task; when it holds fewer than 2 activities this screen is the only one,
        // so the main screen is launched first and the user does not leave the app on back.
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo info = manager.getRunningTasks(1).get(0);
        if (info.numActivities < 2) {
            launchActivity(context, MainActivity.class);
        }
        super.finish();
    }

    /**
     * Same login rule as showShareDialog, but shares straight to the given target through the
     * ShareManager singleton with the title, captured image and order link.
     */
    private void shareTo(SHARE_MEDIA shareMedia) {
        if (!LoginUtils.isLogin(this)) {
            Intent intent = new Intent(context,UserLogInActivity.class);
            intent.putExtra("target_activity", OrderDetailActivity.class.getSimpleName());
            launchIntent(intent);
            ToastUtils.showToast(context, R.string.user_not_login);
        }else {
            if (TextUtils.isEmpty(shareImagePath)) {
                shareImagePath = BitmapUtils.saveBitmap(this, BitmapUtils.captureView(shareContent), "order_detail_share.png");
            }
            ShareManager.getInstance(context).setShareContent(shareTitle, shareImagePath,
                    "http://api.example/index.php?module=jbapp&act=h5&api=goods&op=detail&id=" + orderId);
            // The callback object receives this activity so results can be reported on this
            // screen.
            ShareManager.getInstance(context).setShareCallback(new OrderDetailShareCallback(this));
            ShareManager.getInstance(context).share(shareMedia);
        }
    }

    /**
     * Not logged in: the typed text is kept and the login screen opens. Logged in: a non-empty
     * trimmed text is posted as a reply to replyTo or as a plain comment, and in every logged-in
     * case the keyboard is hidden and the bar and reply state are reset.
     */
    private void submitComment() {
        if(!LoginUtils.isLogin(context)){
            Intent i = new Intent(context,UserLogInActivity.class);
            i.putExtra("target_activity", OrderDetailActivity.class.getSimpleName());
            ToastUtils.showToast(context,R.string.user_not_login);
            launchIntent(i);
        }else {
            String commentContent = commentEdit.getText().toString().trim();
            // Blank or whitespace-only text sends nothing, yet the bar is still closed below.
            if (!TextUtils.isEmpty(commentContent)) {
                // GET caching is turned off before posting, so the reload in CommentCallback
                // cannot return a cached page without the new comment.
                HttpUtils.sHttpCache.setEnabled(HttpRequest.HttpMethod.GET, false);
                HashMap<String, String> params = new HashMap<>();
                if (isReplyMode) {
                    new HttpUtils().send(HttpRequest.HttpMethod.POST, "http://api.example/index.php", ApiParams.replyCommentParams(context, orderId, "2", commentContent, replyTo), new CommentCallback());
                    params.put("KEY_ORDER_DETAIL_REPLY_COMMIT", commentContent);
                } else {
                    new HttpUtils().send(HttpRequest.HttpMethod.POST, "http://api.example/index.php", ApiParams.commentParams(context, orderId, "2", commentContent), new CommentCallback());
                    params.put("ORDER_DETAL_COMMIT_COMMENTS", commentContent);
                }
                AnalyticsUtils.recordEvent(context, EventEnum.OrderDetailCommentsCommit, params);
            }
            InputMethodManager inputMethodManagerhide = (InputMethodManager) OrderDetailActivity.this.getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManagerhide.hideSoftInputFromWindow(orderCommentLayout.getWindowToken(), 0);
            commentEdit.setText("");
            commentLayout.setVisibility(View.GONE);
            replyTo = "";
            isReplyMode = false;
            isCommentBarOpen = false;
        }
    }

    /**
     * Does nothing when the response has no data. Otherwise it fills the whole screen and sets the
     * shared fields the click handlers read; it also runs again after each successful comment, so
     * each step must tolerate being repeated.
     */
    private void bindOrderDetail(OrderDetailData orderDetailData) {
        if(orderDetailData.getData()!=null){
            // This local decides the star and overlay for the loaded detail; the isCollected field
            // is left unchanged here.
            boolean isCollected = "1".equals(orderDetailData.getData().getGoods().getCollection());
            attentionAnimView.setVisibility(isCollected?View.VISIBLE:View.GONE);
            attentionStar.setImageResource(isCollected?R.drawable.attention_animator_star:R.drawable.attention_cancle);

            OrderDetailData.DataEntity.GoodsEntity goods = orderDetailData.getData().getGoods();
            // Any non-zero iscomment value counts as already commented.
            isCommented = goods.getIscomment()==0 ? false : true;
            videoUrl = goods.getVideo();
            askTo = goods.getUser_id();
            goodName = goods.getUser_name();
            queryHead = goods.getHead_img();
            isMyOrder = TextUtils.equals(askTo,LoginUtils.getUserId(context));
            // Three cases: own order and commented, own order not yet commented, or another user's
            // order, which gets the enquiry text.
            queryButton.setText(isMyOrder ?isCommented ?R.string.already_evaluate_to_expert :R.string.evaluate_to_expert : R.string.enquiry);
            int nameColorId;
            if(isMyOrder){
                nameColorId = (isCommented ? getResources().getColor(R.color.black3) :getResources().getColor(R.color.white));
            }else {
                nameColorId = (getResources().getColor(R.color.dark1));
            }
            userPortrait.setImageURI(Uri.parse(goods.getHead_img()));
            userName.setText(goods.getNikename());
            // A note that is empty after trimming is replaced by the identify_no_tips string.
            userContent.setText(TextUtils.isEmpty(goods.getNote().trim()) ? this.getString(R.string.identify_no_tips) : goods.getNote());
            createDateView.setText(goods.getCreated());
            OrderDetailData.DataEntity.ExpertEntity expert = orderDetailData.getData().getExpert();
            // Report, price and expertId are set only when an expert is present; without one they
            // keep earlier values, and appointment and price query use whatever is there.
            if (expert != null) {
                askReport = goods.getReport();
                askPrice = goods.getPrice();
                expertId = expert.getId();
                expertLayout.setTag(expert);
                expertPortrait.setImageURI(Uri.parse(expert.getHead_img()));
                expertName.setText(expert.getName());
                expertType.setText(expert.getHonors());
                // The appointment button is shown for any expert state other than "1" and is never
                // hidden again here.
                if(!"1".equals(expert.getState())){
                    appointmentButton.setVisibility(View.VISIBLE);
                }
                identifyTypeView.setText(goods.getJb_type());
                // A non-empty video URL hides the report view and shows the video button; the
                // report HTML is still loaded below in both cases.
                if(!videoUrl.equals("")){
                	reportWebView.setVisibility(View.GONE);
                	videoButton.setVisibility(View.VISIBLE);
                }else {
                	videoButton.setVisibility(View.GONE);
				}
                reportWebView.loadData(goods.getReport(),"text/html;charset=utf-8",null);
                // The report reduced to plain text becomes the title used by both share paths.
                shareTitle = StringUtils.toPlainText(goods.getReport());
                expertPrice.setText(StringUtils.concat(getString(R.string.evaluate), goods.getPrice()));
                boolean isShown = PreferenceUtils.getBoolean(context, INNER_GUIDER_KEY);
                // For example, iskey 1 with the stored flag false shows the guider; iskey 0 or the
                // flag true hides it.
                innerGuiderView.setVisibility(!isShown && goods.getIskey()==1?View.VISIBLE:View.GONE);
            }


            // States "0" to "4" each set a stamp image and a label for price query; any other
            // state leaves both as they were.
            switch (goods.getState()) {
                case "3":
                    stateStamp.setImageResource(R.drawable.stamp_fake);
                    goodsState = "赝品";
                    break;
                case "2":
                    stateStamp.setImageResource(R.drawable.stamp_real);
                    goodsState = "真品";
                    break;
                case "4":
                    stateStamp.setImageResource(R.drawable.stamp_doubt);
                    goodsState = "存疑";
                    break;
                case "1":
                    stateStamp.setImageResource(R.drawable.stamp_cancel);
                    goodsState = "取消";
                    break;
                case "0":
                    stateStamp.setImageResource(R.drawable.stamp_wait);
                    goodsState = "等待";
                    break;
                default:
                    break;
            }
            // A non-empty group report list shows the group layout with its price in place of the
            // single-expert layout.
            if (goods.getGroup_report().size()>0) {
                expertGroupLayout.setVisibility(View.VISIBLE);
                expertLayout.setVisibility(View.GONE);
                expertGroupAdapter.setGroupReports(goods.getGroup_report());
                expertGroupPrice.setText(StringUtils.concat(getString(R.string.evaluate), goods.getPrice()));
            }else {
                expertGroupLayout.setVisibility(View.GONE);
                expertLayout.setVisibility(View.VISIBLE);
            }

            // The comment adapter is given this activity as reply listener, which routes a reply
            // tap to onReply.
            expertListAdapter.setItems(orderDetailData.getData().tui);
            commentAdapter.setComments(orderDetailData.getData().getComment());
            commentAdapter.setReplyListener(this);
            // The first photo becomes the photo value passed to price query.
            if (goods.getPhoto().size() > 0){
                askPhoto = goods.getPhoto().get(0).getImg();
            }

            // URL and ratio lists are rebuilt on every bind, one entry per photo, in photo order.
            pictureUrls = new ArrayList<>();
            pictureRatios = new ArrayList<>();
            List<OrderDetailData.DataEntity.GoodsEntity.PhotoEntity> photoList = goods.getPhoto();
            for (int i = 0; i < photoList.size(); i++) {
                OrderDetailData.DataEntity.GoodsEntity.PhotoEntity photoEntity = photoList.get(i);
                View view = View.inflate(context,R.layout.list_item_home_banner_picture,null);
                SimpleDraweeView sdvPicture = (SimpleDraweeView) view.findViewById(R.id.sdv_picture);
                // Each page fills the screen width and is 200 dp tall.
                sdvPicture.getLayoutParams().width = ScreenUtils.getScreenWidth(context);
                sdvPicture.getLayoutParams().height = (int) ScreenUtils.dpToPx(getResources(), 200);
                sdvPicture.setImageURI(Uri.parse(photoEntity.getImg()));
                // The tag holds the photo's index, which lines up with pictureUrls and
                // pictureRatios for the click listener.
                sdvPicture.setTag(i);
                sdvPicture.setOnClickListener(new OrderDetailPhotoClickListener(this));
                // Views are appended only while the page list size differs from the photo count,
                // so a reload with the same count keeps the existing pages and drops the freshly
                // inflated ones.
                if(pictureViews.size() != photoList.size()){
                    pictureViews.add(view);
                }
                pictureUrls.add(photoEntity.getImg());
                pictureRatios.add(StringUtils.concat(photoEntity.getRatio()));
            }
            pictureAdapter.notifyDataSetChanged();

            // The indicator is created and added only once; it is half the screen wide, 50 dp
            // tall, centred and 150 dp from the top, tied to the picture pager.
            if(springIndicator == null) {
                springIndicator = (SpringIndicator) View.inflate(context, R.layout.indicator_spring, null);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth(context)/2,(int) ScreenUtils.dpToPx(getResources(),50));
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
                layoutParams.topMargin = (int) ScreenUtils.dpToPx(getResources(),150);
                springIndicator.setLayoutParams(layoutParams);
                springIndicator.setViewPager(picturePager);
                contentLayout.addView(springIndicator);
            }
            // The query area gets its click handler only here, so it does nothing until the first
            // detail has been bound.
            setOnClickListeners(queryLayout);
            adView.setImageURI(Uri.parse(orderDetailData.getData().ad.url));
            // Stored for the ad click, which reads its type, id and name.
            adEntity = orderDetailData.getData().ad;
        }
    }

    @Override
    public void onReply(final String id, String userName) {
        if (!LoginUtils.isLogin(context)) {
            Intent intent = new Intent(context, UserLogInActivity.class);
            intent.putExtra("target_activity", OrderDetailActivity.class.getSimpleName());
            ToastUtils.showToast(context, R.string.user_not_login);
            launchIntent(intent);
            return;
        }else {
            if(isFooterShown){
                showFooter();
                isFooterShown = false;
            }
            commentLayout.setVisibility(View.VISIBLE);
            commentEdit.requestFocus();
            commentEdit.setHint(StringUtils.concat("回复 ", userName));
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            isReplyMode = true;
            replyTo = id;
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        if(!isFooterShown){
            if(ObservableScrollView.SCROLL_DOWN == state) {
                if (commentLayout.getVisibility() == View.VISIBLE)
                    return;
                isFooterShown = true;
                hideFooter();
            }
        }
        if(isFooterShown) {
            if (ObservableScrollView.SCROLL_UP == state) {
                System.out.print("向上滑动。。。");
                isFooterShown = false;
                showFooter();
            }
        }
    }

    /**
     * Despite its name this animates the footer from translationY 0 to 300 over 500 ms, moving it
     * 300 pixels down from its rest position.
     */
    private void showFooter() {
        ValueAnimator va = ObjectAnimator.ofFloat(footerLayout, "translationY", 0,300);
        va.setDuration(500);
        va.start();

    }

    /**
     * Animates the footer from 300 back to translationY 0 over 500 ms, returning it to its rest
     * position.
     */
    private void hideFooter() {
        ValueAnimator va = ObjectAnimator.ofFloat(footerLayout, "translationY", 300,0);
        va.setDuration(500);
        va.start();
    }

    /**
     * Scrolls so the comment count sits at the top of the scroll view: for example scrollY 400,
     * comment view at screen y 1500 and scroll view at 200 give scrollTo(0, 1700).
     */
    public void scrollToComment() {
        int[] locations =new int[2];
        int[] scrollLocations = new int[2];
        commentCountView.getLocationOnScreen(locations);
        scrollView.getLocationOnScreen(scrollLocations);
        scrollView.scrollTo(0, scrollView.getScrollY() + locations[1] - scrollLocations[1]);
    }

    private class CommentTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s != null && !"".equals(s.toString().trim())) {
                commentCommitIcon.setBackgroundResource(R.drawable.bg_button_balance_recharge);
            } else {
                commentCommitIcon.setBackgroundResource(R.drawable.bg_button_balance_recharge2);
            }
        }
    }

    /**
     * Collect response handling: the body is parsed into AttentionCollectionResponse, then its
     * message is toasted, isCollected is updated and the 600 ms star animation is started with the
     * end listener.
     */
    private class CollectionCallback extends RequestCallBack<String> implements JsonParseTask.ParseCallback<AttentionCollectionResponse> {
        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            new JsonParseTask<>(AttentionCollectionResponse.class,this).execute(responseInfo.result);
        }

        @Override
        public void onFailure(HttpException e, String s) {
            // The failure toast appends the library's error message.
            ToastUtils.showTextToast(context,"收藏失败"+s);
        }

        @Override
        public void onParsed(AttentionCollectionResponse collectionResponse) {
            ToastUtils.showTextToast(context,collectionResponse.getData().getData());
            isCollected = collectionResponse.getData().isCollect();
            AnimationUtils.startAttentionAnimation(attentionAnimView,600,isCollected,attentionAnimListener);
        }

        @Override
        public void onParseFinished() {
        }
    }

    /**
     * Handles the expert info returned for the appointment button and decides which booking screen
     * opens.
     */
    private class AppointmentCallback extends RequestCallBack<String> implements JsonParseTask.ParseCallback<ExpertInfoData> {
        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            new JsonParseTask<>(ExpertInfoData.class,this).execute(responseInfo.result);
        }

        @Override
        public void onFailure(HttpException e, String s) {
            ToastUtils.showTextToast(context, "预约失败");
            e.printStackTrace();
        }

        @Override
        public void onParsed(ExpertInfoData expertInfoData) {
             ExpertInfoData.DataEntity data = expertInfoData.data;
            // Method flags and prices are built first because both branches below pass them on.
            loadIdentifyPrices(data);
            // Any org value other than "0" goes to the submit-order screen with the expert's id,
            // name and kinds.
            if (!"0".equals(data.org)) {
                AnalyticsUtils.trackEvent(context,EventEnum.OrderDetailOrgExpertClickAppointmentBtn);
                isIdentifyTypeRegistration = false;
                Intent intent = new Intent(context,SubmitOrderActivity.class);
                intent.putExtra("expert_id",data.id);
                intent.putExtra("expert_name",data.name);
                intent.putExtra("identify_method_info",data.kind);
                intent.putExtra("identify_method_prices",identifyMethodPrices);
                ActivityLauncher.launch(context,intent);

            }else {
                AnalyticsUtils.trackEvent(context,EventEnum.OrderDetailNoOrgExpertClickAppointmentBtn);
                // Without an organisation the expert's kinds decide the flow: identifyType is
                // first taken from the first name, then either the chooser lets the user pick or,
                // for one kind, the picture screen opens at once.
                expertKinds = data.kindArr;
                isIdentifyTypeRegistration = true;
                isOnlineExpert = true;
                expertKindNames = getExpertKindNames();
                // An expert with no kinds yields the single name "", which gives identifyType 4
                // and skips the chooser.
                identifyType = identifyTypeOf(expertKindNames[0]);
                if(expertKindNames.length > 1) {
                    kindPopupDialog = ToastUtils.showKindChooser(context, expertKindNames, kindItemClickListener);
                }else {
                    Intent intent = new Intent(context, TakePictureActivity.class);
                    intent.putExtra("is_online_expert", isOnlineExpert);
                    intent.putExtra("identify_type_registration", isIdentifyTypeRegistration);
                    intent.putExtra("expert_id", expertId);
                    intent.putExtra("identify_type", identifyType);
                    intent.putExtra("identify_method_info", identifyMethodInfo);
                    intent.putExtra("identify_method_prices", identifyMethodPrices);
                    launchIntent(intent);
                }

            }
        }

        @Override
        public void onParseFinished() {
        }
    }

    /**
     * After a successful post the detail is reloaded, the view scrolled to the comments and a log
     * request sent whose response is not handled.
     */
    private class CommentCallback extends RequestCallBack<String> {
        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            loadData();
            // The scroll is computed from the current layout, because the reload started just
            // before has not finished yet.
            scrollToComment();
            ToastUtils.showTextToast(context, getString(R.string.comment_success));
            new HttpUtils().send(HttpRequest.HttpMethod.GET, "http://api.example/index.php", ApiParams.commentLogParams(context, "comment", ShareManager.COMMENT_SHARE_KEY, orderId), null);
        }

        @Override
        public void onFailure(HttpException e, String s) {
            ToastUtils.showToast(context, R.string.comment_fail);
            e.printStackTrace();
        }
    }

    /**
     * Detail response handling: the body is parsed into OrderDetailData and the result passed to
     * bindOrderDetail.
     */
    private class OrderDetailCallback extends RequestCallBack<String> implements JsonParseTask.ParseCallback<OrderDetailData> {
        @Override
        public void onSuccess(ResponseInfo<String> resultInfo) {
            new JsonParseTask<>(OrderDetailData.class,this).execute(resultInfo.result);
        }

        @Override
        public void onFailure(HttpException e, String s) {
            ToastUtils.showTextToast(context, "加载失败");
            e.printStackTrace();
        }

        @Override
        public void onParsed(OrderDetailData orderDetailData) {
            bindOrderDetail(orderDetailData);
        }

        @Override
        public void onParseFinished() {
        }
    }

    /**
     * Maps the first of the "、"-separated kind names to its identify type code.
     */
    private int identifyTypeOf(String kindNames) {
        // Blank input returns 4; a first name not in the table returns 1; a match at index k
        // returns k + 1, so index 0 gives 1 and index 4 gives 5, which is replaced by 53.
        int i = 0;
        if (!TextUtils.isEmpty(kindNames)) {
            // Only the part before the first U+3001 separator is compared, so "A、B" is matched as
            // "A".
            String firstKind = kindNames.split("\u3001")[0];
            for (; i < IdentifyTypeConstants.IDENTIFY_KIND_NAMES.length; i++) {
                if (IdentifyTypeConstants.IDENTIFY_KIND_NAMES[i].equals(firstKind)) {
                    // The pre-increment turns the zero-based index into the returned code before
                    // it is compared with 5.
                    if (++i == 5) {
                        i = 53;
                    }
                    return i;
                }
            }
            return 1;
        }
        return 4;
    }

    private String[] getExpertKindNames() {
        // Reset each call so names from an earlier response are not kept.
        expertKindNamesText = null;
        for (int i = 0; i < expertKinds.size(); i++) {
            // Joins the kind names with commas, for example names A and B give "A,B".
            expertKindNamesText = expertKindNamesText == null ? StringUtils.concat(expertKinds.get(i).name)
                    : StringUtils.concat(expertKindNamesText, ",", expertKinds.get(i).name);
        }
        // An empty kind list gives one empty name; a name that itself contains a comma is split
        // into more than one entry.
        return expertKindNamesText == null ? new String[]{""} : expertKindNamesText.split(",");
    }

    private void loadIdentifyPrices(ExpertInfoData.DataEntity data) {
        // Four values in fixed order joined by commas, for example prices 10, 20, 30 and 40 give
        // "10,20,30,40"; identifyMethodInfo holds the four method values the same way.
        identifyMethodInfo = StringUtils.concat(data.jbapp_pt, ",", data.jbapp_js, ",",
                data.jbapp_sp, ",", data.jbapp_yy);
        identifyMethodPrices = StringUtils.concat(data.pt_price, ",", data.js_price, ",",
                data.sp_price, ",", data.yy_price);
    }
    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event){
        // With the comment bar open, back only closes the bar and the key is consumed; otherwise
        // back is handled by the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && commentLayout.getVisibility() == View.VISIBLE) {
           commentLayout.setVisibility(View.GONE);
           return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
