/*
 * Shows a web address, taken from the page's "url" parameter, in a full-size embedded Browser with
 * a thin progress bar over it. A navigator bar holds close, refresh, back, forward and finish
 * controls. createBody and createNavigator build elements with string ids, and onLoad later finds
 * them by those ids to attach handlers, so the ids must match across these methods. Browser
 * progress drives updateProgressBar, page:, sms: and tel: links go to PageManager, and an "exit"
 * message from page script, the close button or the finish button all end the page through
 * finish().
 */
package com.dalnera.virtuboa.common;

import com.dalnera.xiaobao.common.Schema;
import com.dalnera.xiaobao.event.ClickEvent;
import com.dalnera.xiaobao.event.JavascriptInterface;
import com.dalnera.xiaobao.event.ProgressChangedEvent;
import com.dalnera.xiaobao.event.RedirectEvent;
import com.dalnera.xiaobao.event.TouchEvent;
import com.dalnera.xiaobao.page.Page;
import com.dalnera.xiaobao.page.PageManager;
import com.dalnera.xiaobao.ui.Attribute;
import com.dalnera.xiaobao.ui.Browser;
import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Hr;
import com.dalnera.xiaobao.ui.Image;
import com.dalnera.xiaobao.ui.Span;

import java.net.URLDecoder;

public class JbappExplorer extends Page {

	private long lastPressTime = 0;

	/**
	 * The progress bar starts at zero width and hidden; updateProgressBar shows and sizes it
	 * during loading.
	 */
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

	/**
	 * Each control gets an id that onLoad uses to attach its click or touch handler.
	 */
	@Override
	protected Element createNavigator() throws Exception {
		return new Div()
				.setHeight(50)
				.setBorderWidth(1, 0, 0, 0)
				.setBorderColor(0xffcccccc)
				.setAlign(5, 2)
				.append(
						new Div()
								.setHeight(1.0F)
								.setAlign(4,
										2)
								.append(new Image()
										.setSrc("res://browser_close.png")
										.setWidth(40).setMargin(0, 5, 0, 5)
										.setId("btn_close"))
								.append(new Image()
										.setSrc("res://browser_refresh.png")
										.setWidth(40).setMargin(0, 5, 0, 5)
										.setId("btn_refresh"))
								.append(new Image()
										.setSrc("res://browser_back.png")
										.setWidth(40).setMargin(0, 5, 0, 5)
										.setId("btn_back"))
								.append(new Image()
										.setSrc("res://browser_forward.png")
										.setWidth(40).setMargin(0, 5, 0, 5)
										.setId("btn_forward")))
				.append(new Div().setRadius(2).setBackgroundColor(0xff0066ff)
						.setAlign(5, 2)
						.setWidth(60).setHeight(35).setTop(-100002).setRight(10)
						.setId("btn_finish")
						.append(new Span().setText("关闭").setSize(14)
								.setColor(0xffffffff)));
	}

	/**
	 * A percent of 0 or 100 hides the bar, so it appears only mid-load. Otherwise the width is a
	 * fraction of the full width: 45 gives 0.45.
	 */
	public void updateProgressBar(int percent) {
		Hr hr = (Hr) Element.getById("progress-bar");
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

		// The browser reports load progress here, and it feeds straight into the progress bar.
		browser.onLoading(new ProgressChangedEvent() {
			@Override
			public void on(int progress) {
				updateProgressBar(progress);
			}
		});

		browser.onRedirect(new RedirectEvent() {
			@Override
			public void on(String url) {
				// Only these three schemes go to PageManager; this handler does nothing with any
				// other URL.
				if (url.startsWith("page:") || url.startsWith("sms:")
						|| url.startsWith("tel:")) {
					PageManager.getInstance().redirect(Schema.parse(url));
				}
			}
		});
		// Page script can close this page by sending the exact text "exit".
		browser.setInterface(new JavascriptInterface() {
			@Override
			public void handle(String content) {
				if ("exit".equals(content)) {
					exit();
				}
			}
		});
		
		
		
		browser.setHref(URLDecoder.decode(getString("url") + "&uid="+ user.getUserId(), "UTF-8"));
		
		

		Element.getById("btn_refresh").onClick(new ClickEvent() {
			@Override
			public void on(Page page, Element el) {
				reload();
			}
		});

		Element.getById("btn_close").onClick(new ClickEvent() {
			@Override
			public void on(Page page, Element el) {
				tryToExit();
			}
		});

		Element.getById("btn_back").onClick(new ClickEvent() {
			@Override
			public void on(Page page, Element el) {
				back();
			}
		});

		Element.getById("btn_forward").onClick(new ClickEvent() {
			@Override
			public void on(Page page, Element el) {
				forward();
			}
		});

		// The finish button darkens on press and goes back to its normal blue on cancel.
		Element.getById("btn_finish").onTouch(new TouchEvent() {
			@Override
			public void up(Page pager, Element el) {
				// On release the colour is reset through cancel first, and then the page exits.
				cancel(pager, el);
				tryToExit();
			}

			@Override
			public void move(Page pager, Element el) {

			}

			@Override
			public void down(Page pager, Element el) {
				((Div) el).setBackgroundColor(0xff0033ff);
			}

			@Override
			public void cancel(Page pager, Element el) {
				((Div) el).setBackgroundColor(0xff0066ff);
			}
		});
	}

	/**
	 * reload, back and forward each look up the browser by id on every call rather than keeping a
	 * reference.
	 */
	public void reload() {
		Browser browser = (Browser) Element.getById("browser");
		browser.refresh();
	}

	public void back() {
		Browser browser = (Browser) Element.getById("browser");
		browser.back();
	}

	public void forward() {
		Browser browser = (Browser) Element.getById("browser");
		browser.forward();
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
