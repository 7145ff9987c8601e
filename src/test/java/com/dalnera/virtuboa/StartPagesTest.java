package com.dalnera.virtuboa;

import static com.dalnera.virtuboa.Pages.find;
import static com.dalnera.virtuboa.Pages.open;
import static com.dalnera.virtuboa.Pages.started;
import static com.dalnera.virtuboa.Pages.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dalnera.virtuboa.expert.ExpertIndex;
import com.dalnera.virtuboa.jbapp.Index;
import com.dalnera.virtuboa.jbapp.IndexGuide;
import com.dalnera.virtuboa.jbapp.MyUser;
import com.dalnera.virtuboa.jbapp.Start;
import com.dalnera.virtuboa.jbapp.UploadIndex;
import com.dalnera.virtuboa.news.NewsIndex;
import com.dalnera.xiaobao.ServerRule;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Span;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The page side's start: Start, the guide on a first run, Index with the server's data, the Nav tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartPagesTest {
    @Rule
    public ServerRule server = new ServerRule();

    private Intent after(Start start) {
        // Start moves on only after its posted or delayed work runs, so the main looper is idled
        // for 3 seconds before the started intent is read.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return started(start);
    }

    @Test
    public void firstRunShowsTheGuideThenIndexWithSliderAndGoods() {
        Start start = open(Start.class);
        // The version text is read straight after opening, before any delayed work has run.
        assertEquals("xiaobao1.0", ((Span) find(start, "version")).getText());
        Intent guide = after(start);
        assertEquals(IndexGuide.class.getName(), guide.getComponent().getClassName());
        assertTrue(start.isFinishing());

        IndexGuide pages = open(IndexGuide.class, guide);
        // Taps guide-0 to guide-3 in order, as a person paging through the guide would, before
        // reading what the guide started.
        for (int i = 0; i < 4; i++) {
            tap(pages, "guide-" + i);
        }
        Intent index = started(pages);
        assertEquals(Index.class.getName(), index.getComponent().getClassName());

        Index home = open(Index.class, index);
        // Waits until goods 5's name has shown and no element named slider remains, so the checks
        // below see the server's data rather than the page's first state.
        ServerRule.awaitMain(() -> find(home, "gname-5") != null && find(home, "slider") == null);
        // the newest public appraised goods (goods 5) named by its kind; 2 slides from the server
        Object kind = ServerRule.store().get("goods", 5).opt("kind");
        assertEquals(ServerRule.store().get("kinds", kind).optString("name"), ((Span) find(home, "gname-5")).getText());
        // Goods 6 must not be listed.
        assertNull(find(home, "gname-6"));
        // The slides sit in the last child of slider-div, so that child's child count is the
        // number of slides.
        assertEquals(2, ((Element) find(home, "slider-div").getChildren().getLast()).getChildren().size());
    }

    @Test
    public void laterRunsGoStraightToIndex() {
        // Robolectric starts each test from empty preferences, so this test makes its own first
        // run before the second Start, which must go to Index.
        after(open(Start.class));
        Intent index = after(open(Start.class));
        assertEquals(Index.class.getName(), index.getComponent().getClassName());
    }

    @Test
    public void eachNavTabOpensItsPage() {
        Index home = open(Index.class);
        String[][] tabs = {{"nav-icon-2", ExpertIndex.class.getName()}, {"nav-icon-3", UploadIndex.class.getName()},
                {"nav-icon-4", NewsIndex.class.getName()}, {"nav-icon-5", MyUser.class.getName()}};
        for (String[] tab : tabs) {
            // Each tap is read back through started before the next tap, so every tab is matched
            // to the page it opened.
            tap(home, tab[0]);
            assertEquals(tab[1], started(home).getComponent().getClassName());
        }
        // Each target page is also opened to see that it shows its content: the experts page needs
        // a server reply before expert-1 exists, and from there nav-icon-1 leads back to Index.
        ExpertIndex experts = open(ExpertIndex.class);
        ServerRule.awaitMain(() -> find(experts, "expert-1") != null);
        tap(experts, "nav-icon-1");
        assertEquals(Index.class.getName(), started(experts).getComponent().getClassName());
        NewsIndex news = open(NewsIndex.class);
        // The news page counts as loaded once first-name is no longer empty.
        ServerRule.awaitMain(() -> !"".equals(((Span) find(news, "first-name")).getText()));
        MyUser me = open(MyUser.class);
        // Without a login the Me page shows its no_login view.
        assertEquals(android.view.View.VISIBLE, find(me, "no_login").getContentView().getVisibility());
        assertNotNull(find(open(UploadIndex.class), "paizhao"));
    }

    @Test
    public void theMeTabShowsTheServersFiguresOnceLoggedIn() {
        com.dalnera.virtuboa.Pages.login();
        MyUser me = open(MyUser.class);
        // The figures are read only after the user name has arrived from the server.
        ServerRule.awaitMain(() -> "tester01".equals(((Span) find(me, "user_name")).getText()));
        // user 1 owns three goods, collected one of another's and follows one expert in the seed data
        assertEquals("1", ((Span) find(me, "Identification-num")).getText());
        assertEquals("1", ((Span) find(me, "fans-num")).getText());
        assertEquals("120", ((Span) find(me, "integralNum")).getText());
    }

    @Test
    public void theSidebarsUpdateCheckOffersANewerVersion() throws Exception {
        ((org.json.JSONObject) ServerRule.store().value("page_version")).put("verName", "2.0");
        com.dalnera.virtuboa.Pages.login();
        Index home = open(Index.class);
        tap(home, "menu");
        // With plain http sent to a closed port, the update check can only reach the server over
        // https; the dialog appearing shows that it did, and the proxy port is restored
        // afterwards.
        ServerRule.withoutPlainHttp(() -> {
            tap(home, "SidebarUpApp");
            ServerRule.awaitMain(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null);
        });
        com.dalnera.virtuboa.Pages.confirm();
        // Confirming the dialog must start a view of the download address taken from the server's
        // data.
        assertEquals("http://update.example/download/xiaobao.apk", started(home).getDataString());
    }
}
