/*
 * Checks the rules the account screens rest on: the country list's result, refusal of a registered
 * mobile, the code countdown and resend, login's return to the screen that asked for it, and the
 * phone check's result. It reuses the click, next and type helpers from AccountJobsTest and its
 * ServerRule store. The countdown is driven by idling the main looper for a set time. The country
 * result is handed to the phone screen by hand through receiveResult.
 */
package com.dalnera.xiaobao.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.ServerRule;
import com.dalnera.xiaobao.application.IdentifyApplication;
import com.dalnera.xiaobao.domain.CountryData;
import com.dalnera.xiaobao.utils.LoginUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.dalnera.xiaobao.ui.activity.AccountJobsTest.click;
import static com.dalnera.xiaobao.ui.activity.AccountJobsTest.next;
import static com.dalnera.xiaobao.ui.activity.AccountJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the account screens rest on: country choice, refusals, the code countdown, login targets. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

    /**
     * JUnit only accepts a rule on a public instance field. The store behind it provides the users
     * and SMS rows checked here.
     */
    @Rule
    public ServerRule server = new ServerRule();

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void countryListReturnsTheTappedCountryAndNothingWhenLeftUntapped() {
        // The flag is set before the phone screen is built, which puts it in sign-up mode.
        IdentifyApplication.putValue("SEND_CODE_FLAG", "regist");
        SelectPhoneActivity phone = Robolectric.buildActivity(SelectPhoneActivity.class).setup().get();
        click(phone, R.id.ll_country);
        CountryListActivity list = next(CountryListActivity.class);
        ListView rows = (ListView) list.findViewById(R.id.country_lvcountry);
        // Scans adapter positions until the wanted country's row; if none matches, getItem
        // eventually throws.
        int japan = 0;
        while (!"日本".equals(((CountryData) rows.getAdapter().getItem(japan)).getCountryName())) {
            japan++;
        }
        // A null view is accepted here; the screen uses the position to pick the country.
        rows.performItemClick(null, japan, japan);
        ShadowActivity result = shadowOf(list);
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        // Passes the list's result intent into the phone screen's onActivityResult as if the list
        // had returned it.
        shadowOf(phone).receiveResult(new Intent(phone, CountryListActivity.class), Activity.RESULT_OK, result.getResultIntent());
        assertEquals("日本", text(phone, R.id.tv_dict_name));
        // The dialling code is shown with its surrounding brackets and plus sign.
        assertEquals("( +81)", text(phone, R.id.tv_dict_code));

        // A list that is closed without a tap sets no result, so the code stays RESULT_CANCELED.
        CountryListActivity untapped = Robolectric.buildActivity(CountryListActivity.class).setup().get();
        untapped.finish();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(untapped).getResultCode());
    }

    @Test
    public void registeredMobileCannotSignUpAgain() {
        IdentifyApplication.putValue("SEND_CODE_FLAG", "regist");
        SelectPhoneActivity phone = Robolectric.buildActivity(SelectPhoneActivity.class).setup().get();
        // This mobile already belongs to user 1.
        type(phone, R.id.et_tel, "13800000001");
        click(phone, R.id.btn_register_next);
        ServerRule.awaitMain(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal starts no screen and sends no SMS.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNull(ServerRule.lastSmsCode());
    }

    @Test
    public void codeViewCountsDownThenSendsAgain() {
        IdentifyApplication.putValue("SEND_CODE_FLAG", "ForgotPassword");
        // The TIME_OUT extra of 60 starts the countdown at 60s with resend disabled. No SMS is
        // stored by this, since nothing was sent.
        Intent codeSent = new Intent().putExtra("TIME_OUT", "60").putExtra("CountryCode", "86")
                .putExtra("REGISTER_PHONE", "13800000001");
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, codeSent).setup().get();
        TextView resend = (TextView) register.findViewById(R.id.tv_get_authcode);
        assertEquals("60s", resend.getText().toString());
        assertFalse(resend.isEnabled());
        // Idling for 61 seconds lets the last tick run, so the label reverts and resend is enabled
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(register.getString(R.string.get_auth_code), resend.getText().toString());
        resend.performClick();
        // A resend restarts the count at 60s once the server answers.
        ServerRule.awaitMain(() -> "60s".equals(resend.getText().toString()));
        // Exactly one SMS row: the resend.
        assertEquals(1, ServerRule.store().where("sms", "mobile", "13800000001").size());
    }

    @Test
    public void loginOpensTheScreenThatAskedForIt() {
        // target_activity names a screen by simple class name, which login resolves in its own
        // package.
        Intent fromSubmit = new Intent().putExtra("target_activity", "SubmitOrderActivity");
        UserLogInActivity login = Robolectric.buildActivity(UserLogInActivity.class, fromSubmit).setup().get();
        type(login, R.id.et_phone, "13800000001");
        type(login, R.id.et_password, "123456");
        click(login, R.id.btn_login);
        ServerRule.awaitMain(login::isFinishing);
        Intent target = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SelectPhoneActivity.class.getPackage().getName() + ".SubmitOrderActivity",
                target.getComponent().getClassName());
        // The target is started with FLAG_ACTIVITY_CLEAR_TOP, which returns to an existing
        // instance of that screen.
        assertTrue((target.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void phoneCheckBindsThePhoneAndReportsSuccess() {
        LoginUtils.saveUser(RuntimeEnvironment.getApplication(), "3", "token-user-3", "tester03", "");
        // An empty phone_number extra means no phone is bound yet.
        CheckPhoneNumberActivity check = Robolectric.buildActivity(CheckPhoneNumberActivity.class,
                new Intent().putExtra("phone_number", "")).setup().get();
        type(check, R.id.et_phone, "13700000004");
        ServerRule.withoutPlainHttp(() -> {
            click(check, R.id.get_auth_code);
            ServerRule.awaitMain(() -> ServerRule.lastSmsCode() != null);
            type(check, R.id.et_authcode, ServerRule.lastSmsCode());
            click(check, R.id.btn_check_phone);
            // The check finishes the screen only after the code is accepted and the phone is
            // bound.
            ServerRule.awaitMain(check::isFinishing);
        });
        // The result intent reports success through code_success; the false default makes a
        // missing extra fail.
        assertTrue(shadowOf(check).getResultIntent().getBooleanExtra("code_success", false));
        assertEquals("13700000004", ServerRule.store().get("users", 3).optString("mobile"));
    }
}
