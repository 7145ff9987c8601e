/*
 * Shows an expert's profile, album and comments, and lets the user follow, share and book the
 * expert. loadData requests the detail uncached. DetailCallback stores it in expert, derives
 * isOnlineExpert and the follow state, and fills the header and both adapters. Following sends a
 * toggle request, and in AttentionCallback the reply sets isAttention and starts the star
 * animation. Booking reads the stored expert: an organisation's expert opens SubmitOrderActivity
 * with the method flags and prices, while an online expert first gets the kind chooser, whose
 * clicks go to identifyTypeClickListener.
 */
package com.dalnera.xiaobao.ui.activity;

import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.constant.ApiParams;
import com.dalnera.xiaobao.constant.IdentifyTypeConstants;
import com.dalnera.xiaobao.domain.AttentionCollectionResponse;
import com.dalnera.xiaobao.domain.ExpertDetailInfoData;
import com.dalnera.xiaobao.manager.ShareManager;
import com.dalnera.xiaobao.task.JsonParseTask;
import com.dalnera.xiaobao.ui.adapter.AlbumAdapter;
import com.dalnera.xiaobao.ui.adapter.ExpertCommentAdapter;
import com.dalnera.xiaobao.ui.dialog.ExpertChooserDialog;
import com.dalnera.xiaobao.ui.identify.ShareBoardPopup;
import com.dalnera.xiaobao.utils.AnalyticsUtils;
import com.dalnera.xiaobao.utils.AnimationUtils;
import com.dalnera.xiaobao.utils.LoginUtils;
import com.dalnera.xiaobao.utils.StringUtils;
import com.dalnera.xiaobao.utils.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

/**
 * 专家详情页: the profile, the photo album and the comments, following the expert, sharing and
 * booking an appraisal with the expert.
 */
public class ExpertDetailActivity extends BaseActivity {

    /**
     * From the expert_id extra. It is sent with the detail and follow requests, used as the share
     * id and link, and put into the booking intent.
     */
    String expertId;
    /** Whether the user follows the expert. */
    boolean isAttention;
    /**
     * Star overlay that is animated on each follow reply; after the detail loads it is visible
     * only when the user already follows.
     */
    View attentionAnimView;
    TextView attentionText;
    ImageView attentionImage;
    /** The expert's kinds, offered when booking an online expert. */
    String[] identifyTypeNames;
    /** An expert of no organisation (org "0"): booked by taking pictures of one kind. */
    boolean isOnlineExpert;
    /**
     * Set by appointExpert: true when the last booking went through the kind chooser, false when
     * it went to the order form.
     */
    boolean identifyTypeRegistration;
    int identifyType;
    /**
     * Four booking flags joined by commas in the order pt, js, sp, yy; for example flags 1, 0, 1,
     * 1 give 1,0,1,1. The field below holds the four prices in the same order, so the two strings
     * line up by position.
     */
    String identifyMethodInfo;
    String identifyMethodPrices;
    /**
     * The kind chooser shown for an online expert.
     */
    ExpertChooserDialog popupWindow;

    private TextView titleView;
    private SimpleDraweeView portraitView;
    private TextView nameText;
    private TextView honorsText;
    private TextView kindText;
    private TextView introText;
    private RatingBar ratingBar;
    private AlbumAdapter albumAdapter;
    private ExpertCommentAdapter commentAdapter;
    private ExpertDetailInfoData.DataEntity expert;
    /**
     * Portrait URL from the detail, reused as the share image; it is null until the detail
     * arrives.
     */
    private String headImage;
    private ShareBoardPopup sharePopup;
    /**
     * Built once for the screen and handed to each follow animation and to the kind chooser.
     */
    private AnimatorListenerAdapter attentionAnimListener = new ExpertDetailAttentionAnimListener(this);
    private AdapterView.OnItemClickListener identifyTypeClickListener = new ExpertDetailItemClickListener(this);

    @Override
    protected void readIntentExtras() {
        expertId = getIntent().getStringExtra("expert_id");
    }

    @Override
    protected void initAdapter() {
        albumAdapter = new AlbumAdapter();
        commentAdapter = new ExpertCommentAdapter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_expert_detail;
    }

    @Override
    protected void initTitle() {
        titleView = (TextView) findViewById(R.id.tv_back);
        setOnClickListeners(titleView, findViewById(R.id.tv_share));
    }

