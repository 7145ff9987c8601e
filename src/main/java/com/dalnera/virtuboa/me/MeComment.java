/*
 * Lists the user's comments, built from a template into "main-body". Each row links to its goods
 * page. Tapping a comment opens a popup made of the darkened "mask-layer" and a tip template
 * appended to that layer's parent. The popup offers replying, which opens MeReply with the comment
 * id, or reporting. isComment and clearObj record that a popup is open, so the back key closes it
 * first. Every way of closing hides the layer, removes "alert" and resets isComment.
 */
package com.dalnera.virtuboa.me;

import com.dalnera.virtuboa.common.Loading;
import com.dalnera.virtuboa.goods.GoodsSun;
import com.dalnera.xiaobao.common.Schema;
import com.dalnera.xiaobao.event.ClickEvent;
import com.dalnera.xiaobao.event.TouchEvent;
import com.dalnera.xiaobao.html.UIFactory;
import com.dalnera.xiaobao.mission.JsonRequestor;
import com.dalnera.xiaobao.page.Page;
import com.dalnera.xiaobao.page.PageManager;
import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;

import org.json.JSONArray;
import org.json.JSONObject;

public class MeComment extends Page {
	private Loading loading;
	private String clearObj = "";
	private boolean isComment = false;

	@Override
	protected boolean onBack() {
		// Returns true only when a popup was open and has been closed. With no popup it returns
		// false and leaves the back key to its usual handling.
		boolean ret = false;
		if (isComment) {
			isComment = false;
			// If the popup element is already gone, back still resets the flag and counts as
			// handled.
			if (Element.getById(clearObj) != null) {
				// The popup is removed from the mask layer's parent, the same node the tip
				// template was appended to.
				Element.getById("mask-layer").setDisplay("none").getParentNode().removeChild(Element.getById(clearObj));
			}
			ret = true;
		}
		return ret;
	}

	@Override
	protected Element createBody() throws Exception {
		// The body uses the same template as MeAskPriceList, which holds the "main-body" container
		// filled in complete.
		return UIFactory.build(Schema.uri("assets://my/my.askpricelist.body.html"));
	}

	@Override
	protected Element createTitle() throws Exception {
		return UIFactory.build(Schema.uri("assets://my/my.title.html"));
	}

	@Override
	protected Element createNavigator() throws Exception {
		return null;
	}

	@Override
	protected void onLoad() throws Exception {
		loading = new Loading();
		loading.JLoad();
		new JsonRequestor("getComment", "http://app.example/index.php?module=jbapp&act=api&api=goods&op=getcomment").go();		
	}

	@Override
	public void complete(String mission, Object data) throws Exception {
		super.complete(mission, data);

		if ("getComment".equals(mission)) {
			loading.Jhide();
			
			JSONArray comment = ((JSONObject) data).getJSONArray("data");
			// Rows are built before the loop so the "goods-<id>" and "comment-<id>" elements exist
			// when handlers are attached.
			UIFactory.build(Schema.parse("assets://my/my.comment.list.html"), comment, Element.getById("main-body"));
			
			for(int i = 0; i < comment.length(); i++) {
				JSONObject item = (JSONObject)comment.get(i);
				
				final String gid = item.getString("goods_id");
				Element.getById("goods-" + item.getInt("id")).onClick(new ClickEvent() {
					@Override
					public void on(Page page, Element element) {
						PageManager.getInstance().redirect(GoodsSun.class, parameter("id", gid), false);
					}
				});
				
				// cid is final so both the popup's reply and report actions use this row's comment
				// id.
				final int cid = item.getInt("id");
				Element.getById("comment-" + cid).onClick(new ClickEvent() {
					@Override
					public void on(Page page, Element element) {
						// clearObj names the element onBack removes; "alert" is also the id the
						// touch, reply and report paths remove.
						clearObj = "alert";
						isComment = true;
						final Div layer = (Div) Element.getById("mask-layer");
						final Div mask = (Div) Element.getById("mask-layer").getParentNode();
						// The layer is given a background colour and shown behind the popup.
						layer.setBackgroundColor(0x66000000).show();
						try {
							mask.append(UIFactory.build(Schema.uri("assets://my/my.comment.tip.html"))).show();
						} catch (Exception e) {
						}
						
						// Touching the dimmed layer closes the popup at once on touch-down; up,
						// move and cancel do nothing.
						layer.onTouch(new TouchEvent() {
							public void down(Page page, Element element) {
								element.setDisplay("none").getParentNode().removeChild(Element.getById("alert"));
								isComment = false;
							}

							public void up(Page page, Element element) {
							}

							public void move(Page page, Element element) {
							}

							public void cancel(Page page, Element element) {
							}
						});
						
						// The "comment" and "report" elements belong to the tip just built, so
						// their handlers are attached again each time a popup opens.
						Element.getById("comment").onClick(new ClickEvent() {
							@Override
							public void on(Page page, Element element) {
								tip("comment");
								layer.setDisplay("none").getParentNode().removeChild(Element.getById("alert"));
								isComment = false;
								
								// The popup is closed before moving to MeReply, which gets the
								// comment id as "cid".
								PageManager.getInstance().redirect(MeReply.class, parameter("cid", cid), false);
							}
						});
						
						Element.getById("report").onClick(new ClickEvent() {
							@Override
							public void on(Page page, Element element) {
								tip("举报成功！");
								layer.setDisplay("none").getParentNode().removeChild(Element.getById("alert"));
								isComment = false;
								
								// The thank-you tip is shown before the request is sent. complete
								// has no "report" branch, so the reply only reaches
								// super.complete.
								new JsonRequestor("report", "http://app.example/index.php?module=jbapp&act=api&api=goods&op=toreport&cid=" + cid).go();
							}
						});
					}
				});
			}
		}
	}
	
}
