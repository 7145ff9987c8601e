/*
 * Shows the balance passed in the launch intent and offers a recharge entry, which opens
 * UserRechargeSelectActivity with the same user id and closes this screen.
 */
package com.dalnera.xiaobao.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.utils.AnalyticsUtils;

/**
 * 我的账户余额
 *
 */
public class UserBanlanceActivity extends BaseActivity {

	private RelativeLayout rechargeContainer;
	private TextView balanceText;
	private String userBalance;
	private String userId;

	@Override
	protected void readIntentExtras() {
		Intent intent = getIntent();
		// The balance arrives as a string and is displayed exactly as given.
		userBalance = intent.getStringExtra("user_account_banlance");
		userId = intent.getStringExtra("userid");
	}

	@Override
	protected void initData() {}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_user_balance;
	}

	@Override
	protected void initTitle() {
		TextView backText = (TextView) findViewById(R.id.tv_back);
		backText.setText(R.string.user_banlance);
		setClickListeners(backText);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_back:
				finish(); break;
            case R.id.rl_recharge:
            	// The user id is forwarded because the recharge screen reads it under the same
            	// key.
            	Intent rechargeIntent = new Intent(UserBanlanceActivity.this,UserRechargeSelectActivity.class);
            	rechargeIntent.putExtra("userid", userId);
            	startActivity(rechargeIntent);
            	// Finishing here means leaving the recharge screen does not return to this one.
            	finish();
            	break;
			default:
				// Ids not handled here are passed to BaseActivity.
				super.onClick(v);
				break;
		}
	}

	@Override
	protected void initViews() {
		rechargeContainer = (RelativeLayout) findViewById(R.id.rl_recharge);
		balanceText = (TextView) findViewById(R.id.tv_balance);
		// Depends on userBalance having already been read from the intent.
		balanceText.setText(userBalance);
		setClickListeners(rechargeContainer);
	}

	@Override
	protected void initListeners() {}

	@Override
	protected void loadData() {}

	@Override
	protected void refreshView() {}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsUtils.trackResume(this);		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsUtils.trackPause(this);		
	}

}
