/*
 * Shows the nickname from the current intent's user_name extra and the phone saved by LoginUtils,
 * and refreshes both on every onResume. onNewIntent swaps in a newly delivered intent, so its
 * user_name is the one shown on return and passed to the editor.
 */
package com.dalnera.xiaobao.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.utils.LoginUtils;

/**
 * 个人资料: the nickname (extra user_name) and the bound phone; each opens its editor.
 */
public class UserPrivateInfoActivity extends BaseActivity {

	private TextView nickNameText;
	private TextView phoneText;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_user_private_info;
	}

	@Override
	protected void initViews() {
		nickNameText = (TextView) findViewById(R.id.tv_nick_name);
		phoneText = (TextView) findViewById(R.id.tv_phone);
		setOnClickListeners(findViewById(R.id.tv_back), findViewById(R.id.rl_nickname), findViewById(R.id.rl_bind_phone));
	}

	@Override
	protected void onResume() {
		super.onResume();
		nickNameText.setText(getIntent().getStringExtra("user_name"));
		phoneText.setText(LoginUtils.getPhoneNumber(context));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Without setIntent, getIntent would keep the first launch's extras and onResume would
		// show the old nickname.
		setIntent(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_nickname:
				Intent intent = new Intent(context, EditNickNameActivity.class);
				// The editor starts from the nickname currently held in the intent.
				intent.putExtra("user_name", getIntent().getStringExtra("user_name"));
				launch(intent);
				break;
			case R.id.rl_bind_phone:
				launchActivity(context, UserBindTel.class);
				break;
			case R.id.tv_back:
				finish();
				break;
		}
	}
}