    @Override
    protected void initViews() {
        // The profile and the album scroll with the comments, as the list's header.
        View header = View.inflate(context, R.layout.header_expert_detail, null);
        portraitView = (SimpleDraweeView) header.findViewById(R.id.sdv_portrait);
        nameText = (TextView) header.findViewById(R.id.tv_name);
        honorsText = (TextView) header.findViewById(R.id.tv_desc);
        kindText = (TextView) header.findViewById(R.id.tv_field);
        introText = (TextView) header.findViewById(R.id.tv_intro);
        ratingBar = (RatingBar) header.findViewById(R.id.rb_label);
        RecyclerView albumList = (RecyclerView) header.findViewById(R.id.rv_album);
        albumList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        albumList.setAdapter(albumAdapter);
        ListView commentList = (ListView) findViewById(R.id.lv_comment);
        // Passing false makes the header unselectable. Because a header is present, list positions
        // run one ahead of the comment adapter's positions.
        commentList.addHeaderView(header, null, false);
        commentList.setAdapter(commentAdapter);

        attentionAnimView = findViewById(R.id.img_animator_attention);
        // Stays hidden until the detail says the user follows the expert.
        attentionAnimView.setVisibility(View.GONE);
        attentionText = (TextView) findViewById(R.id.tv_attention);
        attentionImage = (ImageView) findViewById(R.id.img_attention_expert);
        // Puts this screen's share result callback on the manager returned by getInstance.
        ShareManager.getInstance(context).setShareCallback(new ExpertDetailShareCallback(this));
        setOnClickListeners(findViewById(R.id.ll_attention), findViewById(R.id.tv_appointment));
    }

