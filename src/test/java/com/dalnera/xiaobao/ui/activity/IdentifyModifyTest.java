/*
 * Tests for changing an unpaid identification order on IdentifyModifyActivity. modify() inserts a
 * jade order for a user into the store, taps its edit button through the statically imported
 * OrderSteps helpers, and builds the screen from the intent that tap started. It returns the
 * ActivityController rather than the activity, so tests can deliver the camera's result with
 * newIntent() or rebuild the screen with recreate(). The tests then read the stored order back to
 * see what the server kept.
 */
package com.dalnera.xiaobao.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.ServerRule;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.Store;

import static com.dalnera.xiaobao.ui.activity.OrderSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class IdentifyModifyTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * The four pictures of the inserted order; the first test replaces the first one and expects
     * the other three to stay in place, in order.
     */
    private static final String[] PHOTOS = {"http://img.example/img/a.png", "http://img.example/img/b.png",
            "http://img.example/img/c.png", "http://img.example/img/d.png"};

    /** An unpaid jade order of the user, opened by its modify button in the Me tab's unpaid orders. */
    private static ActivityController<IdentifyModifyActivity> modify(int userId) {
        // The order starts unpaid ("charged" "0"), with jb_type 1 priced "30" and no
        // specify_expert_id. Its phone ends in the user id, so user 1 gets "13800000001". The
        // returned row carries the id the store assigned.
        JSONObject order = ServerRule.store().insert("goods", Store.obj("user_id", userId, "kind", "2", "jb_type", 1,
                "note", "玉佩", "phone", "1380000000" + userId, "photo", new JSONArray(java.util.Arrays.asList(PHOTOS)),
                "charged", "0", "charge_price", "30", "is_public", "1", "specify_expert_id", "",
                "created", "2017-04-01 10:00:00"));
        unpaidRow(order.optString("id")).findViewById(R.id.btn_edit_identify).performClick();
        ActivityController<IdentifyModifyActivity> controller = Robolectric.buildActivity(IdentifyModifyActivity.class,
                next(IdentifyModifyActivity.class)).setup();
        RecyclerView photos = (RecyclerView) controller.get().findViewById(R.id.rv);
        // The picture list has no adapter until the order is loaded, so the tests wait for one.
        ServerRule.awaitMain(() -> photos.getAdapter() != null);
        return controller;
    }

    @Test
    public void unpaidOrderGetsANewPictureMethodAndNoteOnTheServer() throws Exception {
        login(1);
        ActivityController<IdentifyModifyActivity> controller = modify(1);
        IdentifyModifyActivity modify = controller.get();
        String id = modify.getIntent().getStringExtra("order_id");
        assertEquals(View.GONE, modify.findViewById(R.id.ll_arm_prompt).getVisibility()); // no expert named
        // retaking the first picture: the camera shows the jade shots
        row(modify, R.id.rv, 0).findViewById(R.id.iv_delete).performClick();
        TakePictureActivity camera = camera(next(TakePictureActivity.class));
        assertEquals("请拍摄玉器正面", ((TextView) camera.findViewById(R.id.tv_desc)).getText().toString());
        shoot(camera);
        // Hands the camera's result to the same activity instance; the modify variable keeps
        // pointing at the screen that was updated.
        controller.newIntent(next(IdentifyModifyActivity.class));
        modify.findViewById(R.id.ll_type).performClick();
        // Method 2 in the picker is the one the server later stores as jb_type 0 at price "10".
        pickMethod(modify, 2);
        ((EditText) modify.findViewById(R.id.et_content)).setText("玉佩，改普通鉴定");
        modify.findViewById(R.id.tv_submit).performClick();
        // Submitting finishes the screen and then opens payment for the same order id.
        ServerRule.awaitMain(modify::isFinishing);
        assertEquals(id, next(UserPayActivity.class).getStringExtra("goods_id"));

        JSONObject order = ServerRule.store().get("goods", id);
        assertEquals(0, order.getInt("jb_type"));
        assertEquals("10", order.getString("charge_price"));
        assertEquals("玉佩，改普通鉴定", order.getString("note"));
        JSONArray photos = order.getJSONArray("photo");
        // The retaken first picture is stored under a new URL whose path begins with "goods" plus
        // the order id.
        assertTrue(photos.getString(0).startsWith("http://img.example/img/goods" + id));
        // Joining the three strings checks both their values and their order at once.
        assertEquals(PHOTOS[1] + PHOTOS[2] + PHOTOS[3], photos.getString(1) + photos.getString(2) + photos.getString(3));
    }

    @Test
    public void theMethodStaysShownWhenTheScreenIsRecreated() {
        login(1);
        ActivityController<IdentifyModifyActivity> controller = modify(1);
        String method = ((TextView) controller.get().findViewById(R.id.tv_identify_type)).getText().toString();
        assertEquals("快速鉴定", method);
        // recreate() destroys the activity and builds a new one, so controller.get() returns the
        // new instance here.
        controller.recreate();
        assertEquals(method, ((TextView) controller.get().findViewById(R.id.tv_identify_type)).getText().toString());
    }

    @Test
    public void aChangeToAnOrderPaidMeanwhileIsRefused() {
        login(1);
        IdentifyModifyActivity modify = modify(1).get();
        // Marks the order paid on the server after the screen has loaded it, so only the submit
        // can find out.
        Store.set(ServerRule.store().get("goods", modify.getIntent().getStringExtra("order_id")), "charged", "1");
        com.dalnera.xiaobao.utils.PreferenceUtils.putBoolean(modify, "phone_number_checked", true); // as after a check
        // The submit runs inside withoutPlainHttp, as the detail screen does in
        // OrderDetailTest.open().
        ServerRule.withoutPlainHttp(() -> {
            modify.findViewById(R.id.tv_submit).performClick();
            ServerRule.awaitMain(() -> "订单已支付".equals(ShadowToast.getTextOfLatestToast()));
        });
        // The refusal leaves the screen open, unlike the successful submit in the first test.
        assertFalse(modify.isFinishing());
    }

    @Test
    public void anUnverifiedPhoneIsCheckedBeforeTheChangeIsSent() {
        login(3);
        // User 3 is left with no mobile number, and no phone check is stored in preferences,
        // unlike the test above. So the submit must go to CheckPhoneNumberActivity.
        Store.set(ServerRule.store().get("users", 3), "mobile", "");
        IdentifyModifyActivity modify = modify(3).get();
        modify.findViewById(R.id.tv_submit).performClick();
        awaitNext(CheckPhoneNumberActivity.class);
    }
}
