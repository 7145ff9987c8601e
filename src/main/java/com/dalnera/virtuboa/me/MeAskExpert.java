/*
 * Chat-style page that loads its whole message history once when it opens and draws it as bubbles
 * built by Send into the element "list". onLoad shows the Loading indicator and sends the "expert"
 * request. complete hides the indicator and draws each entry according to its "send-type". After
 * drawing, a 100 ms Timeout named "scrollB" comes back through complete to scroll "chat-body" to
 * the bottom. The "FeedbackSubmit" branch finds its bubble by the field current.
 */
package com.dalnera.virtuboa.me;

import android.view.WindowManager;

import com.dalnera.virtuboa.common.Loading;
import com.dalnera.virtuboa.common.Send;
import com.dalnera.xiaobao.common.Configuration;
import com.dalnera.xiaobao.common.Schema;
import com.dalnera.xiaobao.html.UIFactory;
import com.dalnera.xiaobao.mission.JsonRequestor;
import com.dalnera.xiaobao.mission.Timeout;
import com.dalnera.xiaobao.page.Page;
import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Image;
import com.dalnera.xiaobao.ui.Span;
import com.dalnera.xiaobao.ui.Textarea;

import org.json.JSONArray;
import org.json.JSONObject;

public class MeAskExpert extends Page {
	protected Send send = null;
	private int current;
	private String sendsString;
	Loading loading = null;

	@Override
	protected Element createBody() throws Exception {
		return UIFactory.build(Schema.uri("assets://my/my.feedback.body.html"));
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
		// ADJUST_RESIZE lets the layout shrink when the keyboard opens, and STATE_HIDDEN keeps the
		// keyboard closed when the page first appears.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		send = new Send();
		loading = new Loading();
		loading.JLoad();
		
		new JsonRequestor("expert", "http://app.example/index.php?module=jbapp&act=api&api=expert&op=DirectMessages_data").go();
	}

	@Override
	public void complete(String mission, Object data) throws Exception {
		super.complete(mission, data);

		if ("expert".equals(mission)) {
			// The indicator is hidden before parsing, so it also goes away when the history is
			// empty.
			loading.Jhide();
			JSONArray feedback = ((JSONObject) data).getJSONArray("data");
			// With an empty array nothing is appended and no scroll is scheduled.
			if(feedback.length() > 0) {
				Div list = (Div) Element.getById("list");
				for(int i = 0; i < feedback.length(); i ++) {
					JSONObject item = feedback.getJSONObject(i);
					// "send-type" 0 is a timestamp row, 1 is a single message and 2 is a group
					// passed whole to send.list; any other value is skipped.
					if(item.getInt("send-type") == 0) {
						list.append(send.time(item.getString("addtime")));
					}else if(item.getInt("send-type") == 1) {
						// A positive "belong" draws the message on the left with a fixed avatar
						// and fixed name. Otherwise it goes on the right with the stored user name
						// and head image, falling back to the default avatar. The bubble must be
						// appended before its "-<id>" children can be found by getById.
						if(item.getInt("belong") > 0) {
							list.append(send.left(item.getInt("id"), item.getString("msg")));
							((Image)Element.getById("send-left-head-" + item.getInt("id"))).setSrc("res://assistive.png");
							((Span)Element.getById("send-left-name-" + item.getInt("id"))).setText("手机鉴宝");
						}else {
							list.append(send.right(item.getInt("id"), item.getString("msg")));
							((Span)Element.getById("send-right-name-" + item.getInt("id"))).setText(Configuration.getInstance().getString("user_name", ""));
							((Image)Element.getById("send-right-head-" + item.getInt("id"))).setSrc(Configuration.getInstance().getString("headimg", "res://avatar_none.png"));
						}
					}else if(item.getInt("send-type") == 2) {
						list.append(send.list(item.getJSONArray("msg")));
					}
				}
				// The scroll happens in a later "scrollB" completion, after the appended bubbles
				// are already in the list.
				new Timeout("scrollB", 100).go();
			}
		}else if("FeedbackSubmit".equals(mission)) {
			Element.getById("send-loding-" + current).setDisplay("none");
			// A positive "message" counts as success: the input is cleared and the pending bubble
			// gets its name and head. Any other value reveals that bubble's error marker.
			if(((JSONObject)data).getInt("message") > 0) {
				((Textarea)Element.getById("send-text")).setText("");
				((Span)Element.getById("send-right-name-" + current)).setText(Configuration.getInstance().getString("user_name", ""));
				((Image)Element.getById("send-right-head-" + current)).setSrc(Configuration.getInstance().getString("headimg", "res://avatar_none.png"));
			}else {
				Element.getById("send-error-" + current).setDisplay("shown");
			}
		}else if("scrollB".equals(mission)) {
			((Div)Element.getById("chat-body")).scrollToBottom();
		}
	}
}
