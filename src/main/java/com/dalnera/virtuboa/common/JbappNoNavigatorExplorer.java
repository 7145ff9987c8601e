/*
 * Loads the same kind of "url"-parameter web view as the navigator version, with an embedded
 * Browser and a progress bar, but builds no title and no navigator bar. onLoad wires the progress
 * bar and the page:, sms: and tel: redirects to PageManager, lets page script end the page by
 * sending "exit", and then sets the address. Control goes from the browser's callbacks into
 * updateProgressBar and finish().
 */
package com.dalnera.virtuboa.common;

import com.dalnera.xiaobao.common.Schema;
import com.dalnera.xiaobao.event.ClickEvent;
import com.dalnera.xiaobao.event.JavascriptInterface;
import com.dalnera.xiaobao.event.ProgressChangedEvent;
import com.dalnera.xiaobao.event.RedirectEvent;
import com.dalnera.xiaobao.page.Page;
import com.dalnera.xiaobao.page.PageManager;
import com.dalnera.xiaobao.ui.Attribute;
import com.dalnera.xiaobao.ui.Browser;
import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Hr;

import java.net.URLDecoder;

public class JbappNoNavigatorExplorer extends Page {

	private long lastPressTime = 0;

	@Override
	protected Element createBody() throws Exception {
		return new Div()
				.setHeight(1.0F)
				.append(new Browser()
						.setHref("about:blank")
						.setWidth(1.0F)
						.setHeight(1.0F)
						.setId("browser"))
				.append(new Hr()
						.setColor(Attribute.color(0x32b25d))
						.setSize(3)
						.setTop(0)
						.setLeft(0)
						.setWidth(0)
						.setDisplay(
								"none").setId(
								"progress-bar"));
	}

	@Override
	protected Element createTitle() throws Exception {
		return null;
	}

	@Override
	protected Element createNavigator() throws Exception {
		// Returning null leaves this page without a navigator bar, so it has no close, refresh or
		// forward buttons.
		return null;
	}

	public void updateProgressBar(int percent) {
		Hr hr = (Hr) Element.getById("progress-bar");
		// A percent of 0 or 100 hides the bar; a value such as 30 shows it at 0.3 of the full
		// width.
		if (percent == 0 || percent == 100) {
			hr.vanish();
		} else {
			hr.show();
			hr.setWidth((float) percent / 100);
		}
	}

	public void exit() {

		finish();
	}

	public void tryToExit() {

		exit();
	}

	@Override
	protected boolean onBack() {
		return false;
	}

	@Override
	protected void onLoad() throws Exception {
		Browser browser = (Browser) Element.getById("browser");

		browser.onLoading(new ProgressChangedEvent() {
			@Override
			public void on(int progress) {
				updateProgressBar(progress);
			}
		});

		browser.onRedirect(new RedirectEvent() {
			@Override
			public void on(String url) {
				if (url.startsWith("page:") || url.startsWith("sms:")
						|| url.startsWith("tel:")) {
					PageManager.getInstance().redirect(Schema.parse(url));
				}
			}
		});
		browser.setInterface(new JavascriptInterface() {
			@Override
			public void handle(String content) {
				if ("exit".equals(content)) {
					exit();
				}
			}
		});
		
		
		
		// The user id is appended first, and then the whole string is URL-decoded as UTF-8, so
		// percent-escapes inside the url parameter are decoded before the page loads.
		browser.setHref(URLDecoder.decode(getString("url") + "&uid="+ user.getUserId(), "UTF-8"));
		
		

	

		// This class builds no element with id btn_back, so the back handler is attached only if
		// such an element is found.
		if(Element.getById("btn_back") != null){
			Element.getById("btn_back").onClick(new ClickEvent() {
				@Override
				public void on(Page page, Element el) {
					Browser browser = (Browser) Element.getById("browser");
					browser.back();
				}
			});
		}
	}


	@Override
	public int enterTransition() {
		return 0;
	}

	@Override
	public int exitTransition() {
		return 0;
	}
}
