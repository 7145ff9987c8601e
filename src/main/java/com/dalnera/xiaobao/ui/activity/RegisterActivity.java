/*
 * Final step of registration or password reset, chosen by the SEND_CODE_FLAG value from
 * IdentifyApplication. Phone, country code and the remaining countdown come in the intent. On
 * bind, AuthManager runs its timer on the code label from that countdown, and the label is
 * disabled. Finish checks the code and a password of at least six characters. It then calls
 * RegisterManager.forgotPassword or register and logs a matching analytics event. A
 * FINISH_ACTIVITY broadcast closes the screen.
 */
package com.dalnera.xiaobao.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.application.IdentifyApplication;
import com.dalnera.xiaobao.constant.EventEnum;
import com.dalnera.xiaobao.manager.AuthManager;
import com.dalnera.xiaobao.manager.RegisterManager;
import com.dalnera.xiaobao.utils.AnalyticsUtils;
import com.dalnera.xiaobao.utils.DialogUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 注册新用户
 */
public class RegisterActivity extends BaseActivity {

	@ViewInject(R.id.et_auth_code)
	private EditText authCodeEdit;//验证码输入框
	@ViewInject(R.id.tv_get_authcode)
	private TextView getCodeView;//获取验证码按钮
	@ViewInject(R.id.et_password)
	EditText passwordEdit;//密码输入框
	@ViewInject(R.id.btn_register_finish)
	private Button finishButton;//完成按钮

	@ViewInject(R.id.psw_choice)
	private CheckBox pswCheckBox;//设置密码是否可见开关

	@ViewInject(R.id.tv_back)
	private TextView backView;//返回 标签
	@ViewInject(R.id.tv_name)
	private TextView nameView;//密码栏名称 标签
	@ViewInject(R.id.ll_deal)
	private LinearLayout dealLayout;
	@ViewInject(R.id.tv_title)
	private TextView titleView;

	private String countryCode;//区号
	private String phone;//手机号
	private String sendCodeFlag;//发送验证码请求标志
	private String timeOut;//获取验证码倒计时

	@Override
	protected void readArguments() {
		Intent intent = getIntent();
		timeOut = intent.getStringExtra("TIME_OUT");
		countryCode = intent.getStringExtra("CountryCode");
		phone = getIntent().getStringExtra("REGISTER_PHONE");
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
		return R.layout.activity_register;
	}

	@Override
	protected void injectViews() {
		ViewUtils.inject(this, rootView);
	}

	@Override
	protected void initViews() {
		// The forgot-password flow renames the field to 新密码 and hides dealLayout; registration
		// keeps both as laid out.
		if ("ForgotPassword".equals(sendCodeFlag)) {
			nameView.setText("新密码");
			dealLayout.setVisibility(View.GONE);
		}
		// Any other flag keeps the layout's title.
		switch (sendCodeFlag) {
			case "ForgotPassword":
				titleView.setText("忘记登录密码");
				break;
			case "regist":
				titleView.setText("手机快速注册");
				break;
		}
	}
	@Override
	protected void initListeners() {

	}

	@Override
	protected void bindEvents() {
		setOnClickListeners(getCodeView, finishButton,pswCheckBox, backView);
		pswCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				// Toggling while the password field lacks focus changes nothing, so the input type
				// stays as it was.
				if (!passwordEdit.isFocused()) {
					return;
				}
				if (b){
					// Both types keep TYPE_CLASS_TEXT; only the variation switches between visible
					// and masked.
					passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD|InputType.TYPE_CLASS_TEXT);
				}else {
					passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_CLASS_TEXT);
				}
				int length = passwordEdit.length();
				// Puts the cursor after the last character, e.g. at 8 for an eight-character
				// password.
				passwordEdit.setSelection(length);//设置光标位置
			}
		});
		AuthManager.getInstance(context).startTimer(getCodeView, timeOut);
		// Disabled here, so the label cannot request a code until something re-enables it.
		getCodeView.setEnabled(false);
	}

	@Override
	protected void releaseResources() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_get_authcode://获取验证码
				// A resend needs both the phone and the country code from the intent; without them
				// the tap does nothing.
				if (phone != null && countryCode != null) {
					AuthManager.getInstance(context).sendCode(getCodeView, phone, countryCode, sendCodeFlag);
					// Disabled after each request, so a second tap cannot send again at once.
					getCodeView.setEnabled(false);
				}
				break;
			case R.id.btn_register_finish://注册
				submitRegister();
				break;
			case R.id.tv_back://返回
				finish();
				break;
		}
	}

	private void submitRegister() {
		String password = passwordEdit.getText().toString().trim();
		String code = authCodeEdit.getText().toString().trim();
		// Checks run in order and stop at the first failure: empty code, empty password, then a
		// password under six characters; e.g. 12345 fails the last check.
		if (TextUtils.isEmpty(code)) {//验证码是否为空
			DialogUtils.showToast(context, R.string.enter_authCode_prompt);
		} else if (TextUtils.isEmpty(password)) {//密码是否为空
			DialogUtils.showToast(context, R.string.auth_code_tip_empty_password);
		} else if (password.length() < 6) {//密码长度检查
			DialogUtils.showToast(context, R.string.auth_code_tip_password_too_short);
		} else {//调用注册
			// Only ForgotPassword goes to the reset call; every other flag, regist included,
			// registers.
			if ("ForgotPassword".equals(sendCodeFlag)) {
				RegisterManager.getInstance(context).forgotPassword(context, phone, code, password, countryCode);//请求重置密码
				AnalyticsUtils.onEvent(context, EventEnum.UserForgotPwd);
			} else {
				RegisterManager.getInstance(context).register(context, phone, code, password, countryCode);//请求注册
				AnalyticsUtils.onEvent(context, EventEnum.UserRegist);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK://取消
				finish();
				break;
			default:
				break;
		}
		return super.onKeyDown(keyCode, event);
	}

	private DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
		}
	};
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
