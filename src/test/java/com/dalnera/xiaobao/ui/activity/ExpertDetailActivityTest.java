/*
 * Robolectric tests for an expert's page, ExpertDetailActivity, backed by the store behind
 * ServerRule. Each test reaches the page the way a user would. It clicks a row of the experts tab
 * from ExpertFragmentTest, then builds the activity from the intent that click started. The tests
 * check the profile, following and unfollowing, the redirect to login, and both booking paths.
 * Store and login changes must come before open(), because the page reads them when it loads.
 */
package com.dalnera.xiaobao.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.ServerRule;
import com.dalnera.xiaobao.ui.fragment.ExpertFragmentTest;
import com.dalnera.xiaobao.utils.LoginUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An expert's page, opened from the experts tab. */
@RunWith(RobolectricTestRunner.class)
public class ExpertDetailActivityTest {

    /**
     * The helpers below read and change ServerRule.store(), so every test depends on this rule
     * being in place.
     */
    @Rule
    public ServerRule server = new ServerRule();

    /** The page of the expert in the given row of the experts tab, loaded. */
    private static ExpertDetailActivity open(int row) {
        // Opening needs three steps: the click must start ExpertDetailActivity, next() checks that
        // and returns its intent, and setup() runs the activity's lifecycle.
        ExpertFragmentTest.row(new ExpertFragmentTest().expertTab(), row).performClick();
        Intent intent = ExpertFragmentTest.next(ExpertDetailActivity.class);
        ExpertDetailActivity page = Robolectric.buildActivity(ExpertDetailActivity.class, intent).setup().get();
        // Tests read the page only once tv_field has text, which is taken as the sign that the
        // expert's data has arrived.
        ServerRule.awaitMain(() -> text(page, R.id.tv_field).length() > 0);
        return page;
    }

    private static String text(ExpertDetailActivity page, int id) {
        // A missing id gives a null before the cast, and a view that is not a TextView fails the
        // cast.
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Lets the seed expert take appointments (jbapp_yy "1") at the given price. */
    private static void takesAppointments(int expert, String price) {
        // The inner set returns the expert row that the outer set then changes. Both fields are
        // set on the stored row before open(), so the page sees them at load. For example,
        // takesAppointments(1, "60") shows up as the last price in "20,50,0,60".
        Store.set(Store.set(ServerRule.store().get("experts", expert), "jbapp_yy", "1"), "yy_price", price);
    }

    private static void login() {
        // Saves user 1 with the same token string that the other tests in this package use for
        // that user. It must run before open() for the page to treat the user as logged in.
        LoginUtils.saveUser(RuntimeEnvironment.getApplication(), "1", "token-user-1", "tester01", "");
    }

    @Test
    public void aRowOfTheTabOpensTheExpertsPage() {
        ExpertDetailActivity page = open(1);
        assertEquals("王明远", text(page, R.id.tv_back));
        assertEquals("擅长：瓷器", text(page, R.id.tv_field));
        ListView comments = (ListView) page.findViewById(R.id.lv_comment);
        // the profile header, then the two comments
        assertEquals(3, comments.getAdapter().getCount());
        // like the list, no booking for an expert without appointments (jbapp_yy "0")
        assertEquals(View.GONE, page.findViewById(R.id.tv_appointment).getVisibility());
    }

    @Test
    public void aLoggedInUserFollowsAndUnfollows() {
        login();
        ExpertDetailActivity page = open(1);
        assertEquals("关注", text(page, R.id.tv_attention));
        // The first tap follows; the awaitMain condition is the follow-success toast.
        page.findViewById(R.id.ll_attention).performClick();
        ServerRule.awaitMain(() -> "关注成功！".equals(ShadowToast.getTextOfLatestToast()));
        // Lets main-thread work that is still pending run before the label is read.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("已关注", text(page, R.id.tv_attention));
        // The follow shows as one fans row for user 1, and the second tap below must remove it
        // again.
        assertEquals(1, ServerRule.store().where("fans", "user_id", 1).size());

        page.findViewById(R.id.ll_attention).performClick();
        ServerRule.awaitMain(() -> "取消关注成功！".equals(ShadowToast.getTextOfLatestToast()));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("关注", text(page, R.id.tv_attention));
        assertTrue(ServerRule.store().where("fans", "user_id", 1).isEmpty());
    }

    @Test
    public void aUserWhoIsNotLoggedInIsSentToLogIn() {
        ExpertDetailActivity page = open(1);
        // Nobody is logged in here, so the tap must start UserLogInActivity and must write no fans
        // row.
        page.findViewById(R.id.ll_attention).performClick();
        ExpertFragmentTest.next(UserLogInActivity.class);
        assertTrue(ServerRule.store().where("fans", "user_id", 1).isEmpty());
    }

    @Test
    public void bookingAnOrganisationsExpertOpensTheOrderForm() {
        // Must run before open(); expert 1 is an organisation's expert, and booking goes straight
        // to the order form.
        takesAppointments(1, "60");
        ExpertDetailActivity page = open(1);
        page.findViewById(R.id.tv_appointment).performClick();
        Intent intent = ExpertFragmentTest.next(SubmitOrderActivity.class);
        assertEquals("1", intent.getStringExtra("expert_id"));
        // The two extras are aligned by position: flags "1,1,0,1" go with prices "20,50,0,60". The
        // fourth slot carries the 60 set above, and the third, switched off, has price 0.
        assertEquals("1,1,0,1", intent.getStringExtra("identify_method_info"));
        assertEquals("20,50,0,60", intent.getStringExtra("identify_method_prices"));
    }

    @Test
    public void bookingAnOnlineExpertTakesPicturesOfTheKindPicked() {
        // expert 4, of no organisation, knows money: identified as copper coins (53)
        takesAppointments(4, "30");
        ExpertDetailActivity page = open(4);
        page.findViewById(R.id.tv_appointment).performClick();
        // The online booking first shows a chooser dialog instead of starting a screen.
        Dialog chooser = ShadowDialog.getLatestDialog();
        ListView kinds = (ListView) chooser.findViewById(R.id.lv_choices);
        assertEquals(1, kinds.getAdapter().getCount());
        // Picks the only kind, at position 0; the view argument may be null because only the
        // position matters for this call.
        kinds.performItemClick(null, 0, 0);
        Intent intent = ExpertFragmentTest.next(TakePictureActivity.class);
        assertEquals("4", intent.getStringExtra("expert_id"));
        assertEquals(53, intent.getIntExtra("identify_type", 0));
        assertTrue(intent.getBooleanExtra("identify_type_registration", false));
        // Picking a kind must also dismiss the chooser.
        assertTrue(!chooser.isShowing());
    }
}
