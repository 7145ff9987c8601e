/*
 * Conversation about one goods item. The item comes from page parameters (type, gid, uid, img,
 * uname, note), and its header links to GoodsSun. onLoad draws the header and requests the history
 * under "getAsk". Sending appends the user's bubble at once with a spinner and fires a request
 * whose mission name carries the bubble id. complete reads that id back from the name, so several
 * sends in flight each update their own bubble. A "scrollB" Timeout brings the view to the bottom
 * after each send.
 */
package com.dalnera.virtuboa.me;

import android.view.WindowManager;

import com.dalnera.virtuboa.common.Loading;
import com.dalnera.virtuboa.common.Send;
import com.dalnera.virtuboa.goods.GoodsSun;
import com.dalnera.xiaobao.common.Configuration;
import com.dalnera.xiaobao.common.Schema;
import com.dalnera.xiaobao.event.ClickEvent;
import com.dalnera.xiaobao.html.UIFactory;
import com.dalnera.xiaobao.mission.JsonRequestor;
import com.dalnera.xiaobao.mission.Timeout;
import com.dalnera.xiaobao.page.Page;
import com.dalnera.xiaobao.page.PageManager;
import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Image;
import com.dalnera.xiaobao.ui.Span;
import com.dalnera.xiaobao.ui.Textarea;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class MeAskPrice extends Page {
	int type = 0;
	String gid = "";
	int uid = 0;
	protected Send send = null;
	String sendsString = "";
	int current = 0;
	protected Loading loading = null;

	@Override
	protected Element createBody() throws Exception {
		return UIFactory.build(Schema.uri("assets://my/my.askprice.body.html"));
	}

	@Override
	protected Element createTitle() throws Exception {
		return UIFactory.build(Schema.uri("assets://my/my.title.html"));
	}

	@Override
	protected Element createNavigator() throws Exception {
		return UIFactory.build(Schema.uri("assets://my/my.send.navigator.html"));
	}

	@Override
	protected void onLoad() throws Exception {
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// These page parameters are the ones MeAskPriceList passes when it redirects here.
		type = getInt("type");
		gid = getString("gid");
		uid = getInt("uid");
		send = new Send();
		loading = new Loading();
		loading.JLoad();
		
		// The "fanhui" element closes this page.
		Element.getById("fanhui").onClick(new ClickEvent() {
			@Override
			public void on(Page page, Element element) {
				finish();
			}
		});
		
		((Image)Element.getById("goods-img")).setSrc(getString("img")).setFitRect(true);
		((Span)Element.getById("goods-uname")).setText("@" + getString("uname"));
		((Span)Element.getById("goods-note")).setText(getString("note"));
		
		Element.getById("goods").onClick(new ClickEvent() {
			@Override
			public void on(Page page, Element element) {
				// Opens the goods detail page with this conversation's gid as "id".
				PageManager.getInstance().redirect(GoodsSun.class, parameter("id", gid), false);
			}
		});
		
		new JsonRequestor("getAsk", "http://app.example/index.php?module=jbapp&act=api&api=goods&op=asklist&gid=" + gid + "&uid=" + uid).go();
		
		Element.getById("send-submit").onClick(new ClickEvent() {
			@Override
			public void on(Page page, Element element) {
				Textarea sendss = (Textarea)Element.getById("send-text");
				// Only an exactly empty string is rejected, so text made only of spaces is still
				// sent.
				if("".equals(sendss.getText())) {
					tip("内容不能为空！");
				}else {
					try {
						sendsString = sendss.getText();
						// The bubble id is the current time in milliseconds cut to 32 bits. It can
						// be negative: an id of -123 gives the mission "AskPirce--123", which
						// still parses back to -123 in complete.
						current = (int)System.currentTimeMillis();
						((Div) Element.getById("list")).append(send.right(current, sendsString));
						// The bubble is appended on the line above first, so its
						// "send-loding-<id>" spinner exists when it is looked up here.
						Element.getById("send-loding-" + current).setDisplay("shown");
						new Timeout("scrollB", 100).go();
						// The mission name ties the reply to this bubble. The content is
						// URL-encoded as UTF-8, and gid and uid are added as they stand.
						new JsonRequestor("AskPirce-" + current, "http://app.example/index.php?module=jbapp&act=api&api=goods&op=askgoods&type=1&content=" + URLEncoder.encode(sendss.getValue(), "UTF-8") + "&gid=" + gid + "&uid=" + uid).go();
					}catch(Exception e) {
						
					}
				}
			}
		});
	}

	@Override
	public void complete(String mission, Object data) throws Exception {
		super.complete(mission, data);

		if ("getAsk".equals(mission)) {
			// The indicator is hidden before parsing, so it also goes away when the history is
			// empty.
			loading.Jhide();
			JSONArray ask = ((JSONObject) data).getJSONArray("data");
			if(ask.length() > 0) {
				Div list = (Div) Element.getById("list");
				for(int i = 0; i < ask.length(); i ++) {
					JSONObject item = ask.getJSONObject(i);
					// A "send-type" of 0 is a timestamp row. Otherwise "type" 1 is the user's own
					// message, drawn on the right with the stored name and head, and "type" 2 is
					// the other party, drawn on the left with their name and image. Other values
					// are skipped.
					if(item.getInt("send-type") == 0) {
						list.append(send.time(item.getString("addtime")));
					}else if(item.getInt("type") == 1) {
						list.append(send.right(item.getInt("id"), item.getString("content")));
						((Span)Element.getById("send-right-name-" + item.getInt("id"))).setText(Configuration.getInstance().getString("user_name", ""));
						((Image)Element.getById("send-right-head-" + item.getInt("id"))).setSrc(Configuration.getInstance().getString("headimg", "res://avatar_none.png"));
					}else if(item.getInt("type") == 2) {
						list.append(send.left(item.getInt("id"), item.getString("content")));
						// The left-side name is "nikename", but "user_name" is used when
						// "nikename" is the empty string.
						String s = "".equals(item.getString("nikename"))?item.getString("user_name"):item.getString("nikename");
						((Span)Element.getById("send-left-name-" + item.getInt("id"))).setText(s);
						((Image)Element.getById("send-left-head-" + item.getInt("id"))).setSrc(item.getString("user_img"));
					}
					
				}
			}
		}
		
		if (mission.startsWith("AskPirce-")) {
			// The id is whatever follows the prefix, so the mission "AskPirce-1234" updates the
			// bubble 1234.
			int id = Integer.parseInt(mission.substring("AskPirce-".length()));
			Element.getById("send-loding-" + id).setDisplay("none");
			// A positive "message" means the send succeeded: the input is cleared and the bubble
			// gets its name and head. Otherwise the bubble's "send-error-<id>" marker is shown and
			// the text stays in the input.
			if(((JSONObject)data).getInt("message") > 0) {
				((Textarea)Element.getById("send-text")).setText("");
				((Span)Element.getById("send-right-name-" + id)).setText(Configuration.getInstance().getString("user_name", ""));
				((Image)Element.getById("send-right-head-" + id)).setSrc(Configuration.getInstance().getString("headimg", "res://avatar_none.png"));
			}else {
				Element.getById("send-error-" + id).setDisplay("shown");
			}
		}else if("scrollB".equals(mission)) {
			((Div)Element.getById("chat-body")).scrollToBottom();
		}
	}
}
