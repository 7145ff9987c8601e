/*
 * Robolectric tests of the signed-in user's own pages, run against the ServerRule store. Each test
 * logs in, reaches a page the way a user would (usually with a tap on the Me tab through fromMe),
 * acts on it, and then checks both the screen and the store rows the server changed. Payment tests
 * reach UploadToPay through payFromMyItems and press its buttons with touch. Picker steps are
 * answered by pick, which must follow the tap that started the picker.
 */
package com.dalnera.virtuboa;

import static com.dalnera.virtuboa.Pages.confirm;
import static com.dalnera.virtuboa.Pages.count;
import static com.dalnera.virtuboa.Pages.find;
import static com.dalnera.virtuboa.Pages.open;
import static com.dalnera.virtuboa.Pages.shows;
import static com.dalnera.virtuboa.Pages.started;
import static com.dalnera.virtuboa.Pages.tap;
import static com.dalnera.virtuboa.Pages.tapUntilTip;
import static com.dalnera.virtuboa.Pages.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.dalnera.virtuboa.jbapp.Index;
import com.dalnera.virtuboa.jbapp.MyUser;
import com.dalnera.virtuboa.jbapp.ToolFeedback;
import com.dalnera.virtuboa.jbapp.ToolIntegral;
import com.dalnera.virtuboa.jbapp.ToolTopapp;
import com.dalnera.virtuboa.jbapp.UploadIndex;
import com.dalnera.virtuboa.jbapp.UploadTo;
import com.dalnera.virtuboa.jbapp.UploadToPay;
import com.dalnera.virtuboa.jbapp.UserCollection;
import com.dalnera.virtuboa.jbapp.UserCommentlist;
import com.dalnera.virtuboa.jbapp.UserFanslist;
import com.dalnera.virtuboa.jbapp.UserGoodsNew;
import com.dalnera.virtuboa.jbapp.UserInfo;
import com.dalnera.virtuboa.me.MeAskExpert;
import com.dalnera.virtuboa.me.MeAskPrice;
import com.dalnera.virtuboa.me.MeAskPriceList;
import com.dalnera.virtuboa.me.MeComment;
import com.dalnera.virtuboa.me.MeFeedback;
import com.dalnera.virtuboa.me.MeRecordsOfConsumption;
import com.dalnera.xiaobao.ServerRule;
import com.dalnera.xiaobao.page.Cashier;
import com.dalnera.xiaobao.page.Page;
import com.dalnera.xiaobao.ui.Input;
import com.dalnera.xiaobao.ui.Span;
import com.dalnera.xiaobao.ui.Textarea;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** The user's own pages: profile, uploading and paying, collections and comments, feedback, price questions. */
@RunWith(RobolectricTestRunner.class)
public class MinePagesTest {
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Reads a store row by table and id. Tests treat a null result as a deleted row.
     */
    private static JSONObject row(String table, int id) {
        return ServerRule.store().get(table, id);
    }

    /** The page that a tap on the Me tab's element opens. */
    private static <T extends Page> T fromMe(String id, Class<T> page) {
        // Opens the Me tab, taps the given element, and builds the target page from the intent
        // that tap started. started gives null if the tap started nothing.
        MyUser me = open(MyUser.class);
        tap(me, id);
        return open(page, started(me));
    }

