package com.dalnera.xiaobao;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnera.xiaobao.ui.activity.MainActivity;
import com.dalnera.xiaobao.ui.activity.NavigationPagerActivity;
import com.dalnera.xiaobao.ui.activity.SplashActivity;
import com.dalnera.xiaobao.ui.fragment.ExpertFragment;
import com.dalnera.xiaobao.ui.fragment.FindFragment;
import com.dalnera.xiaobao.ui.fragment.HomeFragment;
import com.dalnera.xiaobao.ui.fragment.UserInfoFragment;
import com.dalnera.xiaobao.utils.PreferenceUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Rule
    public ServerRule server = new ServerRule();

    /** The activity the app started last, or fails. */
    private static Intent next(Class<?> expected) {
        // getNextStartedActivity removes the intent from the application's record of starts, so
        // each call consumes one start and the calls must follow the starts in order.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void firstLaunchShowsGuideThenMainAndLaterLaunchesGoStraightToMain() {
        // Fresh preferences make this a first launch, so the splash must start the guide.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Activity guide = Robolectric.buildActivity(NavigationPagerActivity.class, next(NavigationPagerActivity.class))
                .setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_navigation);
        // Jumps to the last guide page without animation, then idles so the page change settles.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        ShadowLooper.idleMainLooper();
        // The pager holds more than one page's views, so only the start button that is visible,
        // the one on the last page, is clicked.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View start = pager.getChildAt(i).findViewById(R.id.btn_navigation_start);
            if (start.getVisibility() == View.VISIBLE) {
                start.performClick();
            }
        }
        ShadowLooper.idleMainLooper();
        next(MainActivity.class);
        assertTrue(guide.isFinishing());
        // The guide records that it was shown, and that flag is what sends the next launch past
        // it.
        assertTrue(PreferenceUtils.getBoolean(guide, "is_navigation_showed"));

        // This second splash runs after the flag above was set, so it goes straight to
        // MainActivity and must pass identify_page_index on unchanged.
        Intent fromNotification = new Intent().putExtra("is_from_notification", true).putExtra("identify_page_index", 2);
        Robolectric.buildActivity(SplashActivity.class, fromNotification).setup();
        assertEquals(2, next(MainActivity.class).getIntExtra("identify_page_index", 0));
    }

    @Test
    public void eachTabShowsItsFragment() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tabs are clicked in this order, ending on tv_home after the other three, so
        // returning to a tab after leaving it is checked too.
        int[] tabs = {R.id.tv_expert, R.id.tv_info, R.id.tv_user, R.id.tv_home};
        Class<?>[] fragments = {ExpertFragment.class, FindFragment.class, UserInfoFragment.class, HomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            ShadowLooper.idleMainLooper();
            // The fragment in fl_container must be the tab's own class and its view must be shown,
            // not merely added.
            Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.fl_container);
            assertEquals(fragments[i], shown.getClass());
            assertTrue(shown.getView().isShown());
        }
    }

    @Test
    public void homeTabShowsTheServersBannersAndOrders() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.rv_order_list);
        // 3 banners in one header row, then the 5 public identified orders, newest first
        ServerRule.awaitMain(() -> list.getAdapter().getItemCount() == 6);
        // Robolectric does not lay the list out by itself, so it is measured and laid out at an
        // exact size tall enough that the rows become child views that can be read by position.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        // Row 0 is the banner header and row 1 the first order, whose owner in the seed data is
        // tester01.
        ViewGroup banner = (ViewGroup) list.getChildAt(0).findViewById(R.id.banner_main_accordion);
        assertTrue(banner.isShown());
        assertEquals("tester01", ((TextView) list.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void withoutBannersTheFirstOrderIsTheFirstRow() {
        // The banners table is emptied before MainActivity is built, so the activity's first
        // request already gets no banners.
        ServerRule.store().table("banners").clear();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.rv_order_list);
        // With no header the adapter holds only the 5 orders, so child 0 is an order row.
        ServerRule.awaitMain(() -> list.getAdapter().getItemCount() == 5);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        assertEquals(5, list.getChildCount());
        assertEquals("tester01", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void aNewIntentSwitchesToTheTabItNames() {
        org.robolectric.android.controller.ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class).setup();
        // The extra names the tab by its view id, and newIntent delivers it to the activity that
        // is already running.
        controller.newIntent(new Intent().putExtra("key_main_page_fragment_id", R.id.tv_user));
        ShadowLooper.idleMainLooper();
        Fragment shown = controller.get().getSupportFragmentManager().findFragmentById(R.id.fl_container);
        assertEquals(UserInfoFragment.class, shown.getClass());
    }

    @Test
    public void cameraButtonOpensThePopupWhoseItemsStartTakingAPicture() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // iv_identify opens a popup window, found through the application's latest popup.
        main.findViewById(R.id.iv_identify).performClick();
        ShadowLooper.idleMainLooper();
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.tv_jade_identify).performClick();
        // The jade item must start TakePictureActivity with identify_type 2; 0 is only the default
        // read when the extra is missing.
        assertEquals(2, next(com.dalnera.xiaobao.ui.activity.TakePictureActivity.class).getIntExtra("identify_type", 0));
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both presses come at once, well inside two seconds: the first must leave the activity
        // running and the second must finish it.
        main.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        assertFalse(main.isFinishing());
        main.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        assertTrue(main.isFinishing());
    }
}
