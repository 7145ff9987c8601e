/*
 * Runs the user-center "my" page. bindViews looks up the header, identify, account and help rows
 * and routes their clicks to onClick. onShow either fills guest placeholders or sends an HTTP GET
 * whose response is parsed into UserInfo, which fills the counters, balance, score and badge
 * bubbles. The guest path and each parsed, failed-parse or failed-request outcome set loadState
 * and start a RefreshRunnable. That runnable has MessageHandler dismiss the loading dialog and
 * then receive loadState. For the not-logged-in and failed states the handler shows a confirm
 * dialog wired to LoginDialogClickListener.
 */
package com.dalnera.xiaobao.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.constant.ApiParams;
import com.dalnera.xiaobao.constant.EventEnum;
import com.dalnera.xiaobao.task.JsonParseTask;
import com.dalnera.xiaobao.domain.UserInfo;
import com.dalnera.xiaobao.ui.activity.ExpertListActivity;
import com.dalnera.xiaobao.ui.activity.InviteFriendActivity;
import com.dalnera.xiaobao.ui.activity.UserBanlanceActivity;
import com.dalnera.xiaobao.ui.activity.UserFeedBackActivity;
import com.dalnera.xiaobao.ui.activity.UserIdentifyActivity;
import com.dalnera.xiaobao.ui.activity.UserIdentifyMeetingActivity;
import com.dalnera.xiaobao.ui.activity.UserLogInActivity;
import com.dalnera.xiaobao.ui.activity.UserPrivateInfoActivity;
import com.dalnera.xiaobao.ui.activity.UserRechargeSelectActivity;
import com.dalnera.xiaobao.ui.activity.UserScoreActivity;
import com.dalnera.xiaobao.ui.activity.UserSetActivity;
import com.dalnera.xiaobao.ui.activity.UserSubActivity;
import com.dalnera.xiaobao.ui.activity.UserWalletActivity;
import com.dalnera.xiaobao.ui.activity.WebViewActivity;
import com.dalnera.xiaobao.ui.dialog.LoadingDialog;
import com.dalnera.xiaobao.utils.AnalyticsUtils;
import com.dalnera.xiaobao.utils.AnimationUtils;
import com.dalnera.xiaobao.utils.AppVersionUtils;
import com.dalnera.xiaobao.utils.DeviceUtils;
import com.dalnera.xiaobao.utils.LoginUtils;
import com.dalnera.xiaobao.utils.NetworkUtils;
import com.dalnera.xiaobao.utils.PreferenceUtils;
import com.dalnera.xiaobao.utils.ResourceUtils;
import com.dalnera.xiaobao.utils.StringUtils;
import com.dalnera.xiaobao.utils.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * 用户中心 - 我的
 */
public class UserInfoFragment extends BaseFragment {

    private RelativeLayout settingLayout;
    private SimpleDraweeView headImage;
    private TextView nickNameText;
    private TextView scanCodeText;
    private TextView collectionCountText;
    private TextView fansCountText;
    private TextView commentCountText;
    private TextView priceQueryCountText;
    private TextView balanceText;
    private TextView scoreText;
    /**
     * onShow selects these three identify rows for a guest and deselects them on each logged-in
     * show.
     */
    private View identifyNoPayLayout;
    private View identifyNoIdentifyLayout;
    private View identifyIdentifiedLayout;
    /**
     * Badge counters are hidden on every onShow; setBubbleCount shows one again only for a
     * positive count.
     */
    private TextView bubblePaymentText;
    private TextView bubbleIdentityText;
    private TextView bubbleFeedbackText;
    private TextView bubbleIdentifiedText;
    private View settingIcon;
    /**
     * Target of the shake animation after the first successful load.
     */
    private ImageView chargeImage;

