/*
 * Lets the user type an invite code and send it to the server with a GET request. onClick checks
 * the trimmed input, shows one loading dialog and sends the request. The request's parameters are
 * built from the context and the code, and its cache expiry is zero. The response goes to a nested
 * callback, which hands the JSON to a JsonParseTask and gets the parsed result back through the
 * same object. Every outcome (HTTP failure, parse failure, null result or success) dismisses the
 * shared progressDialog and clears it. Only a non-null parsed response shows the server's message
 * and closes the screen.
 */
package com.dalnera.xiaobao.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.constant.ApiParams;
import com.dalnera.xiaobao.domain.InviteCodeResponse;
import com.dalnera.xiaobao.task.JsonParseTask;
import com.dalnera.xiaobao.ui.dialog.LoadingDialog;
import com.dalnera.xiaobao.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class UserInputInvitedCode extends BaseActivity {

    private EditText inviteCodeInput;
    private String inviteCode;
    private LoadingDialog progressDialog;
    private Button submitButton;

    @Override
    protected void initTitleBar() {
        TextView back = (TextView) findViewById(R.id.tv_back);
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(getString(R.string.get_score_by_send_invited_code));
        // onClick has a tv_back case that finishes the activity, and this registration sends the
        // back view's clicks there.
        setClickListener(back);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_input_invited_code;
    }

    @Override
    protected void initViews() {
        inviteCodeInput = (EditText) findViewById(R.id.et_invited_code);
        submitButton = (Button) findViewById(R.id.btn_submit);
        setClickListener(submitButton);
    }

    @Override
    protected void initAdapter() {

    }

    @Override
    protected void initOthers() {

    }

    @Override
    protected void initExtras() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // The text is trimmed first, so input made only of spaces counts as empty and is
                // rejected with a prompt.
                inviteCode = inviteCodeInput.getText().toString().trim();
                if (TextUtils.isEmpty(inviteCode)) {
                    ToastUtils.showToast(context, R.string.please_input_invite_code);
                    return;
                } else {
                    // An existing dialog is reused, so a second tap while a request is pending
                    // creates no extra dialog. It still sends another request.
                    if (progressDialog == null) {
                        progressDialog = ToastUtils.showLoadingDialog(context);
                    }
                    // An expiry of zero stops xUtils from answering a repeat GET with the same
                    // parameters from its cache, so each submit reaches the server.
                    HttpUtils httpUtils = new HttpUtils().configCurrentHttpCacheExpiry(0L);
                    httpUtils.send(HttpRequest.HttpMethod.GET, "http://api.example/index.php"
                            , ApiParams.getInviteCodeParams(context, inviteCode), new InviteCodeCallback());
                }
                break;
            case R.id.tv_back:
                finish();
                break;
        }
    }

    private class InviteCodeCallback extends RequestCallBack<String> implements JsonParseTask.ParseCallback<InviteCodeResponse> {

        @Override
        public void onSuccess(ResponseInfo<String> stringResponseInfo) {
            String jsonStr = stringResponseInfo.result;

            // This callback is also the ParseCallback, so the outcome of parsing arrives in
            // onParsed or onParseFailed on this same object.
            JsonParseTask<InviteCodeResponse> parseTask = new JsonParseTask<>(InviteCodeResponse.class, this);
            parseTask.execute(jsonStr);
        }

        @Override
        public void onFailure(HttpException e, String s) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // The field is reset to null, so the next submit builds and shows a new dialog and
            // does not test a dismissed one.
            progressDialog = null;
            ToastUtils.showToast(context, R.string.send_invited_code_failed);
        }

        @Override
        public void onParsed(InviteCodeResponse object) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            progressDialog = null;
            // A null parse result is treated the same as a network failure and gets the same
            // failure toast.
            if (object == null) {
                ToastUtils.showToast(context, R.string.send_invited_code_failed);
            } else {
                // Only here does the screen close, after the server's own message has been shown.
                ToastUtils.showToast(context, object.getMessage());
                finish();
            }
        }

        @Override
        public void onParseFailed() {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            progressDialog = null;
            ToastUtils.showToast(context, R.string.send_invited_code_failed);
        }
    }
}
