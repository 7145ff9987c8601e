/*
 * Shows a tip screen after a failed recharge. A title label closes the screen, and a button opens
 * ContactUsActivity. Page resume and pause are reported to AnalyticsUtils.
 */
package com.dalnera.xiaobao.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.utils.AnalyticsUtils;

public class UserRechargeFailTipActivity extends BaseActivity {
    private Button contactButton;

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recharge_fail;
    }

    @Override
    protected void initTitle() {
        TextView textView = (TextView) findViewById(R.id.tv_back);
        // The caption is set in code rather than from a string resource, and tapping the label
        // only closes this screen through onClick.
        textView.setText("我要充值");
        setClickListener(textView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                this.finish();
                break;
            case R.id.btn_contact_us:
                // Only this activity's contact button reaches this branch, because initView
                // registers it.
                this.startActivity(new Intent(this, ContactUsActivity.class));
                break;
            default:
                // Any other id falls through to BaseActivity's own click handling.
                super.onClick(v);
                break;
        }
    }

    @Override
    protected void initView() {
        contactButton = (Button) findViewById(R.id.btn_contact_us);
        setClickListener(contactButton);
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void onFirstShow() {

    }

    @Override
    protected void onDestroyed() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPagePause below, so analytics record each span during which this page is
        // in front.
        AnalyticsUtils.onPageResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtils.onPagePause(this);
    }
}
