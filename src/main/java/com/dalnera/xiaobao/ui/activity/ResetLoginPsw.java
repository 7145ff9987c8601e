/*
 * Lets a logged-in user set a new login password. The flow name from SEND_CODE_FLAG sets the
 * title. The finish button checks the login state and the two password fields, and a valid entry
 * goes to AuthManager.resetPassword. A FINISH_ACTIVITY broadcast closes the screen.
 */
package com.dalnera.xiaobao.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.application.IdentifyApplication;
import com.dalnera.xiaobao.manager.AuthManager;
import com.dalnera.xiaobao.utils.DialogUtils;
import com.dalnera.xiaobao.utils.UserUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 重置登录密码
 */
public class ResetLoginPsw extends BaseActivity {

	@ViewInject(R.id.et_login_pwd)
	private TextView loginPwdView;// 登录密码
	@ViewInject(R.id.et_confirm_pwd)
	private TextView confirmPwdView;// 确认登录密码
	@ViewInject(R.id.btn_finish)
	private Button finishButton;// 完成按钮


	@ViewInject(R.id.tv_back)
	private TextView backView;//返回 标签
	@ViewInject(R.id.tv_title)
	private TextView titleView;



	/**
	 * Flow name from IdentifyApplication; here it only picks the title.
	 */
	private String sendCodeFlag;

	@Override
	protected void readArguments() {
		sendCodeFlag = (String) IdentifyApplication.getValue("SEND_CODE_FLAG");
	}

	@Override
	protected void initData() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("FINISH_ACTIVITY");
		this.registerReceiver(this.finishReceiver, filter);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_reset_login_psw;
	}

	@Override
	protected void injectViews() {
		ViewUtils.inject(this, rootView);
	}

	@Override
	protected void initViews() {
		// ChangePassword sets the title; other flags keep the layout's title.
		switch (sendCodeFlag) {
			case "ChangePassword":
				titleView.setText("设置登录密码");
				break;
			case "":
				break;
		}
	}

	@Override
	protected void initListeners() {

	}

	@Override
	protected void bindEvents() {
		setOnClickListeners(backView, finishButton);

	}

	@Override
	protected void releaseResources() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_finish:
				// Without a login the user is sent to UserLogInActivity, and neither field is
				// read.
				if (!UserUtils.isLogin(this)){
					Toast.makeText(this,"您还未登录",Toast.LENGTH_SHORT).show();
					startActivity(new Intent(this, UserLogInActivity.class));
					break;
				}
				String newPwd = loginPwdView.getText().toString().trim();// 新密码
				// Trimmed like the first field, so surrounding spaces do not cause a mismatch.
				String pwdNew = confirmPwdView.getText().toString().trim();// 重复新密码
				// After trimming, the new password must be 6 to 20 characters and match the
				// confirmation exactly; e.g. abc12 fails the length check, and abc123 with abc124
				// fails the match.
				if (TextUtils.isEmpty(newPwd)) {
					DialogUtils.showToast(context, getString(R.string.enter_new_password_prompt));
				} else if (newPwd.length() < 6 || newPwd.length() > 20) {
					DialogUtils.showToast(context, getString(R.string.enter_new_password_length_prompt));
				} else if (TextUtils.isEmpty(pwdNew) || !pwdNew.equals(newPwd)) {
					DialogUtils.showToast(context, getString(R.string.enter_password_confirm_prompt));
				} else {
					// pwdNew equals newPwd at this point, so either could be sent.
					AuthManager.getInstance(context).resetPassword(pwdNew);
				}

				break;
			case R.id.tv_back:
				finish();
				break;
		}
	}

	private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finished = true;
			finish();

		}
	};
	boolean finished = false;

	@Override
	protected void onDestroy() {
		if (!finished) {
			unregisterReceiver(finishReceiver);
		}

		super.onDestroy();

	}
}
