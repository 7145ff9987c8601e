/*
 * Shows one info item's detail screen: it reads the item id and an optional source from the
 * launching Intent, fetches the detail with a GET, and parses the reply in InfoCallback into
 * InfoDetailData. The parsed data then fills the adapter, the title and the collection star. From
 * this screen a logged-in user can post a comment, which triggers a fresh detail load, share the
 * item, or toggle its collection with an animation; when no user is logged in, each of these opens
 * the login screen instead. detailData and shareImagePath are filled lazily and reused across
 * later callbacks. finish() first opens MainActivity when this is the only activity left in the
 * task.
 */
package com.dalnera.xiaobao.ui.activity;

import android.animation.AnimatorListenerAdapter;
import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.constant.ApiParams;
import com.dalnera.xiaobao.constant.EventEnum;
import com.dalnera.xiaobao.domain.AttentionCollectionResponse;
import com.dalnera.xiaobao.domain.InfoDetailData;
import com.dalnera.xiaobao.manager.ShareManager;
import com.dalnera.xiaobao.task.JsonParseTask;
import com.dalnera.xiaobao.ui.adapter.InfoDetailAdapter;
import com.dalnera.xiaobao.ui.fragment.InfoActivity;
import com.dalnera.xiaobao.ui.identify.ShareBoardPopup;
import com.dalnera.xiaobao.utils.AnalyticsUtils;
import com.dalnera.xiaobao.utils.AnimationUtils;
import com.dalnera.xiaobao.utils.BitmapUtils;
import com.dalnera.xiaobao.utils.LoginUtils;
import com.dalnera.xiaobao.utils.StringUtils;
import com.dalnera.xiaobao.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;

/**
 * 资讯详情页
 */
public class InfoDetailActivity extends BaseActivity {

    private TextView titleView;
    private RecyclerView recyclerView;
    private InfoDetailAdapter adapter;
    private InfoCallback detailCallback;
    private RelativeLayout commentCommitLayout;
    private ImageView commitCommentIcon;
    LinearLayout commitCommentLayout;
    EditText commentContent;
    private EditText commentEdit;
    private View outLayout;
    /**
     * Read from the default display in initViews; stays 0 until then.
     */
    private int screenHeight = 0;;
    /**
     * One third of screenHeight, e.g. a 1920 px tall display gives 640. It is package-visible and
     * no code in this class reads it.
     */
    int commentOffset = 0;
    String infoId;
    /**
     * Latest parsed detail; null until the first parse, which is why CommentCallback checks it
     * before scrolling.
     */
    private InfoDetailData detailData;
    private TextView commitView;
    private ShareBoardPopup sharePopup;
    /**
     * Path of the captured share image; once set, every later share from this activity instance
     * reuses it rather than capturing again.
     */
    private String shareImagePath;
    private String sourceExtra;
    ImageView collectionImage;
    View attentionAnimView;
    /**
     * Collection state last reported by the server, handed to the attention animation.
     */
    boolean collected;
    /**
     * Built at field initialisation with a reference to this activity, so the same listener serves
     * every collect animation.
     */
    private AnimatorListenerAdapter collectAnimListener = new InfoDetailAttentionListener(this);

    @Override
    protected void readIntentExtras() {
        Intent intent = getIntent();
        infoId = intent.getStringExtra("info_id");
        // Both extras come back null when absent; sourceExtra only matters in onParsed's scroll
        // check.
        sourceExtra = intent.getStringExtra(InfoActivity.EXTRA_SOURCE);
    }

    @Override
    protected void initAdapter() {
        adapter = new InfoDetailAdapter();
        // One callback instance serves every loadData call, both the first load and the reload
        // after a comment.
        detailCallback = new InfoCallback();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_info_detail;
    }

    @Override
    protected void initTitle() {
        titleView = (TextView) findViewById(R.id.tv_back);
        setOnClickListeners(titleView);
    }

