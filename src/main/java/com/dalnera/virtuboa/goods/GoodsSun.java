/*
 * Shows one appraisal item's detail page. onLoad reads the "id" parameter and starts the "goods"
 * request. complete() then dispatches each finished request by its mission name: it fills images,
 * texts, the expert link, vote counts and the first comments, and wires the click handlers. Those
 * handlers start further requests or build overlays into the mask layer's parent, and a submitted
 * comment form comes back as "form-submit". isComment records an open overlay so onBack can close
 * it first, and bind is created in onLoad before any handler uses it.
 */
package com.dalnera.virtuboa.goods;

import com.dalnera.virtuboa.common.Kind;
import com.dalnera.virtuboa.common.Loading;
import com.dalnera.virtuboa.expert.ExpertDetail;
import com.dalnera.virtuboa.user.UserLogin;
import com.dalnera.xiaobao.common.Global;
import com.dalnera.xiaobao.common.Schema;
import com.dalnera.xiaobao.event.ClickEvent;
import com.dalnera.xiaobao.event.TouchEvent;
import com.dalnera.xiaobao.gen.HtmlCommentCurrent;
import com.dalnera.xiaobao.gen.HtmlGoodsGoodsDetailSunNew;
import com.dalnera.xiaobao.gen.SnippetExpertExpertCommentForeachNew;
import com.dalnera.xiaobao.html.UIFactory;
import com.dalnera.xiaobao.mission.JsonRequestor;
import com.dalnera.xiaobao.page.Page;
import com.dalnera.xiaobao.page.PageManager;
import com.dalnera.xiaobao.page.ShareListener;
import com.dalnera.xiaobao.ui.Attribute;
import com.dalnera.xiaobao.ui.Browser;
import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Hidden;
import com.dalnera.xiaobao.ui.Image;
import com.dalnera.xiaobao.ui.Span;
import com.dalnera.xiaobao.ui.Textarea;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsSun extends Page {
	/**
	 * Created in onLoad. JLoad is called before a request, and Jhide or hide when its response or
	 * error arrives.
	 */
	public Loading bind = null;
	public String id = null;
	/**
	 * Set to true when an overlay is opened and to false when it is closed. onBack checks it
	 * before leaving the page.
	 */
	private boolean isComment = false;
	/**
	 * Comment total from the detail response. It feeds the page count, and it is raised once per
	 * locally added comment to number the next floor label.
	 */
	private int commcount = 0;
	/**
	 * Id of the comment whose like icon was clicked last. The "zan" response updates only this
	 * comment's icon.
	 */
	String comment_id = null;
	/**
	 * Vote counts from the detail response. After a successful vote the span shows the stored
	 * value plus one, and the field itself is not changed.
	 */
	public int IdeaTrue = 0;
	public int IdeaFalse = 0;
	/**
	 * The detail request asks for 20 comments, which is pages 1 and 2 at size sp, so the first
	 * "more" click fetches page 3.
	 */
	public int currpage = 2;
	public int sp = 10;
	/**
	 * Filled from Kind.CountPage(commcount, sp). more() compares currpage against it.
	 */
	public int countpage = 1;

	/**
	 * Every id looked up below, other than those added by the overlays, must exist in this
	 * generated body.
	 */
	@Override
	protected Element createBody() throws Exception {
		return HtmlGoodsGoodsDetailSunNew.generate();
	}

	/**
	 * Returns no separate title or navigator. The body's own "fanhui" element is bound to finish()
	 * in onLoad.
	 */
	@Override
	protected Element createTitle() throws Exception {
		return null;
	}

	@Override
	protected Element createNavigator() throws Exception {
		return null;
	}

	/**
	 * Returns true after closing an open overlay, and false otherwise after clearing the player.
	 */
	@Override
	protected boolean onBack() {
		if (this.isComment) {
			this.isComment = false;
			// Blanks the player's href before the overlay is removed. The "play" element exists
			// only if the video overlay was built.
			if (Element.getById("play") != null) {
				((Browser) Element.getById("play")).setHref("");
			}

			if (Element.getById("make-comment") != null) {
				Element.getById("mask-layer").setDisplay("none").getParentNode().removeChild(Element.getById("make-comment"));
			}

			return true;
		} else {
			clearplay();
			return false;
		}
	}

	/**
	 * The null check covers pages where the video overlay was never opened.
	 */
	protected void clearplay() {
		Browser play = (Browser) Element.getById("play");
		if (play != null) {
			play.setHref("");
		}

	}

	@Override
	protected void onLoad() {
		// Any exception during setup is caught and ignored, so complete() receives nothing for
		// "goods" if it happens before the request starts.
		try {
			this.bind = new Loading();
			Element.getById("fanhui").onClick(new ClickEvent(){
				@Override
				public void on(Page page, Element e){
					GoodsSun.this.finish();
				}
			});
			// The id must be read before the detail URL is built.
			this.id = this.getString("id");
			this.bind.JLoad();
			new JsonRequestor("goods", "http://appraisal.example/index.php?module=jbapp&act=api&api=goods&op=detail&sp=20&id=" + this.id).go();
		} catch (Exception e) {}
	}

	/**
	 * page.submit() posts the comment form to this address, and the reply reaches complete() as
	 * "form-submit".
	 */
	@Override
	protected String createForm() throws Exception {
		return "http://appraisal.example/index.php?module=jbapp&act=api&api=goods&op=comment";
	}

	/**
	 * Binds the submit button of the comment overlay, so it must run after that overlay is
	 * appended. The hidden plid field is set to id on every click.
	 */
	public void comment(final String id) {
		Element.getById("tosubmit").onClick(new ClickEvent() {
			@Override
			public void on(Page page, Element elt) {
				try {
					if (GoodsSun.this.user != null) {
						Textarea tm = (Textarea) Element.getById("ctext");
						((Hidden) Element.getById("plid")).setValue(id);
						// Accepts 2 to 70 characters: 1 or 71 characters only show the tip, while
						// 2 through 70 close the overlay and submit.
						if (tm.getText().length() < 2 || tm.getText().length() > 70) {
							GoodsSun.this.tip("评论内容2-70个字！");
						} else {
							tm.hideKeyboard();
							GoodsSun.this.isComment = false;
							// The overlay is removed before submitting, so a later onBack finds
							// isComment false and leaves the page.
							Element.getById("mask-layer").setDisplay("none").getParentNode().removeChild(Element.getById("make-comment"));
							GoodsSun.this.bind.JLoad();
							page.submit();
						}
					} else {
						GoodsSun.this.tip("请先登录或注册！");
						PageManager.getInstance().redirect(UserLogin.class, false);
					}
				} catch (Exception exp) {}
			}
		});
	}

	/**
	 * Binds the like icon "iszan-<id>" of one comment row. The id is copied into a final local so
	 * the inner class can use it.
	 */
	public void zan(String id) {
		final String cid = id;
		Element.getById("iszan-" + id).onClick(new ClickEvent() {
			@Override
			public void on(Page page, Element elt) {
				try {
					if (GoodsSun.this.user == null) {
						GoodsSun.this.tip("请先登录或注册！");
						PageManager.getInstance().redirect(UserLogin.class, false);
					} else {
						// Stored before the request so the "zan" branch of complete() knows which
						// row's icon to swap.
						GoodsSun.this.comment_id = cid;
						new JsonRequestor("zan", "http://appraisal.example/index.php?module=jbapp&act=api&api=user&op=zan&id=" + cid).go();
					}
				} catch (Exception exp) {}
			}
		});
	}

	/**
	 * Runs after the detail load and after each loaded page. It shows the button with a click
	 * handler while pages remain, and hides it otherwise.
	 */
	public void more() {
		Div more = (Div) Element.getById("more");
		if (this.currpage < this.countpage) {
			more.show().onClick(new ClickEvent() {
				@Override
				public void on(Page page, Element elt) {
					// currpage rises before the request, and error() lowers it again on failure.
					// For example, 2 becomes 3 and page 3 is requested, and a failure puts it back
					// to 2.
					GoodsSun.this.currpage++;
					GoodsSun.this.bind.JLoad();
					new JsonRequestor("load-comment", "http://appraisal.example/index.php?module=jbapp&act=api&api=goods&op=comment&id=" + GoodsSun.this.id + "&page="
							+ GoodsSun.this.currpage + "&sp=" + GoodsSun.this.sp).go();
				}
			});
		} else {
			more.setDisplay("none");
		}
	}

	/**
	 * Bound only for states 2, 3 and 4, so the report overlay can open only when a result exists.
	 */
	public void amplification(final String report) {
		Element.getById("note-res").onClick(new ClickEvent() {
			@Override
			public void on(Page page, Element elt) {
				GoodsSun.this.isComment = true;
				Div layer = (Div) Element.getById("mask-layer");
				Div mask = (Div) Element.getById("mask-layer").getParentNode();
				// Removes an existing "mask-son" child before the layer is shown again.
				if (Element.getById("mask-son") != null) {
					Element.getById("mask-layer").removeChild(Element.getById("mask-son"));
				}
				layer.setBackgroundColor(1711276032).show();
				GoodsSun.this.bind.lodingcreated = false;
				try {
					mask.append(UIFactory.build(Schema.uri("assets://goods/goods.detail.sun.amplification.html")));
					((Span) Element.getById("report-text")).setText(report);
				} catch (Exception ex) {}
				// Touching the mask closes the overlay: it clears isComment, hides the layer and
				// removes "make-comment" from its parent.
				layer.onTouch(new TouchEvent() {
					@Override
					public void down(Page page, Element e) {
						GoodsSun.this.isComment = false;
						e.setDisplay("none").getParentNode().removeChild(Element.getById("make-comment"));
					}

					@Override
					public void up(Page page, Element e) {}

					@Override
					public void move(Page page, Element e) {}

					@Override
					public void cancel(Page page, Element e) {}

				});
			}
		});
	}

	/**
	 * Bound on the report area only for video appraisals. The play URL is set after the video
	 * template is appended, because "play" lives inside it.
	 */
	public void videoamplification(final String href) {
		Element.getById("report").onClick(new ClickEvent() {
			@Override
			public void on(Page page, Element elt) {
				GoodsSun.this.isComment = true;
				Div layer = (Div) Element.getById("mask-layer");
				Div mask = (Div) Element.getById("mask-layer").getParentNode();
				if (Element.getById("mask-son") != null) {
					Element.getById("mask-layer").removeChild(Element.getById("mask-son"));
				}
				layer.setBackgroundColor(1711276032).show();
				GoodsSun.this.bind.lodingcreated = false;
				try {
					mask.append(UIFactory.build(Schema.uri("assets://goods/goods.detail.sun.video.html")));
					((Browser) Element.getById("play")).setHref(href);
				} catch (Exception ex) {}
				layer.onTouch(new TouchEvent() {
					@Override
					public void down(Page page, Element e) {
						// Closing also blanks the player href, like onBack does.
						GoodsSun.this.isComment = false;
						e.setDisplay("none").getParentNode().removeChild(Element.getById("make-comment"));
						((Browser) Element.getById("play")).setHref("");
					}

					@Override
					public void up(Page page, Element e) {}

					@Override
					public void move(Page page, Element e) {}

					@Override
					public void cancel(Page page, Element e) {}

				});
			}
		});
	}

	@Override
	public void complete(String mission, Object data) throws Exception {
		// The "goods" check stands apart from the else-if chain that follows, and super.complete
		// runs before both.
		super.complete(mission, data);
		if ("goods".equals(mission)) {
			this.bind.Jhide();
			JSONObject json = (JSONObject) data;
			JSONObject detail = json.getJSONObject("data");
			JSONObject goods = detail.getJSONObject("goods");
			// The comment total must be known before more() decides whether to show its button.
			this.commcount = goods.getInt("countcomment");
			this.countpage = new Kind().CountPage(commcount, sp);
			more();
			// Falls back from threeimg to twoimg to image. For example, an empty threeimg with
			// twoimg "b.jpg" gives "b.jpg".
			String threeimg;
			if (!"".equals(goods.getString("threeimg")))
				threeimg = goods.getString("threeimg");
			else if (!"".equals(goods.getString("twoimg")))
				threeimg = goods.getString("twoimg");
			else
				threeimg = goods.getString("image");

			String twoimg;
			if (goods.getString("twoimg").equals("")) {
				twoimg = goods.getString("image");
			} else {
				twoimg = goods.getString("twoimg");
			}
			((Image) Element.getById("fenmian")).setSrc(twoimg);
			((Image) Element.getById("photo")).setSrc(twoimg);
			((Image) Element.getById("photo-res")).setSrc("res://gkind" + goods.getInt("kind") + ".png");
			((Image) Element.getById("head_img")).setSrc(goods.getString("head_img"));
			((Image) Element.getById("head_img_c")).setSrc(goods.getString("head_img") + "?abc");
			((Span) Element.getById("user_name")).setText(goods.getString("user_name"));
			((Span) Element.getById("type")).setText(new Kind().JbType(goods.getString("jb_type")));
			((Span) Element.getById("created")).setText(goods.getString("created"));
			((Span) Element.getById("note")).setText(goods.getString("note"));
			// An empty price shows the pending label instead of a number.
			String gprice;
			if ("".equals(goods.getString("price"))) {
				gprice = "估价：待估";
			} else {
				gprice = "估价：" + goods.getString("price");
			}
			((Span) Element.getById("price")).setText(gprice);
			((Span) Element.getById("hits")).setText(goods.getString("hits"));
			Div report = (Div) Element.getById("report");
			Image photostate = (Image) Element.getById("photo-state");
			Image biaoqing = (Image) Element.getById("biaoqing");
			Span expertsSpan = (Span) Element.getById("expert");
			Span noteres = (Span) Element.getById("note-res");
			// State 0 sets pending labels and state 1 leaves the template as is. States 2, 3 and 4
			// each set their own icons, show the report text and bind the report overlay. Any
			// other value changes nothing.
			if (goods.getInt("state") == 0) {
				photostate.setSrc("res://wei.png");
				biaoqing.setSrc("res://wei_bq.png");
				expertsSpan.setText("待选");
				noteres.setText("待鉴定");
			} else if (goods.getInt("state") == 1) {
			} else if (goods.getInt("state") == 2) {
				photostate.setSrc("res://zhen.png");
				biaoqing.setSrc("res://bao.png");
				noteres.setText("结果：" + goods.getString("report"));
				amplification(goods.getString("report"));
			} else if (goods.getInt("state") == 3) {
				photostate.setSrc("res://jia.png");
				biaoqing.setSrc("res://jia_bq.png");
				noteres.setText("结果：" + goods.getString("report"));
				amplification(goods.getString("report"));
			} else if (goods.getInt("state") == 4) {
				photostate.setSrc("res://yi.png");
				biaoqing.setSrc("res://yi_bq.png");
				noteres.setText("结果：" + goods.getString("report"));
				amplification(goods.getString("report"));
			}
			Div infoDiv = (Div) Element.getById("info");
			// Only an admin_id above 1 shows the info block and links the expert name to
			// ExpertDetail with the expert's id.
			if (goods.getInt("admin_id") > 1) {
				JSONObject expert = detail.getJSONObject("expert");
				infoDiv.setDisplay("shown");
				expertsSpan.setText(expert.getString("name"));
				final String eid = expert.getString("id");
				expertsSpan.onClick(new ClickEvent() {
					@Override
					public void on(Page page, Element elt) {
						PageManager.getInstance().redirect(ExpertDetail.class, Page.parameter("id", eid), false);
					}

				});
			}
			// A video appraisal (jb_type 2) with any assigned admin overwrites the result text set
			// above and adds a play icon bound to the video overlay. Everything else gets the
			// image chosen above with a query suffix.
			if (goods.getInt("jb_type") == 2 && goods.getInt("admin_id") > 0) {
				noteres.setText("请查看视频");
				report.append(new Div().setWidth(1f).setHalign(5).append(new Image().setWidth(80).setHeight(80).setSrc("res://h13.png")))
						.append(new Span().setText("点击播放").setColor(Attribute.color(0x454545)).setSize(14));
				this.videoamplification("http://appraisal.example/index.php?module=jbapp&act=api&api=goods&op=play&id=" + goods.getInt("id"));
			} else {
				report.append(new Image().setWidth(1f).setHeight(1f).setSrc(threeimg + "?3210"));
			}

			// Builds the first comment rows into "comment", then sets each row's avatar, binds its
			// like icon and picks its icon. An iszan of "" or "0" gives the plain icon, "1" the
			// filled one, and any other value leaves it unchanged. Only the last row loses its
			// border.
			JSONArray comment = detail.getJSONArray("comment");
			if (comment.length() > 0) {
				UIFactory.build(new SnippetExpertExpertCommentForeachNew(), comment, Element.getById("comment"));
				for (int i = 0; i < comment.length(); ++i) {
					JSONObject info = comment.getJSONObject(i);
					((Image) Element.getById("head-" + info.getInt("id"))).setSrc(info.getString("head_img"));
					this.zan(info.getString("id"));
					final Image img = (Image) Element.getById("zan-img-" + info.getString("id"));
					if ("".equals(info.getString("iszan")) || "0".equals(info.getString("iszan"))) {
						img.setSrc("res://zan.png");
					} else if ("1".equals(info.getString("iszan"))) {
						img.setSrc("res://zans.png");
					}
					if (i == comment.length() - 1) {
						((Div) Element.getById("comments-" + info.getInt("id"))).setBorderWidth(0);
					}

				}
			}

			// Opens the comment input overlay. mask-son is removed after the append, and a failure
			// there is caught. comment() is called last because its button exists only once the
			// overlay is appended.
			Element.getById("comment-view").onClick(new ClickEvent() {
				@Override
				public void on(Page page, Element elt) {
					GoodsSun.this.isComment = true;
					Div layer = (Div) Element.getById("mask-layer");
					Div mask = (Div) Element.getById("mask-layer").getParentNode();
					layer.setBackgroundColor(1711276032).show();
					GoodsSun.this.bind.lodingcreated = false;
					try {
						mask.append(HtmlCommentCurrent.generate()).show();
						layer.removeChild(Element.getById("mask-son"));

					} catch (Exception e) {

					}
					layer.onTouch(new TouchEvent() {
						@Override
						public void down(Page page, Element e) {
							GoodsSun.this.isComment = false;
							e.setDisplay("none").getParentNode().removeChild(Element.getById("make-comment"));
						}

						@Override
						public void up(Page page, Element e) {}

						@Override
						public void move(Page page, Element e) {}

						@Override
						public void cancel(Page page, Element e) {}

					});
					GoodsSun.this.comment(GoodsSun.this.id);
				}
			});
			// An entry with tf "0" sets the false count and tf "1" the true count. A missing entry
			// leaves its field at 0, and a non-numeric "c" throws out of complete().
			JSONArray torf = detail.getJSONArray("torf");
			for (int t = 0; t < torf.length(); ++t) {
				JSONObject info = torf.getJSONObject(t);
				if ("0".equals(info.getString("tf"))) {
					this.IdeaFalse = Integer.parseInt(info.getString("c"));
					((Span) Element.getById("idea-false-count")).setText(this.IdeaFalse + "");
				} else if ("1".equals(info.getString("tf"))) {
					this.IdeaTrue = Integer.parseInt(info.getString("c"));
					((Span) Element.getById("idea-true-count")).setText(this.IdeaTrue + "");
				}
			}
			// Collecting requires a login, like the like and vote buttons; without one the page
			// shows a tip and redirects.
			Element.getById("collection").onClick(new ClickEvent() {
				@Override
				public void on(Page page, Element elt) {
					if (GoodsSun.this.user == null) {
						GoodsSun.this.tip("请先登录或注册");
						PageManager.getInstance().redirect(UserLogin.class, false);
					} else {
						new JsonRequestor("collection", "http://appraisal.example/index.php?module=jbapp&act=api&api=goods&op=collect&id=" + GoodsSun.this.id).go();
					}
				}
			});
			Element.getById("idea-true").onClick(new ClickEvent() {
				@Override
				public void on(Page page, Element elt) {
					if (GoodsSun.this.user == null) {
						GoodsSun.this.tip("请先登录或注册！");
						PageManager.getInstance().redirect(UserLogin.class, false);
					} else {
						new JsonRequestor("ideatrue", "http://appraisal.example/index.php?module=jbapp&act=api&api=goods&op=torf&tf=1&id=" + GoodsSun.this.id).go();
					}
				}
			});
			Element.getById("idea-false").onClick(new ClickEvent() {
				@Override
				public void on(Page page, Element elt) {
					if (GoodsSun.this.user == null) {
						GoodsSun.this.tip("请先登录或注册！");
						PageManager.getInstance().redirect(UserLogin.class, false);
					} else {
						new JsonRequestor("ideafalse", "http://appraisal.example/index.php?module=jbapp&act=api&api=goods&op=torf&tf=0&id=" + GoodsSun.this.id).go();
					}
				}
			});

			// Only a "1" swaps in the filled collection icon; otherwise the template's icon stays.
			if ("1".equals(goods.getString("collection"))) {
				((Image) Element.getById("shoucang")).setSrc("res://shoucangs.png");
			}
			//分享内容
			Kind oftenKind = new Kind();
			// The title joins the appraisal type name and the kind name. The link uses the page's
			// id field.
			final String title = oftenKind.JbType(goods.getString("jb_type")) + "：" + oftenKind.kind(goods.getString("kind"));
			final String url = "http://appraisal.example/index.php?module=jbapp&act=h5&api=goods&op=detail&id=" + id;
			final String content = "我在【手机鉴宝】上分享的藏品，点开看看鉴定结果吧。";
			final String image = goods.getString("image");
			// The FeedbackSubmit request is sent in the same click, apart from the listener's
			// outcome. error() ignores its failures, and complete() has no branch for it.
			Element.getById("share").onClick(new ClickEvent() {
				@Override
				public void on(Page page, Element elt) {
					page.share(title, content, url, image, new ShareListener() {

						@Override
						public void onSuccess() {
							GoodsSun.this.tip("分享成功");
						}

						@Override
						public void onFailure(int errorCode, String errorMessage) {
							GoodsSun.this.tip("分享失败");
						}

						@Override
						public void onCancel() {

						}

					});
					new JsonRequestor("FeedbackSubmit", "http://appraisal.example/index.php?module=jbapp&act=api&api=integral&op=share&type=1&id=" + GoodsSun.this.id).go();
				}
			});
		}

		// Only the exact success note adds the comment locally. The note is shown as a tip either
		// way.
		if ("form-submit".equals(mission)) {
			this.bind.hide();
			JSONObject json = (JSONObject) data;
			JSONObject submit = json.getJSONObject("data");
			if ("保存成功！".equals(submit.getString("note"))) {
				Date currentTime = new Date();
				SimpleDateFormat formatter;
				formatter = new SimpleDateFormat("yyyy-MM-dd");
				String dateString;
				dateString = formatter.format(currentTime);
				Textarea tm = (Textarea) Element.getById("ctext");
				// The floor label comes from the count before it is raised. For example, 12
				// comments give a label with 13, and commcount becomes 13.
				int lou = this.commcount + 1;
				this.commcount++;
				//comment
				String makeStr = "{id:" + submit.getString("id") + ",user_id:" + Global.getLoginUser().getUserId() + ",user_name:" + JSONObject.quote(submit.getString("user_name")) + ",context:"
						+ JSONObject.quote(tm.getText()) + ",addtime:\"" + dateString + "\"" + ",head_img:" + JSONObject.quote(submit.getString("head_img")) + ",zan:0" + ",lou:\"" + lou + "楼\"" + "}";
				JSONObject MakeData = new JSONObject("{comment:[" + makeStr + "]}");
				JSONObject MakeJson = MakeData;
				JSONArray comment = MakeJson.getJSONArray("comment");
				// Index 0 puts the new row above the loaded comments. Its avatar and like binding
				// are then set as for server rows.
				Element.getById("comment").appendAt(0,
						UIFactory.build(Schema.parse("assets://expert/expert.comment.foreach.new.html"), comment));
				((Image) Element.getById("head-" + submit.getString("id"))).setSrc(submit.getString("head_img"));
				this.zan(submit.getString("id"));
				tm.setText("");
				new JsonRequestor("FeedbackSubmit", "http://appraisal.example/index.php?module=jbapp&act=api&api=integral&op=comment&type=1&id=" + this.id).go();
			}
			this.tip(submit.getString("note"));
		} else if ("collection".equals(mission)) {
			// Any reply other than the exact collected text shows the unfilled icon.
			this.bind.hide();
			JSONObject json = (JSONObject) data;
			Image img = (Image) Element.getById("shoucang");
			if ("收藏成功！".equals(json.getString("data"))) {
				img.setSrc("res://shoucangs.png");
			} else {
				img.setSrc("res://shoucang.png");
			}
			this.tip(json.getString("data"));
		} else if ("zan".equals(mission)) {
			// Uses the comment_id stored at click time. Replies other than the two known texts
			// leave the icon unchanged.
			this.bind.hide();
			JSONObject json = (JSONObject) data;
			Image img = (Image) Element.getById("zan-img-" + this.comment_id);
			if ("已取消！".equals(json.getString("data"))) {
				img.setSrc("res://zan.png");
			} else if ("已赞！".equals(json.getString("data"))) {
				img.setSrc("res://zans.png");
			}
			this.tip(json.getString("data"));
		} else if ("ideatrue".equals(mission)) {
			// Shows IdeaTrue plus one. For example, 7 is shown as 8, and a second successful vote
			// still shows 8.
			JSONObject json = (JSONObject) data;
			this.tip(json.getString("data"));
			if ("保存成功！".equals(json.getString("data"))) {
				((Span) Element.getById("idea-true-count")).setText((this.IdeaTrue + 1) + "");
			}
		} else if ("ideafalse".equals(mission)) {
			JSONObject json = (JSONObject) data;
			if ("保存成功！".equals(json.getString("data"))) {
				((Span) Element.getById("idea-false-count")).setText((this.IdeaFalse + 1) + "");
			}
		} else if ("load-comment".equals(mission)) {
			// more() runs after currpage was already raised, so the button hides once currpage
			// reaches countpage. The first new row gets a four-value border, and the last gets
			// none. A single row ends with none, because the last check runs after the first.
			this.bind.hide();
			this.more();
			JSONObject json = (JSONObject) data;
			JSONObject detail = json.getJSONObject("data");
			JSONArray comment = detail.getJSONArray("comment");
			if (comment.length() > 0) {
				UIFactory.build(new SnippetExpertExpertCommentForeachNew(), comment, Element.getById("comment"));
				for (int i = 0; i < comment.length(); ++i) {
					JSONObject info = comment.getJSONObject(i);
					((Image) Element.getById("head-" + info.getInt("id"))).setSrc(info.getString("head_img"));
					this.zan(info.getString("id"));
					final Image img = (Image) Element.getById("zan-img-" + info.getString("id"));
					if ("".equals(info.getString("iszan")) || "0".equals(info.getString("iszan"))) {
						img.setSrc("res://zan.png");
					} else if ("1".equals(info.getString("iszan"))) {
						img.setSrc("res://zans.png");
					}
					if (i == 0) {
						((Div) Element.getById("comments-" + info.getInt("id"))).setBorderWidth(1, 0, 1, 0);
					}
					if (i == comment.length() - 1) {
						((Div) Element.getById("comments-" + info.getInt("id"))).setBorderWidth(0);
					}
				}
			}
		}
	}

	@Override
	public void error(String mission, Exception ex) throws Exception {
		// super.error runs first. A failed detail request closes the page, FeedbackSubmit failures
		// are silent, and a failed page load rolls currpage back.
		super.error(mission, ex);
		if ("goods".equals(mission)) {
			this.bind.hide();
			this.tip(ex.getMessage());
			this.finish();
		} else if ("ideatrue".equals(mission) || "ideafalse".equals(mission)) {
			this.bind.hide();
			this.tip(ex.getMessage());
		} else if ("zan".equals(mission)) {
			this.bind.hide();
			this.tip(ex.getMessage());
		} else if ("form-submit".equals(mission)) {
			this.bind.hide();
			this.tip(ex.getMessage());
		} else if ("comment".equals(mission)) {
			this.bind.hide();
			this.tip(ex.getMessage());
		} else if ("FeedbackSubmit".equals(mission)) {
		} else if ("collection".equals(mission)) {
			this.bind.hide();
			this.tip(ex.getMessage());
		} else if ("load-comment".equals(mission)) {
			this.currpage--;
			this.bind.hide();
			this.tip(ex.getMessage());
		}
	}
}
