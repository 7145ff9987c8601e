/*
 * Drives the find tab under Robolectric from the main screen through its tiles to article lists,
 * article details, comments, collections, promotion pop-ups and meeting sign-up, and checks both
 * the views and the rows in the ServerRule store. The helpers chain together: tapTile builds the
 * main screen and clicks a tile, open takes the intent that click started, checks its class and
 * builds that activity with it, and laidOut waits for a list's item count and then lays it out so
 * rows can be read by index. Tests that need a logged-in user call login before any screen is
 * built. Some tests add or change store rows before the screens load. The tests after the rules
 * marker build screens directly from an intent to check edge cases and refusals.
 */
package com.dalnera.xiaobao.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.ServerRule;
import com.dalnera.xiaobao.ui.activity.ActiveActivity;
import com.dalnera.xiaobao.ui.activity.EnrollActivity;
import com.dalnera.xiaobao.ui.activity.FindActivity;
import com.dalnera.xiaobao.ui.activity.InfoDetailActivity;
import com.dalnera.xiaobao.ui.activity.MainActivity;
import com.dalnera.xiaobao.ui.activity.UserLogInActivity;
import com.dalnera.xiaobao.ui.activity.UserPayActivity;
import com.dalnera.xiaobao.ui.activity.WebViewActivity;
import com.dalnera.xiaobao.ui.fragment.InfoActivity;
import com.dalnera.xiaobao.utils.LoginUtils;

