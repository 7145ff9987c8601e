/*
 * Builds the "me" page: it wires buttons to the profile, payment, feedback, points, collection and
 * goods pages, opens a customer-service alert over a mask layer, and fills the name, avatar and
 * counters from a "user-info" request. GetUserInfo runs on load and on every resume, so the
 * counters refresh after returning from another page; with no user it shows the sign-in block and
 * sends no request. Overlays record their element id in clearObj and set isComment, so onBack
 * closes them first. A "soft_update" reply is handled as Index handles it.
 */
package com.dalnera.virtuboa.jbapp;

import com.dalnera.virtuboa.common.Loading;
import com.dalnera.virtuboa.common.Nav;
import com.dalnera.virtuboa.common.Sidebar;
import com.dalnera.virtuboa.user.UserLogin;
import com.dalnera.xiaobao.common.Configuration;
import com.dalnera.xiaobao.common.Device;
import com.dalnera.xiaobao.common.Schema;
import com.dalnera.xiaobao.event.ClickEvent;
import com.dalnera.xiaobao.event.TouchEvent;
import com.dalnera.xiaobao.gen.HtmlMeMeBody;
import com.dalnera.xiaobao.html.UIFactory;
import com.dalnera.xiaobao.mission.JsonRequestor;
import com.dalnera.xiaobao.page.ConfirmHandler;
import com.dalnera.xiaobao.page.Page;
import com.dalnera.xiaobao.page.PageManager;
import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Image;
import com.dalnera.xiaobao.ui.Span;

import java.net.URLDecoder;

import org.json.JSONObject;

public class MyUser extends Page {
	/**
	 * Decoded download link and release note from a "soft_update" reply; href is read later by the
	 * confirm handler.
	 */
	private String note = null;
	private String href = null;
	private boolean isComment = false;
	private String clearObj = "";
	Loading bind = null;

	@Override
	public boolean isLogin() {
		return true;
	}

	@Override
	protected boolean onBack() {
		if (isComment) {
			isComment = false;
			if (Element.getById(clearObj) != null) {
				Element.getById("mask-layer").setDisplay("none").getParentNode()
						.removeChild(Element.getById(clearObj));
			}
			return true;
		}
		return false;
	}

