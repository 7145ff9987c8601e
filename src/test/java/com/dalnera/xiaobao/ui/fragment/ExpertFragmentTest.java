/*
 * Tests the experts tab of MainActivity and ExpertListActivity against the stub server. It opens a
 * screen, waits for adapter counts that show a page has landed, then reads names from laid-out
 * rows. On the tab, the counts include a header row and a loading footer, so 12 means ten experts.
 * drag sends a short touch gesture that asks for the next page, and network breaks or restores
 * HTTP by changing the proxy port. The main field keeps expertTab's controller so tests can reach
 * the activity's fragments and drive its lifecycle.
 */
package com.dalnera.xiaobao.ui.fragment;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.ServerRule;
import com.dalnera.xiaobao.ui.activity.ExpertDetailActivity;
import com.dalnera.xiaobao.ui.activity.ExpertListActivity;
import com.dalnera.xiaobao.ui.activity.MainActivity;
import com.lidroid.xutils.HttpUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The experts tab of the main screen and the expert list of an organisation. */
@RunWith(RobolectricTestRunner.class)
public class ExpertFragmentTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Set only by expertTab; tests that open ExpertListActivity directly leave it unset.
     */
    private ActivityController<MainActivity> main;

    /** The main screen on the experts tab, its list showing page 1: header, 10 experts, footer. */
    public RecyclerView expertTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.tv_expert).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView list = (RecyclerView) main.get().findViewById(R.id.rv_expert);
        // 12 = header + 10 experts + footer, so page 1 has been answered and bound.
        ServerRule.awaitMain(() -> list.getAdapter().getItemCount() == 12);
        // Drains the intents started so far, so next and the assertNull checks see only the starts
        // the test itself causes.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the screens started so far (the permission request)
        }
        return list;
    }

    public static View row(RecyclerView list, int position) {
        // A 30000 px tall layout binds every row at once. Otherwise
        // findViewHolderForAdapterPosition returns null for rows off screen, and itemView throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 30000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String name(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.tv_name)).getText().toString();
    }

    /** A drag up the list; it ends with the list idle again. */
    private static void drag(View list) {
        long t = SystemClock.uptimeMillis();
        float[] ys = {600, 500, 400};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            // The three events share down time t and are 10 ms apart. y goes 600, 500, 400, so the
            // finger moves up 200 px and the list scrolls toward its end.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, actions[i], 300, ys[i], 0));
        }
    }

    public static Intent next(Class<?> expected) {
        // Unlike OrderSteps.next, this takes the next start as it is, so earlier starts must be
        // drained first.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void scrollingToTheEndPagesThroughTheExperts() {
        RecyclerView list = expertTab();
        // Position 1 is the first expert, right after the header.
        assertEquals("王明远", name(list, 1));
        drag(list);
        // Page 2 adds six experts: header + 16 experts + footer = 18, with the sixteenth expert at
        // position 16.
        ServerRule.awaitMain(() -> list.getAdapter().getItemCount() == 18);
        assertEquals("朱砚秋", name(list, 16));
        drag(list);
        // page 3 is empty: the loading footer goes
        ServerRule.awaitMain(() -> list.getAdapter().getItemCount() == 17);
    }

    /** Requests fail (the proxy is unreachable) while down holds. */
    private static void network(boolean down) {
        // Nothing listens on port 1, so requests through the proxy fail; the server's own port
        // sends them to the stub again.
        System.setProperty("http.proxyPort", down ? "1" : String.valueOf(ServerRule.server().getPort()));
    }

    @Test
    public void aPageThatFailedToLoadIsLoadedByTheNextScroll() {
        RecyclerView list = expertTab();
        network(true);
        drag(list);
        // the failed page takes the loading footer away
        ServerRule.awaitMain(() -> list.getAdapter().getItemCount() == 11);
        network(false);
        drag(list);
        // The retried page 2 brings the count to 18, the same as a first success.
        ServerRule.awaitMain(() -> list.getAdapter().getItemCount() == 18);
        assertEquals("朱砚秋", name(list, 16));
    }

    @Test
    public void aFailedRefreshKeepsTheExpertsShown() {
        RecyclerView list = expertTab();
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) main.get().findViewById(R.id.srl_expert);
        // Clears HttpUtils.sHttpCache so the refresh has to go to the failing network and cannot
        // be served a stored answer.
        HttpUtils.sHttpCache.clear();
        network(true);
        // The spinner is set on by hand and onRefresh is called on the tab's fragment directly, in
        // place of a swipe. The wait below needs the fragment to turn the spinner off.
        swipe.setRefreshing(true);
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof ExpertFragment) {
                ((ExpertFragment) f).onRefresh();
            }
        }
        ServerRule.awaitMain(() -> !swipe.isRefreshing());
        // Page 1 is still shown in full after the failed refresh.
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals("王明远", name(list, 1));
    }

    @Test
    public void anOrganisationOpensItsOwnExpertList() {
        RecyclerView list = expertTab();
        // Row 0 is the header holding the organisation grid, and its first cell is organisation 1.
        GridView grid = (GridView) row(list, 0).findViewById(R.id.fgv_organization);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent intent = next(ExpertListActivity.class);
        assertEquals(1, intent.getIntExtra("organization_id", 0));
        ExpertListActivity screen = Robolectric.buildActivity(ExpertListActivity.class, intent).setup().get();
        assertEquals("故宫博物院", ((TextView) screen.findViewById(R.id.tv_back)).getText().toString());
        RecyclerView experts = (RecyclerView) screen.findViewById(R.id.rv_expert);
        // This list has no header row, so 3 means three experts.
        ServerRule.awaitMain(() -> experts.getAdapter().getItemCount() == 3);
        assertEquals("王明远", name(experts, 0));
        assertEquals("周伯年", name(experts, 1));
        assertEquals("杨晓川", name(experts, 2));
    }

    @Test
    public void theOnlineToggleShowsOnlyOnlineExperts() {
        RecyclerView list = expertTab();
        // The toggle sits in the header row, and the list reloads with online experts only.
        row(list, 0).findViewById(R.id.tb_switch).performClick();
        // the five experts of no organisation, then the footer
        ServerRule.awaitMain(() -> list.getAdapter().getItemCount() == 7);
        // Positions 1 and 5 are the first and last of the five.
        assertEquals("赵玉成", name(list, 1));
        assertEquals("朱砚秋", name(list, 5));
    }

    @Test
    public void anExpertWhoIsGoneIsNotOpened() throws Exception {
        // The store's record is changed before the tab loads, so the list already carries the new
        // state.
        ServerRule.store().get("experts", 2).put("state", "1");
        RecyclerView list = expertTab();
        row(list, 2).performClick();
        assertEquals("该专家已不存在", ShadowToast.getTextOfLatestToast());
        // No screen was started, since expertTab drained the earlier starts.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void comingBackFromAnExpertDoesNotRepeatTheLastPage() {
        RecyclerView list = expertTab();
        drag(list);
        ServerRule.awaitMain(() -> list.getAdapter().getItemCount() == 18);
        // A pause and resume runs the resume path again. An unchanged 18 shows page 2 was not
        // fetched and appended a second time.
        main.pause().resume();
        ShadowLooper.idleMainLooper();
        assertEquals(18, list.getAdapter().getItemCount());
    }

    @Test
    public void pullingUpPastTheLastPageOfAnOrganisationSaysThereIsNoMore() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExpertListActivity.class)
                .putExtra("organization_id", 2).putExtra("organization_name", R.string.capital_museum);
        ExpertListActivity screen = Robolectric.buildActivity(ExpertListActivity.class, intent).setup().get();
        RecyclerView experts = (RecyclerView) screen.findViewById(R.id.rv_expert);
        // Organisation 2 has two experts, one page with no header or footer.
        ServerRule.awaitMain(() -> experts.getAdapter().getItemCount() == 2);
        // Lays the list out first so the rows are bound before the gesture.
        row(experts, 0);
        View refresh = screen.findViewById(R.id.srl_expert);
        // drag goes to the swipe layout around the list, so it must be laid out too.
        refresh.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.EXACTLY));
        refresh.layout(0, 0, 1080, 30000);
        drag(refresh);
        // Pulling up past the last page appends a no-more footer, taking the count from 2 to 3.
        ServerRule.awaitMain(() -> experts.getAdapter().getItemCount() == 3);
        assertEquals(screen.getString(R.string.no_more_data), ShadowToast.getTextOfLatestToast());
        // The footer at position 2 shows its no-more text.
        assertEquals(View.VISIBLE, row(experts, 2).findViewById(R.id.tv_no_more).getVisibility());
    }
}
