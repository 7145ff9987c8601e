/*
 * Tests for rules and error paths under the Me tab, built on the MeTabTest helpers. meTab() logs
 * in user 1, tap() clicks a view and builds the screen it started, and list() lays out a page of a
 * sub-screen. The tests cover login prompts, invite codes, the other-amount check, resending
 * refused feedback, and paging and refreshing of lists. Some tests change the store partway
 * through to make the server refuse or to add rows before a refresh.
 */
package com.dalnera.xiaobao.ui.activity;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.ServerRule;
import com.dalnera.xiaobao.ui.fragment.BaseListFragment;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static com.dalnera.xiaobao.ui.activity.MeTabTest.app;
import static com.dalnera.xiaobao.ui.activity.MeTabTest.list;
import static com.dalnera.xiaobao.ui.activity.MeTabTest.meTab;
import static com.dalnera.xiaobao.ui.activity.MeTabTest.next;
import static com.dalnera.xiaobao.ui.activity.MeTabTest.tap;
import static com.dalnera.xiaobao.ui.activity.MeTabTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rules and error paths under the Me tab's jobs. */
@RunWith(RobolectricTestRunner.class)
public class MeRulesTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void withoutLoginTheTabAsksToLogIn() {
        // No user is saved here, unlike meTab(), so the tab must show the login prompt dialog.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_user).performClick();
        ShadowLooper.idleMainLooper();
        ServerRule.awaitMain(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("未登录", text(main, R.id.tv_nick_name));
        // tap() asserts that the started screen is UserLogInActivity and builds it.
        tap(main, R.id.ll_account_score, UserLogInActivity.class);
    }

    @Test
    public void aFriendsCodeGivesBothPointsOnceAndOtherCodesAreRefused() throws Exception {
        UserScoreActivity score = tap(meTab(), R.id.ll_account_score, UserScoreActivity.class);
        // codes and answers are paired by index. Only the third answer reports success, with 10
        // points, and its code is lower case. The fourth code is refused because a code has
        // already been accepted.
        String[] codes = {"XB1001", "XB9999", "xb1002", "XB1003"};
        String[] answers = {"不能输入自己的邀请码", "邀请码无效", "邀请码输入成功，获得10积分", "您已经输入过邀请码"};
        for (int i = 0; i < codes.length; i++) {
            // Each round opens a new input screen, because each submit finishes the previous one.
            UserInputInvitedCode input = tap(score, R.id.rl_send_invited_code, UserInputInvitedCode.class);
            ((EditText) input.findViewById(R.id.et_invited_code)).setText(codes[i]);
            input.findViewById(R.id.btn_submit).performClick();
            // The toast is read only after the input screen is finishing, by which time the
            // server's answer has been shown.
            ServerRule.awaitMain(input::isFinishing);
            assertEquals(answers[i], ShadowToast.getTextOfLatestToast());
        }
        // User 1 starts at the 120 points that meTab() waits for; 120 plus the 10 from the
        // accepted code gives 130.
        assertEquals(130, ServerRule.store().get("users", 1).getInt("integral"));
        assertEquals(50, ServerRule.store().get("users", 2).getInt("integral")); // the friend got points too
    }

    @Test
    public void aCodeSentTwiceBeforeTheAnswerGetsBothAnswers() {
        UserScoreActivity score = tap(meTab(), R.id.ll_account_score, UserScoreActivity.class);
        UserInputInvitedCode input = tap(score, R.id.rl_send_invited_code, UserInputInvitedCode.class);
        ((EditText) input.findViewById(R.id.et_invited_code)).setText("XB1002");
        // Counts the toasts before the two quick submits, so the condition below needs exactly one
        // toast per request.
        int toasts = ShadowToast.shownToastCount();
        input.findViewById(R.id.btn_submit).performClick();
        input.findViewById(R.id.btn_submit).performClick();
        ServerRule.awaitMain(() -> ShadowToast.shownToastCount() == toasts + 2);
        assertTrue(input.isFinishing());
    }