import org.json.JSONObject;
import server.Store;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The find tab's jobs from the app's start, then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class FindTest {

    /**
     * JUnit only accepts a rule on a public instance field. The store it exposes is seeded before
     * the screens load and read back by the assertions.
     */
    @Rule
    public ServerRule server = new ServerRule();

    /** The activity the app started last (it must be of the class), built and shown. */
    private static <T extends Activity> T open(Class<T> expected) {
        // getNextStartedActivity takes the intent off the queue, so each open call consumes one
        // start and two calls cannot share it. If nothing was started it returns null, and the
        // next line throws.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Building with the captured intent hands its extras, such as info_id, to the new
        // activity. setup runs it through create, start, resume and visible in one go.
        T activity = Robolectric.buildActivity(expected, intent).setup().get();
        // Runs work the activity posted during setup, so callers find its views filled in.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static void login() {
        // Saves user id "1" with its token and name, leaving the last field empty. Screens built
        // afterwards see this user, and collectedArticles filters on the same id.
        LoginUtils.saveUser(RuntimeEnvironment.getApplication(), "1", "token-user-1", "tester01", "");
    }

    /** The main screen, storage use allowed. */
    private static MainActivity main() {
        // Granted before building, because setup runs onCreate and onResume at once and the screen
        // would otherwise start without the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The main screen's find tab, then the tile. */
    private static void tapTile(int tile) {
        MainActivity main = main();
        // Switches to the find tab. Idling before the second click lets the switch finish before
        // the tile is looked up.
        main.findViewById(R.id.tv_info).performClick();
        ShadowLooper.idleMainLooper();
        // The tile starts its screen; callers collect it with open or peek for it first when it
        // starts later.
        main.findViewById(tile).performClick();
    }

    /** Lays the list out so its rows exist; returns it. */
    private static RecyclerView laidOut(Activity activity, int id, int count) {
        RecyclerView list = (RecyclerView) activity.findViewById(id);
        // The condition needs the exact count, so a list that loads more or fewer items than the
        // test expects never satisfies it.
        ServerRule.awaitMain(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        // An explicit measure and layout at a fixed 1080 by 20000 px makes the list create child
        // views for its items. The tall height keeps every item of these short lists in bounds, so
        // getChildAt(i) is adapter position i.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list;
    }

    /** The server's comments on article 1016. */
    private static List<JSONObject> articleComments() {
        // Keeps comments whose type is "1" and whose fid is 1016, the article that openArticle
        // ends on. Three exist before any test adds one.
        return ServerRule.store().where("comments", c -> "1".equals(c.optString("type")) && c.optInt("fid") == 1016);
    }

    private static String text(View row, int id) {
        // Throws ClassCastException if the id is not a TextView in that row.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Skills tile → the skill categories → the porcelain articles (one more added) → an article. */
    private static InfoDetailActivity openArticle() {
        // Added before any screen loads, so the first skill category counts two articles and the
        // opened article gets one related article. The first test expects this article to open
        // with id "1023".
        ServerRule.store().insert("news", Store.obj("name", "粉彩与珐琅彩怎么分", "tag", "1", "addtime", "2017-03-09",
                "zx_img", "http://img.example/img/n.png", "context", "<p>珐琅彩色调柔和。</p>"));
        tapTile(R.id.ll_find_skill);
        FindActivity find = open(FindActivity.class);
        ViewGroup skills = (ViewGroup) find.findViewById(R.id.ll_add_parent);
        // The four category rows are added to this container only after the data arrives.
        ServerRule.awaitMain(() -> skills.getChildCount() == 4);
        // The count is two: the category's existing article plus the one inserted above.
        assertEquals("2篇", text(skills.getChildAt(0), R.id.tv_count));
        skills.getChildAt(0).performClick();
        // The click starts the list screen later, so this peeks without consuming until an intent
        // is queued; open then takes it.
        ServerRule.awaitMain(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        InfoActivity list = open(InfoActivity.class);
        RecyclerView rows = laidOut(list, R.id.rv_info, 2);
        assertEquals("瓷器鉴定", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
        // Row 1 is the article opened next; row 0 is the other article in the category.
        assertEquals("青花瓷的发色怎么看", text(rows.getChildAt(1), R.id.tv_name));
        rows.getChildAt(1).performClick();
        InfoDetailActivity article = open(InfoDetailActivity.class);
        // The back label takes the article title only once the detail has loaded. Waiting on it
        // means the caller's later layout sees loaded data.
        ServerRule.awaitMain(() -> "青花瓷的发色怎么看".equals(((TextView) article.findViewById(R.id.tv_back)).getText().toString()));
        return article;
    }

    @Test
    public void skillTileLeadsToAnArticleWithItsRelatedArticlesAndComments() {
        InfoDetailActivity article = openArticle();
        // date, content, related title, 1 related article, comments title, 3 comments (newest first)
        RecyclerView rows = laidOut(article, R.id.rv_info, 8);
        // Index 3 follows date, content and the related-articles title, so it is the single
        // related article, the one inserted in openArticle.
        assertEquals("粉彩与珐琅彩怎么分", text(rows.getChildAt(3), R.id.tv_title));
        // Comments start at index 5, so index 6 is the second comment in newest-first order.
        assertEquals("学到了。", text(rows.getChildAt(6), R.id.tv_content));
        rows.getChildAt(3).performClick();
        // Tapping the related article opens a new detail screen for that article's id.
        assertEquals("1023", open(InfoDetailActivity.class).getIntent().getStringExtra("info_id"));
    }

    @Test
    public void marketNewsTileListsEveryArticleUnderTheBanners() {
        tapTile(R.id.ll_find_dynamic);
        InfoActivity list = open(InfoActivity.class);
        // Three articles, all in this category.
        RecyclerView rows = laidOut(list, R.id.rv_info, 3);
        assertEquals("市场动态", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
        // The third row's comment count is 3, followed by its suffix.
        assertEquals("3评论", text(rows.getChildAt(2), R.id.tv_comment));
        android.support.v4.view.ViewPager banners = (android.support.v4.view.ViewPager) list.findViewById(R.id.vp_banner);
        // Pages appear as pager children only after the adapter is set, so this waits for one
        // before clicking.
        ServerRule.awaitMain(() -> banners.getAdapter() != null && banners.getChildCount() > 0);
        banners.getChildAt(0).performClick();
        // The first banner page points at article 1003.
        assertEquals("1003", open(InfoDetailActivity.class).getIntent().getStringExtra("info_id"));
    }

    @Test
    public void aLoggedInUserCommentsOnTheArticleButAnEmptyCommentIsRefused() {
        login();
        InfoDetailActivity article = openArticle();
        EditText content = (EditText) article.findViewById(R.id.et_comment_content);
        // Tapping the comment bar first is the path the screen expects before text is entered in
        // the content field.
        article.findViewById(R.id.et_comment).performClick();
        // A content of spaces only is refused in the same way as an empty one.
        content.setText("   ");
        article.findViewById(R.id.iv_commit_comment).performClick();
        // The refusal toast is shown at once, with no server call, so no wait is needed.
        assertEquals(article.getString(R.string.comment_prompt), ShadowToast.getTextOfLatestToast());

        article.findViewById(R.id.et_comment).performClick();
        content.setText("颜色很正");
        article.findViewById(R.id.iv_commit_comment).performClick();
        // The success toast comes only after the server reply, so this waits for it.
        ServerRule.awaitMain(() -> article.getString(R.string.comment_success).equals(ShadowToast.getTextOfLatestToast()));
        List<JSONObject> comments = articleComments();
        // Three existing comments plus the new one. The new one is last in the store's order, at
        // index 3.
        assertEquals(4, comments.size());
        assertEquals("颜色很正", comments.get(3).optString("context"));
        // One more comment row makes 9 rows after the detail reloads.
        RecyclerView rows = laidOut(article, R.id.rv_info, 9);
        // Row 5 is the first comment row. In newest-first order it is the new comment, and its
        // level shows 4, the new comment count.
        assertEquals("4楼", text(rows.getChildAt(5), R.id.tv_level));
    }

    @Test
    public void aLoggedInUserDropsTheCollectedArticleAndATapAgainCollectsIt() {
        login();
        InfoDetailActivity article = openArticle();
        // tester01's collected article, as the Me tab's collections (type "1") hold it
        View star = article.findViewById(R.id.img_animator_attention);
        // The star shows before any tap because the store already holds user 1's type "1"
        // collection of this article.
        assertEquals(View.VISIBLE, star.getVisibility());
        // The first tap removes the collection, since the article starts out collected.
        article.findViewById(R.id.img_collection_info).performClick();
        ServerRule.awaitMain(() -> "取消收藏成功！".equals(ShadowToast.getTextOfLatestToast()));
        // Runs work delayed by up to one second before visibility is checked.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(View.GONE, star.getVisibility());
        // The store row is gone, not just hidden.
        assertTrue(collectedArticles().isEmpty());

        // A second tap collects the article again.
        article.findViewById(R.id.img_collection_info).performClick();
        ServerRule.awaitMain(() -> "收藏成功！".equals(ShadowToast.getTextOfLatestToast()));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, star.getVisibility());
        // The new row points at article 1016 again.
        assertEquals(1016, collectedArticles().get(0).optInt("fid"));
    }

    private static List<JSONObject> collectedArticles() {
        // The collections of user 1, whose type is "1".
        return ServerRule.store().where("collections", c -> c.optInt("user_id") == 1 && "1".equals(c.optString("type")));
    }

    @Test
    public void thePromotionPopsUpOverTheMainScreenAndOpensItsWebPage() {
        // Copying the first promotion into the active table before the main screen is built makes
        // that screen start the pop-up.
        JSONObject promotion = ServerRule.store().table("promotions").get(0);
        ServerRule.store().insert("active", promotion);
        main();
        // The pop-up is started after setup, so this peeks until an intent is queued.
        ServerRule.awaitMain(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        ActiveActivity popup = open(ActiveActivity.class);
        popup.findViewById(R.id.fresco_view).performClick();
        // The tap closes the pop-up and starts the web page in one step.
        assertTrue(popup.isFinishing());
        WebViewActivity page = open(WebViewActivity.class);
        assertEquals("鉴定会", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        // The page loads exactly the promotion's href.
        assertEquals(promotion.optString("href"),
                shadowOf((android.webkit.WebView) page.findViewById(R.id.wv_web)).getLastLoadedUrl());
    }

    @Test
    public void aLoggedInUserSignsUpForTheMeetingAndIsSentToPayForIt() {
        login();
        tapTile(R.id.ll_find_meet);
        FindActivity find = open(FindActivity.class);
        TextView name = (TextView) find.findViewById(R.id.tv_meet_name);
        // The enter button is clicked only once the meeting name has loaded.
        ServerRule.awaitMain(() -> name.getText().length() > 0);
        find.findViewById(R.id.btn_enter).performClick();
        EnrollActivity enroll = open(EnrollActivity.class);
        ViewGroup kinds = (ViewGroup) enroll.findViewById(R.id.ll_add_parent);
        // The enroll form offers three ticket kinds, each row with its own add and reduce icons.
        assertEquals(3, kinds.getChildCount());
        // One tap on the first kind's add, then two on the third kind's add.
        kinds.getChildAt(0).findViewById(R.id.iv_add).performClick();
        kinds.getChildAt(2).findViewById(R.id.iv_add).performClick();
        kinds.getChildAt(2).findViewById(R.id.iv_add).performClick();
        ((EditText) enroll.findViewById(R.id.et_mobile)).setText("13800000001");
        ((EditText) enroll.findViewById(R.id.et_name)).setText("张三");
        // The click is repeated on each check until the time dialog exists, because a click before
        // the time slots load shows none.
        ServerRule.awaitMain(() -> {
            enroll.findViewById(R.id.ll_time_range).performClick();
            return ShadowDialog.getLatestDialog() != null;
        });
        Dialog times = ShadowDialog.getLatestDialog();
        ((View) times.getWindow().getDecorView().findViewById(R.id.tv_time).getParent()).performClick();
        ShadowLooper.idleMainLooper();
        // Submitting starts the payment screen only after the server stores the sign-up.
        enroll.findViewById(R.id.btn_enter).performClick();
        ServerRule.awaitMain(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        UserPayActivity pay = open(UserPayActivity.class);
        // The payment intent's identify_meeting_id is the key of the stored sign-up row.
        JSONObject signUp = ServerRule.store().get("enrolls", pay.getIntent().getStringExtra("identify_meeting_id"));
        // The slot picked in the dialog is the one the server stored.
        assertEquals("09:00-11:00", signUp.optString("time"));
        assertEquals("1", signUp.optString("count0"));
        assertEquals("2", signUp.optString("total"));
        TextView price = (TextView) pay.findViewById(R.id.tv_price);
        ServerRule.awaitMain(() -> "¥300.0".equals(price.getText().toString()));
        // a third party (Alipay) leaves it unpaid
        pay.findViewById(R.id.cb_alipay).performClick();
        pay.findViewById(R.id.tv_pay).performClick();
        ServerRule.awaitMain(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()));
        // After the cancelled payment the sign-up's charged value is still "0".
        assertEquals("0", signUp.optString("charged"));
    }

    @Test
    public void theHomeBannerOpensTheArticleItPointsAt() {
        MainActivity main = main();
        // The home list has six items, and the banner is in item 0.
        RecyclerView home = laidOut(main, R.id.rv_order_list, 6);
        // The first child of the banner's first child is the first slide, which is clicked next.
        ViewGroup banner = (ViewGroup) home.getChildAt(0).findViewById(R.id.banner_main_accordion);
        ((ViewGroup) banner.getChildAt(0)).getChildAt(0).performClick();
        // That slide points at article 1016.
        assertEquals("1016", open(InfoDetailActivity.class).getIntent().getStringExtra("info_id"));
    }

    // ---- rules ----

    @Test
    public void anArticleWithoutRelatedArticlesStillShowsAllItsComments() {
        // Built directly with the info_id extra, which skips the tabs. Article 1022 has no related
        // articles.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoDetailActivity.class).putExtra("info_id", "1022");
        InfoDetailActivity article = Robolectric.buildActivity(InfoDetailActivity.class, intent).setup().get();
        // date, content, related title, comments title, 1 comment
        RecyclerView rows = laidOut(article, R.id.rv_info, 5);
        // Index 4 is the last row, the article's only comment.
        assertEquals("入门就从铜钱开始。", text(rows.getChildAt(4), R.id.tv_content));
    }

    @Test
    public void anArticleWithoutContentStillShowsAllItsComments() throws Exception {
        // The content is blanked before the screen loads. JSONObject.put can throw JSONException,
        // which is why the test declares Exception.
        ServerRule.store().get("news", 1022).put("context", "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoDetailActivity.class).putExtra("info_id", "1022");
        InfoDetailActivity article = Robolectric.buildActivity(InfoDetailActivity.class, intent).setup().get();
        // date, empty content, related title, comments title, 1 comment
        RecyclerView rows = laidOut(article, R.id.rv_info, 5);
        // The empty content still takes a row, so the comment stays at index 4.
        assertEquals("入门就从铜钱开始。", text(rows.getChildAt(4), R.id.tv_content));
    }

    @Test
    public void withoutLoginCommentingAndCollectingSendTheUserToLogIn() {
        InfoDetailActivity article = openArticle();
        // Without a saved user, collecting shows the not-logged-in toast and starts the login
        // screen, which open consumes next.
        article.findViewById(R.id.img_collection_info).performClick();
        assertEquals(article.getString(R.string.user_not_login), ShadowToast.getTextOfLatestToast());
        open(UserLogInActivity.class);
        ((EditText) article.findViewById(R.id.et_comment_content)).setText("好");
        // Sending a comment while logged out also starts login, not a server call.
        article.findViewById(R.id.iv_commit_comment).performClick();
        // The login intent names the detail screen by its simple class name, so the user can be
        // returned there.
        assertEquals("InfoDetailActivity", open(UserLogInActivity.class).getIntent().getStringExtra("target_activity"));
        // The refused comment never reached the store.
        assertEquals(3, articleComments().size());
    }

    @Test
    public void theEnrollFormIsCheckedBeforeTheServerWhichWantsALogin() {
        tapTile(R.id.ll_find_meet);
        FindActivity find = open(FindActivity.class);
        ServerRule.awaitMain(() -> ((TextView) find.findViewById(R.id.tv_meet_name)).getText().length() > 0);
        find.findViewById(R.id.btn_enter).performClick();
        EnrollActivity enroll = open(EnrollActivity.class);
        View enter = enroll.findViewById(R.id.btn_enter);
        ((EditText) enroll.findViewById(R.id.et_mobile)).setText("12345");
        enter.performClick();
        assertEquals(enroll.getString(R.string.tip_wrong_number), ShadowToast.getTextOfLatestToast());
        ((EditText) enroll.findViewById(R.id.et_mobile)).setText("13800000001");
        ((EditText) enroll.findViewById(R.id.et_name)).setText("张三");
        ((TextView) enroll.findViewById(R.id.tv_time_range)).setText("14:00-16:00");
        View item = ((ViewGroup) enroll.findViewById(R.id.ll_add_parent)).getChildAt(1);
        // Add then reduce leaves that kind at zero, which is refused with the write-count toast.
        item.findViewById(R.id.iv_add).performClick();
        item.findViewById(R.id.iv_reduce).performClick();
        enter.performClick();
        assertEquals(enroll.getString(R.string.write_count), ShadowToast.getTextOfLatestToast());
        // One ticket now passes the local checks, so the request reaches the server.
        item.findViewById(R.id.iv_add).performClick();
        enter.performClick();
        // With no user saved, the server refuses and the screen shows an alert instead of starting
        // payment.
        ServerRule.awaitMain(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("请先登录！", shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // No screen was started by any of the refusals.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aMeetingPromotionOpensTheMeetingPage() {
        // The second promotion points at a meeting, not a web page.
        ServerRule.store().insert("active", ServerRule.store().table("promotions").get(1));
        main();
        ServerRule.awaitMain(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        open(ActiveActivity.class).findViewById(R.id.fresco_view).performClick();
        TextView name = (TextView) open(FindActivity.class).findViewById(R.id.tv_meet_name);
        // The meeting screen shows that promotion's meeting once it has loaded.
        ServerRule.awaitMain(() -> "第十二期鉴定会（示例）".equals(name.getText().toString()));
    }
}
