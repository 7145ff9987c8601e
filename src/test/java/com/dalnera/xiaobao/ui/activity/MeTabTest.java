/*
 * Tests of the Me tab, plus helpers that MeRulesTest imports. meTab() logs in user 1, starts
 * MainActivity, opens the tab once the server's score is shown, and drains the queue of started
 * activities. tap() clicks a view, runs the main looper and hands off to next(), which checks and
 * builds the screen that the click started. list() measures and lays out one page of a sub-screen
 * so its rows exist as child views. The tests check the figures, each entry's screen, list
 * contents and deletion, feedback, a WeChat recharge through a WebView page, and cache clearing.
 */
package com.dalnera.xiaobao.ui.activity;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.ServerRule;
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

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Me tab's jobs, from the main screen on, logged in as the seed user tester01. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    /**
     * The store behind this rule supplies the seed figures that the assertions below expect.
     */
    @Rule
    public ServerRule server = new ServerRule();

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Logs tester01 in, starts the main screen and opens the Me tab once the server's figures are shown. */
    public static MainActivity meTab() {
        // Logs in user 1 with the seed token before the main screen starts, so the tab loads the
        // user's figures.
        LoginUtils.saveUser(app(), "1", "token-user-1", "tester01", "");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_user).performClick();
        ShadowLooper.idleMainLooper();
        // The seed user's score of 120 marks the tab as loaded.
        ServerRule.awaitMain(() -> text(main, R.id.tv_user_score).equals("120"));
        // Each call takes one queued intent, and the empty body is deliberate. Draining the queue
        // here makes next() see only screens started by later taps.
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // screens the start opened on its own are not looked at here
        }
        return main;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the view and builds the screen the tap started. */
    static <T extends Activity> T tap(Activity activity, int id, Class<T> cls) {
        // The looper is run after the click so that work the click posted has started its screen
        // before next() reads it.
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        return next(cls);
    }

    /** Builds the screen the app started last, which must be a cls. */
    static <T extends Activity> T next(Class<T> cls) {
        // Fails with a null pointer if nothing was started, and with an assertion error if another
        // screen was started.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static ListView list(FragmentActivity sub, int page) {
        // Fragments are taken by page index, and each page's ListView has the id lv_collections.
        Fragment fragment = sub.getSupportFragmentManager().getFragments().get(page);
        ListView list = (ListView) fragment.getView().findViewById(R.id.lv_collections);
        // A ListView only creates row views after measure and layout, so every call lays the list
        // out again before tests use getChildAt.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    @Test
    public void theProfileShowsTheServersFigures() throws Exception {
        MainActivity main = meTab();
        assertEquals("3", text(main, R.id.tv_collection_count)); // 2 orders + 1 article
        assertEquals("3", text(main, R.id.tv_comment_count));
        assertEquals("1", text(main, R.id.tv_price_query_count));
        assertEquals("0.00", text(main, R.id.tv_user_account_balance));
        assertEquals("1", text(main, R.id.tv_bubble_payment)); // the unpaid order
        assertEquals("2", text(main, R.id.tv_bubble_identified));
        assertEquals("1", text(main, R.id.tv_bubble_feedback)); // the unread reply
        assertEquals(View.GONE, main.findViewById(R.id.tv_bubble_identity).getVisibility());
    }

    @Test
    public void eachEntryOpensItsScreen() {
        MainActivity main = meTab();
        UserSetActivity set = tap(main, R.id.rl_user_setting, UserSetActivity.class);
        tap(set, R.id.rl_contact_us, ContactUsActivity.class);
        UserScoreActivity score = tap(main, R.id.ll_account_score, UserScoreActivity.class);
        assertEquals("120", text(score, R.id.tv_user_score));
        UserScoreRecordActivity records = tap(score, R.id.rl_user_integral_notes, UserScoreRecordActivity.class);
        ServerRule.awaitMain(() -> ((ListView) records.findViewById(R.id.lv_records)).getCount() == 2);
        tap(score, R.id.rl_send_invited_code, UserInputInvitedCode.class);
        tap(score, R.id.rl_score_rules, WebViewActivity.class);
        tap(main, R.id.rl_invite_friend, InviteFriendActivity.class);
        UserBanlanceActivity balance = tap(main, R.id.ll_account_balance, UserBanlanceActivity.class);
        tap(balance, R.id.rl_recharge, UserRechargeSelectActivity.class);
        UserWalletActivity wallet = tap(main, R.id.rl_check_wallet, UserWalletActivity.class);
        assertEquals("0.00", text(wallet, R.id.tv_balance));
        tap(wallet, R.id.rl_recharge_record, UserRechargeRecordActivity.class);
        UserConsumeRecordActivity paid = tap(wallet, R.id.rl_consume_record, UserConsumeRecordActivity.class);
        ServerRule.awaitMain(() -> ((ListView) paid.findViewById(R.id.lv_records)).getCount() == 2);
        tap(main, R.id.rl_suggestion_feedback, UserFeedBackActivity.class);
        // others and screens are paired by index.
        int[] others = {R.id.img_head, R.id.tv_scan_code, R.id.ll_fans_entry, R.id.ll_identify_no_pay,
                R.id.rl_identify_meeting, R.id.rl_user_problems};
        Class<?>[] screens = {UserPrivateInfoActivity.class, InviteFriendActivity.class, ExpertListActivity.class,
                UserIdentifyActivity.class, UserIdentifyMeetingActivity.class, WebViewActivity.class};
        for (int i = 0; i < others.length; i++) {
            // asSubclass is needed because the array holds Class<?>, while tap() needs a Class of
            // some Activity.
            tap(main, others[i], screens[i].asSubclass(Activity.class));
        }
        int[] entries = {R.id.ll_collections_entry, R.id.ll_comments_entry, R.id.ll_price_query_entry};
        String[] firstTabs = {"宝贝收藏", "发出的评论", "我的询价"};
        for (int i = 0; i < entries.length; i++) {
            UserSubActivity sub = tap(main, entries[i], UserSubActivity.class);
            ViewGroup tabs = (ViewGroup) sub.findViewById(R.id.vpi_idendify);
            // The first tab's title tells the three UserSubActivity uses apart.
            assertEquals(firstTabs[i], ((TextView) tabs.getChildAt(0)).getText().toString());
        }
    }

    @Test
    public void listsCollectionsCommentsAndPriceQueriesAndDeletesACollection() throws Exception {
        MainActivity main = meTab();
        UserSubActivity collections = tap(main, R.id.ll_collections_entry, UserSubActivity.class);
        // Page 0 holds the two orders and page 1 the article; together they make the collection
        // count of 3 shown on the tab.
        ServerRule.awaitMain(() -> list(collections, 0).getCount() == 2);
        ServerRule.awaitMain(() -> list(collections, 1).getCount() == 1);
        list(collections, 0).getChildAt(0).findViewById(R.id.img_delete_collect).performClick();
        // The row is removed at once on tap, before the server answers.
        assertEquals(1, list(collections, 0).getCount());
        // The server then keeps two of user 1's three collections.
        ServerRule.awaitMain(() -> ServerRule.store().where("collections", "user_id", 1).size() == 2);

        UserSubActivity comments = tap(main, R.id.ll_comments_entry, UserSubActivity.class);
        ServerRule.awaitMain(() -> list(comments, 0).getCount() == 3 && list(comments, 1).getCount() == 2);
        UserSubActivity queries = tap(main, R.id.ll_price_query_entry, UserSubActivity.class);
        String[] asks = {"这件盘子大概值多少？", "这个碗大概值多少钱？"}; // one the user asked, one asked of the user
        for (int i = 0; i < 2; i++) {
            // Copied because the lambda needs an effectively final value.
            int tab = i;
            ServerRule.awaitMain(() -> list(queries, tab).getCount() == 1);
            assertEquals(View.VISIBLE, list(queries, tab).getVisibility());
            assertEquals(asks[i], ((TextView) list(queries, tab).getChildAt(0).findViewById(R.id.tv_desc)).getText().toString());
        }
        ListView asked = list(queries, 0);
        asked.performItemClick(asked.getChildAt(0), 0, 0);
        assertEquals("真品", text(next(PriceQueryContentActivity.class), R.id.tv_state));
    }

    @Test
    public void aCollectionWhoseDeleteFailsStaysListed() {
        MainActivity main = meTab();
        UserSubActivity collections = tap(main, R.id.ll_collections_entry, UserSubActivity.class);
        ServerRule.awaitMain(() -> list(collections, 0).getCount() == 2);
        // With the server stopped, the delete request fails. The row that the tap removes must
        // come back, bringing the count to 2 again.
        ServerRule.server().stop();
        list(collections, 0).getChildAt(0).findViewById(R.id.img_delete_collect).performClick();
        ServerRule.awaitMain(() -> list(collections, 0).getCount() == 2);
    }

    @Test
    public void feedbackIsSentAndListed() {
        MainActivity main = meTab();
        UserFeedBackActivity feedback = tap(main, R.id.rl_suggestion_feedback, UserFeedBackActivity.class);
        ListView list = (ListView) feedback.findViewById(R.id.lv_feedback);
        ServerRule.awaitMain(() -> list.getCount() == 2);
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("拍照时能加个网格线吗？");
        feedback.findViewById(R.id.btn_send).performClick();
        // The new message is the third row, index 2, and its state must become SUCCESS.
        ServerRule.awaitMain(() -> feedback.stateList.get(2) == UserFeedBackActivity.STATE.SUCCESS);
        UserFeedBackActivity again = tap(main, R.id.rl_suggestion_feedback, UserFeedBackActivity.class);
        ListView listed = (ListView) again.findViewById(R.id.lv_feedback);
        // A fresh screen reloads from the server and must now list three rows, with the new
        // message last.
        ServerRule.awaitMain(() -> listed.getCount() == 3);
        assertEquals("拍照时能加个网格线吗？", again.dataList.get(2).getContent());
    }

    @Test
    public void aWeChatRechargeStaysUnpaidAndShowsTheFailTip() throws Exception {
        MainActivity main = meTab();
        UserRechargeSelectActivity select = tap(main, R.id.ll_account_recharge, UserRechargeSelectActivity.class);
        RecyclerView amounts = (RecyclerView) select.findViewById(R.id.rcv_recharge_values);
        amounts.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        amounts.layout(0, 0, 1080, 2000);
        // Item 0 is the amount that is later stored as "100.00".
        amounts.getChildAt(0).findViewById(R.id.img_recharge_value).performClick();
        UserRechargeActivity recharge = next(UserRechargeActivity.class);
        WebView page = (WebView) recharge.findViewById(R.id.wv_recharge);
        // Reads the page the WebView last loaded, straight from its URL, to find the pay link.
        String html = new Scanner(new URL(shadowOf(page).getLastLoadedUrl()).openStream(), "UTF-8").useDelimiter("\\A").next();
        Matcher pay = Pattern.compile("href=\"(wxpay:[^\"]+)\"").matcher(html);
        assertTrue(pay.find());
        // The href comes HTML-escaped, so "&amp;" is turned back into "&" before the link goes to
        // the screen's WebViewClient, as if it had been tapped.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, pay.group(1).replace("&amp;", "&"));
        UserRechargeFailTipActivity tip = next(UserRechargeFailTipActivity.class);
        tap(tip, R.id.btn_contact_us, ContactUsActivity.class);
        JSONObject row = ServerRule.store().where("recharges", "user_id", 1).get(0);
        // The recharge row is kept with state "0", and the balance stays "0.00".
        assertEquals("100.00", row.getString("money"));
        assertEquals("0", row.getString("state"));
        assertEquals("0.00", ServerRule.store().get("users", 1).getString("balance"));
    }

    @Test
    public void settingsClearTheCache() throws Exception {
        MainActivity main = meTab();
        try (FileOutputStream out = new FileOutputStream(new File(app().getCacheDir(), "picture.jpg"))) {
            // 4096 bytes is shown as "4.00K", since 4096 / 1024 = 4.00.
            out.write(new byte[4096]);
        }
        UserSetActivity set = tap(main, R.id.rl_user_setting, UserSetActivity.class);
        assertEquals("4.00K", text(set, R.id.tv_user_clear_cache));
        set.findViewById(R.id.rl_user_clear).performClick();
        // Confirms the clear in the dialog; the looper then runs the work the confirmation posted,
        // and the size label drops to "0K".
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("0K", text(set, R.id.tv_user_clear_cache));
        assertFalse(new File(app().getCacheDir(), "picture.jpg").exists());
    }

}
