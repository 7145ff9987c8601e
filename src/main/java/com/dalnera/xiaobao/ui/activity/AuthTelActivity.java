/*
 * Confirms the user's phone with a four-digit code for the flow named by the SEND_CODE_FLAG value
 * held in IdentifyApplication. On start it reads the stored phone and shows it masked. It then
 * asks AuthManager to send a code, with countdownView as the timer label; tapping that label
 * resends. Next checks the entry and passes phone, code, country code and flag to
 * AuthManager.verifyCode. A FINISH_ACTIVITY broadcast closes the screen.
 */
package com.dalnera.xiaobao.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.application.IdentifyApplication;
import com.dalnera.xiaobao.manager.AuthManager;
import com.dalnera.xiaobao.utils.DialogUtils;
import com.dalnera.xiaobao.utils.UserUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 验证手机号
 */
public class AuthTelActivity extends BaseActivity {

	@ViewInject(R.id.tv_show_tel)
	private TextView telView;
	@ViewInject(R.id.et_authcode)
	private EditText authCodeEdit;
	@ViewInject(R.id.tv_time_reduce)
	private TextView countdownView;
	@ViewInject(R.id.btn_next)
	private Button nextButton;

	/**返回*/
	@ViewInject(R.id.tv_back)
	private TextView backView;
	/**标题*/
	@ViewInject(R.id.tv_title)
	private TextView titleView;
	/**联系电话*/
	@ViewInject(R.id.tv_contact_us_tel)
	private TextView phoneView;
	/**联系我们*/
	@ViewInject(R.id.tv_contact_us)
	private TextView contactUsView;

	/**
	 * Read from UserUtils in initData; the masked label and each code request use it.
	 */
	private String phone;
	/**
	 * Flow name shared through IdentifyApplication; it picks the title and goes to both sendCode
	 * and verifyCode.
	 */
	private String sendCodeFlag;


	@Override
	protected void readArguments() {
		sendCodeFlag = (String) IdentifyApplication.getValue("SEND_CODE_FLAG");
	}

	@Override
	protected void initData() {
		phone = UserUtils.getPhone(context);
		IntentFilter filter = new IntentFilter();
		filter.addAction("FINISH_ACTIVITY");
		this.registerReceiver(this.finishReceiver, filter);
		
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_auth_tel;
	}
	@Override
	protected void injectViews() {
		ViewUtils.inject(this, rootView);
	}
	@Override
	protected void initViews() {
		// Shows the first three and last four characters of an 11-digit number, e.g. 13800001234
		// appears as 138****1234.
		telView.setText("验证码已发送至" + phone.substring(0,3) + "****" + phone.substring(7,11) + "手机上");
		// Only ChangePassword renames the title; other flags keep the layout's title.
		switch (sendCodeFlag) {
			case "ChangePassword":
				titleView.setText("身份验证");//密码修改
				break;
		}
	}
	@Override
	protected void initListeners() {		
	}
	@Override
	protected void bindEvents() {
		setOnClickListeners(backView, countdownView, nextButton, phoneView, contactUsView);
		// The first code is requested as soon as events are bound, without a tap.
		AuthManager.getInstance(context).sendCode(countdownView, phone, UserUtils.getCountryCode(context), sendCodeFlag);
	}
	@Override
	protected void releaseResources() {		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_time_reduce:
				if (phone != null)
					AuthManager.getInstance(context).sendCode(countdownView, phone, UserUtils.getCountryCode(context), sendCodeFlag);
				break;
			case R.id.btn_next:
					String code = authCodeEdit.getText().toString().trim();
					// Only an exactly four-character code goes on; an empty code or any other
					// length shows the format toast.
					if (TextUtils.isEmpty(code) || code.length() != 4) {
					DialogUtils.showToast(context, getString(R.string.error_auth_code_format));
				} else {
						String countryCode = UserUtils.getCountryCode(context);
					// An unset country code falls back to 86.
					AuthManager.getInstance(context).verifyCode(phone, code,TextUtils.isEmpty(countryCode)?"86":countryCode, sendCodeFlag);
				}
				break;
			case R.id.tv_contact_us_tel:
				String number = phoneView.getText().toString().trim();//拨打电话
				// Dials only when the contact label holds text.
				if (!"".equals(number)) {
					startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));
				}
				break;
			case R.id.tv_contact_us:
				launchActivity(context, UserFeedBackActivity.class);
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
		// Closing by back or tv_back leaves finished false, so this branch unregisters the
		// receiver and broadcasts STOP_TIME_THREAD.
		if (!finished) {
			unregisterReceiver(finishReceiver);
			Intent broadcast = new Intent("STOP_TIME_THREAD");
			sendBroadcast(broadcast);
		}
		super.onDestroy();

	}
}
