/*
 * Verifies a phone number by SMS and binds it to the account. The phone field starts with the
 * phone_number extra. The code button asks the server for a code; once the server accepts,
 * countdown is set to 60 and message 0 goes to countdownHandler, and while countdown is positive
 * further requests are refused. The check button sends the number with the typed code; on
 * acceptance the number is saved locally and the caller gets RESULT_OK with code_success true.
 * Both requests go through the same GET helper and an Answer callback that parses the reply before
 * calling onAccepted.
 */
package com.dalnera.xiaobao.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.constant.ApiParams;
import com.dalnera.xiaobao.domain.AuthCodeResponse;
import com.dalnera.xiaobao.task.JsonParseTask;
import com.dalnera.xiaobao.utils.LoginUtils;
import com.dalnera.xiaobao.utils.StringUtils;
import com.dalnera.xiaobao.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 手机验证: the user's phone (extra phone_number) gets an SMS code; the checked phone is bound to the account
 * and the screen returns code_success. Leaving asks first.
 */
public class CheckPhoneNumberActivity extends BaseActivity {

	private EditText phoneEdit;
	EditText codeEdit;
	TextView getAuthCodeButton;
	/**
	 * Above zero, a new code request only shows the wait tip; it is set to 60 when the server
	 * accepts a send.
	 */
	int countdown = 0;
	Handler countdownHandler = new CheckPhoneCountdownHandler(this);

	@Override
	protected int getLayoutId() {
		return R.layout.activity_check_phone_number;
	}

	@Override
	protected void initViews() {
		phoneEdit = (EditText) findViewById(R.id.et_phone);
		codeEdit = (EditText) findViewById(R.id.et_authcode);
		getAuthCodeButton = (TextView) findViewById(R.id.get_auth_code);
		phoneEdit.setText(getIntent().getStringExtra("phone_number"));
		setOnClickListeners(findViewById(R.id.tv_back), getAuthCodeButton, findViewById(R.id.btn_check_phone));
	}

	@Override
	public void onClick(View v) {
		String phone = phoneEdit.getText().toString().trim();
		switch (v.getId()) {
			case R.id.get_auth_code:
				if (!StringUtils.isPhoneNumber(phone)) {
					ToastUtils.showToast(context, R.string.tip_wrong_number);
				} else if (countdown > 0) {
					ToastUtils.showToast(context, R.string.auth_code_tip_wait);
				} else {
					// The countdown starts only after the server accepts, so a refused or failed
					// request leaves the button usable at once.
					send(ApiParams.sendCodeParams(context, phone, "86", "AuthPhone"), new Answer() {
						@Override
						void onAccepted() {
							countdown = 60;
							countdownHandler.sendEmptyMessage(0);
						}
					});
				}
				break;
			case R.id.btn_check_phone:
				final String checkedPhone = phone;
				String code = codeEdit.getText().toString().trim();
				if (TextUtils.isEmpty(code)) {
					ToastUtils.showToast(context, R.string.input_identify_code);
				} else {
					send(ApiParams.bindPhoneParams(context, phone, code, "86"), new Answer() {
						@Override
						void onAccepted() {
							LoginUtils.savePhoneNumber(context, checkedPhone);
							setResult(RESULT_OK, new Intent().putExtra("code_success", true));
							finish();
						}
					});
				}
				break;
			case R.id.tv_back:
				showCancelDialog();
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showCancelDialog();
			// Returning true consumes the back key, so back alone never closes the screen and the
			// dialog decides.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void showCancelDialog() {
		new AlertDialog.Builder(this).setTitle(R.string.cancel_check_phone)
				.setNegativeButton(R.string.continue_check_phone, new CheckPhoneDismissListener(this))
				.setPositiveButton(R.string.confirm_cancel, new CheckPhoneFinishListener(this))
				.show();
	}

	@Override
	protected void onDestroy() {
		// Drops any queued message 0, so none is delivered after the screen is destroyed.
		countdownHandler.removeMessages(0);
		super.onDestroy();
	}

	private void send(RequestParams params, Answer answer) {
		// Cache expiry 0 keeps each code or bind request from being answered out of the HTTP
		// cache.
		new HttpUtils().configCurrentHttpCacheExpiry(0).send(HttpRequest.HttpMethod.GET, "https://api.example/index.php",
				params, answer);
	}

	/** A refusal shows the server's message. */
	private abstract class Answer extends RequestCallBack<String> implements JsonParseTask.ParseCallback<AuthCodeResponse> {

		abstract void onAccepted();

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			// JsonParseTask turns the body into an AuthCodeResponse and reports through onParsed
			// or onParseFailed.
			new JsonParseTask<>(AuthCodeResponse.class, this).execute(responseInfo.result);
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			ToastUtils.showToast(context, R.string.cannot_connect_network);
		}

		@Override
		public void onParsed(AuthCodeResponse response) {
			// onAccepted runs only for a reply without the error flag; a network failure, a parse
			// failure and a refusal each end in a toast.
			if (response.isError()) {
				ToastUtils.showToast(context, response.getMessage());
			} else {
				onAccepted();
			}
		}

		@Override
		public void onParseFailed() {
			ToastUtils.showToast(context, R.string.request_failed);
		}
	}
}
