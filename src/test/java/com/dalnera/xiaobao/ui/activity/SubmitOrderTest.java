/*
 * Drives order submission end to end against the stub server that ServerRule provides. A logged-in
 * seed user takes pictures on the camera screen, reaches the submit screen, gets an identification
 * method and submits. The test then reads the stored goods record to see what the app sent. The
 * helpers chain the OrderSteps calls: threeShots hands off from the camera to the submit screen,
 * fourthShot adds the extra picture the code asks for, and submit confirms the warning and returns
 * the new order's id. Each test calls login first so app-wide values from an earlier test do not
 * carry over.
 */
package com.dalnera.xiaobao.ui.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.ServerRule;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.dalnera.xiaobao.ui.activity.OrderSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SubmitOrderTest {

    @Rule
    public ServerRule server = new ServerRule();

    /** Takes the three shots (two with the camera, one from the gallery): the submit screen opens. */
    private static SubmitOrderActivity threeShots(TakePictureActivity camera) throws Exception {
        shoot(camera);
        shoot(camera);
        // The counter is read after the two camera shots and before the gallery pick. The pick
        // then completes the set, and the camera screen finishes itself.
        assertEquals("3/3", ((TextView) camera.findViewById(R.id.tv_right)).getText().toString());
        pick(camera);
        assertTrue(camera.isFinishing());
        // The camera screen started the submit screen; next checks its class and consumes the
        // intent, so later next calls see only newer starts.
        return open(SubmitOrderActivity.class, next(SubmitOrderActivity.class));
    }

    /** The code asks for four pictures: the add tile opens the camera for one more. */
    private static void fourthShot(SubmitOrderActivity submit) {
        // Position 3 follows the three pictures, so it is the add tile.
        row(submit, R.id.rv, 3).performClick();
        shoot(camera(next(TakePictureActivity.class)));
        // The shot sends the app back to the submit screen. The activity already held is the one
        // the test keeps using, so this intent is only checked and consumed.
        next(SubmitOrderActivity.class);
    }

    /** Submits the text; the phone check answers, then the mobile-network warning asks before uploading. */
    private static String submit(SubmitOrderActivity submit, String text) {
        ((EditText) submit.findViewById(R.id.et_content)).setText(text);
        submit.findViewById(R.id.tv_submit).performClick();
        // The phone check goes over HTTP, and okOnDialog waits for its answer before tapping OK on
        // the warning.
        okOnDialog();
        // The upload runs asynchronously and the screen finishes only once it is done, so after
        // this wait the store holds the order.
        ServerRule.awaitMain(submit::isFinishing);
        // The pay screen's goods_id extra is the new order's key in the store's goods table.
        return next(UserPayActivity.class).getStringExtra("goods_id");
    }

    private static List<JSONObject> orders(int userId) {
        return ServerRule.store().where("goods", "user_id", userId);
    }

    @Test
    public void photographedItemIsSubmittedWithItsMethodAndStoredOnTheServer() throws Exception {
        login(1);
        SubmitOrderActivity submit = threeShots(camera(R.id.tv_jade_identify));
        fourthShot(submit);
        submit.findViewById(R.id.ll_type).performClick();
        // Position 2 of the method list; the label and the stored kind, jb_type and charge_price
        // below pin what that row sends.
        pickMethod(submit, 2);
        assertEquals("普通鉴定", ((TextView) submit.findViewById(R.id.tv_identify_type)).getText().toString());
        JSONObject order = ServerRule.store().get("goods", submit(submit, "玉佩一块，请看真假"));
        // Three pictures from the first pass plus the added one make four.
        assertEquals(4, order.getJSONArray("photo").length());
        assertEquals("2", order.getString("kind"));
        assertEquals(0, order.getInt("jb_type"));
        assertEquals("10", order.getString("charge_price"));
        assertEquals("玉佩一块，请看真假", order.getString("note"));
    }

    @Test
    public void submitWithNoPictureIsRefused() throws Exception {
        login(1);
        SubmitOrderActivity submit = threeShots(camera(R.id.tv_china_identify));
        // leaving the camera for the fourth shot and confirming drops the pictures taken
        row(submit, R.id.rv, 3).performClick();
        TakePictureActivity camera = camera(next(TakePictureActivity.class));
        // Back on the camera screen asks for confirmation, which okOnDialog gives.
        camera.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        okOnDialog();
        ((EditText) submit.findViewById(R.id.et_content)).setText("青花碗");
        // If the size is the same after the click, the refusal happened on the device before any
        // upload.
        int before = orders(1).size();
        submit.findViewById(R.id.tv_submit).performClick();
        assertEquals("请至少上传4张图片", ShadowToast.getTextOfLatestToast());
        assertEquals(before, orders(1).size());
    }

    @Test
    public void anOnlineExpertsOrderGoesToThatExpertAsARegistration() throws Exception {
        login(2);
        // the expert screen's method list opens the camera so (ExpertDetailItemClickListener)
        Intent intent = new Intent().putExtra("is_online_expert", true).putExtra("identify_type_registration", true)
                .putExtra("expert_id", "3").putExtra("identify_type", 2)
                .putExtra("identify_method_info", "1,1,0,1").putExtra("identify_method_prices", "20,40,0,100");
        // No method is picked by hand; it comes from these extras, and the expected 20 is the
        // first entry of identify_method_prices.
        SubmitOrderActivity submit = threeShots(camera(intent));
        fourthShot(submit);
        assertEquals("挂号鉴定 ￥20", ((TextView) submit.findViewById(R.id.tv_identify_type)).getText() + " "
                + ((TextView) submit.findViewById(R.id.tv_price)).getText());
        JSONObject order = ServerRule.store().get("goods", submit(submit, "白玉"));
        assertEquals(0, order.getInt("jb_type"));
        // The expert_id extra ends up as specify_expert_id on the stored order.
        assertEquals("3", order.getString("specify_expert_id"));
        assertEquals("20", order.getString("charge_price"));
    }
}