    @Override
    protected void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_info);
        commentCommitLayout = (RelativeLayout) findViewById(R.id.rl_comment_commit);
        commitCommentIcon = (ImageView) findViewById(R.id.iv_commit_comment);
        commitCommentLayout = (LinearLayout) findViewById(R.id.ll_commit_comment);
        commentContent = (EditText) findViewById(R.id.et_comment_content);
        commentEdit = (EditText) findViewById(R.id.et_comment);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        outLayout = findViewById(R.id.ll_out);
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        commentOffset = screenHeight / 3;
        // These three calls let the comment box wrap onto several lines instead of scrolling
        // sideways in one line.
        commentContent.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        commentContent.setSingleLine(false);
        commentContent.setHorizontallyScrolling(false);
        // The watcher swaps the send icon's background between a blank-text look and a has-text
        // look.
        commentContent.addTextChangedListener(new CommentTextWatcher());
        // Layout changes of the root container are observed here, the usual way to notice the soft
        // keyboard opening or closing.
        outLayout.addOnLayoutChangeListener(new InfoDetailKeyboardListener(this));
        // ShareManager is a singleton, so this replaces any callback set earlier and keeps a
        // reference to this activity.
        ShareManager.getInstance(context).setShareCallback(new InfoDetailShareCallback(this));
        commitView = (TextView) findViewById(R.id.tv_commit);
        collectionImage = (ImageView) findViewById(R.id.img_collection_info);
        attentionAnimView = findViewById(R.id.img_animator_attention);
        // The back title view is registered separately in initTitle; every id handled in onClick
        // is registered in one of the two places.
        setOnClickListeners(commitView, collectionImage, commentEdit, commitCommentIcon);
    }

    @Override
    protected void initListeners() {

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This line relies on super.onCreate having already run initViews, the only place
        // attentionAnimView is set. The view stays hidden until onParsed or CollectCallback shows
        // it.
        attentionAnimView.setVisibility(View.GONE);
    }
    @Override
    protected void bindAdapter() {
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        // The reply goes to detailCallback, which hands parsing to JsonParseTask and ends in
        // onParsed.
        new HttpUtils().send(HttpRequest.HttpMethod.GET, "http://api.example/index.php",
                ApiParams.getInfoDetailParams(context, infoId), detailCallback);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.iv_commit_comment:
                commitComment();
                break;
            // Tapping the placeholder field swaps it for the full comment panel, focuses the real
            // input and toggles the keyboard; commitComment swaps them back.
            case R.id.et_comment:
                commentCommitLayout.setVisibility(View.VISIBLE);
                commentContent.requestFocus();
                InputMethodManager inputManager =
                (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0,
                        InputMethodManager.HIDE_NOT_ALWAYS);
                commitCommentLayout.setVisibility(View.GONE);
                break;
            // Despite its id, tv_commit starts sharing. The analytics event fires whether or not
            // the user is logged in.
            case R.id.tv_commit:
                shareInfo();
                HashMap<String ,String> shareMap = new HashMap<String, String>();
                shareMap.put("SHARE_ID",infoId);
                AnalyticsUtils.onEvent(this,EventEnum.ShareInfoEntry,shareMap);
                break;
            // The collect analytics event is likewise logged before the login check in collectInfo
            // runs.
            case R.id.img_collection_info:
                collectInfo();
                HashMap<String ,String> map = new HashMap<String, String>();
                map.put("COLLECT_INFO_ID",infoId);
                AnalyticsUtils.onEvent(this, EventEnum.CollectInfoEntry,map);
                break;
            default:
                super.onClick(view);
                break;
        }
    }

    private void shareInfo() {
        boolean hasLogin = LoginUtils.isLogin(InfoDetailActivity.this);
        if(!hasLogin){
            Intent intent = new Intent(context,UserLogInActivity.class);
            openActivity(intent);
            ToastUtils.show(context,R.string.user_not_login);
        }else{
            sharePopup = new ShareBoardPopup(InfoDetailActivity.this);
            sharePopup.setShareId(infoId);
            sharePopup.setShareType("SHARE_INFO");
           
            // Only the first share captures the list; later shares reuse the saved file even if
            // the list has changed since.
            if (TextUtils.isEmpty(shareImagePath)) {
                Bitmap b = BitmapUtils.getViewBitmap(recyclerView);
                shareImagePath = BitmapUtils.saveBitmap(InfoDetailActivity.this, b, "info_share.png");
            }
            // The title comes from titleView, which onParsed fills; before the detail loads it
            // holds whatever the layout set.
            String title = titleView.getText().toString().trim();
            ShareManager.getInstance(context).setShareContent(StringUtils.concat(getString(R.string.info_share_title_prefix),title),shareImagePath,
                    StringUtils.concat("http://api.example/index.php?module=jbapp&act=h5&api=news&op=detail&id=",infoId));
            // The blurred backdrop is captured before the popup is shown, so it reflects the
            // screen without the popup.
            sharePopup.captureBlurredBackground();
            sharePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    private void collectInfo() {
        boolean hasLogin = LoginUtils.isLogin(InfoDetailActivity.this);
        if(!hasLogin){
            openActivity(new Intent(context,UserLogInActivity.class));
            ToastUtils.show(context,R.string.user_not_login);
        }else{
            // The cache switch goes through the class-level sHttpCache, so it is shared state
            // rather than a per-request setting.
            HttpUtils.sHttpCache.setEnabled(HttpRequest.HttpMethod.GET, false);
            new HttpUtils().send(HttpRequest.HttpMethod.GET,
                    "http://api.example/index.php", ApiParams.getCollectInfoParams(this, infoId), new CollectCallback());
        }
      
    }

    @Override
    public void finish() {
        ActivityManager am = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
        // numActivities < 2 means this activity is alone in its task, e.g. opened directly from
        // outside the app. MainActivity is launched first so finishing does not empty the task.
        if ( am.getRunningTasks(1).get(0).numActivities < 2) {
           launchActivity(context, MainActivity.class);
        }
        super.finish();
    }

    /**
     *	评价内容
     */
    private void commitComment() {
        // The panel reset at the end of this method runs on every path, so typed text is discarded
        // even when the user is not logged in or the text is blank.
        boolean hasLogin = LoginUtils.isLogin(context);
        if (!hasLogin) {
            Intent intent = new Intent(context, UserLogInActivity.class);
            intent.putExtra("target_activity", InfoDetailActivity.class.getSimpleName());
            ToastUtils.show(context, R.string.user_not_login);
            openActivity(intent);
        } else {
            String content = commentContent.getText().toString().trim();
            if (!TextUtils.isEmpty(content)) {
                // The POST itself is not a GET; turning the GET cache off affects the detail
                // reload that CommentCallback.onSuccess issues.
                HttpUtils.sHttpCache.setEnabled(HttpRequest.HttpMethod.GET, false);
                new HttpUtils().send(HttpRequest.HttpMethod.POST, "http://api.example/index.php",
                        ApiParams.getCommentParams(context, infoId, "1", content), new CommentCallback());
                HashMap<String, String> contentMap = new HashMap<String, String>();
                contentMap.put("ORDER_DETAL_COMMIT_COMMENTS", content);
            } else {
                ToastUtils.show(context, R.string.comment_prompt);
            }
        }
        InputMethodManager inputManager =
        (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // commentEdit shares the window with commentContent, so its token is enough to hide the
        // keyboard.
        inputManager.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
        commentContent.setText(StringUtils.concat(""));
        commentCommitLayout.setVisibility(View.GONE);
        commitCommentLayout.setVisibility(View.VISIBLE);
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
    private class CommentCallback extends RequestCallBack<String> {

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            // loadData is asynchronous, so the scroll below uses the detail parsed before this
            // comment. With 4 related items it scrolls to position 10.
            loadData();
            if (detailData != null) {
                recyclerView.scrollToPosition(detailData.getData().getRelated().size()+3
                                +3);
            }
            ToastUtils.showText(context, getString(R.string.comment_success));
            // This report of the comment action is sent without a callback, so its outcome is
            // ignored.
            new HttpUtils().send(HttpRequest.HttpMethod.GET, "http://api.example/index.php",
                    ApiParams.getActionReportParams(context , "comment", ShareManager.sharePlatform, infoId), null);
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            ToastUtils.showText(context, getString(R.string.comment_fail));
            // Only the toast tells the user; the panel was already reset in commitComment.
            error.printStackTrace();
        }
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
            // A null or whitespace-only text counts as blank and gets the blank-text background.
            if (s == null || "".equals(s.toString().trim())) {
                commitCommentIcon.setBackgroundResource(R.drawable.bg_button_balance_recharge2);
            } else {
                commitCommentIcon.setBackgroundResource(R.drawable.bg_button_balance_recharge);
            }
        }
    }

    private class InfoCallback extends RequestCallBack<String> implements
    JsonParseTask.ParseCallback<InfoDetailData> {

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            // Parsing runs in JsonParseTask, which reports back through onParsed on this same
            // object.
            new JsonParseTask<InfoDetailData>(InfoDetailData.class, this)
            .execute(new String[] {responseInfo.result});
            
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            // A failed load only prints the stack trace; the list and title stay as they were.
            error.printStackTrace();
        }

        @Override
        public void onParsed(InfoDetailData result) {
            detailData = result;
            adapter.setData(result);
            // result.getData() is dereferenced without a null check, so a reply without data fails
            // here.
            titleView.setText(result.getData().getName());
            String isCollection = result.getData().getCollection();
            // Only the exact string "1" counts as collected; null or any other value shows the
            // uncollected star and hides the animation view.
            boolean isCollect = "1".equals(isCollection);
            attentionAnimView.setVisibility(isCollect ? View.VISIBLE : View.GONE);
             collectionImage.setImageResource(isCollect ? R.drawable.attention_animator_star
              : R.drawable.attention_cancle);
            if (!TextUtils.isEmpty(sourceExtra)) {
                // Scrolling happens only when the source extra's value equals the EXTRA_SOURCE key
                // constant itself; with 2 related items it goes to position 5.
                if (InfoActivity.EXTRA_SOURCE.equals(sourceExtra)) {
                    recyclerView.scrollToPosition(detailData.getData().getRelated().size()+3);
                }
            }
            
        }

        @Override
        public void onParseEnd() {}
    }

    private class CollectCallback extends RequestCallBack<String>
    implements JsonParseTask.ParseCallback<AttentionCollectionResponse> {
        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            new JsonParseTask<AttentionCollectionResponse>(AttentionCollectionResponse.class,
                    this).execute(responseInfo.result);
        }
        @Override
        public void onFailure(HttpException error, String msg) {
            // The library's failure message is appended to the fixed toast text.
            ToastUtils.showText(context,"收藏失败"+msg);
        }
        @Override
        public void onParsed(AttentionCollectionResponse object) {
        	// The server's own message text is shown as the toast.
        	ToastUtils.showText(context,object.getData().getData());
        	collected = object.getData().isCollect();
        	attentionAnimView.setVisibility(View.VISIBLE);
        	// The view is made visible before the animation starts; the state, 600 and the shared
        	// listener are passed through as is.
        	AnimationUtils.playAttentionAnim(attentionAnimView, 600, collected, collectAnimListener);
        }

        @Override
        public void onParseEnd() {
        }

    }
}
