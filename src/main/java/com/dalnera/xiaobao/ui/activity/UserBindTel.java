/*
 * Screen for binding a phone number: the user types a number, asks for a verification code and
 * submits the code, optionally choosing a country first on a list screen. All clicks go through
 * onClick, which reads the phone field and resolves the country code before branching. Sending the
 * code and binding are handed to AuthManager. The chosen country comes back through
 * onActivityResult under request code 10012. A receiver for "FINISH_ACTIVITY" is registered in
 * initData and released in onDestroy, which also broadcasts "STOP_TIME_THREAD".
 */
package com.dalnera.xiaobao.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.domain.CountryData;
import com.dalnera.xiaobao.manager.AuthManager;
import com.dalnera.xiaobao.utils.ActivityLauncher;
import com.dalnera.xiaobao.utils.AnalyticsUtils;
import com.dalnera.xiaobao.utils.DialogUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 绑定手机
 */

public class UserBindTel extends BaseActivity {

    /**
     * Set only from the country list result; while null, onClick falls back to country code "86".
     */
    private CountryData country;


    @ViewInject(R.id.ll_country)
    private LinearLayout llCountry;
    @ViewInject(R.id.et_tel)
    private EditText etTel;
    @ViewInject(R.id.tv_time_reduce)
    private TextView tvTimeReduce;
    @ViewInject(R.id.et_auth_code)
    private EditText etAuthCode;
    @ViewInject(R.id.btn_finish)
    private Button btnFinish;
    @ViewInject(R.id.tv_contact_us)
    private TextView tvContactUs;
    @ViewInject(R.id.tv_dict_name)
    private TextView tvDictName;
    @ViewInject(R.id.tv_dict_code)
    private TextView tvDictCode;
    /**
     * Recomputed at the start of every click from country, or "86" if none was chosen.
     */
    private String countryCode;
    /**
     * When true, onDestroy skips unregistering the receiver and the stop broadcast; nothing in
     * this class sets it.
     */
    boolean skipCleanup = false;
    /**
     * Registered in initData and unregistered in onDestroy; the two must stay paired.
     */
    private BroadcastReceiver finishReceiver = new FinishReceiver(this);

    @Override
    protected void initParams() {

    }

    @Override
    protected void initData() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("FINISH_ACTIVITY");
        // Unregistering a receiver that was never registered throws IllegalArgumentException, so
        // onDestroy depends on this running first.
        registerReceiver(finishReceiver, filter);
        AnalyticsUtils.trackActivity(this);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_bind_tel;
    }

    @Override
    protected void initViews() {
        // Fills the @ViewInject fields; the click listeners set up in initListeners use them.
        ViewUtils.inject(this, rootView);
    }

    @Override
    protected void initDefaults() {

    }

    @Override
    protected void initAdapter() {

    }

    @Override
    protected void initListeners() {
        setClickListeners(llCountry, tvTimeReduce, btnFinish, tvContactUs);

    }

    @Override
    protected void initLoad() {

    }

    @Override
    public void onClick(View v) {
        String tel = etTel.getText().toString().trim();
        countryCode = country == null ? "86" : country.getCountryCode();
        switch (v.getId()) {
            case R.id.tv_time_reduce: /**获取验证码*/
                // An empty phone field does nothing: no dialog, no request, and the button stays
                // enabled.
                if (!TextUtils.isEmpty(tel)) {
                    AuthManager.loadingDialog = DialogUtils.showLoadingDialog(context, "正在发送...");
                    AuthManager.getInstance(context).sendAuthCode(tvTimeReduce, tel, countryCode, "AuthPhone");
                    // Disabled after the request so another tap cannot send a second code; this
                    // class never re-enables it.
                    tvTimeReduce.setEnabled(false);
                }
                break;
            case R.id.tv_contact_us:/**联系我们*/
                openActivity(context, UserFeedBackActivity.class);
                break;
            case R.id.ll_country:
                Intent intent = new Intent(this, CountryListActivity.class);
                ActivityLauncher.startActivityForResult(activity, intent, 10012);
                break;
            case R.id.btn_finish: /**完成*/
                String authCode = etAuthCode.getText().toString().trim();
                // Both trimmed fields must be non-empty, otherwise the tap is silently ignored.
                if (!TextUtils.isEmpty(tel) && !TextUtils.isEmpty(authCode)) {
                    AuthManager.getInstance(context).bindPhone(tel, authCode, countryCode);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick leaves the previous country, or the "86" default, in place.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 10012:
                    // The extra named "CountryCode" holds a whole CountryData; its code is shown
                    // as, for example, "( +86)".
                    country = (CountryData) data.getSerializableExtra("CountryCode");
                    tvDictName.setText(country.getCountryName());
                    tvDictCode.setText("( +" + country.getCountryCode() + ")");
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (!skipCleanup) {
            unregisterReceiver(finishReceiver);
            Intent intent = new Intent("STOP_TIME_THREAD");
            sendBroadcast(intent);
        }
        super.onDestroy();
    }
}