    @Test
    public void anOtherAmountMustBeANumber() {
        UserRechargeSelectActivity select = tap(meTab(), R.id.ll_account_recharge, UserRechargeSelectActivity.class);
        RecyclerView amounts = (RecyclerView) select.findViewById(R.id.rcv_recharge_values);
        // A RecyclerView only creates child views after measure and layout, and getChildAt(5)
        // needs the sixth item to exist.
        amounts.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        amounts.layout(0, 0, 1080, 2000);
        // The first text must be refused and leave the select screen open, so the loop taps the
        // sixth item again. The second text has spaces around 150, and it must still be accepted.
        for (String typed : new String[] {"abc", " 150 "}) {
            amounts.getChildAt(5).findViewById(R.id.img_recharge_value).performClick();
            android.app.Dialog input = ShadowDialog.getLatestDialog();
            ((EditText) input.findViewById(R.id.et_input)).setText(typed);
            input.findViewById(R.id.tv_ok).performClick();
        }
        // next() takes the oldest started intent, so if "abc" had started a recharge, this check
        // would see it first. " 150 " arrives as "150.0".
        assertEquals("150.0", next(UserRechargeActivity.class).getIntent().getStringExtra("recharge_value"));
        assertTrue(select.isFinishing());
    }

    @Test
    public void aRefusedFeedbackIsSentAgainOnRetry() throws Exception {
        UserFeedBackActivity feedback = tap(meTab(), R.id.rl_suggestion_feedback, UserFeedBackActivity.class);
        ListView list = (ListView) feedback.findViewById(R.id.lv_feedback);
        ServerRule.awaitMain(() -> list.getCount() == 2);
        JSONObject user = ServerRule.store().get("users", 1);
        // Changing the stored token makes the server refuse the next request, so the new row at
        // index 2 ends in FAIL.
        user.put("token", "expired");
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("希望能开通夜间模式");
        feedback.findViewById(R.id.btn_send).performClick();
        ServerRule.awaitMain(() -> feedback.stateList.get(2) == UserFeedBackActivity.STATE.FAIL);
        // The original token is restored before the retry, so the retry is accepted.
        user.put("token", "token-user-1");
        // The row's retry view only exists once the ListView has been measured and laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        list.getChildAt(2).findViewById(R.id.tv_feedback_retry).performClick();
        ServerRule.awaitMain(() -> feedback.stateList.get(2) == UserFeedBackActivity.STATE.SUCCESS);
        // The two listed rows plus the retried message make three rows for user 1.
        assertEquals(3, ServerRule.store().where("feedback", "user_id", 1).size());
    }


    @Test
    public void pullingUpAddsTheNextPageOfCommentsAndPullingDownReloadsPriceQueries() throws Exception {
        // Twelve extra comments by user 1 join the three that the Me tab counts, 15 in all. The
        // first page shows 10, and the bottom pull brings in the other 5.
        for (int i = 0; i < 12; i++) {
            ServerRule.store().insert("comments", new JSONObject().put("type", "1").put("fid", 1003).put("user_id", 1)
                    .put("context", "第" + i + "条").put("addtime", "2017-04-01 10:00:0" + (i % 10)));
        }
        MainActivity main = meTab();
        UserSubActivity comments = tap(main, R.id.ll_comments_entry, UserSubActivity.class);
        ServerRule.awaitMain(() -> list(comments, 0).getCount() == 10);
        Fragment sent = comments.getSupportFragmentManager().getFragments().get(0);
        ((BaseListFragment) sent).onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        ServerRule.awaitMain(() -> list(comments, 0).getCount() == 15);

        UserSubActivity queries = tap(main, R.id.ll_price_query_entry, UserSubActivity.class);
        ServerRule.awaitMain(() -> list(queries, 0).getCount() == 1);
        // The new ask appears only after the TOP refresh below reloads the list, which then goes
        // from one row to two.
        ServerRule.store().insert("asks", new JSONObject().put("gid", 103).put("from", 1).put("to", "2")
                .put("content", "玉佩多少钱？").put("addtime", "2017-04-02 09:00:00"));
        ((BaseListFragment) queries.getSupportFragmentManager().getFragments().get(0)).onRefresh(SwipyRefreshLayoutDirection.TOP);
        ServerRule.awaitMain(() -> list(queries, 0).getCount() == 2);
    }
}