	@Override
	protected Element createBody() throws Exception {
		return HtmlMeMeBody.generate();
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
		bind = new Loading();
		new Nav(5);
		// Same sidebar and badge wiring as Index.sidebar, but with no signed-out branch, and it
		// runs only on load, not on resume, so the badge reflects the flag as it was at load.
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
					Div div = (Div) Element.getById("mask-son");
					if (div != null) {
						Element.getById("mask-layer").removeChild(div);
					}
					new Sidebar().show();
				}
			});
		}
		// 个人主页跳转
		Element.getById("user").onClick(new ClickEvent() {
			public void on(Page page, Element element) {
				PageManager.getInstance().redirect(UserInfo.class, false);
			}
		});
		// 直接去付款
		Element.getById("topay").onClick(new ClickEvent() {
			public void on(Page page, Element element) {
				PageManager.getInstance().redirect(UserToPay.class, false);
			}
		});
		Element.getById("feedback").onClick(new ClickEvent() {
			public void on(Page page, Element element) {
				PageManager.getInstance().redirect(ToolFeedback.class, false);
			}
		});
		// 积分跳转
		Element.getById("integral").onClick(new ClickEvent() {
			public void on(Page page, Element element) {
				// The target URL sits percent-encoded inside the url parameter, while uid is
				// appended unencoded, so it becomes a separate parameter of the explorer page.
				PageManager
						.getInstance()
						.redirect(
								Schema.parse("page://com.dalnera.virtuboa.common.JbappNoNavigatorExplorer?url=http%3A%2F%2Fservice.example%2Findex.php%3Fmodule%3Djbapp%26act%3Dapi%26api%3Dintegral%26op%3Dme&uid="
										+ user.getUserId()));
			}
		});
		// 跳转鉴宝石
		Element.getById("myjb").onClick(new ClickEvent() {
			public void on(Page page, Element element) {
				PageManager.getInstance().redirect(UserGoodsNew.class,
						parameter("type", 0), false);
			}
		});
		// Tiles my-view-0 to my-view-3: 0 and 1 open UserCollection with type 0 and 1, 2 opens the
		// fans list and 3 the comment list; view is copied to a final local so each handler keeps
		// its own index.
		for (int i = 0; i < 4; i++) {
			final int view = i;
			Element.getById("my-view-" + i).onClick(new ClickEvent() {

				@Override
				public void on(Page page, Element element) {
					if (view == 0) {
						PageManager.getInstance().redirect(
								UserCollection.class,
								MyUser.parameter("type", 0), false);
					} else if (view == 1) {
						PageManager.getInstance().redirect(
								UserCollection.class,
								MyUser.parameter("type", 1), false);
					} else if (view == 2) {
						PageManager.getInstance().redirect(UserFanslist.class,
								false);
					} else if (view == 3) {
						PageManager.getInstance().redirect(
								UserCommentlist.class, false);
					}
				}
			});
		}
		// Menus my-menu-1 to my-menu-3 open UserGoodsNew with their own number as type (the myjb
		// button uses type 0); my-menu-4 opens the customer-service alert.
		for (int i = 1; i < 5; i++) {
			final int menu = i;
			Element.getById("my-menu-" + i).onClick(new ClickEvent() {

				@Override
				public void on(Page page, Element element) {
					if (menu == 1) {
						PageManager.getInstance().redirect(UserGoodsNew.class,
								MyUser.parameter("type", 1), false);
					} else if (menu == 2) {
						PageManager.getInstance().redirect(UserGoodsNew.class,
								MyUser.parameter("type", 2), false);
					} else if (menu == 3) {
						PageManager.getInstance().redirect(UserGoodsNew.class,
								MyUser.parameter("type", 3), false);
					} else if (menu == 4) {
						// Registers "alert" as the open overlay so a touch on the mask or the back
						// key removes it.
						isComment = true;
						clearObj = "alert";
						Div mask_layer = (Div) Element.getById("mask-layer");
						Div modal = (Div) Element.getById("mask-layer")
								.getParentNode();
						mask_layer.setBackgroundColor(0x66000000).show();
						// Clears the loader's lodingcreated flag before the alert is appended; an
						// error while building the alert is ignored, leaving just the mask.
						bind.lodingcreated = false;
						try {
							modal.append(
									UIFactory.build(Schema
											.uri("assets://me/me.kefu.alert.html")))
									.show();
						} catch (Exception e) {
						}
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
										.removeChild(Element.getById("alert"));
							}

							@Override
							public void cancel(Page page, Element element) {
							}
						});
						// The alert's "tel" button dials a fixed number through Device.call.
						Element.getById("tel").onClick(new ClickEvent() {

							@Override
							public void on(Page page, Element element) {
								Device.call("010-55501234");
							}
						});
					}
				}
			});
		}
		// 请求用户数据
		GetUserInfo();
	}

	@Override
	public void resume() {
		super.resume();
		GetUserInfo();
	}

	protected void GetUserInfo() {
		// Toggles between the sign-in block and the profile block; only the signed-in path sends
		// "user-info", passing the app_name property as appname.
		Div no_login = (Div) Element.getById("no_login");
		Div user_info = (Div) Element.getById("user_info");
		if (user == null) {
			no_login.setDisplay("shown");
			user_info.setDisplay("none");
			// 去登录
			Element.getById("tologin").onClick(new ClickEvent() {
				public void on(Page page, Element element) {
					PageManager.getInstance().redirect(UserLogin.class, false);
				}
			});
		} else {
			Configuration conf = Configuration.getInstance();
			no_login.setDisplay("none");
			user_info.setDisplay("shown");
			new JsonRequestor(
					"user-info",
					"http://service.example/index.php?module=jbapp&act=api&api=user&op=index_new&appname="
							+ conf.getProperty("app_name")).go();
		}
	}

	@Override
	public void complete(String mission, Object data) throws Exception {
		super.complete(mission, data);
		if ("user-info".equals(mission)) {
			final JSONObject reply = (JSONObject) data;
			final JSONObject userinfo = reply.getJSONObject("data");
			// This local user object from the reply shadows the page's user field inside this
			// branch.
			final JSONObject user = userinfo.getJSONObject("user");
			final String head = user.getString("head_img");
			final String name = user.getString("user_name");
			((Image) Element.getById("head_img")).setSrc(head);
			((Span) Element.getById("user_name")).setText(name);
			final JSONObject cost = userinfo.getJSONObject("cost");
			((Span) Element.getById("Identification-num")).setText(Integer
					.toString(cost.getInt("jb")));
			((Span) Element.getById("news-num")).setText(Integer.toString(cost
					.getInt("news")));
			((Span) Element.getById("fans-num")).setText(Integer.toString(cost
					.getInt("fans")));
			((Span) Element.getById("comment-num")).setText(Integer
					.toString(cost.getInt("comment")));
			// Balance is written only when it is not the exact string "0.00", and points only when
			// above zero; otherwise the template's own text stays.
			if (!"0.00".equals(cost.getString("balance"))) {
				((Span) Element.getById("balance")).setText("￥"
						+ cost.getString("balance"));
			}
			if (user.getInt("integral") > 0) {
				((Span) Element.getById("integralNum")).setText(user
						.getString("integral"));
			}
		} else if ("soft_update".equals(mission)) {
			// Same version comparison as Index: "xiaobao" plus verName against app_name; any
			// mismatch prompts with the decoded note, and confirming opens the decoded link.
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
		}
	}

	@Override
	public void error(String mission, Exception ex) throws Exception {
		super.error(mission, ex);
		// A failed profile load shows the exception message; a failed update check is reported as
		// already up to date.
		if ("user-info".equals(mission)) {
			tip(ex.getMessage());
		} else if ("soft_update".equals(mission)) {
			tip("当前已是最新版本");
		}
	}

	@Override
	public int exitTransition() {
		return 0;
	}

	@Override
	public int enterTransition() {
		return 0;
	}
}
