/*
 * Lists the price inquiries that concern the user. onLoad shows the Loading indicator and sends
 * "getAsk". When it returns, the rows are built from a list template into "main-body" straight
 * from the JSON array. Then each row's elements, whose ids end in the row's "id", are given click
 * handlers and images. Tapping the inquiry opens MeAskPrice for that goods item; tapping the goods
 * opens GoodsSun.
 */
package com.dalnera.virtuboa.me;

import com.dalnera.virtuboa.common.Loading;
import com.dalnera.virtuboa.goods.GoodsSun;
import com.dalnera.xiaobao.common.Schema;
import com.dalnera.xiaobao.event.ClickEvent;
import com.dalnera.xiaobao.html.UIFactory;
import com.dalnera.xiaobao.mission.JsonRequestor;
import com.dalnera.xiaobao.page.Page;
import com.dalnera.xiaobao.page.PageManager;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Image;

import org.json.JSONArray;
import org.json.JSONObject;

public class MeAskPriceList extends Page {
	protected Loading loading = null;
	
	@Override
	protected Element createBody() throws Exception {
		return UIFactory.build(Schema.uri("assets://my/my.askpricelist.body.html"));
	}

	@Override
	protected Element createTitle() throws Exception {
		return UIFactory.build(Schema.uri("assets://my/my.title.html"));
	}

	@Override
	protected Element createNavigator() throws Exception {
		// This page has no navigator.
		return null;
	}

	@Override
	protected void onLoad() throws Exception {
		loading = new Loading();
		loading.JLoad();
		
		new JsonRequestor("getAsk", "http://app.example/index.php?module=jbapp&act=api&api=goods&op=askme").go();
	}

	@Override
	public void complete(String mission, Object data) throws Exception {
		super.complete(mission, data);

		if ("getAsk".equals(mission)) {
			// The indicator is hidden before the rows are built.
			loading.Jhide();
			JSONArray list = ((JSONObject) data).getJSONArray("data");
			// The template must build the rows before the loop, since each getById below looks up
			// an element it created, such as "ask-goods-7" for the row whose "id" is 7.
			UIFactory.build(Schema.parse("assets://my/my.askpricelist.list.html"), list, Element.getById("main-body"));
			for(int i = 0; i < list.length(); i++) {
				JSONObject item = list.getJSONObject(i);
				
				// These are copied into finals on each pass so every click handler keeps its own
				// row's values rather than the last row's.
				final String gid = item.getString("gid");
				final int uid = item.getInt("uid");
				final String uname = item.getString("g_uname");
				final String note = item.getString("note");
				final String img = item.getString("photo");
				
				Element.getById("ask-goods-" + item.getInt("id")).onClick(new ClickEvent() {
					@Override
					public void on(Page page, Element element) {
						// The keys match those MeAskPrice.onLoad reads. "type" is always 2 from
						// here, and "img" is the row's "photo".
						PageManager.getInstance().redirect(MeAskPrice.class, parameter("type", 2, "gid", gid, "uid", uid, "uname", uname, "note", note, "img", img), false);
					}
				});
				
				Element.getById("goods-" + item.getInt("id")).onClick(new ClickEvent() {
					@Override
					public void on(Page page, Element element) {
						PageManager.getInstance().redirect(GoodsSun.class, parameter("id", gid), false);
					}
				});
				
				((Image)Element.getById("goods-img-" + item.getInt("id"))).setSrc(item.getString("photo")).setFitRect(true);
				((Image)Element.getById("send-left-head-" + item.getInt("id"))).setSrc(item.getString("head_img"));
			}
		}
	}
}
