/*
 * Lets a user edit their nickname, prefilled from the "user_name" extra with the cursor placed
 * after it. Commit checks login, rejects empty or overlong names by a weighted length (at most 6),
 * URL-encodes the name and sends it as a GET request whose parameters come from ApiParams. The
 * response text goes through JsonParseTask into an EditPassWdResp; on success the modified flag is
 * set, UserPrivateInfoActivity is opened with the unencoded name and this screen finishes. The
 * title back view and the hardware back key share one rule: finish at once only if modified is
 * set, otherwise ask for confirmation.
 */
package com.dalnera.xiaobao.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.constant.ApiParams;
import com.dalnera.xiaobao.domain.EditPassWdResp;
import com.dalnera.xiaobao.task.JsonParseTask;
import com.dalnera.xiaobao.utils.AnalyticsUtils;
import com.dalnera.xiaobao.utils.LoginUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class EditNickNameActivity extends BaseActivity
{

    ///////////////////////////////////////////////
    //
    //  静态变量
    //
    ///////////////////////////////////////////////


    private static int maxNicknameLength = 6;

    ///////////////////////////////////////////////
    //
    //  成员变量
    //
    ///////////////////////////////////////////////

    EditText nicknameInput;
    /**
     * Clicking it empties the input without any confirmation.
     */
    private ImageView clearButton;
    private View commitButton;

    /**
     * The current nickname from the launching intent; it may be null, and it is used only to
     * prefill the input.
     */
    private String userName;

    /**
     * Built in onClick before the request is sent and launched only by NicknameCallback.onResult
     * on success, so it holds the name exactly as typed.
     */
    private Intent infoIntent;

    // 标记是否已经申请修改,用于标记是否直接finish
    private boolean modified = false;

    ///////////////////////////////////////////////
    //
    //  Override from BaseActivity
    //
    ///////////////////////////////////////////////

    @Override
    protected void readIntent()
    {
        this.userName = getIntent().getStringExtra("user_name");
    }

    @Override
    protected void onPrepare()
    {

    }

    @Override
    protected void initData()
    {
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_edit_nickname;
    }


    @Override
    protected void initTitleBar()
    {
        TextView back = (TextView) findViewById(R.id.tv_back);

        TextView title = (TextView) findViewById(R.id.tv_title);

        title.setText(getString(R.string.modify_nickname));
        bindClick(back);
    }


    @Override
    protected void initViews()
    {
        this.nicknameInput = (EditText) findViewById(R.id.et_nickname);

        // The watcher is given this activity so it can act on the screen while text changes.
        this.nicknameInput.addTextChangedListener(new NickNameTextWatcher(this));

        this.clearButton = (ImageView) findViewById(R.id.img_delete_nickname);

        this.commitButton = findViewById(R.id.btn_edit_nickname_commit);

        // The back view is bound separately in initTitleBar; all three clicks arrive in onClick.
        bindClick(this.commitButton, this.clearButton);

        if (!TextUtils.isEmpty(this.userName))
        {
            this.nicknameInput.setText(this.userName);
            CharSequence charSequence = this.nicknameInput.getText();
            // Moving the selection needs a Spannable; placing it at the end lets typing continue
            // after the prefilled name.
            if (charSequence instanceof Spannable)
            {
                Spannable spanText = (Spannable) charSequence;
                Selection.setSelection(spanText, charSequence.length());
            }

        }

    }


    // 3-byte UTF-8 characters count as 2, others as 1; cut the text once the count exceeds 12
    String truncateToByteLimit(String text)
    {
        int length = text.length();
        int count = 0;
        for (int i = 0; i < length; ++i)
        {
            // One UTF-16 unit at a time, so a character outside the BMP is examined as two
            // separate halves.
            String tempString = text.substring(i, i + 1);
            try
            {
                byte[] bytes = tempString.getBytes("utf-8");
                // Most CJK characters take 3 bytes in UTF-8, so "中文abc" counts 2+2+1+1+1 = 7.
                if (bytes.length == 3)
                {
                    count += 2;
                }
                else
                {
                    count += 1;
                }
            }
            catch (UnsupportedEncodingException e)
            {
                // UTF-8 support is required on every Java platform, so this branch is not reached
                // in practice.
                e.printStackTrace();
            }

            if (count > 12)
            {
                // Excludes the character that pushed the count past 12; seven CJK characters reach
                // 14 at index 6 and return the first six.
                return text.substring(0, i);
            }
        }

        return text;
    }


    @Override
    protected void initListeners()
    {
    }

    @Override
    protected void loadData()
    {
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.tv_back:
            // 如果已经修改 直接finish
            if (this.modified)
            {
                finish();
            }
            else
            {
                showCancelDialog();
            }


            break;

        case R.id.img_delete_nickname:
            this.nicknameInput.setText("");
            break;
        case R.id.btn_edit_nickname_commit:
            // A logged-out user is sent to login, and the break skips all validation and the
            // request.
            if (!LoginUtils.isLoggedIn(this))
            {
                Toast.makeText(this, R.string.not_login, Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, UserLogInActivity.class));
                break;
            }


            // Trimming makes a whitespace-only name count as empty.
            String newName = this.nicknameInput.getText().toString().trim();

            // Computed before the empty check; an empty name gives 0.
            double length = getNicknameLength(newName);
            if (TextUtils.isEmpty(newName))
            {
                Toast.makeText(this, R.string.nickname_can_not_be_empty, Toast.LENGTH_SHORT)
                     .show();
                // Clears any spaces left in the field after trimming.
                this.nicknameInput.setText("");
            }
            else if (length > maxNicknameLength)
            {
                // Example: 14 ASCII letters weigh 7, and "中文中文中文a" weighs 6.5, which rounds up to
                // 7; both exceed 6.
                Toast.makeText(this, R.string.nickname_length_to_long, Toast.LENGTH_SHORT)
                     .show();
            }
            else
            {
                // Opened once the server accepts the name, with the unencoded name.
                this.infoIntent = new Intent(this, UserPrivateInfoActivity.class);
                this.infoIntent.putExtra("user_name", newName);
                // 需要提交url编码之后的字符串
                try
                {
                    // Should encoding fail, the name is sent unencoded.
                    newName = URLEncoder.encode(newName, "UTF-8");
                }
                catch (UnsupportedEncodingException e)
                {
                    e.printStackTrace();
                }
                this.submitNickname(newName);
            }
            break;
        }
    }

    // Full-width characters count as 1, others as 0.5, rounded up
    public static double getNicknameLength(String nickname)
    {
        double length = 0;
        for (int i = 0; i < nickname.length(); i++)
        {
            String character = nickname.substring(i, i + 1);
            // Any single character from U+0391 through U+FFE5 weighs 1; everything else, including
            // ASCII, weighs 0.5.
            if (character.matches("[\u0391-\uFFE5]"))
            {
                length = length + 1;
            }
            else
            {
                length = length + 0.5;
            }
        }
        // Rounding up means "a中" (1.5) counts as 2, and a lone ASCII letter counts as 1.
        length = Math.ceil(length);
        return length;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        AnalyticsUtils.trackResume(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        AnalyticsUtils.trackPause(this);
    }

    ///////////////////////////////////////////////
    //
    //  其他方法
    //
    ///////////////////////////////////////////////

    private void showCancelDialog()
    {
        // The negative and positive buttons each get a listener built with this activity, so
        // either button can act on the screen.
        AlertDialog.Builder cancelDialogBuilder =
                new AlertDialog.Builder(this).setTitle(R.string.cancel_modify_nickname)
                                             .setNegativeButton(R.string.continue_modify,
                                                                new EditNickNameDismissListener(
                                                                        this))
                                             .setPositiveButton(R.string.confirm_cancel,
                                                                new EditNickNameFinishListener(
                                                                        this));
        cancelDialogBuilder.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Returning true consumes the key, so the default back handling does not finish the screen
        // before the dialog is seen.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // 如果已经修改 直接finish
            if (this.modified)
            {
                finish();
            }
            else
            {
                showCancelDialog();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    ///////////////////////////////////////////////
    //
    //  请求API
    //
    ///////////////////////////////////////////////

    private void submitNickname(String newName)
    {
        // A cache expiry of zero keeps xUtils from answering this request with a cached earlier
        // response.
        HttpUtils httpUtils = new HttpUtils().configCurrentHttpCacheExpiry(0L);

        RequestParams params = ApiParams.buildNicknameParams(this, newName);

        // The parameters built above are sent with the GET request; the reply arrives in
        // NicknameCallback.
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://api.example/index.php", params,
                       new NicknameCallback());
    }


    /**
     * Handles the reply in two stages: onSuccess passes the raw body to JsonParseTask with this
     * object as its ParseCallback, and the parser then calls back onResult or onError.
     */
    private class NicknameCallback extends RequestCallBack<String>
            implements JsonParseTask.ParseCallback<EditPassWdResp>
    {


        @Override
        public void onResult(EditPassWdResp loginResp)
        {
            // A null parse result is treated the same as a failed request.
            if (loginResp == null)
            {
                Toast.makeText(EditNickNameActivity.this, R.string.modify_nickname_fail,
                               Toast.LENGTH_SHORT).show();
            }
            else
            {
                // 后台无错误
                if (!loginResp.isError())
                {
                    // Set before finishing so that no back press reaching this screen triggers the
                    // confirmation dialog.
                    modified = true;
                    Toast.makeText(EditNickNameActivity.this, R.string.modify_nickname_success,
                                   Toast.LENGTH_SHORT).show();
                    launch(infoIntent);
                    finish();
                }
                else
                {
                    // Every server-reported error shows the too-long message, whatever its cause.
                    Toast.makeText(EditNickNameActivity.this, R.string.nickname_length_to_long,
                                   Toast.LENGTH_SHORT).show();
                }

            }
        }


        @Override
        public void onError()
        {
            // 解析错误,统一提示请求失败
            Toast.makeText(EditNickNameActivity.this, R.string.modify_nickname_fail,
                           Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo)
        {
            // 处理请求成功回调 并解析json字符串
            new JsonParseTask<EditPassWdResp>(EditPassWdResp.class, this)
                    .execute(responseInfo.result);
        }

        /**
         * On network failure modified stays false and the input is unchanged, so the user can
         * commit again.
         */
        @Override
        public void onFailure(HttpException error, String msg)
        {
            Toast.makeText(EditNickNameActivity.this, R.string.modify_nickname_fail,
                           Toast.LENGTH_SHORT).show();
        }


    }


}
