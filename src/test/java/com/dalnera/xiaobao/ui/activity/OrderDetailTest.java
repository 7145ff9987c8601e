/*
 * Tests of OrderDetailActivity, reached from the home tab's order list. open() waits for the
 * list's six items, lays it out so the last row exists, taps it, and builds the detail inside
 * withoutPlainHttp. It waits until the poster's name is shown. integral(), rows() and comments()
 * read points, table sizes and the comment list, so tests can compare values before and after an
 * action. The tests cover posting and replying to comments, collecting, quick appointments, price
 * questions, the gallery and the login redirect.
 */
package com.dalnera.xiaobao.ui.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Unlike MeTabTest.next, this returns the intent and leaves building the screen to the caller.
     */
    static Intent next(Class<?> expected) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static void login(int id) {
        // For id 2, this saves token "token-user-2" and name "tester02".
        LoginUtils.saveUser(RuntimeEnvironment.getApplication(), String.valueOf(id), "token-user-" + id, "tester0" + id, "");
    }

    /** The detail of order 1, the last row of the home tab's list (row 0 is the banner), as the app opens it; over https. */
    static OrderDetailActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.rv_order_list);
        // Six items: the banner at row 0 and five orders.
        ServerRule.awaitMain(() -> list.getAdapter().getItemCount() == 6);
        // The tall layout makes all six rows child views, so getChildAt(5) exists.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        list.getChildAt(5).performClick();
        // A one-slot array, because the lambda cannot assign a local variable.
        OrderDetailActivity[] detail = new OrderDetailActivity[1];
        ServerRule.withoutPlainHttp(() -> {
            detail[0] = Robolectric.buildActivity(OrderDetailActivity.class, next(OrderDetailActivity.class)).setup().get();
            ServerRule.awaitMain(() -> ((TextView) detail[0].findViewById(R.id.tv_user_name)).length() > 0);
        });
        return detail[0];
    }

    static int integral(int user) {
        // optInt gives 0 when the user has no integral field.
        return ServerRule.store().get("users", user).optInt("integral");
    }

    static int rows(String table) {
        return ServerRule.store().table(table).size();
    }

    static String comments(OrderDetailActivity detail) {
        ListView list = (ListView) detail.findViewById(R.id.flv_comment);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built with a null convertView, so reading it does not depend on the
            // list's layout. Each line is the comment, "|", then its reply.
            View row = list.getAdapter().getView(i, null, list);
            text.append(((TextView) row.findViewById(R.id.tv_content)).getText()).append('|')
                    .append(((TextView) row.findViewById(R.id.tv_reply_content)).getText()).append('\n');
        }
        return text.toString();
    }

    @Test
    public void aCommentIsPostedAndListed() {
        login(2);
        // The points are read before posting; a posted comment must add exactly one.
        int points = integral(2);
        OrderDetailActivity detail = open();
        assertEquals("收藏小白", ((TextView) detail.findViewById(R.id.tv_user_name)).getText().toString());
        detail.findViewById(R.id.ll_order_comment).performClick();
        ((EditText) detail.findViewById(R.id.et_comment_content)).setText("好东西");
        detail.findViewById(R.id.iv_commit_comment).performClick();
        ServerRule.awaitMain(() -> comments(detail).startsWith("好东西"));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        ServerRule.awaitMain(() -> integral(2) == points + 1);
    }

    @Test
    public void theOwnerRepliesToAComment() throws Exception {
        // The comment is inserted with a far-future addtime, and the test expects it at row 0.
        ServerRule.store().insert("comments", new JSONObject().put("type", "2").put("fid", 101).put("user_id", 2)
                .put("context", "哪个窑口的？").put("addtime", "2099-01-01 00:00:00"));
        login(1);
        OrderDetailActivity detail = open();
        ListView list = (ListView) detail.findViewById(R.id.flv_comment);
        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_action_reply).performClick();
        ((EditText) detail.findViewById(R.id.et_comment_content)).setText("景德镇的");
        detail.findViewById(R.id.iv_commit_comment).performClick();
        // The reply is shown after the owner's name and a colon, on the same line as the comment
        // it answers.
        ServerRule.awaitMain(() -> comments(detail).startsWith("哪个窑口的？|收藏小白:景德镇的"));
        // a comment is answered once: its reply button is gone
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.tv_action_reply).getVisibility());
    }

    @Test
    public void collectingTwiceUncollects() {
        login(2);
        OrderDetailActivity detail = open();
        int collected = rows("collections");
        // A visible attention image means the order starts out collected, which decides what each
        // tap does.
        boolean had = detail.findViewById(R.id.img_animator_attention).getVisibility() == View.VISIBLE;
        for (int i = 0; i < 2; i++) {
            detail.findViewById(R.id.rl_collection).performClick();
            // The first tap uncollects if the order was collected and collects otherwise; the
            // second tap does the opposite.
            String toast = had == (i == 0) ? "取消收藏成功！" : "收藏成功！";
            ServerRule.awaitMain(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
            // For example, starting uncollected, the count is collected+1 after the first tap and
            // collected again after the second. Starting collected, it is collected-1 and then
            // collected.
            assertEquals(collected + (had ? -1 : 1) * (1 - i), rows("collections"));
        }
    }

    @Test
    public void twoQuickAppointmentsOpenEachTheirOwnExpert() throws Exception {
        // Both experts get tui "1" so that the list holds four experts, with these two at rows 2
        // and 3.
        ServerRule.store().get("experts", 3).put("tui", "1");
        ServerRule.store().get("experts", 4).put("tui", "1");
        OrderDetailActivity detail = open();
        ListView experts = (ListView) detail.findViewById(R.id.rv_expert);
        ServerRule.awaitMain(() -> experts.getAdapter().getCount() == 4);
        for (int i = 2; i < 4; i++) {
            experts.getAdapter().getView(i, null, experts).findViewById(R.id.expert_list_appointment_btn).performClick();
        }
        List<String> opened = new ArrayList<>();
        // Started intents are polled until two TakePictureActivity intents have arrived; any other
        // screen is skipped.
        ServerRule.awaitMain(() -> {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null
                    && TakePictureActivity.class.getName().equals(intent.getComponent().getClassName())) {
                opened.add(intent.getStringExtra("expert_id"));
            }
            return opened.size() == 2;
        });
        // The test does not fix which appointment opens first, so the ids are sorted before
        // comparing.
        Collections.sort(opened);
        assertEquals(Arrays.asList("3", "4"), opened);
    }

    @Test
    public void anEmptyCommentIsNotSent() {
        login(2);
        OrderDetailActivity detail = open();
        int comments = rows("comments");
        detail.findViewById(R.id.ll_order_comment).performClick();
        ((EditText) detail.findViewById(R.id.et_comment_content)).setText("  ");
        detail.findViewById(R.id.iv_commit_comment).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, detail.findViewById(R.id.ll_comment).getVisibility());
        assertEquals(comments, rows("comments"));
    }

    @Test
    public void aPriceQuestionIsSentAndTheAnswersListed() {
        login(2);
        OrderDetailActivity detail = open();
        detail.findViewById(R.id.ll_query).performClick();
        // Confirming the dialog starts the question screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        PriceQueryContentActivity query = Robolectric.buildActivity(PriceQueryContentActivity.class,
                next(PriceQueryContentActivity.class)).setup().get();
        ListView list = (ListView) query.findViewById(R.id.lv_query);
        ServerRule.awaitMain(() -> list.getAdapter().getCount() == 2);
        assertEquals("专家估价三千到五千。", query.dataList.get(1).getContent());
        int asks = rows("asks");
        ((EditText) query.findViewById(R.id.et_query)).setText("还能便宜吗？");
        query.findViewById(R.id.tv_send).performClick();
        // The sent message is listed at once, before the server answers, as row 3.
        assertEquals(3, list.getAdapter().getCount());
        // The sent row must reach SUCCESS and be stored as one more row in asks.
        ServerRule.awaitMain(() -> query.stateList.get(2) == PriceQueryContentActivity.STATE.SUCCESS);
        assertEquals(asks + 1, rows("asks"));
    }

    @Test
    public void aPictureOpensTheGallery() {
        OrderDetailActivity detail = open();
        // The looper is run so the picture pager creates its first page before it is tapped.
        ShadowLooper.idleMainLooper();
        ViewPager pager = (ViewPager) detail.findViewById(R.id.vp_picture);
        pager.getChildAt(0).findViewById(R.id.sdv_picture).performClick();
        PhotoGalleryActivity gallery = Robolectric.buildActivity(PhotoGalleryActivity.class,
                next(PhotoGalleryActivity.class)).setup().get();
        ViewPager photos = (ViewPager) gallery.findViewById(R.id.vp_photos);
        assertEquals(2, photos.getAdapter().getCount());
        assertEquals("1/2", ((TextView) photos.getChildAt(0).findViewById(R.id.tv_right)).getText().toString());
    }


    @Test
    public void withoutLoginCollectingAsksToLogIn() {
        OrderDetailActivity detail = open();
        int collected = rows("collections");
        detail.findViewById(R.id.rl_collection).performClick();
        // The login intent carries the detail screen's name in target_activity, and collecting
        // without login stores nothing.
        assertEquals("OrderDetailActivity", next(UserLogInActivity.class).getStringExtra("target_activity"));
        assertEquals(collected, rows("collections"));
    }
}
