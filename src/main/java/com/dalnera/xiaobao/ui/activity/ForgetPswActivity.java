/*
 * Lets a user reset a forgotten password by entering a mobile number, requesting an SMS auth code,
 * and then sending a new password together with that code. Both requests are xUtils GET calls.
 * Their JSON bodies are parsed into AuthCodeResponse by JsonParseTask, whose callbacks update the
 * screen. The countdown field is state shared by the click handler, the parse callbacks and
 * countdownHandler, and a positive value blocks another code request. An SMS receiver is
 * registered in initViews and unregistered in onDestroy, and it copies the digits of incoming
 * messages into the code field.
 */
package com.dalnera.xiaobao.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.domain.AuthCodeResponse;
import com.dalnera.xiaobao.constant.ApiParams;
import com.dalnera.xiaobao.task.JsonParseTask;
import com.dalnera.xiaobao.utils.AnalyticsUtils;
import com.dalnera.xiaobao.utils.PhoneValidator;
import com.dalnera.xiaobao.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Most of the BaseActivity hooks are left empty, so all setup happens in initViews and all user
 * actions go through onClick.
 */
public class ForgetPswActivity extends BaseActivity {

	/**
	 * Compared against each received intent's action so the receiver reacts only to incoming SMS.
	 */
	public static final String SMS_RECEIVED_ACTION = "android.provider.Telephony.SMS_RECEIVED";

	/* UI */
	private EditText mobileEdit;

    EditText authCodeEdit;

    TextView getAuthCodeView;

    private SmsCodeReceiver smsReceiver;

    EditText newPswEdit;

    EditText newConfirmPswEdit;

    private CheckBox pswChoice;

    private CheckBox pswConfirmChoice;

    private Button changePswButton;

    /**
     * Seconds left before another code may be requested, where 0 means no countdown is running. It
     * is set to waitSeconds after a successful request, or to a number taken from a server error
     * message.
     */
    int countdown = 0;

    /**
     * Default wait applied after each successful code request.
     */
    private final int waitSeconds = 60;

    /* HANDLER */
    Handler countdownHandler = new ForgetPswCountdownHandler(this);

    @Override
    protected void initData() {
    }