    /**
     * onShow creates the dialog when it is absent, and RefreshRunnable dismisses and nulls it on
     * the handler's looper, so each refresh cycle gets its own dialog.
     */
    private LoadingDialog loadingDialog;
    /**
     * Filled from the last parsed UserInfo and null before that; passed as extras to the wallet,
     * balance, score and recharge screens, with userId also sent to analytics.
     */
    private String userBalance;
    private String userScore;
    private String userId;
    /**
     * Cleared after the first shake, so later reloads in the same fragment instance don't repeat
     * it.
     */
    private boolean animationPending = true;

    /**
     * Built during field initialization with the no-argument Handler constructor, so it binds to
     * the looper of the thread constructing the fragment; RefreshRunnable uses it to move UI work
     * off its worker thread.
     */
    private MessageHandler messageHandler = new MessageHandler(this);
    /**
     * One listener serves both confirm dialogs that MessageHandler can show.
     */
    private DialogInterface.OnClickListener dialogListener = new LoginDialogClickListener(this);
    /**
     * Package-private because LoginDialogClickListener reads it; holds one of the STATE_ constants
     * and is copied into the what field of each refresh message.
     */
    int loadState;


    /*类成员*/
    private static final int STATE_NOT_LOGIN = 0;     // 没有登录
    /**
     * Sent as msg.what like the others, but MessageHandler has no case for it, so a successful
     * load only dismisses the loading dialog.
     */
    private static final int STATE_LOADED = 1;
    /**
     * Set when the request fails or the response cannot be parsed; it leads to the retry prompt.
     */
    private static final int STATE_LOAD_FAILED = 2;

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_userjianbaoinfo;
    }

    /**
     * Each view passed to bindClickListeners has a matching case in onClick, so a new clickable
     * row needs both an entry here and a case there.
     */
    @Override
    protected void bindViews() {        /*上*/
        settingIcon = rootView.findViewById(R.id.iv_setting);
        headImage = (SimpleDraweeView) rootView.findViewById(R.id.img_head);
        nickNameText = (TextView) rootView.findViewById(R.id.tv_nick_name);
        scanCodeText = (TextView) rootView.findViewById(R.id.tv_scan_code);
        View commentsLayout = rootView.findViewById(R.id.ll_comments_entry);
        View fansLayout = rootView.findViewById(R.id.ll_fans_entry);
        View collectionsLayout = rootView.findViewById(R.id.ll_collections_entry);
        View priceQueryLayout = rootView.findViewById(R.id.ll_price_query_entry);
        collectionCountText = (TextView) rootView.findViewById(R.id.tv_collection_count);
        fansCountText = (TextView) rootView.findViewById(R.id.tv_fans_count);
        commentCountText = (TextView) rootView.findViewById(R.id.tv_comment_count);
        priceQueryCountText = (TextView) rootView.findViewById(R.id.tv_price_query_count);
        bindClickListeners(new View[]{
                collectionsLayout, commentsLayout, fansLayout,
                headImage, scanCodeText, 
                priceQueryLayout, settingIcon
        });

        /*中*/

        identifyNoPayLayout = rootView.findViewById(R.id.ll_identify_no_pay);
        bubblePaymentText = (TextView) rootView.findViewById(R.id.tv_bubble_payment);

        bubbleIdentityText = (TextView) rootView.findViewById(R.id.tv_bubble_identity);

        bubbleFeedbackText = (TextView) rootView.findViewById(R.id.tv_bubble_feedback);

        bubbleIdentifiedText = (TextView) rootView.findViewById(R.id.tv_bubble_identified);
        identifyNoIdentifyLayout = rootView.findViewById(R.id.ll_identify_no_identify);
        identifyIdentifiedLayout = rootView.findViewById(R.id.ll_identify_identified);
        View accountBalanceLayout = rootView.findViewById(R.id.ll_account_balance);
        View accountScoreLayout = rootView.findViewById(R.id.ll_account_score);
        View accountRechargeLayout = rootView.findViewById(R.id.ll_account_recharge);
        View checkWalletLayout = rootView.findViewById(R.id.rl_check_wallet);

        View identifyMeetingLayout = rootView.findViewById(R.id.rl_identify_meeting);
        View inviteFriendsLayout = rootView.findViewById(R.id.rl_invite_friend);
        View userTipLayout = rootView.findViewById(R.id.rl_user_identify_tip);
        View userProblemsLayout = rootView.findViewById(R.id.rl_user_problems);
        View suggestionFeedbackLayout = rootView.findViewById(R.id.rl_suggestion_feedback);
        // Shares its onClick case with settingIcon, so both open the settings screen.
        settingLayout = (RelativeLayout) rootView.findViewById(R.id.rl_user_setting);

        /*下*/

        bindClickListeners(new View[]{
                identifyNoPayLayout,
                identifyNoIdentifyLayout,
                identifyIdentifiedLayout,
                accountBalanceLayout,
                accountScoreLayout, accountRechargeLayout,
                checkWalletLayout,
                userTipLayout,
                suggestionFeedbackLayout,
                userProblemsLayout,
                identifyMeetingLayout,
                inviteFriendsLayout,
                settingLayout,
        });

        // These display-only views are not passed to bindClickListeners; onShow and onParsed set
        // their contents.
        balanceText = (TextView) rootView.findViewById(R.id.tv_user_account_balance);

        scoreText = (TextView) rootView.findViewById(R.id.tv_user_score);

        chargeImage = (ImageView) rootView.findViewById(R.id.img_charge);
    }


    /**
     * Both load hooks are empty; the page loads its data in onShow instead.
     */
    @Override
    protected void loadData() {

    }

    @Override
    protected void reloadData() {

    }

    /**
     * Every click first checks connectivity and login. A guest is sent to the login screen
     * whatever view was tapped, and only a logged-in user reaches the per-view switch.
     */
    @Override
    public void onClick(View v) {
        // A new map is made per click; each case that sends it clears it and puts userId into it.
        HashMap<String, String> map = new HashMap<>();
        // This only shows a toast; execution continues to the login check below.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.showToast(context, R.string.cannot_connect_network);
        }
        if (!LoginUtils.isLoggedIn(context)) {
            Intent intent = new Intent(context, UserLogInActivity.class);
            getHostActivity().startActivity(intent);
            ToastUtils.showToast(context, R.string.not_login);

        } else {
            switch (v.getId()) {

                case R.id.img_head:
                    Intent intent = new Intent(context, UserPrivateInfoActivity.class);
                    // Passes the name stored through LoginUtils, which onParsed saves on each
                    // successful load.
                    intent.putExtra("user_name", LoginUtils.getUserName(context));
                    launchIntent(intent);
                    AnalyticsUtils.onEvent(context, EventEnum.UserPageChangeInfoClick);

                    break;

                case R.id.tv_scan_code:
                    launchActivity(context, InviteFriendActivity.class);
                    AnalyticsUtils.onEvent(context, EventEnum.UserScanCode);

                    break;

                case R.id.iv_setting:
                case R.id.rl_user_setting:
                    intent = new Intent(context, UserSetActivity.class);
                    AnalyticsUtils.onEvent(context, EventEnum.User_Setting);
                    launchIntent(intent);
                    break;

                // Carries the values cached from the last load; before any load they are null.
                case R.id.rl_check_wallet:
                    intent = new Intent(context, UserWalletActivity.class);
                    intent.putExtra("userid", userId);
                    intent.putExtra("user_account_banlance", userBalance);
                    intent.putExtra("user_score", userScore);

                    map.clear();
                    map.put("USER_PAGE_ITEM_ID", userId);
                    AnalyticsUtils.onEventWithParams(context, EventEnum.UserPageWalletClick, map);

                    getHostActivity().startActivity(intent);
                    break;

                case R.id.rl_identify_meeting:
                    // Unlike the other rows, this one checks the network again and returns without
                    // opening anything when offline.
                    if (!NetworkUtils.isNetworkAvailable(context)) {
                        ToastUtils.showToast(context, R.string.no_network_connect);
                        return;
                    }
                    intent = new Intent(context, UserIdentifyMeetingActivity.class);
                    intent.putExtra("identify_page_index", 0);
                    getHostActivity().startActivity(intent);

                    map.clear();
                    map.put("USER_PAGE_ITEM_ID", userId);
                    AnalyticsUtils.onEventWithParams(context, EventEnum.UserPageIdentifyMeetingClick, map);

                    break;

                case R.id.rl_invite_friend:
                    launchActivity(context, InviteFriendActivity.class);
                    AnalyticsUtils.onEvent(context, EventEnum.UserInvite);
                    break;

                case R.id.rl_user_identify_tip:
                    // Opens a fixed help page in WebViewActivity with a localized title.
                    intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("web_url", "http://app.example/index.php?module=jbapp&act=jb&api=h5&op=notice");
                    intent.putExtra("web_title", getString(R.string.user_identify_tip));
                    launchIntent(intent);

                    // The map is still empty here because this case never fills it, so the event
                    // carries no parameters.
                    AnalyticsUtils.onEventWithParams(context, EventEnum.UserIdentifyTip, map);
                    break;

                case R.id.rl_user_problems:
                    intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("web_url", "http://app.example/index.php?module=jbapp&act=jb&api=h5&op=faq");
                    intent.putExtra("web_title", getString(R.string.user_problems));
                    launchIntent(intent);

                    AnalyticsUtils.onEvent(context, EventEnum.UserProblems);
                    break;

                case R.id.rl_suggestion_feedback:
                    launchActivity(context, UserFeedBackActivity.class);
                    map.clear();
                    map.put("USER_PAGE_ITEM_ID", userId);
                    AnalyticsUtils.onEventWithParams(context, EventEnum.UserPageFeedBackClick, map);
                    break;

                // The three identify rows all open UserIdentifyActivity and differ only in
                // identify_page_index: 1 here, 0 for no_pay and 2 for identified.
                case R.id.ll_identify_no_identify:
                    intent = new Intent(context, UserIdentifyActivity.class);
                    intent.putExtra("identify_page_index", 1);
                    getHostActivity().startActivity(intent);

                    map.clear();
                    map.put("USER_PAGE_ITEM_ID", userId);
                    AnalyticsUtils.onEventWithParams(context, EventEnum.UserPageIdentifyNoidentifyClick, map);
                    break;

                case R.id.ll_identify_no_pay:
                    intent = new Intent(context, UserIdentifyActivity.class);
                    intent.putExtra("identify_page_index", 0);
                    getHostActivity().startActivity(intent);

                    map.clear();
                    map.put("USER_PAGE_ITEM_ID", userId);
                    AnalyticsUtils.onEventWithParams(context, EventEnum.UserPageIdentifyNoPayClick, map);
                    break;

                case R.id.ll_identify_identified:
                    intent = new Intent(context, UserIdentifyActivity.class);
                    intent.putExtra("identify_page_index", 2);
                    getHostActivity().startActivity(intent);

                    map.clear();
                    map.put("USER_PAGE_ITEM_ID", userId);
                    AnalyticsUtils.onEventWithParams(context, EventEnum.UserPageIdentifiedClick, map);
                    break;

                case R.id.ll_account_balance:
                    intent = new Intent(context, UserBanlanceActivity.class);
                    intent.putExtra("user_account_banlance", userBalance);
                    intent.putExtra("userid", userId);
                    getHostActivity().startActivity(intent);

                    map.clear();
                    map.put("USER_PAGE_ITEM_ID", userId);
                    AnalyticsUtils.onEventWithParams(context, EventEnum.UserPageBalance, map);
                    break;

                case R.id.ll_account_score:
                    intent = new Intent(context, UserScoreActivity.class);
                    intent.putExtra("user_score", userScore);
                    getHostActivity().startActivity(intent);

                    map.clear();
                    map.put("USER_PAGE_ITEM_ID", userId);
                    AnalyticsUtils.onEventWithParams(context, EventEnum.UserPageScore, map);
                    break;

                // The only entry that starts its screen through launchIntentForResult.
                case R.id.ll_account_recharge:
                    intent = new Intent(context, UserRechargeSelectActivity.class);
                    intent.putExtra("userid", userId);
                    launchIntentForResult(intent);

                    map.clear();
                    map.put("USER_PAGE_ITEM_ID", userId);
                    AnalyticsUtils.onEventWithParams(context, EventEnum.UserPageRechargeClick, map);
                    break;

                case R.id.ll_fans_entry:
                    intent = new Intent(context, ExpertListActivity.class);
                    // Puts the resource id R.string.attention as an int extra, not the string
                    // text.
                    intent.putExtra("organization_name", R.string.attention);
                    launchIntent(intent);
                    break;

                // The three sub-page entries share UserSubActivity and differ by target_fragment:
                // 0 for collections, 2 for comments and 3 for price queries.
                case R.id.ll_collections_entry:
                    intent = new Intent(context, UserSubActivity.class);
                    intent.putExtra("target_fragment", 0);
                    launchIntent(intent);
                    break;

                case R.id.ll_comments_entry:
                    intent = new Intent(context, UserSubActivity.class);
                    intent.putExtra("target_fragment", 2);
                    launchIntent(intent);
                    break;

                case R.id.ll_price_query_entry:
                    intent = new Intent(context, UserSubActivity.class);
                    intent.putExtra("target_fragment", 3);
                    launchIntent(intent);
                    break;

                // Ids without a case here are handed to BaseFragment.
                default:
                    super.onClick(v);
            }
        }
    }

    /**
     * Runs each time the page is shown. It makes sure a loading dialog exists, then either
     * refreshes the profile or resets the page to guest placeholders.
     */
    @Override
    public void onShow() {
        super.onShow();
        // A dialog still open from an unfinished earlier request is reused rather than stacked.
        if (loadingDialog == null) {
            loadingDialog = ToastUtils.showLoadingDialog(context, getString(R.string.data_download));
        }
        if (LoginUtils.isLoggedIn(context)) {
            // Selection and badges are reset before the request so that stale counts don't remain;
            // onParsed shows badges again only for positive counts.
            identifyNoIdentifyLayout.setSelected(false);
            identifyNoPayLayout.setSelected(false);
            identifyIdentifiedLayout.setSelected(false);

            bubblePaymentText.setVisibility(View.GONE);
            bubbleIdentityText.setVisibility(View.GONE);
            bubbleFeedbackText.setVisibility(View.GONE);
            bubbleIdentifiedText.setVisibility(View.GONE);

            // The request is asynchronous; the loading dialog stays until UserInfoCallback starts
            // a RefreshRunnable.
            requestUserInfo();

            // Shows the last saved avatar at once; onParsed replaces it when a response with an
            // image arrives.
            loadCachedAvatar();

        } else {
            // Must be set before the thread starts, because RefreshRunnable reads loadState when
            // it builds its message; STATE_NOT_LOGIN makes the handler show the login prompt.
            loadState = STATE_NOT_LOGIN;
            new Thread(new RefreshRunnable()).start();

            nickNameText.setText(R.string.no_registered_account);
            balanceText.setText("0");
            scoreText.setText("0");
            fansCountText.setText("");
            commentCountText.setText("");
            priceQueryCountText.setText("");
            collectionCountText.setText("");

            headImage.setImageURI(ResourceUtils.getResourceUri(context, R.drawable.icon_default));

            // A guest sees the three identify rows selected, the opposite of the logged-in branch.
            identifyNoIdentifyLayout.setSelected(true);
            identifyNoPayLayout.setSelected(true);
            identifyIdentifiedLayout.setSelected(true);

            bubblePaymentText.setVisibility(View.GONE);
            bubbleIdentityText.setVisibility(View.GONE);
            bubbleFeedbackText.setVisibility(View.GONE);
            bubbleIdentifiedText.setVisibility(View.GONE);
        }
    }

    /**
     * When no avatar URI was saved, headImage keeps the image it already shows.
     */
    private void loadCachedAvatar() {
        String cache = LoginUtils.getHeadImage(context);
        if (!TextUtils.isEmpty(cache)) {
            headImage.setImageURI(Uri.parse(cache));
        }
    }

    /**
     * 请求用户的Info
     */
    final void requestUserInfo() {
        String version = AppVersionUtils.getVersionName(context);
        String channel = AppVersionUtils.getMetaData(context, "UMENG_CHANNEL", "baidu");
        String deviceId = DeviceUtils.getDeviceId();
        // Version, channel and device id are URL-encoded as UTF-8 before ApiParams builds the
        // query.
        try {
            version = URLEncoder.encode(version, "UTF-8");
            channel = URLEncoder.encode(channel, "UTF-8");
            deviceId = URLEncoder.encode(deviceId, "UTF-8");

        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this catch does not run; if it did, any
            // value not yet encoded would be sent as is.
            e.printStackTrace();
        }
        HttpUtils httpUtils = new HttpUtils();
        // Expiry 0 keeps the HttpUtils response cache from answering this GET, so each call
        // reaches the server.
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://app.example/index.php",
                ApiParams.getUserInfoParams(context, version, channel, deviceId),
                new UserInfoCallback());

    }

    /**
     * 设置bubble上显示的数字
     */
    private void setBubbleCount(String numStr, TextView view) {
        // A null or empty string leaves the view as it is, which after onShow means hidden.
        // Otherwise "5" shows 5, "150" shows 99, "0" or "-2" hides the bubble, and non-numeric
        // text returns early without changing the view.
        if (!TextUtils.isEmpty(numStr)) {
            int num;
            try {
                num = Integer.parseInt(numStr);
            } catch (NumberFormatException ignored) {
                return;
            }
            if (num > 0) {
                // Above 99 the literal 99 is shown; otherwise the original string is used, so
                // "007" displays as "007".
                String displayCount = num > 99 ? String.valueOf(99) : numStr;
                view.setText(displayCount);
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 请求用户信息 - 回调
     */
    private class UserInfoCallback extends RequestCallBack<String> implements JsonParseTask.ParseCallback<UserInfo> {

        /**
         * Runs once JsonParseTask reports a parsed UserInfo. A null result changes nothing, not
         * even loadState, so no refresh message is sent.
         */
        @Override
        public void onParsed(UserInfo result) {
            if (result != null) {
                // Set before the thread that reads it starts; STATE_LOADED only dismisses the
                // loading dialog.
                loadState = STATE_LOADED;
                new Thread(new RefreshRunnable()).start();

                UserInfo.DataEntity.UserEntity user = result.getData().getUser();
                UserInfo.DataEntity.CostEntity cost = result.getData().getCost();

                //显示头像并缓存
                if (!TextUtils.isEmpty(user.getHead_img())) {
                    headImage.setImageURI(Uri.parse(user.getHead_img()));
                    LoginUtils.saveHeadImage(context, user.getHead_img());
                } else {
                    headImage.setImageURI(ResourceUtils.getResourceUri(context, R.drawable.icon_default));
                }
                //如果用户名超过7个字符则截取前6个
                String userName = user.getUser_name();
                // The full name is saved before shortening, so the name passed to the profile
                // screen and used as the failure fallback is not truncated.
                LoginUtils.saveUserName(context, userName);
                // Names longer than 7 characters keep their first 6 plus "...": "abcdefgh" (8)
                // becomes "abcdef...", while "abcdefg" (7) is shown unchanged.
                userName = userName.length() > 7 ? StringUtils.concat(new Object[]{userName.substring(0, 6), "..."}) : userName;
                nickNameText.setText(userName);
                // Combines getJb() and getNews() with + and displays the result through
                // String.valueOf.
                collectionCountText.setText(String.valueOf(cost.getJb() + cost.getNews()));
                fansCountText.setText(cost.getFans());
                commentCountText.setText(cost.getComment());
                priceQueryCountText.setText(cost.getAskprice());
                // Score, balance and user id are kept in fields as well as shown, for the extras
                // onClick passes on.
                userScore = user.getIntegral();
                scoreText.setText(userScore);
                userBalance = cost.getBalance();
                balanceText.setText(userBalance);
                userId = user.getUser_id();

                if (animationPending) {
                    AnimationUtils.startShakeAnimation(chargeImage, 2, 160, null, 0f, 20f, 0f, -20f, 0f);
                    animationPending = false;
                }

               //设置NoCharge
                int noCharge = 0;
                try {
                    noCharge = Integer.parseInt(cost.getNocharg());
                } catch (NumberFormatException ignored) {
                }
                PreferenceUtils.putBoolean(context, "has_no_charge_idntify", noCharge > 0);

                // Each bubble takes its raw string from the cost entity; setBubbleCount decides
                // whether it is shown and what it says.
                setBubbleCount(cost.getNocharg(), bubblePaymentText);
                setBubbleCount(cost.getWait(), bubbleIdentityText);
                setBubbleCount(cost.getFeedback(), bubbleFeedbackText);
                setBubbleCount(cost.getFinish(), bubbleIdentifiedText);
            }
        }

        @Override
        public void onParseFailed() {
            // UI work is skipped when context is null.
            if (context != null) {
                loadState = STATE_LOAD_FAILED;
                new Thread(new RefreshRunnable()).start();
                nickNameText.setText(LoginUtils.getUserName(context));
            }
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            // Parsing runs in JsonParseTask rather than here; passing this as its ParseCallback
            // routes the outcome to onParsed or onParseFailed.
            new JsonParseTask<>(UserInfo.class, this).execute(responseInfo.result);
        }

        @Override
        public void onFailure(HttpException exception, String error) {
            // Same handling as onParseFailed, including the null-context guard.
            if (context != null) {
                loadState = STATE_LOAD_FAILED;
                new Thread(new RefreshRunnable()).start();
                nickNameText.setText(LoginUtils.getUserName(context));
            }
        }
    }

    /**
     * Turns the loadState values sent by RefreshRunnable into confirm dialogs on the looper it was
     * bound to.
     */
    static class MessageHandler extends Handler {   //使用静态内部类就不会产生内存泄露了

        /**
         * owner.get() returns null once the fragment is no longer strongly reachable.
         */
        WeakReference<UserInfoFragment> owner;

        public MessageHandler(UserInfoFragment owner) {
            this.owner = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {

            UserInfoFragment fragment = owner.get();
            switch (msg.what) {
                // Both prompts use the same listener, which reads loadState again when the button
                // is pressed to tell them apart.
                case STATE_NOT_LOGIN:
                    ToastUtils.showConfirmDialog(fragment.context, R.string.not_login,
                            R.string.confirm_login, fragment.dialogListener);
                    break;
                case STATE_LOAD_FAILED:
                    ToastUtils.showConfirmDialog(fragment.context, R.string.loading_failed,
                            R.string.confirm_loading, fragment.dialogListener);
                    break;
            }
            super.handleMessage(msg);
        }
    }

    //抽出的对象实现Runnable接口,在线程里拿消息
    private class RefreshRunnable implements Runnable {

        @Override
        public void run() {
            messageHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The null check covers a dialog that an earlier cycle has already dismissed
                    // and cleared.
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                }
            });
            // Message.obtain takes a message from the pool; its what field carries loadState as
            // read at this moment on the worker thread.
            Message message = Message.obtain();
            message.what = loadState;
            messageHandler.sendMessage(message);
        }
    }


}
