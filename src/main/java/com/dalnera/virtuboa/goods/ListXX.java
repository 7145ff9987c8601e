/*
 * Shows a paged list of JSON items, each row a Div holding the item's "name" text. reloadData asks
 * for page 1 and loadMore for the page after pageIndex. Each request is tagged with a mission
 * name, and complete uses that tag to either replace dataArray or append to it. The page has no
 * title or navigator; the body is only the list.
 */
package com.dalnera.virtuboa.goods;

import com.dalnera.xiaobao.mission.JsonRequestor;
import com.dalnera.xiaobao.page.ListPage;
import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Span;

import org.json.JSONArray;
import org.json.JSONObject;

//商品资讯
public class ListXX extends ListPage {
	/**
	 * Every row gets the same height whatever its index.
	 */
	@Override
	protected int rowHeight(int row) {
		return 40;
	}

	@Override
	public void reloadData() {
		pageIndex = 1;
		new JsonRequestor("load-data", "http://app.example/index.php?module=jbapp&act=api&api=news&op=index_news&page=1").go();
	}

	@Override
	public void loadMore() {
		// pageIndex is not raised here but only once the page arrives in complete, so a request
		// that never completes leaves it unchanged; with pageIndex 3 this asks for page 4, and a
		// successful reply then sets pageIndex to 4.
		new JsonRequestor("load-more", "http://app.example/index.php?module=jbapp&act=api&api=news&op=index_news&page=" + (pageIndex + 1)).go();
	}

	@Override
	public void complete(String mission, Object data) throws Exception {
		super.complete(mission, data);

		if ("load-data".equals(mission)) {
			JSONObject root = (JSONObject) data;
			JSONArray list = root.getJSONObject("data").getJSONArray("list");

			// Clearing first makes a reload replace the old rows instead of adding page 1 after
			// them.
			dataArray.clear();
			for (int i = 0; i < list.length(); i++)
				dataArray.add(list.getJSONObject(i));

			// Both branches end by marking loading finished, whether the page had rows or was
			// empty.
			markLoadingFinished();
		}

		if ("load-more".equals(mission)) {
			JSONObject root = (JSONObject) data;
			JSONArray list = root.getJSONObject("data").getJSONArray("list");

			for (int i = 0; i < list.length(); i++)
				dataArray.add(list.getJSONObject(i));

			pageIndex += 1;

			markLoadingFinished();
		}

	}

	@Override
	public Element copy(int position, Object item) throws Exception {
		// item is one of the JSONObjects that complete put into dataArray; getString throws if it
		// has no "name".
		JSONObject node = (JSONObject) item;
		return new Div().append(new Span().setText(node.getString("name")));
	}

	@Override
	protected Element createBody() throws Exception {
		Div root = new Div();
		root.append(createList());
		return root;
	}

	@Override
	protected Element createTitle() throws Exception {
		return null;
	}

	@Override
	protected Element createNavigator() throws Exception {
		return null;
	}
}
