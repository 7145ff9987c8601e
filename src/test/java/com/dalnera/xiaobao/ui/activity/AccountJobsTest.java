package com.dalnera.xiaobao.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.ServerRule;
import com.dalnera.xiaobao.application.IdentifyApplication;
import com.dalnera.xiaobao.utils.LoginUtils;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account jobs, through the screens as the app joins them, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Rule
    public ServerRule server = new ServerRule();

    /** Waits for the next started activity, checks its class and builds it with its intent. */
    static <T extends Activity> T next(Class<T> expected) {
        ServerRule.awaitMain(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    static void awaitToast(Activity screen, int textId) {
        String text = screen.getString(textId);
        ServerRule.awaitMain(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static JSONObject user(String mobile) {
        return ServerRule.store().find("users", "mobile", mobile);
    }

    @Test
    public void newUserSignsUpWithTheIssuedCode() {
        ActivityController<UserLogInActivity> login = Robolectric.buildActivity(UserLogInActivity.class).setup();
        click(login.get(), R.id.tv_register);
        SelectPhoneActivity phone = next(SelectPhoneActivity.class);
        type(phone, R.id.et_tel, "13900000009");
        click(phone, R.id.btn_register_next);
        RegisterActivity register = next(RegisterActivity.class);
        type(register, R.id.et_auth_code, ServerRule.lastSmsCode());
        type(register, R.id.et_password, "secret9");
        click(register, R.id.btn_register_finish);
        ServerRule.awaitMain(register::isFinishing);
        assertTrue(phone.isFinishing());
        assertTrue(LoginUtils.isLogin(register));
        assertEquals(user("13900000009").optString("token"), LoginUtils.getToken(register));
        login.pause().resume();
        assertTrue(login.get().isFinishing());
    }

    @Test
    public void registeredUserLogsIn() {
        UserLogInActivity login = Robolectric.buildActivity(UserLogInActivity.class).setup().get();
        type(login, R.id.et_phone, "13800000002");
        type(login, R.id.et_password, "123456");
        click(login, R.id.btn_login);
        ServerRule.awaitMain(login::isFinishing);
        assertEquals("2", LoginUtils.getUserId(login));
        assertEquals("token-user-2", LoginUtils.getToken(login));
    }

    @Test
    public void wrongPasswordOrWrongCodeIsRefusedWithItsMessage() {
        UserLogInActivity login = Robolectric.buildActivity(UserLogInActivity.class).setup().get();
        type(login, R.id.et_phone, "13800000002");
        type(login, R.id.et_password, "654321");
        click(login, R.id.btn_login);
        awaitToast(login, R.string.login_failed);
        assertFalse(login.isFinishing());

        IdentifyApplication.putValue("SEND_CODE_FLAG", "regist");
        Intent codeSent = new Intent().putExtra("TIME_OUT", "60").putExtra("CountryCode", "86")
                .putExtra("REGISTER_PHONE", "13900000008");
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, codeSent).setup().get();
        type(register, R.id.et_auth_code, "123456");
        type(register, R.id.et_password, "secret8");
        click(register, R.id.btn_register_finish);
        ServerRule.awaitMain(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(LoginUtils.isLogin(login));
        assertEquals(null, user("13900000008"));
    }

    @Test
    public void forgottenPasswordIsResetAndTheNewOneLogsIn() {
        UserLogInActivity login = Robolectric.buildActivity(UserLogInActivity.class).setup().get();
        click(login, R.id.tv_forget_psw);
        SelectPhoneActivity phone = next(SelectPhoneActivity.class);
        type(phone, R.id.et_tel, "13800000003");
        click(phone, R.id.btn_register_next);
        RegisterActivity register = next(RegisterActivity.class);
        type(register, R.id.et_auth_code, ServerRule.lastSmsCode());
        type(register, R.id.et_password, "newpass3");
        click(register, R.id.btn_register_finish);
        ServerRule.awaitMain(register::isFinishing);
        assertTrue(phone.isFinishing());
        assertFalse(login.isFinishing());

        type(login, R.id.et_phone, "13800000003");
        type(login, R.id.et_password, "newpass3");
        click(login, R.id.btn_login);
        ServerRule.awaitMain(login::isFinishing);
        assertEquals("3", LoginUtils.getUserId(login));
    }

    @Test
    public void userChangesTheNickname() {
        LoginUtils.saveUser(RuntimeEnvironment.getApplication(), "1", "token-user-1", "tester01", "");
        Intent fromMeTab = new Intent().putExtra("user_name", "tester01");
        UserPrivateInfoActivity info = Robolectric.buildActivity(UserPrivateInfoActivity.class, fromMeTab).setup().get();
        click(info, R.id.rl_nickname);
        EditNickNameActivity edit = next(EditNickNameActivity.class);
        assertEquals("tester01", ((TextView) edit.findViewById(R.id.et_nickname)).getText().toString());
        type(edit, R.id.et_nickname, "青花瓷");
        click(edit, R.id.btn_edit_nickname_commit);
        UserPrivateInfoActivity shown = next(UserPrivateInfoActivity.class);
        assertEquals("青花瓷", ((TextView) shown.findViewById(R.id.tv_nick_name)).getText().toString());
        assertTrue(edit.isFinishing());
        assertEquals("青花瓷", ServerRule.store().get("users", 1).optString("user_name"));
    }

    @Test
    public void userBindsAPhone() {
        LoginUtils.saveUser(RuntimeEnvironment.getApplication(), "3", "token-user-3", "tester03", "");
        UserPrivateInfoActivity info = Robolectric.buildActivity(UserPrivateInfoActivity.class,
                new Intent().putExtra("user_name", "tester03")).setup().get();
        click(info, R.id.rl_bind_phone);
        UserBindTel bind = next(UserBindTel.class);
        type(bind, R.id.et_tel, "13700000003");
        click(bind, R.id.tv_time_reduce);
        ServerRule.awaitMain(() -> ServerRule.lastSmsCode() != null);
        type(bind, R.id.et_auth_code, ServerRule.lastSmsCode());
        click(bind, R.id.btn_finish);
        ServerRule.awaitMain(bind::isFinishing);
        assertEquals("13700000003", ServerRule.store().get("users", 3).optString("mobile"));
        assertEquals("13700000003", LoginUtils.getPhoneNumber(bind));
    }
}
