/*
 * Drives the account flows through the screens as each one starts the next: sign-up, log-out and
 * log-in, refused log-in and code, password reset, nickname change and phone binding. The tests
 * check both LoginUtils' saved state and the store's users table. started takes the next started
 * intent and checks its class, and next builds that activity from it. meTab builds the main screen
 * on the Me tab and clears any intents started on the way. loginFromMeTab and privateInfo build on
 * meTab, one accepting the log-in prompt and the other saving a user first. AccountRulesTest
 * imports the static helpers.
 */
package com.dalnera.xiaobao.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account jobs, from the main screen's Me tab through the screens as the app joins them, on the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * JUnit only accepts a rule on a public instance field. The store behind it supplies the
     * users, SMS codes and rows that the assertions read.
     */
    @Rule
    public ServerRule server = new ServerRule();

    /** Waits for the next started activity, checks its class and builds it with its intent. */
    static <T extends Activity> T next(Class<T> expected) {
        // Only builds an activity the app started, so extras come from the app's own intent.
        return Robolectric.buildActivity(expected, started(expected)).setup().get();
    }

    static Intent started(Class<?> expected) {
        // Peek leaves the intent queued, and the next line consumes it.
        ServerRule.awaitMain(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A start of a different screen fails here, before any cast.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The main screen on the Me tab (the screens the start opens on its own are passed over). */
    static ActivityController<MainActivity> meTab() {
        // An active row makes the main screen start a promotion pop-up, as the find tests show;
        // emptying the table keeps that start out of the way.
        ServerRule.store().table("active").clear();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Switches to the Me tab.
        click(main.get(), R.id.tv_user);
        ShadowLooper.idleMainLooper();
        // Drains every queued start, so later started or next calls see only what the test's own
        // clicks start. The empty body is enough because the condition consumes one intent each
        // time.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // not looked at here
        }
        return main;
    }

    /** The Me tab of a user who is not logged in asks to log in; its OK opens the login screen. */
    static ActivityController<UserLogInActivity> loginFromMeTab() {
        meTab();
        // A logged-out Me tab shows the prompt only after the main screen's work runs, so this
        // waits until it is showing.
        ServerRule.awaitMain(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The prompt's positive button starts the login screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The controller is returned so a test can pause and resume the login screen.
        return Robolectric.buildActivity(UserLogInActivity.class, started(UserLogInActivity.class)).setup();
    }

    /** The Me tab's head of a logged-in user opens the private info. */
    static UserPrivateInfoActivity privateInfo(String id) {
        // Saves the user before the main screen is built. For id "1" this saves token
        // "token-user-1" and name "tester01"; a two-digit id would break the name pattern.
        LoginUtils.saveUser(RuntimeEnvironment.getApplication(), id, "token-user-" + id, "tester0" + id, "");
        // Tapping the head of a logged-in Me tab starts the private info screen.
        click(meTab().get(), R.id.img_head);
        return next(UserPrivateInfoActivity.class);
    }

    /**
     * The cast to TextView also covers EditText fields, which extend it.
     */
    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    static void awaitToast(Activity screen, int textId) {
        // The resource is read once, before the wait, so each check compares against fixed text.
        String text = screen.getString(textId);
        ServerRule.awaitMain(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static JSONObject user(String mobile) {
        // Returns null when no user has that mobile; the refusal test relies on this.
        return ServerRule.store().find("users", "mobile", mobile);
    }

    @Test
    public void newUserSignsUpWithTheIssuedCode() {
        ActivityController<UserLogInActivity> login = loginFromMeTab();
        // Register starts the phone screen, which sends the code before the code screen opens.
        click(login.get(), R.id.tv_register);
        SelectPhoneActivity phone = next(SelectPhoneActivity.class);
        type(phone, R.id.et_tel, "13900000009");
        ServerRule.withoutPlainHttp(() -> {
            click(phone, R.id.btn_register_next);
            RegisterActivity register = next(RegisterActivity.class);
            // The code is the one the last SMS row carries, so it matches what the server issued.
            type(register, R.id.et_auth_code, ServerRule.lastSmsCode());
            type(register, R.id.et_password, "secret9");
            click(register, R.id.btn_register_finish);
            // A finished sign-up closes both the code screen and the phone screen.
            ServerRule.awaitMain(register::isFinishing);
            assertTrue(phone.isFinishing());
            assertTrue(LoginUtils.isLogin(register));
            // The saved token is exactly the new user's server token.
            assertEquals(user("13900000009").optString("token"), LoginUtils.getToken(register));
        });
        // Resuming the login screen with a user now saved makes it finish itself.
        login.pause().resume();
        assertTrue(login.get().isFinishing());
    }

    @Test
    public void userLogsOutInTheSettingsAndLogsInAgain() {
        LoginUtils.saveUser(RuntimeEnvironment.getApplication(), "2", "token-user-2", "tester02", "");
        click(meTab().get(), R.id.rl_user_setting);
        UserSetActivity settings = next(UserSetActivity.class);
        click(settings, R.id.btn_user_quit_account);
        // Confirming the quit alert logs out and starts the main screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Consumes that main-screen start so loginFromMeTab finds its own intents.
        started(MainActivity.class);
        assertFalse(LoginUtils.isLogin(settings));

        // The user is logged out again, so the Me tab prompts for log-in.
        UserLogInActivity login = loginFromMeTab().get();
        type(login, R.id.et_phone, "13800000002");
        type(login, R.id.et_password, "123456");
        click(login, R.id.btn_login);
        ServerRule.awaitMain(login::isFinishing);
        // Logging in stores the id and token that belong to that mobile in the store.
        assertEquals("2", LoginUtils.getUserId(login));
        assertEquals("token-user-2", LoginUtils.getToken(login));
    }

    @Test
    public void wrongPasswordOrWrongCodeIsRefusedWithItsMessage() {
        // Built directly; no Me tab is needed for a refusal.
        UserLogInActivity login = Robolectric.buildActivity(UserLogInActivity.class).setup().get();
        type(login, R.id.et_phone, "13800000002");
        type(login, R.id.et_password, "654321");
        click(login, R.id.btn_login);
        // A wrong password gets the login-failed toast and leaves the screen open.
        awaitToast(login, R.string.login_failed);
        assertFalse(login.isFinishing());

        // The flag and extras set up the code screen in the state left after a code was sent,
        // though no code was sent for this mobile.
        IdentifyApplication.putValue("SEND_CODE_FLAG", "regist");
        Intent codeSent = new Intent().putExtra("TIME_OUT", "60").putExtra("CountryCode", "86")
                .putExtra("REGISTER_PHONE", "13900000008");
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, codeSent).setup().get();
        type(register, R.id.et_auth_code, "123456");
        type(register, R.id.et_password, "secret8");
        click(register, R.id.btn_register_finish);
        // Any code is wrong here, since none was issued for this mobile.
        ServerRule.awaitMain(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(LoginUtils.isLogin(login));
        // Neither refusal saved a user locally or created one in the store.
        assertEquals(null, user("13900000008"));
    }

    @Test
    public void forgottenPasswordIsResetAndTheNewOneLogsIn() {
        ServerRule.withoutPlainHttp(() -> {
            UserLogInActivity login = Robolectric.buildActivity(UserLogInActivity.class).setup().get();
            // Forgot-password takes the same phone and code screens as sign-up.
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
            // The reset closes its own screens but leaves the login screen open to log in with the
            // new password.
            assertFalse(login.isFinishing());

            type(login, R.id.et_phone, "13800000003");
            type(login, R.id.et_password, "newpass3");
            click(login, R.id.btn_login);
            ServerRule.awaitMain(login::isFinishing);
            // The new password logs in as user 3, whose mobile was reset.
            assertEquals("3", LoginUtils.getUserId(login));
        });
    }

    @Test
    public void userChangesTheNickname() {
        click(privateInfo("1"), R.id.rl_nickname);
        EditNickNameActivity edit = next(EditNickNameActivity.class);
        // The edit field starts with the saved name, which privateInfo set to "tester01".
        assertEquals("tester01", ((TextView) edit.findViewById(R.id.et_nickname)).getText().toString());
        type(edit, R.id.et_nickname, "青花瓷");
        click(edit, R.id.btn_edit_nickname_commit);
        // Committing starts a fresh private info screen showing the new name, and closes the
        // editor.
        UserPrivateInfoActivity shown = next(UserPrivateInfoActivity.class);
        assertEquals("青花瓷", ((TextView) shown.findViewById(R.id.tv_nick_name)).getText().toString());
        assertTrue(edit.isFinishing());
        // The name is also stored on user 1 in the store.
        assertEquals("青花瓷", ServerRule.store().get("users", 1).optString("user_name"));
        MainActivity main = meTab().get(); // the Me tab keeps the name the server now gives
        ServerRule.awaitMain(() -> "青花瓷".equals(((TextView) main.findViewById(R.id.tv_nick_name)).getText().toString()));
        click(main, R.id.img_head);
        assertEquals("青花瓷", ((TextView) next(UserPrivateInfoActivity.class).findViewById(R.id.tv_nick_name)).getText().toString());
    }

    @Test
    public void userBindsAPhone() {
        click(privateInfo("3"), R.id.rl_bind_phone);
        UserBindTel bind = next(UserBindTel.class);
        type(bind, R.id.et_tel, "13700000003");
        // This view sends the code; the wait ends once an SMS row exists.
        click(bind, R.id.tv_time_reduce);
        ServerRule.awaitMain(() -> ServerRule.lastSmsCode() != null);
        type(bind, R.id.et_auth_code, ServerRule.lastSmsCode());
        click(bind, R.id.btn_finish);
        ServerRule.awaitMain(bind::isFinishing);
        // Binding changes both the stored user's mobile and the locally saved phone number.
        assertEquals("13700000003", ServerRule.store().get("users", 3).optString("mobile"));
        assertEquals("13700000003", LoginUtils.getPhoneNumber(bind));
    }
}