    @Override
    protected void loadData() {
        // Not cached, so the follow state is the server's of now.
        new HttpUtils().configCurrentHttpCacheExpiry(0L).send(HttpRequest.HttpMethod.GET,
                "http://api.example/index.php", ApiParams.getExpertDetailParams(context, expertId),
                new DetailCallback());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_share:
                shareExpert();
                break;
            case R.id.ll_attention:
                attentionExpert();
                break;
            case R.id.tv_appointment:
                appointExpert();
                break;
            default:
                super.onClick(view);
                break;
        }
    }

    /**
     * Follows or unfollows the expert; a user who is not logged in is sent to log in.
     */
    private void attentionExpert() {
        // Checked before any request, so a logged-out user never sends the follow toggle.
        if (!LoginUtils.isLogin(context)) {
            ToastUtils.show(context, R.string.not_login);
            launchIntent(new Intent(context, UserLogInActivity.class));
        } else {
            new HttpUtils().configCurrentHttpCacheExpiry(0L).send(HttpRequest.HttpMethod.GET,
                    "http://api.example/index.php", ApiParams.getAttentionExpertParams(context, expertId),
                    new AttentionCallback());
        }
    }

    private void shareExpert() {
        sharePopup = new ShareBoardPopup(this);
        sharePopup.setShareId(expertId);
        sharePopup.setShareType("SHARE_EXPERT");
        // The title is the prefix plus the name shown in the title view, the description is the
        // honors text, and the link is the expert's page for this id.
        String title = StringUtils.concat(getString(R.string.expert_share_title_prefix), titleView.getText());
        sharePopup.shareWebLinkWithImage(title, honorsText.getText().toString(),
                StringUtils.concat("http://api.example/index.php?module=jbapp&act=h5&api=expert&op=detail&id=", expertId),
                headImage);
        sharePopup.captureBlurredBackground();
        sharePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * An expert of an organisation is booked on the order form; an online expert first has the
     * user pick one of the expert's kinds, then take its pictures (ExpertDetailItemClickListener).
     */
    private void appointExpert() {
        // Uses expert, which DetailCallback sets once it has parsed the detail. Both strings are
        // rebuilt on every tap.
        identifyMethodInfo = StringUtils.concat(expert.getJbapp_pt(), ",", expert.getJbapp_js(), ",",
                expert.getJbapp_sp(), ",", expert.getJbapp_yy());
        identifyMethodPrices = StringUtils.concat(expert.getPt_price(), ",", expert.getJs_price(), ",",
                expert.getSp_price(), ",", expert.getYy_price());
        if (isOnlineExpert) {
            identifyTypeRegistration = true;
            List<ExpertDetailInfoData.DataEntity.KindArrEntity> kinds = expert.getKindArr();
            // One name per kind in the server's order, so chooser position i matches
            // getKindArr().get(i); an empty kind list gives an empty chooser.
            identifyTypeNames = new String[kinds.size()];
            for (int i = 0; i < kinds.size(); i++) {
                identifyTypeNames[i] = kinds.get(i).getName();
            }
            popupWindow = ToastUtils.showKindChooser(context, identifyTypeNames, identifyTypeClickListener);
        } else {
            identifyTypeRegistration = false;
            // An organisation's expert skips the chooser: the order form gets the expert's id and
            // name and the two method strings.
            Intent intent = new Intent(context, SubmitOrderActivity.class);
            intent.putExtra("expert_id", expertId);
            intent.putExtra("expert_name", expert.getName());
            intent.putExtra("identify_method_info", identifyMethodInfo);
            intent.putExtra("identify_method_prices", identifyMethodPrices);
            startIntent(intent);
        }
    }

    /**
     * The identify type of a kind name (its first part before "、"): KIND_NAMES[i] is type i + 1,
     * but the fifth, money, is identified as copper coins (53); an unknown kind is porcelain (1).
     */
    int getIdentifyType(String kindName) {
        // split returns the whole name when it contains no 、, so a single kind is matched as it
        // is. For example, a first part equal to KIND_NAMES[2] gives 3, one equal to KIND_NAMES[4]
        // gives 53, and one that matches nothing gives 1.
        String kind = kindName.split("\u3001")[0];
        for (int i = 0; i < IdentifyTypeConstants.KIND_NAMES.length; i++) {
            if (IdentifyTypeConstants.KIND_NAMES[i].equals(kind)) {
                return i + 1 == 5 ? 53 : i + 1;
            }
        }
        return 1;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page statistics start here and end in onPause, so each resume is paired with a pause.
        AnalyticsUtils.onPageResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtils.onPagePause(this);
    }

    private class DetailCallback extends RequestCallBack<String> implements
            JsonParseTask.ParseCallback<ExpertDetailInfoData> {

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            new JsonParseTask<>(ExpertDetailInfoData.class, this).execute(responseInfo.result);
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            ToastUtils.show(context, R.string.loading_failed);
        }

        @Override
        public void onParsed(ExpertDetailInfoData result) {
            expert = result.getData();
            // An org that is null, empty or 0 marks an online expert, which decides the booking
            // path in appointExpert.
            isOnlineExpert = TextUtils.isEmpty(expert.getOrg()) || "0".equals(expert.getOrg());
            titleView.setText(expert.getName());
            headImage = expert.getHead_img();
            // The same URL is kept in headImage for the share image.
            portraitView.setImageURI(Uri.parse(headImage));
            nameText.setText(expert.getName());
            honorsText.setText(expert.getHonors());
            kindText.setText(StringUtils.concat(getString(R.string.expert_good_at), expert.getKind()));
            introText.setText(expert.getIntro());
            ratingBar.setRating(expert.getStar_level_num());
            albumAdapter.setPhotos(expert.getPhoto());
            albumAdapter.notifyDataSetChanged();
            commentAdapter.setComments(expert.getComment_arr());
            // Isfans 1 means followed; any other value, null included, counts as not followed, and
            // the three views below follow that flag.
            isAttention = "1".equals(expert.getIsfans());
            attentionAnimView.setVisibility(isAttention ? View.VISIBLE : View.GONE);
            attentionText.setText(isAttention ? R.string.attention_already : R.string.attention);
            attentionImage.setImageResource(isAttention ? R.drawable.attention_animator_star : R.drawable.attention_cancle);
            // The booking button hides when the jbapp_yy flag is 0 and shows for any other value,
            // null included.
            findViewById(R.id.tv_appointment).setVisibility("0".equals(expert.getJbapp_yy()) ? View.GONE : View.VISIBLE);
        }
    }

    private class AttentionCallback extends RequestCallBack<String> implements
            JsonParseTask.ParseCallback<AttentionCollectionResponse> {

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            new JsonParseTask<>(AttentionCollectionResponse.class, this).execute(responseInfo.result);
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            ToastUtils.show(context, R.string.attention_failed);
        }

        @Override
        public void onParsed(AttentionCollectionResponse response) {
            // Shows the server's own text. The new state is then taken from isCollect rather than
            // made by flipping isAttention.
            ToastUtils.showText(context, response.getData().getData());
            // The state follows the server's answer; the animation's end shows it.
            isAttention = response.getData().isCollect();
            attentionAnimView.setVisibility(View.VISIBLE);
            // 600 is the animation length handed to AnimationUtils; the overlay is made visible
            // first so the animation can be seen.
            AnimationUtils.startAttentionAnimation(attentionAnimView, 600, isAttention, attentionAnimListener);
        }
    }
}
