/*
 * Shows the user's invite page in a WebView and shares it to one of five platforms. loadData opens
 * the page with the user id and token. The page can call into Java through the jsObj interface,
 * and touches on the page go to InviteFriendTouchListener. Each platform button hides shareLayout,
 * sets the share title, link and this screen's callback on ShareManager, then shares to that
 * platform.
 */
package com.dalnera.xiaobao.ui.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.manager.ShareManager;
import com.dalnera.xiaobao.utils.LoginUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 邀请好友: the invite page with the user's invite code; its share button opens the share panel, a touch on the
 * page closes it, and a platform shares the page.
 */
public class InviteFriendActivity extends BaseActivity {

    /**
     * The user id is appended to this URL: together with the token for the page itself, alone for
     * the shared link.
     */
    private static final String INVITE_URL = "http://app.example/index.php?module=jbapp&act=jb&api=h5&op=invite&uid=";

    View shareLayout;
    View contentView;
    private WebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite_friend;
    }

    @Override
    protected void initTitleBar() {
        TextView back = (TextView) findViewById(R.id.tv_back);
        back.setText(R.string.invite_friend);
        setOnClickListeners(back);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void initViews() {
        webView = (WebView) findViewById(R.id.wv_invite);
        // contentView and webView refer to the same view.
        contentView = webView;
        shareLayout = findViewById(R.id.ll_share);
        // JavaScript has to be enabled for the page to reach the jsObj interface added next.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new InviteFriendJsObj(this, context), "jsObj");
        contentView.setOnTouchListener(new InviteFriendTouchListener(this));
        setOnClickListeners(findViewById(R.id.tv_share_weixin), findViewById(R.id.tv_share_circle),
                findViewById(R.id.tv_share_qq), findViewById(R.id.tv_share_qzone), findViewById(R.id.tv_share_sina));
    }

    @Override
    protected void loadData() {
        webView.loadUrl(INVITE_URL + LoginUtils.getUserId(context) + "&token=" + LoginUtils.getToken(context));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_share_weixin:
                share(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.tv_share_circle:
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.tv_share_qq:
                share(SHARE_MEDIA.QQ);
                break;
            case R.id.tv_share_qzone:
                share(SHARE_MEDIA.QZONE);
                break;
            case R.id.tv_share_sina:
                share(SHARE_MEDIA.SINA);
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    private void share(SHARE_MEDIA platform) {
        shareLayout.setVisibility(View.GONE);
        ShareManager manager = ShareManager.getInstance(context);
        // The shared link carries only the user id, not the token, and null is passed as the
        // second content argument.
        manager.setShareContent(getString(R.string.invite_share_title), null, INVITE_URL + LoginUtils.getUserId(context));
        // The callback is set again on every share, on the manager reached through getInstance.
        manager.setShareCallback(new InviteFriendCallback(this));
        manager.share(platform);
    }
}
