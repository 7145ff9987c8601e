/*
 * Runs the sign-up screen, where the user enters a phone number, asks for an SMS code, types a
 * password twice and submits. The code button sends the number to SEND_AUTH_CODE_URL through a
 * StringRequestTask and starts a countdown. The countdown is held in mTimeCount and driven by
 * mAuthCodeTimeHandler. mAuthRequestListener parses the reply with getRegistLoginInfo and stops
 * the countdown when the request fails. A receiver registered in onCreate and removed in onDestroy
 * copies the digits of incoming SMS into the code field. Submitting checks the fields in a fixed
 * order and then hands them to RegisterManager.
 */
package com.dalnera.xiaobao.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.constant.EventEnum;
import com.dalnera.xiaobao.domain.RegistLoginInfo;
import com.dalnera.xiaobao.domain.RegistLoginResponse;
import com.dalnera.xiaobao.manager.RegisterManager;
import com.dalnera.xiaobao.network.StringRequestListener;
import com.dalnera.xiaobao.network.StringRequestTask;
import com.dalnera.xiaobao.utils.CommonUtils;
import com.dalnera.xiaobao.utils.UmengUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户注册界面
 */

public class UserRegistActivity extends Activity {

    private EditText mUserNameEt;
    private EditText mUserPasswordConformEt;
    private Button mRegistBtn;
    private EditText mUserPasswordEt;

    // 获取验证码
    private TextView mGetAuthCodeBt;
    private StringRequestTask mAuthCodeStringRequestTask;
    private final String SEND_AUTH_CODE_URL = "http://user.service-host.example/mobile/user/captcha.jsp";
    private final String KEY_PARAM_TEL = "mobile";
    /**
     * Countdown length in seconds. The handler ticks once per 1000 ms, so the code button stays
     * locked for about 60 ticks.
     */
    private final int AUTH_CODE_TIME_OUT = 60;
    private EditText mAuthCodeEt;

