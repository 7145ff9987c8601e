/*
 * Shows a recommended-apps list. onLoad starts the Loading indicator, sets the title text and
 * requests the list under the mission "soft". complete rewrites each entry's note through
 * bind.substr and renders the array through a foreach snippet into the "list" element. error shows
 * the message instead, and both callbacks hide the indicator.
 */
package com.dalnera.virtuboa.jbapp;

import com.dalnera.virtuboa.common.Loading;
import com.dalnera.xiaobao.gen.HtmlJbappTooltopappBody;
import com.dalnera.xiaobao.gen.HtmlJbappUniteTitle;
import com.dalnera.xiaobao.gen.SnippetJbappTooltopappBodyForeach;
import com.dalnera.xiaobao.html.UIFactory;
import com.dalnera.xiaobao.mission.JsonRequestor;
import com.dalnera.xiaobao.page.Page;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Span;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 名称: 更多精品推荐界面<br>
 */
public class ToolTopapp extends Page {
	/**
	 * Loading helper used for the indicator, back behavior and note shortening, so its state spans
	 * onLoad and both callbacks.
	 */
	Loading bind = new Loading();

	@Override
	protected Element createBody() throws Exception {
		return HtmlJbappTooltopappBody.generate();
	}

	@Override
	protected Element createTitle() throws Exception {
		return HtmlJbappUniteTitle.generate();
	}

	@Override
	protected Element createNavigator() throws Exception {
		return null;
	}

	@Override
	protected void onLoad() {
		bind.JLoad();
		bind.Goback();
		((Span) Element.getById("stext")).setText("精品应用");
		JsonRequestor recommend = new JsonRequestor("soft",
				"http://app-service.example/recomment/appsoft.jsp?"
						+ "app=YOUR_APP_ID&device=android&p=1&rownum=30");
		recommend.go();
	}

	@Override
	public void error(String mission, Exception ex) throws Exception {
		super.error(mission, ex);
		if ("soft".equals(mission)) {
			tip(ex.getMessage());
			bind.Jhide();
		}
	}

	@Override
	public void complete(String mission, Object data) throws Exception {
		super.complete(mission, data);
		if ("soft".equals(mission)) {
			// Notes are replaced inside the JSON objects themselves, with limit 30 and suffix
			// "...", before rendering, so the snippet sees the substr result rather than the raw
			// note.
			JSONArray soft = ((JSONObject) data).getJSONArray("data");
			for (int i = 0; i < soft.length(); i++) {
				JSONObject info = soft.getJSONObject(i);
				String context = bind.substr(info.getString("note"), 30, "...");
				info.put("note", context);
			}
			UIFactory.build(new SnippetJbappTooltopappBodyForeach(), soft,
					Element.getById("list"));
			bind.Jhide();
			return;
		}
	}

}
