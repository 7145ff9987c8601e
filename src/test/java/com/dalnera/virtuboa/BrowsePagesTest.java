/*
 * Robolectric tests that drive the app's pages as a user would. Each test seeds rows into the
 * ServerRule store, opens a page with Pages.open, taps its elements by id, and waits with
 * ServerRule.awaitMain until the page or the store shows the result. A page reached by a tap is
 * opened from the intent the previous page started, so each step follows the app's own navigation.
 * Tests that comment, collect, message or log out first sign in through Pages.login.
 */
package com.dalnera.virtuboa;

import static com.dalnera.virtuboa.Pages.find;
import static com.dalnera.virtuboa.Pages.open;
import static com.dalnera.virtuboa.Pages.started;
import static com.dalnera.virtuboa.Pages.tap;
import static com.dalnera.virtuboa.Pages.tapUntilTip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnera.virtuboa.common.JbappNoNavigatorExplorer;
import com.dalnera.virtuboa.expert.ExpertDetail;
import com.dalnera.virtuboa.goods.GoodsSun;
import com.dalnera.virtuboa.goods.ListXX;
import com.dalnera.virtuboa.jbapp.Index;
import com.dalnera.virtuboa.news.NewsDetail;
import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.ServerRule;
import com.dalnera.xiaobao.common.Schema;
import com.dalnera.xiaobao.page.Gallery;
import com.dalnera.xiaobao.page.Page;
import com.dalnera.xiaobao.page.PageManager;
import com.dalnera.xiaobao.page.gallery.ImagePagerActivity;
import com.dalnera.xiaobao.ui.Span;
import com.dalnera.xiaobao.ui.Textarea;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Browsing the pages: goods and news paging, an item, an article, an expert, the browser page, the gallery. */
@RunWith(RobolectricTestRunner.class)
public class BrowsePagesTest {
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Wraps Page.parameter(key, value) in an Intent whose extras the page reads as its query. It
     * is used to open an item or an expert directly by id.
     */
    private static Intent with(String key, String value) {
        return new Intent().putExtras(Page.parameter(key, value));
    }

    @Test
    public void indexPagesThroughTheGoods() throws Exception {
        for (int i = 0; i < 12; i++) {
            ServerRule.store().insert("goods", new org.json.JSONObject().put("user_id", 2).put("kind", "1")
                    .put("photo", new JSONArray().put("http://img.example/img/x.png")).put("width", 300).put("height", 300)
                    .put("created", "2016-01-" + (10 + i)).put("state", "2").put("is_public", "1"));
        }
        Index home = open(Index.class);
        // Waiting for gname-5 marks the first load as done. Without this wait, the absence check
        // below would pass just because nothing had loaded yet.
        ServerRule.awaitMain(() -> find(home, "gname-5") != null);
        assertNull(find(home, "gname-104"));
        // gname-104 shows up only after more is tapped, so it belongs to a later page of the list.
        tap(home, "more");
        ServerRule.awaitMain(() -> find(home, "gname-104") != null);
    }

    @Test
    public void newsPagesOnWithMore() throws Exception {
        // Twenty-five extra rows make more than one page. The first load is expected to show 20,
        // and after more the count must equal the whole news table, seed rows included.
        for (int i = 0; i < 25; i++) {
            ServerRule.store().insert("news", new org.json.JSONObject().put("name", "n" + i).put("context", "c")
                    .put("zx_img", "http://img.example/img/n.png").put("addtime", String.format("2016-01-%02d", i + 1)));
        }
        com.dalnera.virtuboa.news.NewsIndex news = open(com.dalnera.virtuboa.news.NewsIndex.class);
        ServerRule.awaitMain(() -> items(news) == 20);
        tap(news, "more");
        ServerRule.awaitMain(() -> items(news) == ServerRule.store().table("news").size());
    }