    private SMSBroadcastReceiver mSMSBroadcastReceiver;
    public static final String SMS_RECEIVED_ACTION = "android.provider.Telephony.SMS_RECEIVED";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userregist);

        initView();

        //短信获取验证码自动填入
        mSMSBroadcastReceiver = new SMSBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter(SMS_RECEIVED_ACTION);
        // For ordered broadcasts, receivers with a higher filter priority get the intent earlier.
        intentFilter.setPriority(1000);
        // This must stay paired with the unregisterReceiver call in onDestroy, or the receiver
        // keeps a reference to this destroyed activity.
        registerReceiver(mSMSBroadcastReceiver, intentFilter);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mSMSBroadcastReceiver);
    }

    private void initView() {
        TextView tv_back = (TextView) findViewById(R.id.tv_back);
        tv_back.setText("注册");
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mUserNameEt = (EditText) findViewById(R.id.et_username);
        mGetAuthCodeBt = (TextView) findViewById(R.id.get_auth_code);
        mUserPasswordEt = (EditText) findViewById(R.id.et_userpsw);
        mAuthCodeEt = (EditText) findViewById(R.id.et_authcode);
        mUserPasswordConformEt = (EditText) findViewById(R.id.et_conform_userpsw);
        mRegistBtn = (Button) findViewById(R.id.bt_regist);
        mGetAuthCodeBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same trimmed number is read again on submit, so a number changed after
                // requesting a code is what gets registered.
                String tel = mUserNameEt.getText().toString().trim();
                if (!CommonUtils.checkPhoneNumber(tel)) {
                    Toast.makeText(UserRegistActivity.this, "手机号码格式有误,请重新输入", Toast.LENGTH_SHORT).show();
                    return;
                }

                // A positive mTimeCount means a countdown is still running, so a second request is
                // refused until it reaches zero or a failure resets it.
                if (mTimeCount > 0) {
                    Toast.makeText(UserRegistActivity.this, "请等待验证码短信...", Toast.LENGTH_SHORT).show();
                } else {
                    // Any earlier request still in flight is cancelled so that only the newest
                    // task can call back into mAuthRequestListener.
                    if (mAuthCodeStringRequestTask != null) {
                        mAuthCodeStringRequestTask.cancel(true);
                    }
                    // The parameter map is reused between requests; put replaces the previous
                    // number under the same key rather than adding a second entry.
                    mAuthCodeRequestParamMap.put(KEY_PARAM_TEL, tel);
                    mAuthCodeStringRequestTask = new StringRequestTask(UserRegistActivity.this, SEND_AUTH_CODE_URL, mAuthCodeRequestParamMap, mAuthRequestListener);
                    // THREAD_POOL_EXECUTOR lets this request run in parallel instead of waiting
                    // behind other AsyncTasks on the default serial executor.
                    mAuthCodeStringRequestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                    mTimeCount = AUTH_CODE_TIME_OUT;
                    // The first message is handled right away and shows "60s"; each tick then
                    // reschedules itself one second later.
                    mAuthCodeTimeHandler.sendEmptyMessage(0);
                }
            }
        });
        mRegistBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String tel = mUserNameEt.getText().toString().trim();
                String pswd = mUserPasswordEt.getText().toString().trim();
                String pswdConfirm = mUserPasswordConformEt.getText().toString().trim();
                String aucode = mAuthCodeEt.getText().toString().trim();


                // The checks run in this order and stop at the first failure: empty number, empty
                // password, password shorter than 6 characters, bad number format, mismatched
                // confirmation. The code field is not checked here and is passed to register as
                // typed, together with the fixed country code "86".
                if (TextUtils.isEmpty(tel)) {
                    Toast.makeText(UserRegistActivity.this, "号码不能为空,请重新输入", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(pswd)) {
                    Toast.makeText(UserRegistActivity.this, "密码不能为空,请重新输入", Toast.LENGTH_SHORT).show();
                } else if (pswd.length() < 6) {
                    Toast.makeText(UserRegistActivity.this, "密码长度不能小于6位,手机号码格式有误,请重新输入", Toast.LENGTH_SHORT).show();

                } else if (!CommonUtils.checkPhoneNumber(tel)) {
                    Toast.makeText(UserRegistActivity.this, "手机号码格式有误,请重新输入", Toast.LENGTH_SHORT).show();
                } else if (!pswd.equals(pswdConfirm)) {
                    Toast.makeText(UserRegistActivity.this, "两次输入密码不一致,请重新输入", Toast.LENGTH_SHORT).show();
                    // Only the confirmation field is cleared; the first password is kept.
                    mUserPasswordConformEt.setText("");
                } else {
                    //开始请求网络处理注册流程
                    RegisterManager.getInstance(UserRegistActivity.this).register(UserRegistActivity.this, tel, aucode, pswd, "86");
                    //上报注册事件
                    UmengUtils.onEvent(UserRegistActivity.this, EventEnum.UserRegist);
                }
            }

        });
    }

    /**
     * 根据json字符串返回登录信息
     */
    private RegistLoginResponse getRegistLoginInfo(String jsonStr) {
        // The result is created before parsing, so malformed JSON still returns an object, holding
        // whatever fields were set before the exception.
        RegistLoginResponse result = new RegistLoginResponse();
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // A missing "error" key counts as success (false), and a missing "message" gives an
            // empty toast text.
            boolean errorFlg = jsonObj.optBoolean("error", false);
            String message = jsonObj.optString("message", "");
            result.setIsError(errorFlg);
            result.setMsg(message);
            // Without a "data" object, no RegistLoginInfo is attached, which is the case for the
            // code request handled here.
            JSONObject infoJObj = jsonObj.optJSONObject("data");
            if (infoJObj != null) {
                String infoUid = infoJObj.optString("uid", "");
                String userName = infoJObj.optString("username", "");
                String token = infoJObj.optString("token", "");
                RegistLoginInfo info = new RegistLoginInfo();
                info.setUid(infoUid);
                info.setUserName(userName);
                info.setToken(token);
                result.setRegistLogInInfo(info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Both callbacks run the same reset: zero the counter, drop the pending tick and relabel the
     * button as retry, so the user can ask again at once.
     */
    private StringRequestListener mAuthRequestListener = new StringRequestListener() {
        @Override
        public void onStartingRequest() {

        }

        @Override
        public void onSuccessResponse(String response) {
            Log.e("AuthCodeReq", response);
            RegistLoginResponse registLoginInfo = getRegistLoginInfo(response);
            // A server reply with error set ends the countdown early; otherwise the countdown
            // keeps running after a successful send.
            if (registLoginInfo.isIsError()) {
                if (mTimeCount > 0) {
                    mTimeCount = 0;
                    mAuthCodeTimeHandler.removeMessages(0);
                }
                mGetAuthCodeBt.setText("重试");
            }
            // The server's message is shown whether or not the request succeeded.
            Toast.makeText(UserRegistActivity.this, registLoginInfo.getMsg(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onErrorResponse(String errorInfo) {
            Toast.makeText(UserRegistActivity.this, "Autho Code Failed！", Toast.LENGTH_LONG).show();
            if (mTimeCount > 0) {
                mTimeCount = 0;
                mAuthCodeTimeHandler.removeMessages(0);
            }
            mGetAuthCodeBt.setText("重试");
        }
    };

    private Map<String, String> mAuthCodeRequestParamMap = new HashMap<>();
    /**
     * Shared by the click handler, the listener and the timer handler; all of them run on the main
     * thread.
     */
    private int mTimeCount = 0;

    /**
     * 发送手机验证码用的消息队列
     */
    private Handler mAuthCodeTimeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Worked tick at mTimeCount = 1: it shows "1s", drops to 0 and schedules one more
            // tick. A second later that tick takes the else branch, shows retry and clears the
            // code field.
            if (mTimeCount > 0) {
                mGetAuthCodeBt.setText(mTimeCount + "s");
                mTimeCount--;
                mAuthCodeTimeHandler.sendEmptyMessageDelayed(0, 1000);
            } else {
                mGetAuthCodeBt.setText("重试");
                mAuthCodeEt.setText("");
                // Clearing any pending tick leaves nothing behind to restart the countdown.
                mAuthCodeTimeHandler.removeMessages(0);
            }
        }
    };

    /**
     * 监听短信广播
     */
    private class SMSBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //如果是拦截短信
            if (intent.getAction().equals(SMS_RECEIVED_ACTION)) {
                // The raw PDUs arrive as an Object array under "pdus"; each entry is turned into
                // one SmsMessage.
                Object[] objs = (Object[]) intent.getExtras().get("pdus");
                for (Object obj : objs) {
                    byte[] pdu = (byte[]) obj;
                    SmsMessage sms = SmsMessage.createFromPdu(pdu);
                    // 短信的内容
                    String message = sms.getDisplayMessageBody();
                    // 短息的发件人
                    String from = sms.getDisplayOriginatingAddress();

                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    //设置短信验证
                    Pattern pattern = Pattern.compile("[^0-9]");
                    Matcher matcher = pattern.matcher(message);
                    // Every non-digit character is removed, so all digits in the body are joined.
                    // For example, "code 4821, valid 5 min" becomes "48215".
                    String ret = matcher.replaceAll("");

                    // With several PDUs in one broadcast, each one overwrites the field, so the
                    // last part's digits are what remains.
                    mAuthCodeEt.setText(ret);
                }
            }
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the lifecycle to UmengUtils; onPause does the same, so the two calls stay
        // paired.
        UmengUtils.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtils.onPause(this);
    }
}
