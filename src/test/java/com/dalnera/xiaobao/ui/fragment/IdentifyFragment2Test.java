/*
 * Robolectric tests of the rows that IdentifyFragment2 lists in user 1's order tabs. Each test
 * reaches a tab through tab(), which signs in with LoginUtils, opens the Me page of MainActivity,
 * clicks one of its three order cells and builds the UserIdentifyActivity that click started. It
 * then picks the fragment whose identifyType matches the tab and waits for its ListView to fill.
 * Tests click views inside a row made by row() and check the started Intent, the screen built from
 * it, the latest toast or a record read through ServerRule.store(). Work that ends later on the
 * main looper is waited for with ServerRule.awaitMain before asserting, and started activities are
 * taken off the application's queue with getNextStartedActivity, one per click, in order.
 */
package com.dalnera.xiaobao.ui.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.ServerRule;
import com.dalnera.xiaobao.ui.activity.MainActivity;
import com.dalnera.xiaobao.ui.activity.OrderDetailActivity;
import com.dalnera.xiaobao.ui.activity.PriceQueryContentActivity;
import com.dalnera.xiaobao.ui.activity.UserIdentifyActivity;
import com.dalnera.xiaobao.ui.activity.UserOrderDetailActivity;
import com.dalnera.xiaobao.utils.LoginUtils;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IdentifyFragment2Test {

    /**
     * JUnit applies this rule around every test method; the tests reach its data only through the
     * static ServerRule.store() and ServerRule.awaitMain.
     */
    @Rule
    public ServerRule server = new ServerRule();

    /** My orders as user 1 opens them from the Me tab (0 unpaid, 1 waiting, 2 identified), once the list has rows. */
    static ListView tab(int index, int rows) {
        // Saved before MainActivity is built, so the screens built next find user 1 with this
        // token, and the tabs list that user's orders.
        LoginUtils.saveUser(RuntimeEnvironment.getApplication(), "1", "token-user-1", "tester01", "");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // tv_user switches MainActivity to the Me page; idling the main looper afterwards runs
        // what the click posted, so the order cells are ready to be clicked.
        main.findViewById(R.id.tv_user).performClick();
        ShadowLooper.idleMainLooper();
        // Indexed by the tab number from the doc comment: 0 opens unpaid, 1 waiting and 2
        // identified orders.
        int[] cells = {R.id.ll_identify_no_pay, R.id.ll_identify_no_identify, R.id.ll_identify_identified};
        main.findViewById(cells[index]).performClick();
        // Robolectric records the Intent of the activity the cell starts instead of launching it,
        // so the activity is built here from that Intent.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        UserIdentifyActivity mine = Robolectric.buildActivity(UserIdentifyActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        for (Fragment f : mine.getSupportFragmentManager().getFragments()) {
            // identifyType counts from 1 while the tab index counts from 0, so tab(2, …) picks the
            // fragment with identifyType 3.
            if (((IdentifyFragment2) f).identifyType == index + 1) {
                ListView list = (ListView) f.getView().findViewById(R.id.lv_collections);
                // Since && binds tighter than ||, this waits either for the adapter to hold
                // exactly rows items with dataList set, or, when no rows are expected, for the
                // empty view vg_no_data to show; tab(1, 0), for example, ends on the second case.
                ServerRule.awaitMain(() -> list.getAdapter().getCount() == rows && ((IdentifyFragment2) f).dataList != null
                        || rows == 0 && f.getView().findViewById(R.id.vg_no_data).getVisibility() == View.VISIBLE);
                return list;
            }
        }
        // Reached when no fragment of the activity has identifyType index + 1.
        throw new AssertionError("no tab " + index);
    }

    /**
     * Passing null as convertView makes the adapter inflate a fresh row, so each call returns a
     * new view that is not in the list; the tests click the handlers the adapter set on it.
     */
    static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    @Test
    public void anIdentifiedOrderOpensItsDetail() {
        // The identified tab is expected to hold two rows; row 1 is the order with id 101, as the
        // extra below checks.
        ListView list = tab(2, 2);
        row(list, 1).findViewById(R.id.rl_identify_container).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("101", intent.getStringExtra("order_id"));
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        // The detail screen fills in after a load, so the test waits for the user name before
        // reading the tv_query label.
        ServerRule.awaitMain(() -> ((TextView) detail.findViewById(R.id.tv_user_name)).length() > 0);
        assertEquals("评价专家", ((TextView) detail.findViewById(R.id.tv_query)).getText().toString());
    }

    @Test
    public void theSwitchMakesAnIdentifiedOrderPrivate() {
        ListView list = tab(2, 2);
        row(list, 1).findViewById(R.id.bt_switch_identified).performClick();
        // The toast saying the order was set to not public marks the request as done; only then is
        // goods 101 checked for is_public "2".
        ServerRule.awaitMain(() -> "已设为不公开".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2", ServerRule.store().get("goods", 101).optString("is_public"));
    }

    @Test
    public void anUnpaidOrderIsDeletedAfterConfirming() {
        ListView list = tab(0, 1);
        // The delete button only opens a confirmation dialog; the row goes away after its positive
        // button is clicked and the list has reloaded to zero rows.
        row(list, 0).findViewById(R.id.bt_delete_identify).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ServerRule.awaitMain(() -> list.getAdapter().getCount() == 0);
        // Order 6 is the single unpaid row; its goods record must be gone from the store.
        assertNull(ServerRule.store().get("goods", 6));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    /** A paid order of user 1 waiting for its express (2 h) identification, paid now. */
    static ListView waiting() throws Exception {
        // charge_time is the current time, formatted in the JVM's default time zone, so when the
        // row is drawn just under the 2 hours the doc comment names remain; created is a fixed
        // past time. The row must be the only one in the waiting tab, as tab(1, 1) expects.
        ServerRule.store().insert("goods", new JSONObject().put("user_id", 1).put("jb_type", 5).put("note", "")
                .put("photo", new org.json.JSONArray().put("http://img.example/img/g.png"))
                .put("charged", "1").put("state", "1").put("created", "2017-03-16 09:00:00")
                .put("charge_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date())));
        return tab(1, 1);
    }

    @Test
    public void aWaitingOrderCountsDown() throws Exception {
        ListView list = waiting();
        TextView left = (TextView) row(list, 0).findViewById(R.id.timeout);
        // A few seconds after payment, 2 h minus those seconds reads 0 days 1 hour 59 minutes and
        // some seconds, so only the start of the text is fixed; the text itself serves as the
        // failure message.
        assertTrue(left.getText().toString(), left.getText().toString().startsWith("0天1小时59分"));
        String before = left.getText().toString();
        // Advancing the main looper's clock by one second runs the countdown's next tick, after
        // which the same TextView must show a different remaining time.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(!before.equals(left.getText().toString()));
    }

    @Test
    public void anEmptyTabOffersToIdentify() {
        ListView list = tab(1, 0);
        View noData = ((View) list.getParent().getParent()).findViewById(R.id.btn_no_data_action);
        assertEquals("我要鉴定", ((TextView) noData).getText().toString());
    }

    @Test
    public void aWaitingOrderOpensTheSecondDetailWithoutComments() throws Exception {
        // A waiting order opens UserOrderDetailActivity rather than OrderDetailActivity, and that
        // screen hides its comment section.
        row(waiting(), 0).findViewById(R.id.rl_identify_container).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserOrderDetailActivity.class.getName(), intent.getComponent().getClassName());
        UserOrderDetailActivity detail = Robolectric.buildActivity(UserOrderDetailActivity.class, intent).setup().get();
        ServerRule.awaitMain(() -> ((TextView) detail.findViewById(R.id.tv_user_name)).length() > 0);
        assertEquals(View.GONE, detail.findViewById(R.id.ll_comment).getVisibility());
        // tv_right toggles the favourite; once the request returns, its label reads 取消收藏, the
        // remove-favourite action.
        detail.findViewById(R.id.tv_right).performClick();
        ServerRule.awaitMain(() -> "取消收藏".equals(((TextView) detail.findViewById(R.id.tv_right)).getText().toString()));
        detail.findViewById(R.id.tv_query).performClick(); // no estimate yet: the word to the expert shows none
        intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PriceQueryContentActivity query = Robolectric.buildActivity(PriceQueryContentActivity.class, intent).setup().get();
        assertEquals("估价：", ((TextView) query.findViewById(R.id.tv_price)).getText().toString());
    }

    @Test
    public void theOwnersWordToTheExpertMarksTheOrderEvaluated() {
        ListView list = tab(2, 2);
        // evaluate_btn on the order 101 row opens PriceQueryContentActivity; sending text there is
        // checked twice: goods 101 gets iscomment 1, and a new asks record with that content names
        // expert "1".
        row(list, 1).findViewById(R.id.evaluate_btn).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PriceQueryContentActivity query = Robolectric.buildActivity(PriceQueryContentActivity.class, intent).setup().get();
        ((TextView) query.findViewById(R.id.et_query)).setText("鉴定很专业");
        query.findViewById(R.id.tv_send).performClick();
        // The store changes only after the send request completes, so the test waits before
        // reading the asks record.
        ServerRule.awaitMain(() -> ServerRule.store().get("goods", 101).optInt("iscomment") == 1);
        assertEquals("1", ServerRule.store().find("asks", "content", "鉴定很专业").optString("expert"));
    }

    @Test
    public void anUnpaidRowOpensPayingModifyingAndItsOrder() {
        View row = row(tab(0, 1), 0);
        // views and screens pair up by index: pay, edit and the row body of unpaid order 6 each
        // start their own activity; the pay screen takes the id under goods_id, the other two
        // under order_id.
        int[] views = {R.id.bt_pay_identify, R.id.btn_edit_identify, R.id.rl_identify_container};
        String[] screens = {"UserPayActivity", "IdentifyModifyActivity", "OrderToPayActivity"};
        for (int i = 0; i < views.length; i++) {
            // The same row view is clicked three times; each click's Intent is taken off the queue
            // before the next click, so the pairs cannot mix up.
            row.findViewById(views[i]).performClick();
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals("com.dalnera.xiaobao.ui.activity." + screens[i], intent.getComponent().getClassName());
            assertEquals("6", intent.getStringExtra(i == 0 ? "goods_id" : "order_id"));
        }
    }
}
