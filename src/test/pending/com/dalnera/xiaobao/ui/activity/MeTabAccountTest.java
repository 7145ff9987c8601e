package com.dalnera.xiaobao.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.ServerRule;
import com.dalnera.xiaobao.utils.LoginUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.dalnera.xiaobao.ui.activity.AccountJobsTest.click;
import static com.dalnera.xiaobao.ui.activity.AccountJobsTest.next;
import static com.dalnera.xiaobao.ui.activity.AccountJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The account screens as the Me tab reaches them (waits in src/test/pending until MainActivity compiles). */
@RunWith(RobolectricTestRunner.class)
public class MeTabAccountTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Before
    public void noPromotion() {
        ServerRule.store().table("active").clear();
    }

    private static MainActivity meTab() {
        return Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("key_main_page_fragment_id", R.id.tv_user)).setup().get();
    }

    private static void confirm() {
        ServerRule.awaitMain(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void userLogsOutInSettingsAndLogsInAgainFromTheMeTab() {
        LoginUtils.saveUser(RuntimeEnvironment.getApplication(), "2", "token-user-2", "tester02", "");
        click(meTab(), R.id.iv_setting);
        UserSetActivity settings = next(UserSetActivity.class);
        click(settings, R.id.btn_user_quit_account);
        confirm();
        next(MainActivity.class);
        assertFalse(LoginUtils.isLogin(settings));

        meTab();
        confirm();
        UserLogInActivity login = next(UserLogInActivity.class);
        type(login, R.id.et_phone, "13800000002");
        type(login, R.id.et_password, "123456");
        click(login, R.id.btn_login);
        ServerRule.awaitMain(login::isFinishing);
        assertTrue(LoginUtils.isLogin(login));
    }

    @Test
    public void meTabHeadOpensThePrivateInfoWithTheUsersName() {
        LoginUtils.saveUser(RuntimeEnvironment.getApplication(), "1", "token-user-1", "tester01", "");
        click(meTab(), R.id.img_head);
        UserPrivateInfoActivity info = next(UserPrivateInfoActivity.class);
        assertEquals("tester01", ((TextView) info.findViewById(R.id.tv_nick_name)).getText().toString());
    }
}