    /**
     * Counts elements whose id is news- followed by digits. Elements with no id are skipped rather
     * than matched.
     */
    private static int items(Page page) {
        int n = 0;
        for (com.dalnera.xiaobao.ui.Element e : com.dalnera.xiaobao.ui.Tree.all(page.getRoot())) {
            if (e.getId() != null && e.getId().matches("news-\\d+")) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void anItemTakesCommentsLikesVotesAndCollects() {
        Pages.login();
        GoodsSun item = open(GoodsSun.class, with("id", "101"));
        ServerRule.awaitMain(() -> find(item, "comments-2") != null);
        assertEquals("家传的青花碗，请帮看看。", ((Span) find(item, "note")).getText());
        tap(item, "comment-view");
        // Submitting while the comment box is still empty must give the validation toast. Only
        // after text is set does the second submit give the save toast.
        tapUntilTip(item, "tosubmit", "评论内容2-70个字！");
        ((Textarea) find(item, "ctext")).setText("釉色很正");
        tapUntilTip(item, "tosubmit", "保存成功！");
        // The new comment is expected under the id comments-<row count>. For example, with three
        // rows after saving, comments-3 must exist.
        int added = ServerRule.store().table("page_comments").size();
        assertNotNull(find(item, "comments-" + added));
        tapUntilTip(item, "iszan-2", "已赞！");
        tap(item, "idea-false");
        ServerRule.awaitMain(() -> "1".equals(((Span) find(item, "idea-false-count")).getText()));
        tapUntilTip(item, "collection", "收藏成功！");
    }

    @Test
    public void anArticleAndAnExpert() {
        Pages.login();
        Index home = open(Index.class);
        tap(home, "news-1");
        NewsDetail article = open(NewsDetail.class, started(home));
        ServerRule.awaitMain(() -> "青花瓷的发色怎么看".equals(((Span) find(article, "subject")).getText()));
        tapUntilTip(article, "collection", "取消收藏成功！");
        ExpertDetail expert = open(ExpertDetail.class, with("id", "1"));
        ServerRule.awaitMain(() -> "王明远".equals(((Span) find(expert, "expert-name")).getText()));
        tap(expert, "direct");
        ((Textarea) find(expert, "ctext")).setText("王老师您好");
        tap(expert, "tosubmit");
        ServerRule.awaitMain(() -> ServerRule.store().find("page_messages", "msg", "王老师您好") != null);
        // Two taps on fans-view expect two different toasts, so each tap flips the follow state.
        // The order follows the seed's starting state, and fans-span then reports the final state.
        tapUntilTip(expert, "fans-view", "取消关注成功！");
        tapUntilTip(expert, "fans-view", "关注成功！");
        assertEquals("已关注", ((Span) find(expert, "fans-span")).getText());
    }

    @Test
    public void aPushOpensTheNewsList() {
        Index home = open(Index.class);
        // A push whose extra names goods.ListXX after a class- prefix makes Index start ListXX,
        // which is opened here from that intent.
        home.onNotification("{\"extra\":\"class-goods.ListXX\"}");
        ListXX news = open(ListXX.class, started(home));
        // The List element's native view is a PullToRefreshListView, and its inner ListView holds
        // the rows and the adapter. findFirst().get() throws if the page has no List element.
        ListView rows = ((PullToRefreshListView) com.dalnera.xiaobao.ui.Tree.all(news.getRoot()).stream()
                .filter(e -> e instanceof com.dalnera.xiaobao.ui.List).findFirst().get().getContentView()).getRefreshableView();
        ServerRule.awaitMain(() -> rows.getCount() == 4); // the header row and the three articles
        // Position 1 is the first article because position 0 is the header row. The row's first
        // child holds the title text.
        View row = rows.getAdapter().getView(1, null, rows);
        assertEquals("收藏入门：从钱币开始", ((TextView) ((ViewGroup) row).getChildAt(0)).getText().toString());
    }

    @Test
    public void linksOpenTheBrowserPageAndTheGallery() {
        Pages.login();
        Index home = open(Index.class);
        // The url parameter is percent-encoded inside the page link, so its own query survives.
        // The browser page then loads the decoded address with uid=1 appended for the logged-in
        // user.
        PageManager.getInstance().redirect(Schema.parse(
                "page://com.dalnera.virtuboa.common.JbappNoNavigatorExplorer?url=http%3A%2F%2Fh5.example%2Findex.php%3Fop%3Dabout"));
        Intent browse = started(home);
        JbappNoNavigatorExplorer browser = open(JbappNoNavigatorExplorer.class, browse);
        assertEquals("http://h5.example/index.php?op=about&uid=1",
                Shadows.shadowOf((android.webkit.WebView) find(browser, "browser").getContentView()).getLastLoadedUrl());
        // a page: link in the web page opens that page
        android.webkit.WebView web = (android.webkit.WebView) find(browser, "browser").getContentView();
        // A page: link inside the web view is taken over by the app (shouldOverrideUrlLoading
        // returns true) and becomes a start of that page instead of a web load.
        assertTrue(Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "page://com.dalnera.virtuboa.news.NewsDetail?id=2"));
        assertEquals(NewsDetail.class.getName(), started(browser).getComponent().getClassName());

        // Gallery gets its pictures and captions as |-separated lists in one query. It passes them
        // on by starting another activity and finishes itself at once.
        PageManager.getInstance().redirect(Schema.parse(
                "page://com.dalnera.xiaobao.page.Gallery?pictures=http://img.example/img/a.png|http://img.example/img/b.png&texts=A|B"));
        Gallery gallery = open(Gallery.class, started(browser));
        Intent pictures = started(gallery);
        assertTrue(gallery.isFinishing());
        // The pager is built from Gallery's intent, so it shows the first of two pictures (1/2)
        // with the first caption, A.
        ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class, pictures).setup().get();
        assertEquals("1/2", ((TextView) pager.findViewById(R.id.indicator)).getText().toString());
        assertEquals("A", ((TextView) pager.findViewById(R.id.description)).getText().toString());
    }

    @Test
    public void theSidebarLogsOut() throws Exception {
        Pages.login();
        Index home = open(Index.class);
        tap(home, "menu");
        assertEquals("tester01", ((Span) find(home, "SidebarName")).getText());
        tap(home, "SidebarOut");
        // Logging out asks for confirmation first. Clicking the positive button and then idling
        // the main looper lets the queued main-thread work run before the checks.
        android.app.AlertDialog confirm = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertNull(com.dalnera.xiaobao.common.Global.getLoginUser());
        assertEquals(com.dalnera.virtuboa.user.UserLogin.class.getName(), started(home).getComponent().getClassName());
    }
}