    @Override
    protected void initTopBar() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_pswd;
    }

    @Override
    protected void initLayoutExtras() {
    }

    @Override
    protected void initViews() {
        mobileEdit = (EditText) findViewById(R.id.et_mobile);
        authCodeEdit = (EditText) findViewById(R.id.et_authcode);
        getAuthCodeView = (TextView) findViewById(R.id.get_auth_code);

        pswChoice = (CheckBox) findViewById(R.id.psw_choice);
        pswConfirmChoice = (CheckBox) findViewById(R.id.psw_confirm_choice);
        bindClick(getAuthCodeView);

        mobileEdit.addTextChangedListener(new MobileTextWatcher());

        smsReceiver = new SmsCodeReceiver();
        IntentFilter intentFilter = new IntentFilter(
                "android.provider.Telephony.SMS_RECEIVED");
        // A high priority asks for this receiver to be given the SMS broadcast ahead of
        // lower-priority receivers.
        intentFilter.setPriority(1001);
        // Must stay paired with the unregisterReceiver call in onDestroy, or the receiver outlives
        // the activity.
        registerReceiver(smsReceiver, intentFilter);

        newPswEdit = (EditText) findViewById(R.id.et_user_new_psw);
        newConfirmPswEdit = (EditText) findViewById(R.id.et_user_new_confirm_psw);
        changePswButton=(Button) findViewById(R.id.bt_change_psw);
        bindClick(changePswButton);

        pswChoice.setOnCheckedChangeListener(new ForgetPswPasswordVisibilityListener(this));
        pswConfirmChoice.setOnCheckedChangeListener(new ForgetPswConfirmVisibilityListener(this));

        // Starts with the inactive background because the number field is empty; MobileTextWatcher
        // switches it afterwards.
        getAuthCodeView.setBackgroundResource(R.drawable.bg_button_balance_recharge2);

        TextView close = (TextView) findViewById(R.id.tv_back);
        close.setText(R.string.forget_psw);
        close.setOnClickListener(new ForgetPswCloseListener(this));
    }

    @Override
    public void onClick(View view) {

        // Both buttons read the same trimmed number, so leading or trailing spaces never reach
        // validation or the request.
        String mobile = mobileEdit.getText().toString().trim();
        switch (view.getId()) {
            case R.id.get_auth_code:
                // An empty number is ignored silently, and only a non-empty invalid number shows a
                // toast.
                if (mobile == null || "".equals(mobile)) {
                    return;
                }
                if (!PhoneValidator.isValid(mobile)) {
                    ToastUtils.show(activity, R.string.tip_wrong_number);
                    return;
                }
                // A running countdown blocks a new request, so the user cannot ask for codes
                // faster than the server window.
                if (countdown > 0) {
                    ToastUtils.show(activity, R.string.auth_code_tip_wait);
                    return;
                }
                // A cache expiry of 0 keeps xUtils from answering a repeated GET from its cache,
                // so every tap reaches the server.
                HttpUtils httpUtils = new HttpUtils().configCurrentHttpCacheExpiry(0);
                RequestParams params = ApiParams.getAuthCodeParams(activity, mobile);
                // The countdown does not start here; it starts only when AuthCodeCallback parses a
                // reply.
                httpUtils.send(HttpRequest.HttpMethod.GET, "https://api.service.example/index.php", params, new AuthCodeCallback());
                break;
            case R.id.bt_change_psw:
                if (!PhoneValidator.isValid(mobile)) {
                    ToastUtils.show(activity, R.string.tip_wrong_number);
                    return;
                }
                String newPsw = newPswEdit.getText().toString().trim();
                String newConfirmPsw = newConfirmPswEdit.getText().toString().trim();
                if (TextUtils.isEmpty(newPsw)) {
                    ToastUtils.show(activity, R.string.enter_new_password_prompt);
                    return;
                }
                // Both fields are compared after trimming, so "abc " and "abc" count as a match.
                if (!newPsw.equals(newConfirmPsw)) {
                    ToastUtils.show(activity, R.string.enter_password_confirm_prompt);
                    return;
                }
                String authCode = authCodeEdit.getText().toString().trim();
                if (TextUtils.isEmpty(authCode)) {
                    ToastUtils.show(activity, R.string.input_identify_code);
                    return;
                }
                HttpUtils httpUtilsReg = new HttpUtils().configCurrentHttpCacheExpiry(0);
                // The trimmed password is the one sent, which matches what the user was validated
                // against.
                RequestParams paramsPswChange = ApiParams.getChangePswParams(activity, mobile, authCode, newPsw);
                httpUtilsReg.send(HttpRequest.HttpMethod.GET, "https://api.service.example/index.php", paramsPswChange, new PswModifyCallback());
                break;
            default:
                break;
        }
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void refreshViews() {
    }

    @Override
    protected void releaseData() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(smsReceiver);
        // Zeroing countdown and dropping any pending message 0 stops countdownHandler from acting
        // after the activity is gone.
        if (countdown > 0) {
            countdown = 0;
            countdownHandler.removeMessages(0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtils.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtils.onPause(this);
    }

    /* LISTENERS */
    private class MobileTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Spaces alone count as empty, so a field of blanks keeps the inactive background.
            if (editable == null || "".equals(editable.toString().trim())) {
                getAuthCodeView.setBackgroundResource(R.drawable.bg_button_balance_recharge2);
            } else {
                getAuthCodeView.setBackgroundResource(R.drawable.bg_button_balance_recharge);
            }
        }
    }

    /**
     * Handles the code request in two stages: the HTTP result goes to a JsonParseTask, which then
     * calls onParsed or onParseFailed on this same object.
     */
    private class AuthCodeCallback extends RequestCallBack<String> implements JsonParseTask.ParseCallback<AuthCodeResponse> {

        @Override
        public void onSuccess(ResponseInfo<String> stringResponseInfo) {
            JsonParseTask<AuthCodeResponse> task = new JsonParseTask<>(AuthCodeResponse.class, this);
            task.execute(stringResponseInfo.result);
        }

        @Override
        public void onFailure(HttpException e, String s) {
            ToastUtils.show(activity, R.string.get_auto_code_failed);
            if (countdown > 0) {
                countdown = 0;
                countdownHandler.removeMessages(0);
            }
            getAuthCodeView.setText(R.string.get_auth_code);
        }

        @Override
        public void onParsed(AuthCodeResponse authCodeResponse) {

            // Each branch first cancels any running countdown, so only one countdown is ever
            // pending.
            if (authCodeResponse.isError()) {
                //消息中带有等待秒数时，按该秒数重新倒计时
                if (countdown > 0) {
                    countdown = 0;
                    countdownHandler.removeMessages(0);
                }
                String reason = authCodeResponse.getMessage();
                if (reason.contains("秒")) {
                    // Takes the text between the first "在" and the first "秒" as the wait. For
                    // example, "请在45秒后重试" gives "45", so countdown becomes 45 and the countdown
                    // restarts from there.
                    reason = reason.substring(reason.indexOf("在") + 1, reason.indexOf("秒"));
                    countdown = Integer.parseInt(reason);
                    countdownHandler.sendEmptyMessage(0);
                } else {
                    // Error messages that give no wait time are shown as they are.
                    ToastUtils.show(activity, reason);
                }
            } else {
                if (countdown > 0) {
                    countdown = 0;
                    countdownHandler.removeMessages(0);
                }
                // A success always restarts the countdown at 60, even if one was already running.
                countdown = waitSeconds;
                ToastUtils.show(activity, R.string.get_auto_code_success);
                countdownHandler.sendEmptyMessage(0);
            }
        }

        @Override
        public void onParseFailed() {
            ToastUtils.show(activity, R.string.get_auto_code_failed);
            if (countdown > 0) {
                countdown = 0;
                countdownHandler.removeMessages(0);
            }
            getAuthCodeView.setText(R.string.get_auth_code);
        }
    }

    //重置密码Callback
    private class PswModifyCallback extends RequestCallBack<String> implements JsonParseTask.ParseCallback<AuthCodeResponse> {
        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            JsonParseTask<AuthCodeResponse> task = new JsonParseTask<>(AuthCodeResponse.class, this);
            task.execute(responseInfo.result);
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            ToastUtils.show(activity, R.string.forget_psw_modify_failed);
        }

        @Override
        public void onParsed(AuthCodeResponse authCodeResponse) {
            if (authCodeResponse.isError()) {
                ToastUtils.show(activity, R.string.forget_psw_modify_failed);
            } else {
                ToastUtils.show(activity, R.string.forget_psw_modify_success);
                // On success the login screen opens. This activity is not finished here, so it
                // stays on the back stack.
                Intent intent = new Intent(activity, UserLogInActivity.class);
                openActivity(intent);
            }
        }

        @Override
        public void onParseFailed() {
            ToastUtils.show(activity, R.string.forget_psw_modify_failed);
        }
    }


    /**
     * Fills the code field from incoming SMS so the user does not have to type it.
     */
    private class SmsCodeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(SMS_RECEIVED_ACTION)) {
                Bundle bundle = intent.getExtras();
                // Each element of "pdus" is the raw bytes of one message part, and each part is
                // decoded on its own.
                Object[] pdus = (Object[]) bundle.get("pdus");
                SmsMessage[] messages = new SmsMessage[pdus.length];
                for (int i = 0; i < pdus.length; i++) {
                    byte[] pdu = (byte[]) pdus[i];
                    messages[i] = SmsMessage.createFromPdu(pdu);

                    messages[i].getDisplayOriginatingAddress();
                    String content = messages[i].getDisplayMessageBody();
                    // keep only the digits of the message as the auth code
                    Pattern p = Pattern.compile("[^0-9]");
                    Matcher m = p.matcher(content);
                    content = m.replaceAll("");
                    // Each part overwrites the field, so the digits of the last part are the ones
                    // kept.
                    authCodeEdit.setText(content);
                }
            }
        }
    }

}
