/*
 * Builds the home page: it requests a slideshow and a paged list of goods cards, lays the cards
 * out in two columns, and checks for a new app build when the page was opened from Start. Each
 * network reply comes back through complete or error under the mission name given to
 * JsonRequestor, so every request string must match a branch there. The update check stores a
 * "Haveupdate" flag in Configuration, and sidebar reads that flag to show or hide the badge.
 * Overlays opened on the mask layer record their element id in clearObj and set isComment, so
 * onBack can close them.
 */
package com.dalnera.virtuboa.jbapp;

import com.dalnera.virtuboa.common.Kind;
import com.dalnera.virtuboa.common.Loading;
import com.dalnera.virtuboa.common.Nav;
import com.dalnera.virtuboa.common.Notice;
import com.dalnera.virtuboa.common.Sidebar;
import com.dalnera.virtuboa.news.NewsDetail;
import com.dalnera.xiaobao.common.Configuration;
import com.dalnera.xiaobao.common.Schema;
import com.dalnera.xiaobao.event.ClickEvent;
import com.dalnera.xiaobao.event.TouchEvent;
import com.dalnera.xiaobao.gen.HtmlIndexBodyNew;
import com.dalnera.xiaobao.gen.HtmlMeMeHaveupdate;
import com.dalnera.xiaobao.html.UIFactory;
import com.dalnera.xiaobao.mission.JsonRequestor;
import com.dalnera.xiaobao.page.ConfirmHandler;
import com.dalnera.xiaobao.page.Page;
import com.dalnera.xiaobao.page.PageManager;
import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Image;
import com.dalnera.xiaobao.ui.Slideshow;