    /** Answers the picture picker the page started with a picture file. */
    private static void pick(Page page, String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answers the page's latest request for a result with RESULT_OK and the file Uri. It must
        // come after the tap that opened the picker; otherwise there is no request to take.
        ShadowActivity.IntentForResult asked = Shadows.shadowOf(page).getNextStartedActivityForResult();
        Shadows.shadowOf(page).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** The payment page of an item, reached from the unpaid tab of the user's items. */
    private static UploadToPay payFromMyItems(int id) {
        // my-menu-1 opens the user's item list. charge-<id> is the item's pay button and appears
        // only once the list has loaded.
        UserGoodsNew mine = fromMe("my-menu-1", UserGoodsNew.class);
        ServerRule.awaitMain(() -> find(mine, "charge-" + id) != null);
        tap(mine, "charge-" + id);
        UploadToPay pay = open(UploadToPay.class, started(mine));
        ServerRule.awaitMain(() -> "积分".equals(((Span) find(pay, "tsname")).getText()));
        return pay;
    }

    @Test
    public void theProfileTakesAnAvatarMobileNicknameAndMail() throws Exception {
        Pages.login();
        UserInfo info = fromMe("user", UserInfo.class);
        ServerRule.awaitMain(() -> "tester01".equals(((Span) find(info, "user_name")).getText()));
        tap(info, "head");
        pick(info, "head.png");
        ServerRule.awaitMain(() -> row("users", 1).optString("head_img").contains("act=file"));
        // Each edit is {element to tap, value to type, users column}. The column name also serves
        // as the id of the span that shows the value.
        String[][] edits = {{"mobile-view", "13900000009", "mobile"}, {"nikename-view", "青花迷二号", "nikename"},
                {"mail-view", "t@example.com", "mail"}};
        for (String[] edit : edits) {
            tap(info, edit[0]);
            ((Input) find(info, "text_input")).setValue(edit[1]);
            tap(info, "ok");
            // The store must hold the new value before the span is compared, so the screen is
            // checked only after the server accepted the edit.
            ServerRule.awaitMain(() -> edit[1].equals(row("users", 1).optString(edit[2])));
            assertEquals(edit[1], ((Span) find(info, edit[2])).getText());
        }
    }

    @Test
    public void aMailAddressWithAPlusIsStoredAsTyped() {
        Pages.login();
        UserInfo info = fromMe("user", UserInfo.class);
        ServerRule.awaitMain(() -> "tester01".equals(((Span) find(info, "user_name")).getText()));
        tap(info, "mail-view");
        ((Input) find(info, "text_input")).setValue("li+ming@example.com");
        tap(info, "ok");
        // Waits only for the mail to become non-empty, then compares it exactly. A plus read as a
        // space, as form decoding does, would fail here.
        ServerRule.awaitMain(() -> !"".equals(row("users", 1).optString("mail")));
        assertEquals("li+ming@example.com", row("users", 1).optString("mail"));
    }

    @Test
    public void anItemUploadedWithTwoPhotosIsListedAndPaidWithPoints() throws Exception {
        Pages.login();
        Index home = open(Index.class);
        tap(home, "nav-icon-3");
        UploadIndex entry = open(UploadIndex.class, started(home));
        tap(entry, "xiangce");
        UploadTo upload = open(UploadTo.class, started(entry));
        // The first photo is picked right after the form opens, so the form starts the picker by
        // itself; addimg then asks for the second photo.
        pick(upload, "a.png");
        tap(upload, "addimg");
        pick(upload, "b.png");
        tap(upload, "select-kind");
        tap(upload, "kind-1");
        tap(upload, "type-0");
        tap(upload, "submit");
        // The form finishes once the upload is sent, and its progress text is checked on the
        // finished page.
        ServerRule.awaitMain(upload::isFinishing);
        assertEquals("上传成功，服务器处理中...", ((Span) find(upload, "progress-percent-text")).getText());
        List<JSONObject> goods = ServerRule.store().table("goods");
        JSONObject item = goods.get(goods.size() - 1);
        assertEquals(2, item.optJSONArray("photo").length());
        // Waiting for upload_points makes sure the upload bonus is in the user's points before
        // paying.
        ServerRule.awaitMain(() -> item.optBoolean("upload_points"));

        UploadToPay pay = payFromMyItems(item.optInt("id"));
        // 120 + 5 points for the upload cover the 5 yuan of an ordinary appraisal
        touch(pay, "userpay");
        ServerRule.awaitMain(() -> "1".equals(item.optString("charged")));
        // 125 - 50 = 75, so the 5 yuan appraisal took 50 points, 10 to the yuan.
        assertEquals(75, row("users", 1).optInt("integral"));
    }

    @Test
    public void theBalancePaysAnItem() throws Exception {
        Pages.login();
        row("users", 1).put("balance", "30.00");
        UploadToPay pay = payFromMyItems(6);
        touch(pay, "pay_1");
        touch(pay, "userpay");
        ServerRule.awaitMain(() -> "1".equals(row("goods", 6).optString("charged")));
        // 30.00 - 20.00 = 10.00, so the item cost 20.00. The consumption record below must show
        // the same amount.
        assertEquals("10.00", row("users", 1).optString("balance"));
        open(MeRecordsOfConsumption.class);
        // The records page shows its data in an alert dialog, and the test searches the message
        // text for the amount field.
        ServerRule.awaitMain(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("\"amount\":\"20.00\""));
    }

    @Test
    public void aPriceWithCentsShowsThePaymentOptions() throws Exception {
        Pages.login();
        // A price with cents must not stop the page from loading. payFromMyItems waits for the
        // points label, and that wait is the only check here.
        row("goods", 6).put("charge_price", "20.50");
        payFromMyItems(6);
    }

    @Test
    public void aThirdPartyPaymentLeftAtTheCashierStaysUnpaid() {
        Pages.login();
        UploadToPay pay = payFromMyItems(6);
        // pay_2 picks a payment outside the app. userpay then starts the Cashier page for a result
        // with request code 1206.
        touch(pay, "pay_2");
        touch(pay, "userpay");
        ShadowActivity.IntentForResult asked = Shadows.shadowOf(pay).getNextStartedActivityForResult();
        assertEquals(1206, asked.requestCode);
        Cashier cashier = open(Cashier.class, asked.intent);
        // Backs out of the cashier without paying. Its result code and intent are then handed to
        // the pay page, as on a real return.
        cashier.onBackPressed();
        ShadowActivity shadow = Shadows.shadowOf(cashier);
        Shadows.shadowOf(pay).receiveResult(asked.intent, shadow.getResultCode(), shadow.getResultIntent());
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals("0", row("goods", 6).optString("charged"));
    }

    @Test
    public void collectionsCommentsAndItemsAreListedAndDeleted() {
        Pages.login();
        UserCollection collected = fromMe("my-view-0", UserCollection.class);
        ServerRule.awaitMain(() -> find(collected, "goods-1") != null);
        tap(collected, "del-1");
        confirm();
        // The entry leaves the screen right after confirming, with no wait, while the store
        // deletion is awaited.
        assertNull(find(collected, "father-1"));
        ServerRule.awaitMain(() -> row("page_collect", 1) == null);
        // menu-1 switches tab, and the list reloads with that tab's entries.
        tap(collected, "menu-1");
        ServerRule.awaitMain(() -> find(collected, "new-2") != null);

        UserCommentlist comments = fromMe("my-view-3", UserCommentlist.class);
        tap(comments, "menu-3");
        ServerRule.awaitMain(() -> find(comments, "del-3") != null);
        tap(comments, "del-3");
        confirm();
        ServerRule.awaitMain(() -> row("page_comments", 3) == null);

        UserGoodsNew mine = fromMe("myjb", UserGoodsNew.class);
        ServerRule.awaitMain(() -> find(mine, "main-5") != null);
        // shows matches a Span's whole text, so the category name must be a span of its own.
        assertTrue(shows(mine, "铜器")); // item 6, a bronze censer
        tap(mine, "yes-charge-delete-101");
        confirm();
        ServerRule.awaitMain(() -> row("goods", 101) == null && find(mine, "main-101") == null);
    }

    @Test
    public void feedbackIsSentAndListed() {
        Pages.login();
        ToolFeedback tool = fromMe("feedback", ToolFeedback.class);
        // tip-2 fills the feedback box with a preset text, which is read back here so the chat can
        // be searched for it.
        tap(tool, "tip-2");
        String text = ((Textarea) find(tool, "feedback")).getText();
        tap(tool, "submit");
        ServerRule.awaitMain(tool::isFinishing);
        MeFeedback chat = open(MeFeedback.class);
        ServerRule.awaitMain(() -> shows(chat, text));
        assertTrue(shows(chat, "已经支持多选了，谢谢您的反馈。"));
        android.view.View send = find(chat, "send-submit").getContentView();
        android.view.View bar = find(chat, "send-submit").getParentNode().getContentView();
        // The send button must fit inside its parent bar, right and bottom edges included.
        assertTrue(send.getRight() <= bar.getWidth() && send.getBottom() <= bar.getHeight());
        ((Textarea) find(chat, "send-text")).setText("还想要批量上传");
        tap(chat, "send-submit");
        // An emptied text box marks the message as sent. Reopening the page proves it was stored
        // and not only drawn.
        ServerRule.awaitMain(() -> "".equals(((Textarea) find(chat, "send-text")).getText()));
        MeFeedback again = open(MeFeedback.class);
        ServerRule.awaitMain(() -> shows(again, "还想要批量上传"));
    }

    @Test
    public void aPriceQuestionIsSentAndListed() {
        Pages.login();
        MeAskPriceList asks = open(MeAskPriceList.class);
        ServerRule.awaitMain(() -> find(asks, "ask-goods-1") != null);
        tap(asks, "ask-goods-1");
        // The intent is kept so the same thread can be reopened after sending.
        Intent thread = started(asks);
        MeAskPrice chat = open(MeAskPrice.class, thread);
        ServerRule.awaitMain(() -> shows(chat, "可以谈，您出个价。"));
        ((Textarea) find(chat, "send-text")).setText("三千可以吗？");
        tap(chat, "send-submit");
        ServerRule.awaitMain(() -> "".equals(((Textarea) find(chat, "send-text")).getText()));
        MeAskPrice again = open(MeAskPrice.class, thread);
        ServerRule.awaitMain(() -> shows(again, "三千可以吗？"));
    }

    @Test
    public void aQuestionWithALessThanSignShowsWhole() {
        Pages.login();
        MeAskPriceList asks = open(MeAskPriceList.class);
        ServerRule.awaitMain(() -> find(asks, "ask-goods-1") != null);
        tap(asks, "ask-goods-1");
        MeAskPrice chat = open(MeAskPrice.class, started(asks));
        ServerRule.awaitMain(() -> shows(chat, "可以谈，您出个价。"));
        ((Textarea) find(chat, "send-text")).setText("出价<3000可以吗？");
        tap(chat, "send-submit");
        // Checked right after the tap, with no wait. The message must appear whole and not be cut
        // at the less-than sign.
        assertTrue(shows(chat, "出价<3000可以吗？"));
    }

    @Test
    public void theOtherOwnPagesShowTheServersData() throws Exception {
        Pages.login();
        UserFanslist fans = fromMe("my-view-2", UserFanslist.class);
        ServerRule.awaitMain(() -> find(fans, "expert-1") != null);
        tapUntilTip(fans, "gz_1", "取消关注成功！");
        ToolIntegral points = open(ToolIntegral.class);
        ServerRule.awaitMain(() -> "普通会员".equals(((Span) find(points, "vip")).getText()));
        ToolTopapp apps = open(ToolTopapp.class);
        ServerRule.awaitMain(() -> shows(apps, "收藏日历"));
        // A message row owned by user 1 for expert 1 is inserted here and must show on the
        // ask-expert page.
        ServerRule.store().insert("page_messages", new JSONObject().put("user_id", 1).put("expert_id", 1)
                .put("msg", "王老师您好").put("addtime", "2017-03-18 08:00:00").put("belong", 0));
        MeAskExpert messages = open(MeAskExpert.class);
        ServerRule.awaitMain(() -> shows(messages, "王老师您好"));

        MeComment onMine = open(MeComment.class);
        ServerRule.awaitMain(() -> find(onMine, "comment-2") != null);
        tap(onMine, "comment-2");
        tap(onMine, "report");
        ServerRule.awaitMain(() -> !ServerRule.store().table("page_reports").isEmpty());
    }

    @Test
    public void listsPageOnWithoutRepeatsAndStartAgainOnAnotherTab() throws Exception {
        // Pages hold 20 items. After more, the tab must hold 25 items in all, with none shown
        // twice.
        for (int i = 0; i < 22; i++) {
            ServerRule.store().insert("goods", new JSONObject().put("user_id", 1).put("kind", "1").put("jb_type", 0)
                    .put("note", "g" + i).put("photo", new JSONArray()).put("state", "0").put("charged", "0"));
        }
        for (int i = 0; i < 24; i++) {
            // type runs 1, 2, 1, 2 (1 + i % 2), so each comment type gets 12 of the 24 rows.
            ServerRule.store().insert("page_comments", new JSONObject().put("type", 1 + i % 2).put("fid", 1)
                    .put("user_id", 1).put("context", "c" + i).put("addtime", "2017-04-01 10:00:00"));
        }
        Pages.login();
        UserGoodsNew mine = fromMe("myjb", UserGoodsNew.class);
        ServerRule.awaitMain(() -> count(mine, "main-\\d+") == 20);
        tap(mine, "more");
        ServerRule.awaitMain(() -> count(mine, "main-\\d+") == 25);
        // Switching to type-1 starts over at one page of 20 rather than adding to the 25 already
        // shown; more then reaches 23.
        tap(mine, "type-1");
        ServerRule.awaitMain(() -> count(mine, "main-\\d+") == 20);
        tap(mine, "more");
        ServerRule.awaitMain(() -> count(mine, "main-\\d+") == 23);

        UserCommentlist comments = fromMe("my-view-3", UserCommentlist.class);
        // Comment lists page by 10: 10 at first and 12 after more, and the same again after
        // switching to tab menu-2.
        ServerRule.awaitMain(() -> count(comments, "father-\\d+") == 10);
        tap(comments, "more");
        ServerRule.awaitMain(() -> count(comments, "father-\\d+") == 12);
        tap(comments, "menu-2");
        ServerRule.awaitMain(() -> count(comments, "father-\\d+") == 10);
        tap(comments, "more");
        ServerRule.awaitMain(() -> count(comments, "father-\\d+") == 12);
    }


    @Test
    public void aPaymentPageWithoutAnItemGoesBackToIndex() throws Exception {
        Pages.login();
        UploadToPay pay = open(UploadToPay.class, new Intent().putExtras(Page.parameter("id", "")));
        assertTrue(pay.isFinishing());
        assertEquals(Index.class.getName(), started(pay).getComponent().getClassName());
        // The error toast comes after the redirect, so the test lets time pass and runs the main
        // looper before reading it.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals("参数错误！", ShadowToast.getTextOfLatestToast());
    }
}
