/*
 * Shows the screen after a payment, with one button that returns to MainActivity to keep
 * identifying and one that opens the invite friends screen. Both paths finish this activity after
 * launching the next one, so it does not stay on the back stack. The views are found and their
 * clicks bound in initViews, and the other hooks are left empty.
 */
package com.dalnera.xiaobao.ui.activity;

import android.content.Intent;
import android.view.View;

import com.dalnera.xiaobao.R;

public class PaySuccessActivity extends BaseActivity {

    private View continueIdentifyButton;
    private View inviteFriendButton;

    @Override
    protected void readIntentExtras() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_success;
    }

    @Override
    protected void findTitleViews() {
    }

    @Override
    protected void initViews() {
        continueIdentifyButton = findViewById(R.id.tv_continue_identify);
        inviteFriendButton = findViewById(R.id.tv_invite_friend);
        bindClickListeners(continueIdentifyButton, inviteFriendButton);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_continue_identify:
                // No extras are added, so MainActivity falls back to its default home tab.
                launchIntent(new Intent(context, MainActivity.class));
                finish();
                break;
            case R.id.tv_invite_friend:
                launchIntent(new Intent(context, InviteFriendActivity.class));
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void refreshViews() {

    }

    @Override
    protected void loadData() {

    }
}