import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Index extends Page {
	/**
	 * 1-based number of the last goods page requested; the more button increments it before each
	 * follow-up request.
	 */
	public int currpage = 1;
	/**
	 * Page size passed to the page-count calculation; the request URLs spell out the same 10
	 * separately, so both must change together.
	 */
	public int sp = 10;
	public int countpage = 1;
	/**
	 * True while an overlay (the sidebar or the update dialog) covers the page; onBack uses it to
	 * consume the back press.
	 */
	private boolean isComment = false;
	/**
	 * Id of the overlay element that onBack removes from the mask layer's parent.
	 */
	private String clearObj = "";
	/**
	 * Running sums of the "height" values of the cards placed in the left and right columns; they
	 * pick the column for the next card and keep growing across pages.
	 */
	private int oneheight = 0;
	private int twoheight = 0;
	/**
	 * Loading indicator, hidden when goods data arrives and shown again when the more button asks
	 * for another page.
	 */
	Loading bind = null;

	@Override
	protected Element createBody() throws Exception {
		return HtmlIndexBodyNew.generate();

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
	protected boolean onBack() {
		boolean back = false;
		if (isComment) {
			isComment = false;
			Element.getById("mask-layer").setDisplay("none").getParentNode()
					.removeChild(Element.getById(clearObj));
			back = true;
		}
		return back;
	}

	private String note = null;
	private String href = null;
	private Boolean isDis = false;

	@Override
	public void onNotification(String customContent) {
		// A JSONException from malformed JSON or a missing "extra" key is swallowed, so a bad push
		// payload shows nothing.
		try {
			JSONObject object = new JSONObject(customContent);
			String extra = object.getString("extra");
			new Notice(extra);
		} catch (JSONException e) {
			return;
		}
	}

	@Override
	public void resume() {
		// Runs again on every resume because login state and the update flag can change while
		// another page is on top.
		super.resume();
		sidebar();
	}

	/**
	 * Logged-in users get the menu list, a menu handler that opens the sidebar, and the update
	 * badge, shown only when Configuration holds "yes" under "Haveupdate"; signed-out users get
	 * the list and badge hidden and an empty handler on the menu.
	 */
	protected void sidebar() {
		if (user != null) {
			if ("yes".equals(Configuration.getInstance().getString(
					"Haveupdate", ""))) {
				Element.getById("Haveupdate").setDisplay("shown");
			} else {
				Element.getById("Haveupdate").setDisplay("none");
			}
			Element.getById("menu-list").setDisplay("shown");
			Element.getById("menu").onClick(new ClickEvent() {

				@Override
				public void on(Page page, Element element) {
					clearObj = "sidebar";
					isComment = true;
					// A leftover "mask-son" child is removed from the mask layer before a new
					// Sidebar is shown.
					Div div = (Div) Element.getById("mask-son");
					if (div != null) {
						Element.getById("mask-layer").removeChild(div);
					}
					new Sidebar().show();
				}
			});
		} else {
			Element.getById("menu-list").setDisplay("none");
			Element.getById("Haveupdate").setDisplay("none");
			Element.getById("menu").onClick(new ClickEvent() {

				@Override
				public void on(Page page, Element element) {

				}
			});
		}
	}

	@Override
	protected void onLoad() {
		try {
			bind = new Loading();
			new Nav(1);
			// ======== 检查软件更新 ========
			if ("com.dalnera.virtuboa.jbapp.Start".equals(getRequestPage())) {
				new JsonRequestor(
						"soft_update_index",
						"https://update.example/recomment/op_version.jsp?app=xiaobao")
						.go();

			}
			// ======== 菜单生成 ========
			sidebar();
			// 跳转新闻详细页
			Element.getById("news-1").onClick(new ClickEvent() {
				@Override
				public void on(Page page, Element element) {
					PageManager.getInstance().redirect(NewsDetail.class,
							Page.parameter("id", "1016"), false);
				}
			});
			Element.getById("news-2").onClick(new ClickEvent() {
				@Override
				public void on(Page page, Element element) {
					PageManager.getInstance().redirect(NewsDetail.class,
							Page.parameter("id", "1003"), false);
				}
			});
			Element.getById("news-3").onClick(new ClickEvent() {
				@Override
				public void on(Page page, Element element) {
					PageManager.getInstance().redirect(NewsDetail.class,
							Page.parameter("id", "1022"), false);
				}
			});
			// 请求轮播图
			new JsonRequestor("slider",
					"http://service.example/index.php?module=jbapp&act=api&api=index&op=slider",
					86400000).go();
			// The first page of goods is requested without a page parameter; later pages come from
			// the more button with page=currpage.
			new JsonRequestor(
					"index-data",
					"http://service.example/index.php?module=jbapp&act=api&api=index&op=data&sp="
							+ 10, 1800000).go();

		} catch (Exception e) {
		}
	}

	@Override
	public void complete(String mission, Object data) throws Exception {
		super.complete(mission, data);
		// Each entry in the reply's "data" array becomes an Image with its "url" as source and its
		// "href" kept as an attribute; the finished slideshow replaces the "slider" placeholder in
		// "slider-div", even when the array is empty.
		if ("slider".equals(mission)) {

			final JSONObject json = (JSONObject) data;
			final JSONArray slider = json.getJSONArray("data");
			Slideshow slideshow = new Slideshow();
			slideshow.setWidth(1.0f);
			slideshow.setHeight(158);
			slideshow.setFitHeight(true);
			for (int i = 0; i < slider.length(); i++) {
				final JSONObject img = slider.getJSONObject(i);
				slideshow.append(new Image().setSrc(img.getString("url"))
						.setAttribute("href", img.getString("href")));
			}
			Div div = (Div) Element.getById("slider-div");
			div.removeChild(Element.getById("slider"));
			div.append(slideshow);
		} else if ("index-data".equals(mission)) {
			bind.Jhide();
			final JSONObject json = (JSONObject) data;
			final JSONObject indexdata = json.getJSONObject("data");
			// countpage comes from the reply's "count" string and sp; once currpage reaches it the
			// more button is hidden, otherwise its click shows the loader, bumps currpage and
			// requests that page under the same mission name, so the reply lands back in this
			// branch.
			this.countpage = new Kind().CountPage(
					Integer.parseInt(indexdata.getString("count")), sp);
			Div more = (Div) Element.getById("more");
			if (currpage < countpage) {
				more.show().onClick(new ClickEvent() {

					@Override
					public void on(Page page, Element element) {
						bind.JLoad();
						currpage += 1;
						new JsonRequestor(
								"index-data",
								"http://service.example/index.php?module=jbapp&act=api&api=index&op=data&sp=10"
										+ "&page=" + currpage, 3600000).go();
					}
				});
			} else {
				more.setDisplay("none");
			}
			final JSONArray goods = indexdata.getJSONArray("goods");
			JSONObject info = null;
			Element h = null;
			Div one = (Div) Element.getById("row-one");
			Div two = (Div) Element.getById("row-two");
			// Each item's inner "goods" array fills a card built from the goods template.
			for (int i = 0; i < goods.length(); i++) {
				info = goods.getJSONObject(i);
				h = UIFactory.build(Schema
						.parse("assets://index.body.goods.html"),
						info.getJSONArray("goods"));
				// The card goes to the shorter column, with ties going right: with both sums at 0,
				// a first card of height 300 goes right (twoheight 300), a second of height 200
				// goes left because 300 > 0 (oneheight 200), and a third also goes left because
				// 300 > 200.
				if (twoheight > oneheight) {
					one.append(h);
					oneheight += info.getInt("height");
				} else {
					two.append(h);
					twoheight += info.getInt("height");
				}
				((Image) Element.getById("headimg-" + info.getInt("id")))
						.setSrc(info.getString("head_img"));
			}
		} else if ("soft_update".equals(mission)) {
			// A build counts as different when "xiaobao" plus the reply's verName is not exactly
			// equal to the app_name property, so any mismatch, older or newer, prompts; the
			// decoded download link is kept in href for the confirm handler to open.
			JSONObject reply = (JSONObject) data;
			JSONObject json = reply.getJSONObject("data");
			// 获取apk的文件名
			String version = "xiaobao" + json.getString("verName");
			// 获取本机apk文件名
			String name = Configuration.getInstance().getProperty("app_name");
			if (!version.equals(name)) {
				href = URLDecoder.decode(json.getString("apkurl"), ("UTF-8"));
				note = URLDecoder.decode(json.getString("note"), ("UTF-8"));
				confirm("发现新版本", note, new ConfirmHandler() {

					@Override
					public void confirm() {
						PageManager.getInstance().redirect(
								Schema.parse(href), false);
					}

					@Override
					public void cancel() {
					}
				});
			} else {
				tip("当前已是最新版本");
			}
		} else if ("soft_update_index".equals(mission)) {
			// Same comparison as soft_update, but instead of a confirm dialog it stores "yes"
			// under "Haveupdate" and draws its own dialog on the mask layer; a matching build
			// clears the flag and hides the badge.
			JSONObject reply = (JSONObject) data;
			JSONObject json = reply.getJSONObject("data");
			// 获取apk的文件名
			String version = "xiaobao" + json.getString("verName");
			// 获取本机apk文件名
			String name = Configuration.getInstance().getProperty("app_name");
			if (!version.equals(name)) {
				href = URLDecoder.decode(json.getString("apkurl"), ("UTF-8"));
				note = URLDecoder.decode(json.getString("note"), ("UTF-8"));
				Configuration conf = Configuration.getInstance();
				conf.put("Haveupdate", "yes");
				// Marks the dialog as the open overlay so onBack removes the "confirm" element.
				isComment = true;
				clearObj = "confirm";
				Div mask_layer = (Div) Element.getById("mask-layer");
				Div modal = (Div) Element.getById("mask-layer")
						.getParentNode();
				// Semi-transparent mask; the dialog is appended to the mask layer's parent, and a
				// failure while building it is ignored, leaving only the mask shown.
				mask_layer.setBackgroundColor(0x66000000).show();
				try {
					modal.append(HtmlMeMeHaveupdate.generate()).show();
				} catch (Exception e) {
				}
				// A touch on the mask, the "clear" button or the "ok" button each hide the mask,
				// remove the "confirm" element and reset isComment; "ok" then opens the download
				// link in href.
				mask_layer.onTouch(new TouchEvent() {

					@Override
					public void up(Page page, Element element) {
					}

					@Override
					public void move(Page page, Element element) {
					}

					@Override
					public void down(Page page, Element element) {
						isComment = false;
						element.setDisplay("none").getParentNode()
								.removeChild(Element.getById("confirm"));
					}

					@Override
					public void cancel(Page page, Element element) {
					}
				});
				Element.getById("clear")
						.onClick(new ClickEvent() {

							@Override
							public void on(Page page, Element element) {
								isComment = false;
								Element.getById("mask-layer").setDisplay("none")
										.getParentNode()
										.removeChild(Element.getById("confirm"));
							}
						});
				Element.getById("ok").onClick(
						new ClickEvent() {

							@Override
							public void on(Page page, Element element) {
								isComment = false;
								Element.getById("mask-layer")
										.setDisplay("none").getParentNode()
										.removeChild(Element.getById("confirm"));
								PageManager.getInstance().redirect(
										Schema.parse(href), false);
							}
						});
			} else {
				Configuration.getInstance().put("Haveupdate", "");
				Element.getById("Haveupdate").setDisplay("none");
			}
		}
	}

	@Override
	public void error(String mission, Exception ex) throws Exception {
		super.error(mission, ex);
		// A failed update check on entry clears the flag so the badge stays hidden; a failed
		// manual check shows the same already-latest tip as a matching build.
		if ("slider".equals(mission)) {
			tip(ex.getMessage());
		} else if ("soft_update_index".equals(mission)) {
			Configuration conf = Configuration.getInstance();
			conf.put("Haveupdate", "");
		}
		if ("soft_update".equals(mission)) {
			tip("当前已是最新版本");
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
