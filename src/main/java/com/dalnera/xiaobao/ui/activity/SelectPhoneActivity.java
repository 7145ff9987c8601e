/*
 * First step of registration or password recovery: the user enters a phone number and may pick a
 * country. The country picker is CountryListActivity, launched for result 10012, and its
 * CountryData reply updates the name and code labels. Next uses 86 unless a country was picked and
 * checks the number format only for 86. It then shows a progress dialog stored in
 * AuthManager.progressDialog and asks AuthManager to send a code for the SEND_CODE_FLAG flow. A
 * FINISH_ACTIVITY broadcast closes the screen.
 */
package com.dalnera.xiaobao.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.application.IdentifyApplication;
import com.dalnera.xiaobao.domain.CountryData;
import com.dalnera.xiaobao.manager.AuthManager;
import com.dalnera.xiaobao.utils.ActivityLauncher;
import com.dalnera.xiaobao.utils.DialogUtils;
import com.dalnera.xiaobao.utils.PhoneUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**用户忘记密码和   注册*/
public class SelectPhoneActivity extends BaseActivity {

	@ViewInject(R.id.et_tel)
	private EditText telEdit;//手机号
	@ViewInject(R.id.tv_dict_name)
	private TextView dictNameView;//所在地
	@ViewInject(R.id.tv_dict_code)
	private TextView dictCodeView;//区号
	@ViewInject(R.id.ll_country)
	private LinearLayout countryLayout;//所在地
	@ViewInject(R.id.btn_register_next)
	private Button nextButton;//下一步按钮


	@ViewInject(R.id.tv_back)
	private TextView backView;//返回 标签
	@ViewInject(R.id.tv_title)
	private TextView titleView;//标题：手机快速注册/忘记登录密码
	@ViewInject(R.id.tv_contact_service)
	private TextView contactServiceView;//联系客服
	/**
	 * Number dialed by the contact-service label.
	 */
	private String serviceTel = "01012345678";


	/**
	 * Null until a country is picked; until then submitPhone falls back to 86.
	 */
	private CountryData selectedCountry;// 国家数据
	private String phone;//手机号
	private String countryCode;//区号
	private String sendCodeFlag;//发验证码请求
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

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
		return R.layout.activity_registe_phone;
	}

	@Override
	protected void injectViews() {
		ViewUtils.inject(this, rootView);
	}

	@Override
	protected void initViews() {
		// Only ForgotPassword and regist set a title; other flags keep the layout's title.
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
		setOnClickListeners(contactServiceView,backView,countryLayout, nextButton);//联系客服，返回，所在地，下一步
	}

	@Override
	protected void releaseResources() {
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
			case R.id.ll_country://所在地
				Intent intent = new Intent(SelectPhoneActivity.this, CountryListActivity.class);
				// This request code must match the case in onActivityResult.
				ActivityLauncher.launchForResult(activity, intent, 10012);
				break;
			case R.id.btn_register_next://下一步
				submitPhone();
				break;
			case R.id.tv_contact_service://联系客服
				startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + serviceTel)));
				break;
			case R.id.tv_back://返回
				finish();
				break;
		}
	}

	private void submitPhone() {
		String tel = telEdit.getText().toString().trim();
		// With no pick the code is 86; after a country is picked its own code is used, and the
		// number is then no longer format-checked.
		countryCode = selectedCountry == null ? "86" : selectedCountry.getCountryCode();
		//判断是否来自中国
		if ("86".equals(countryCode)) {
			// PhoneUtils decides what counts as a valid number; a failure shows tip_wrong_number
			// and sends nothing.
			if (PhoneUtils.isValidPhone(tel)) {//手机号格式校验
				phone = tel;
				// An empty value among code, number and flag stops the request without a message.
				if (!(TextUtils.isEmpty(countryCode) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(sendCodeFlag))) {//参数校验
					AuthManager.progressDialog = DialogUtils.showProgressDialog(context, "正在发送...");

					// This screen has no countdown label, so null is passed in its place.
					AuthManager.getInstance(context).sendCode(null, phone, countryCode, sendCodeFlag);
				}
			} else {
				DialogUtils.showToast(context, R.string.tip_wrong_number);
			}
		} else {//不是中国
			// For other countries, any non-empty number is accepted as typed.
			phone = tel;
			if (!(TextUtils.isEmpty(countryCode) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(sendCodeFlag))) {//参数校验
				AuthManager.progressDialog = DialogUtils.showProgressDialog(context, "正在发送...");
				AuthManager.getInstance(context).sendCode(null, phone, countryCode, sendCodeFlag);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 10012:
					// The reply carries the picked CountryData under CountryCode; any result other
					// than RESULT_OK keeps the previous choice.
					selectedCountry = (CountryData) data.getSerializableExtra("CountryCode");
					dictNameView.setText(selectedCountry.getCountryName());
					// Shown as, e.g., ( +44) for a code of 44.
					dictCodeView.setText("( +" + selectedCountry.getCountryCode() + ")");
					break;
			}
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
