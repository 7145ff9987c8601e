/*
 * Checks that the unpaid-order reminder and a tapped push message each lead into the app through
 * SplashActivity and on to the screen they name. Before each test, user 1 is logged in and the
 * guide is marked as seen. Each test then follows the started activities one at a time through
 * next, building each activity from the intent it took.
 */
package com.dalnera.xiaobao.receiver;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.dalnera.xiaobao.ServerRule;
import com.dalnera.xiaobao.ui.activity.MainActivity;
import com.dalnera.xiaobao.ui.activity.MeTabTest;
import com.dalnera.xiaobao.ui.activity.SplashActivity;
import com.dalnera.xiaobao.ui.activity.UserIdentifyActivity;
import com.dalnera.xiaobao.utils.LoginUtils;
import com.dalnera.xiaobao.utils.PreferenceUtils;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A push message or the unpaid-order reminder opens the app through its start screen. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * The Robolectric application, used as the context for the receivers, preferences and recorded
     * starts.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent next(Class<?> cls) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Before
    public void loggedInAfterTheGuide() {
        // Grants storage permission, marks the guide as seen so the splash goes straight to
        // MainActivity, and stores user 1's id, token and name as a login.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PreferenceUtils.putBoolean(app, "is_navigation_showed", true);
        LoginUtils.saveUser(app, "1", "token-user-1", "tester01", "");
    }

    @Test
    public void theUnpaidReminderOpensTheUnpaidOrders() {
        MeTabTest.meTab(); // the Me tab learns of the unpaid order
        // The receiver is run directly with an empty intent; the reminder is expected here because
        // the Me tab step has made the unpaid order known.
        new TimerStickReceiver().onReceive(app, new Intent());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // The notification's pending intent is opened through its saved intent, the one a tap
        // would send.
        Robolectric.buildActivity(SplashActivity.class, shadowOf(notification.contentIntent).getSavedIntent()).setup();
        Robolectric.buildActivity(MainActivity.class, next(MainActivity.class)).setup();
        // -1 as the default tells a missing extra apart from page 0, the unpaid orders page.
        assertEquals(0, next(UserIdentifyActivity.class).getIntExtra("identify_page_index", -1));
    }

    @Test
    public void noReminderWithoutUnpaidOrders() {
        // Without the Me tab step no unpaid order is known, so no notification may be posted.
        new TimerStickReceiver().onReceive(app, new Intent());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    @Test
    public void aTappedPushMessageOpensTheMainScreen() {
        new MiPushReceiver().onNotificationMessageClicked(app, new MiPushMessage("您的藏品已鉴定"));
        Intent splash = next(SplashActivity.class);
        // The message text must ride on the splash intent and from there on to MainActivity.
        assertEquals("您的藏品已鉴定", splash.getStringExtra("mi_push_message"));
        Robolectric.buildActivity(SplashActivity.class, splash).setup();
        assertEquals("您的藏品已鉴定", next(MainActivity.class).getStringExtra("mi_push_message"));
    }
}
