/*
 * Offers two ways into UploadTo: paizhao redirects with parameter "from" set to 1, and xiangce
 * with "from" set to 2. close simply finishes this page, and the page keeps no state of its own.
 */
package com.dalnera.virtuboa.jbapp;

import com.dalnera.xiaobao.event.ClickEvent;
import com.dalnera.xiaobao.gen.HtmlMeUploadIndexBody;
import com.dalnera.xiaobao.page.Page;
import com.dalnera.xiaobao.page.PageManager;
import com.dalnera.xiaobao.ui.Element;

public class UploadIndex extends Page {
	@Override
	protected Element createBody() throws Exception {
		return HtmlMeUploadIndexBody.generate();
	}

	@Override
	protected Element createTitle() throws Exception {
		return null;
	}

	@Override
	protected Element createNavigator() throws Exception {
		return null;
	}

	@Override
	protected void onLoad() {
		Element.getById("paizhao").onClick(new ClickEvent() {
			@Override
			public void on(Page page, Element element) {
				// parameter is the static helper reached through Page, the same one ToolIntegral
				// calls as Page.parameter, here keyed "from" rather than "type".
				PageManager.getInstance().redirect(UploadTo.class,
						UploadIndex.parameter("from", 1), false);
			}
		});
		Element.getById("xiangce").onClick(new ClickEvent() {
			@Override
			public void on(Page page, Element element) {
				PageManager.getInstance().redirect(UploadTo.class,
						UploadIndex.parameter("from", 2), false);
			}
		});
		Element.getById("close").onClick(new ClickEvent() {
			@Override
			public void on(Page page, Element element) {
				UploadIndex.this.finish();
			}
		});
	}

}
