/*
 * Checks payment of an unpaid order against the stub server's store. Each test logs in a seed user
 * and opens UserPayActivity from the Me tab's unpaid orders. It then picks a channel, taps pay,
 * and reads the order's and the user's records in the store to see whether money moved. The
 * assertions read records fetched before paying, so they rely on the store handing out the live
 * objects the server changes. The Alipay answer a test sets on PayTask is cleared after every
 * test.
 */
package com.dalnera.xiaobao.ui.activity;

import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.ServerRule;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.Store;

import static com.dalnera.xiaobao.ui.activity.OrderSteps.*;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UserPayTest {

    @Rule
    public ServerRule server = new ServerRule();

    @After
    public void unpaidAgain() {
        // Clears any answer set with setResultForTest so it cannot reach later tests.
        PayTask.setResultForTest(null);
    }

    private static JSONObject order(int userId, String price) {
        // Inserts a new unpaid order (charged "0") at the given price, with no photos and no named
        // expert. The returned record carries the id that pay looks the row up by.
        return ServerRule.store().insert("goods", Store.obj("user_id", userId, "kind", "1", "jb_type", 0, "photo",
                new org.json.JSONArray(), "charged", "0", "charge_price", price, "is_public", "1", "specify_expert_id", "",
                "created", "2017-04-01 10:00:00"));
    }

    /** The pay screen as the pay button of the Me tab's unpaid orders opens it, once it shows the price. */
    private static UserPayActivity pay(JSONObject order) {
        unpaidRow(order.optString("id")).findViewById(R.id.bt_pay_identify).performClick();
        UserPayActivity pay = open(UserPayActivity.class, next(UserPayActivity.class));
        TextView price = (TextView) pay.findViewById(R.id.tv_price);
        // The price comes over HTTP, so waiting for text means the order has loaded before a
        // channel is picked.
        ServerRule.awaitMain(() -> price.length() > 0);
        return pay;
    }

    private static void payWith(UserPayActivity pay, int channel) {
        // channel is the id of a channel's check box, and pay is tapped right after it.
        pay.findViewById(channel).performClick();
        pay.findViewById(R.id.tv_pay).performClick();
    }

    private static void awaitToast(String text) {
        ServerRule.awaitMain(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aThirdPartyPaymentIsNotMade() {
        login(1);
        // Seed order 6 belongs to user 1 and costs 20, as the wait below checks.
        JSONObject order = ServerRule.store().get("goods", 6);
        // the row of the Me tab's unpaid orders opens the order, whose button opens the pay screen
        unpaidRow("6").findViewById(R.id.rl_identify_container).performClick();
        OrderToPayActivity toPay = open(OrderToPayActivity.class, next(OrderToPayActivity.class));
        TextView price = (TextView) toPay.findViewById(R.id.tv_to_pay_price);
        ServerRule.awaitMain(() -> "20".contentEquals(price.getText()));
        toPay.findViewById(R.id.user_pay_to_btn).performClick();
        UserPayActivity pay = open(UserPayActivity.class, next(UserPayActivity.class));
        ServerRule.awaitMain(() -> ((TextView) pay.findViewById(R.id.tv_price)).length() > 0);
        // No PayTask answer is set here, and the test expects the payment to end as cancelled.
        payWith(pay, R.id.cb_alipay);
        awaitToast("支付已取消");
        assertEquals("0", order.optString("charged"));
    }

    @Test
    public void theBalancePaysWhenItIsEnoughAndIsRefusedWhenNot() {
        login(1);
        JSONObject unpaid = ServerRule.store().get("goods", 6);
        // User 1's balance does not cover order 6, so the order stays unpaid.
        payWith(pay(unpaid), R.id.cb_balance);
        awaitToast("余额不足，请选择其它支付方式");
        assertEquals("0", unpaid.optString("charged"));

        // Logging in again clears the app-wide values and switches to user 2 within the same test.
        login(2);
        JSONObject order = order(2, "10");
        payWith(pay(order), R.id.cb_balance);
        awaitNext(PaySuccessActivity.class);
        assertEquals("1", order.optString("charged"));
        // After paying 10, user 2's balance reads 5.00, so it held 15.00 before.
        assertEquals("5.00", ServerRule.store().get("users", 2).optString("balance"));
    }

    @Test
    public void pointsPayWhenThereAreEnough() {
        login(1);
        JSONObject order = order(1, "10");
        UserPayActivity pay = pay(order);
        pay.findViewById(R.id.tb_points).performClick();
        // With points on, they cover the whole 10, so the shown price drops to zero.
        assertEquals("¥0.0", ((TextView) pay.findViewById(R.id.tv_price)).getText().toString());
        pay.findViewById(R.id.tv_pay).performClick();
        awaitNext(PaySuccessActivity.class);
        assertEquals("1", order.optString("charged"));
        // The points are taken from user 1's record, which holds 20 afterwards.
        assertEquals(20, ServerRule.store().get("users", 1).optInt("integral"));
    }

    @Test
    public void anAlipayAnswerOfPaidIsNotTakenForMoney() {
        // the SDK says paid, but the server never got the money: the account still cannot pay
        PayTask.setResultForTest("resultStatus={9000};memo={};result={}");
        login(1);
        JSONObject order = ServerRule.store().get("goods", 6);
        payWith(pay(order), R.id.cb_alipay);
        // The server's refusal wins over the SDK's paid answer, and charged stays "0".
        awaitToast("余额不足，请选择其它支付方式");
        assertEquals("0", order.optString("charged"));
    }
}
