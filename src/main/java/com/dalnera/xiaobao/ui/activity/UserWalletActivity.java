/*
 * Shows the balance and the points that the caller passed in as strings, and opens the wallet
 * sub-screens. readIntentExtras keeps the user id, balance and score, and initViews puts the last
 * two on screen unchanged. onClick maps each row to its screen and passes the same user id on as
 * userid. Nothing is fetched here, so the numbers stay as they were when the screen opened.
 */
package com.dalnera.xiaobao.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dalnera.xiaobao.R;

/**
 * 我的钱包: the balance and the points, with recharge, the recharge records and the payment records.
 */
public class UserWalletActivity extends BaseActivity {

    private String userId;
    private String userBalance;
    private String userScore;

    @Override
    protected void readIntentExtras() {
        Intent intent = getIntent();
        userId = intent.getStringExtra("userid");
        // Callers must put the balance under exactly this key, or the balance view shows nothing.
        userBalance = intent.getStringExtra("user_account_banlance");
        userScore = intent.getStringExtra("user_score");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_wallet;
    }

    @Override
    protected void initTitleBar() {
        TextView back = (TextView) findViewById(R.id.tv_back);
        back.setText(R.string.check_wallet);
        setOnClickListeners(back);
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.tv_balance)).setText(userBalance);
        ((TextView) findViewById(R.id.tv_user_score)).setText(userScore);
        setOnClickListeners(findViewById(R.id.rl_recharge), findViewById(R.id.rl_recharge_record),
                findViewById(R.id.rl_consume_record));
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Back returns before the shared tail, and unknown views fall through to super.onClick.
        // The three rows each pick their screen, then share the userid extra and the launch below
        // the switch.
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                return;
            case R.id.rl_recharge:
                intent = new Intent(context, UserRechargeSelectActivity.class);
                break;
            case R.id.rl_recharge_record:
                intent = new Intent(context, UserRechargeRecordActivity.class);
                break;
            case R.id.rl_consume_record:
                intent = new Intent(context, UserConsumeRecordActivity.class);
                break;
            default:
                super.onClick(v);
                return;
        }
        intent.putExtra("userid", userId);
        launchIntent(intent);
    }
}
