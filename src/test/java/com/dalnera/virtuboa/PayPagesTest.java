package com.dalnera.virtuboa;

import static com.dalnera.virtuboa.Pages.find;
import static com.dalnera.virtuboa.Pages.open;
import static com.dalnera.virtuboa.Pages.tap;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.dalnera.virtuboa.jbapp.UserToPay;
import com.dalnera.xiaobao.ServerRule;
import com.dalnera.xiaobao.page.Cashier;
import com.dalnera.xiaobao.ui.Input;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Logging in, and paying through the cashier page: leaving it unpaid tells the asking page that it failed. */
@RunWith(RobolectricTestRunner.class)
public class PayPagesTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void aTopUpLeftAtTheCashierStaysUnpaid() throws Exception {
        Pages.login();
        UserToPay pay = open(UserToPay.class);
        ((Input) find(pay, "amount")).setValue("50");
        tap(pay, "submit");
        // Submitting 50 must start the cashier for a result under this request code, and the
        // recorded start also gives the intent to open the cashier with and to answer.
        ShadowActivity.IntentForResult asked = Shadows.shadowOf(pay).getNextStartedActivityForResult();
        assertEquals(1205, asked.requestCode);
        // The cashier is opened with the pay page's own intent, so it sees exactly what that page
        // put in it.
        Cashier cashier = open(Cashier.class, asked.intent);
        cashier.onBackPressed();
        ShadowActivity shadow = Shadows.shadowOf(cashier);
        assertEquals("cancel", shadow.getResultIntent().getStringExtra("result"));
        // Hands the cashier's result code and "cancel" intent back to the pay page, as Android
        // would once the cashier finishes; the page must turn it into the failure toast.
        Shadows.shadowOf(pay).receiveResult(asked.intent, shadow.getResultCode(), shadow.getResultIntent());
        assertEquals("充值失败", ShadowToast.getTextOfLatestToast());
        // the page's word that it was paid, with no paid recharge behind it, credits no points either
        Shadows.shadowOf(pay).receiveResult(asked.intent, Activity.RESULT_OK,
                new Intent().putExtras(com.dalnera.xiaobao.page.Page.parameter("result", "succeed")));
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
        // The sleep gives any server call the page makes after the success reply time to land
        // before the store is read; 120 is user 1's seeded integral, the same figure the Me tab
        // shows.
        Thread.sleep(500);
        assertEquals(120, ServerRule.store().get("users", 1).optInt("integral"));
    }

    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        com.dalnera.virtuboa.user.UserLogin login = open(com.dalnera.virtuboa.user.UserLogin.class);
        ((Input) find(login, "username")).setValue("tester01");
        ((com.dalnera.xiaobao.ui.Password) find(login, "password")).setValue("654321");
        // 654321 is not tester01's password in the seed data, so the server refuses it and no user
        // may be stored as logged in afterwards.
        Pages.tapUntilTip(login, "btn_login", "用户名或密码错误");
        assertEquals(null, com.dalnera.xiaobao.common.Global.getLoginUser());
    }

    @Test
    public void aThirdPartyLoginsReplyLogsItsUserIn() throws Exception {
        com.dalnera.virtuboa.user.OtherLogin other = open(com.dalnera.virtuboa.user.OtherLogin.class);
        // The reply is passed straight to complete, as the third-party login would deliver it; the
        // page must log in uid 3 from user_info and show the register toast.
        other.complete("paimai_app_login", new org.json.JSONObject("{\"login_msg\":\"登陆成功\",\"data\":"
                + "{\"cookie_token\":\"token-user-3\",\"user_info\":{\"uid\":3,\"username\":\"tester03\"}}}"));
        assertEquals(3, com.dalnera.xiaobao.common.Global.getLoginUser().getUserId());
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
    }
}
