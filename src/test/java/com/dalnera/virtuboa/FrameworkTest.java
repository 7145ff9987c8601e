/*
 * Robolectric tests of the page framework itself: filling templates from JSON rows, building
 * elements from HTML templates, turning page links into intents, the row layout of Div, and
 * releasing form elements when a page is destroyed. UploadIndex is opened only to give the
 * elements a running page and context.
 */
package com.dalnera.virtuboa;

import static com.dalnera.virtuboa.Pages.find;
import static com.dalnera.virtuboa.Pages.open;
import static com.dalnera.virtuboa.Pages.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.dalnera.virtuboa.common.Send;
import com.dalnera.virtuboa.news.NewsDetail;
import com.dalnera.virtuboa.jbapp.UploadIndex;
import com.dalnera.xiaobao.common.Schema;
import com.dalnera.xiaobao.gen.SnippetIndexBodyGoods;
import com.dalnera.xiaobao.html.UIFactory;
import com.dalnera.xiaobao.page.PageManager;
import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Gif;
import com.dalnera.xiaobao.ui.Span;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules of the page framework that the pages rest on. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {

    @Test
    public void snippetsAndTemplatesFillKeysFromEachRow() throws Exception {
        JSONObject row = new JSONObject().put("id", 7).put("gname", "<b>&'").put("created", JSONObject.NULL);
        SnippetIndexBodyGoods snippet = new SnippetIndexBodyGoods();
        // Each {$key} becomes the row's value as text. id gives 7, the HTML characters stay as
        // they are, and both the JSON null in created and the absent key missing become empty.
        assertEquals("7 <b>&' / ", snippet.format(0, row, "{$id} {$gname} / {$created}{$missing}"));

        UploadIndex page = open(UploadIndex.class);
        // Builds elements from the index.body.goods.html asset, one set per row. Ids such as
        // gname-7 and headimg-7 take the row's id.
        Element tiles = UIFactory.build(Schema.parse("assets://index.body.goods.html"), new JSONArray().put(row));
        ((Div) find(page, "mask-layer")).append(tiles);
        // The span shows the raw text, so the HTML characters in the value were not parsed as
        // markup.
        assertEquals("<b>&'", ((Span) find(page, "gname-7")).getText());
        assertTrue(find(page, "headimg-7") != null);
        // Send's inline HTML: tags become elements with their ids, text and attributes
        ((Div) find(page, "mask-layer")).append(new Send().right(3, "hello"));
        // Send.right(3, ...) gives ids that end in 3. The loading mark is a Gif element, and the
        // error mark starts hidden (GONE).
        assertTrue(find(page, "send-loding-3") instanceof Gif);
        assertEquals(View.GONE, find(page, "send-error-3").getContentView().getVisibility());
    }

    @Test
    public void pageLinksHandOnTheirQueryAndTheAskingPage() {
        UploadIndex page = open(UploadIndex.class);
        PageManager.getInstance().redirect(Schema.parse("page://com.dalnera.virtuboa.news.NewsDetail?id=7&url=a%3Db"));
        Intent intent = started(page);
        assertEquals(NewsDetail.class.getName(), intent.getComponent().getClassName());
        assertEquals("7", intent.getStringExtra("id"));
        // Query values arrive as written: url keeps a%3Db and is not percent-decoded.
        assertEquals("a%3Db", intent.getStringExtra("url"));
        assertEquals(UploadIndex.class.getName(), intent.getStringExtra("__request_page__"));
        UploadIndex second = open(UploadIndex.class, intent);
        // getInt parses the string extra 7 as a number, and an absent key such as from gives 0.
        assertEquals(7, second.getInt("id"));
        assertEquals(0, second.getInt("from"));
    }

    @Test
    public void divsFlowInRowsAndPlaceOffsetChildren() {
        open(UploadIndex.class);
        // As the assertions show, a float width is a fraction of the parent (0.5f is half), and
        // int sizes are in dp scaled by density.
        Div a = new Div().setWidth(0.5f).setHeight(10), b = new Div().setWidth(0.5f).setHeight(20).setMargin(0, 5, 0, 5);
        Div c = new Div().setWidth(50).setHeight(10), rest = new Div().setWidth(-3).setHeight(10);
        Div centred = new Div().setWidth(20).setHeight(20).setTop(-100002).setLeft(-100001);
        Div root = new Div().setWidth(1f).append(a).append(b).append(c).append(rest).append(centred);
        View v = root.getContentView();
        float d = v.getResources().getDisplayMetrics().density;
        int w = Math.round(200 * d), h = Math.round(100 * d);
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, w, h);
        // a takes the left half, so b starts at half plus its 5 dp margin, and its width is half
        // minus 10 dp. At density 1 that gives left 105 and width 90.
        assertEquals(w / 2 + Math.round(5 * d), b.getContentView().getLeft());
        assertEquals(w / 2 - Math.round(10 * d), b.getContentView().getWidth());
        // a and b fill the first row (100 + 5 + 90 + 5 = 200 dp), so c wraps below the taller of
        // them, which is b at 20 dp.
        assertEquals(Math.round(20 * d), c.getContentView().getTop());
        assertEquals(c.getContentView().getRight(), rest.getContentView().getLeft());
        assertEquals(w, rest.getContentView().getRight());
        // At density 1 the centred child sits at left (200 - 20) / 2 = 90 and top (100 - 20) / 2 =
        // 40.
        assertEquals((w - Math.round(20 * d)) / 2, centred.getContentView().getLeft());
        assertEquals((h - Math.round(20 * d)) / 2, centred.getContentView().getTop());
    }

    @Test
    public void aClosedPageLetsGoOfTheFormElementsItMade() {
        org.robolectric.android.controller.ActivityController<com.dalnera.virtuboa.user.UserLogin> login =
                org.robolectric.Robolectric.buildActivity(com.dalnera.virtuboa.user.UserLogin.class).setup();
        assertEquals(2, com.dalnera.xiaobao.ui.Tree.fields(login.get()).size()); // user name and password
        login.pause().stop().destroy();
        // After the lifecycle runs down to destroy, the login page must list no form fields at
        // all.
        assertEquals(0, com.dalnera.xiaobao.ui.Tree.fields(login.get()).size());
    }
}
