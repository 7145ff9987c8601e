/*
 * Logs the user in and leaves. The login button validates the two fields and sends an uncached
 * GET; LoginCallback parses the body through JsonParseTask, stores the user through LoginUtils and
 * calls afterLogin. onResume also calls afterLogin whenever LoginUtils already reports a login, so
 * a user who opens this screen, or returns to it, while logged in leaves at once.
 */
package com.dalnera.xiaobao.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.application.IdentifyApplication;
import com.dalnera.xiaobao.constant.ApiParams;
import com.dalnera.xiaobao.domain.LoginUserResponse;
import com.dalnera.xiaobao.task.JsonParseTask;
import com.dalnera.xiaobao.utils.LoginUtils;
import com.dalnera.xiaobao.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 登录: phone and password. The screens that need a logged-in user open it; their extra target_activity
 * names the screen of this package to open after login, else the user goes back to where they came from.
 * Sign-up and a forgotten password start at the phone screen with their SEND_CODE_FLAG; a user who comes
 * back here logged in (after signing up) goes on as after a login.
 */
public class UserLogInActivity extends BaseActivity {

	private EditText phoneInput;
	EditText passwordInput;
	private String targetActivity;

	@Override
	protected void readIntentExtras() {
		// Null when the opener gave no target; afterLogin then only finishes.
		targetActivity = getIntent().getStringExtra("target_activity");
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_user_login;
	}

	@Override
	protected void initViews() {
		phoneInput = (EditText) findViewById(R.id.et_phone);
		passwordInput = (EditText) findViewById(R.id.et_password);
		((CheckBox) findViewById(R.id.psw_choice)).setOnCheckedChangeListener(new LoginPasswordToggleListener(this));
		setOnClickListeners(findViewById(R.id.tv_back), findViewById(R.id.btn_login),
				findViewById(R.id.tv_register), findViewById(R.id.tv_forget_psw));
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (LoginUtils.isLogin(context)) {
			afterLogin();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_login:
				String phone = phoneInput.getText().toString().trim();
				String password = passwordInput.getText().toString().trim();
				// The phone is checked first, so with both fields empty only the phone prompt
				// shows. Trimming makes a field of spaces count as empty.
				if (TextUtils.isEmpty(phone)) {
					ToastUtils.showToast(context, R.string.input_phone_number);
				} else if (TextUtils.isEmpty(password)) {
					ToastUtils.showToast(context, R.string.auth_code_tip_empty_password);
				} else {
					new HttpUtils().configCurrentHttpCacheExpiry(0).send(HttpRequest.HttpMethod.GET,
							"https://api.example/index.php", ApiParams.loginParams(context, phone, password), new LoginCallback());
				}
				break;
			case R.id.tv_register:
				openPhoneStep("regist");
				break;
			case R.id.tv_forget_psw:
				openPhoneStep("ForgotPassword");
				break;
			case R.id.tv_back:
				finish();
				break;
		}
	}

	private void openPhoneStep(String sendCodeFlag) {
		// The flag is stored before the launch, so it is already set when SelectPhoneActivity
		// starts.
		IdentifyApplication.putValue("SEND_CODE_FLAG", sendCodeFlag);
		launchActivity(context, SelectPhoneActivity.class);
	}

	/** Opens the screen target_activity names (brought back if it is open), else goes back. */
	private void afterLogin() {
		if (!TextUtils.isEmpty(targetActivity)) {
			Intent intent = new Intent();
			// The class name is this class's package plus the extra, e.g. the target
			// UserPayActivity gives com.dalnera.xiaobao.ui.activity.UserPayActivity.
			intent.setClassName(this, getClass().getPackage().getName() + "." + targetActivity);
			// With CLEAR_TOP the screens above an open instance of the target are closed, and with
			// SINGLE_TOP that instance receives the intent instead of being recreated.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			launchIntent(intent);
		}
		// Finishes in both cases, so the login screen never stays under the target.
		finish();
	}

	private class LoginCallback extends RequestCallBack<String> implements JsonParseTask.ParseCallback<LoginUserResponse> {

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			new JsonParseTask<>(LoginUserResponse.class, this).execute(responseInfo.result);
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			ToastUtils.showToast(context, R.string.cannot_connect_network);
		}

		@Override
		public void onParsed(LoginUserResponse response) {
			// A parsed reply with error set stores nothing and leaves the screen open for another
			// try.
			if (response.error) {
				ToastUtils.showToast(context, R.string.login_failed);
			} else {
				LoginUserResponse.DataEntity user = response.data;
				// The numeric user_id is stored as a string along with the token, name and avatar;
				// the mobile number is saved by its own call.
				LoginUtils.saveUser(context, String.valueOf(user.user_id), user.token, user.user_name, user.headimg);
				LoginUtils.savePhoneNumber(context, user.mobile);
				ToastUtils.showToast(context, R.string.login_success);
				afterLogin();
			}
		}

		@Override
		public void onParseFailed() {
			ToastUtils.showToast(context, R.string.request_failed);
		}
	}
}
