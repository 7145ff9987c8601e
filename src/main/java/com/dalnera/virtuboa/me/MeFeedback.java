/*
 * Shows a feedback chat page: on load it fetches the saved conversation and shows each entry as a
 * time row or a chat bubble. The send button posts new text. Each post first appends a right
 * bubble keyed by a number, and the same number ends the mission name, so complete() can hide that
 * bubble's spinner and mark it sent or failed. All replies and the "scrollB" timeout come back
 * through complete(), which picks a branch by mission name.
 */
package com.dalnera.virtuboa.me;

import android.os.Build;

import com.dalnera.virtuboa.common.Loading;
import com.dalnera.virtuboa.common.Send;
import com.dalnera.xiaobao.common.Configuration;
import com.dalnera.xiaobao.common.Schema;
import com.dalnera.xiaobao.event.ClickEvent;
import com.dalnera.xiaobao.html.UIFactory;
import com.dalnera.xiaobao.mission.JsonRequestor;
import com.dalnera.xiaobao.mission.Timeout;
import com.dalnera.xiaobao.page.Page;
import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Image;
import com.dalnera.xiaobao.ui.Span;
import com.dalnera.xiaobao.ui.Textarea;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class MeFeedback extends Page {

	
	/**
	 * Builds bubbles and time rows. It is created in onLoad() and then used by both the click
	 * handler and complete().
	 */
	protected Send send = null;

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
		
		getWindow().setSoftInputMode(0x12);
		
	
	    send = new Send();
		loading = new Loading();
		
		// Stays visible until the "feedback" branch of complete() hides it.
		loading.JLoad();
		new JsonRequestor("feedback", "http://api.example/index.php?module=jbapp&act=api&api=user&op=feedback_data").go();
		// No branch of complete() below matches "setFeedBack", so its reply only reaches
		// super.complete().
		new JsonRequestor("setFeedBack", "http://api.example/index.php?module=jbapp&act=api&api=send&op=feedback_read&type=1").go();
		Element.getById("send-submit").onClick(new ClickEvent() {
			
			@Override
			public void on(final Page page, final Element element) {
				
				final Textarea feedback = (Textarea)Element.getById("send-text");
				// Empty text only shows a tip, and nothing is appended or sent.
				if("".equals(feedback.getText())){
					tip("反馈内容不能为空！");
				}
				else{
					try {
						
						// Both values are kept in fields. The mission name also carries current, so
						// the "FeedbackSubmit" branch of complete() finds this bubble even when
						// several sends are waiting for replies.
						sendsString = feedback.getText();
						// The cast keeps only the low 32 bits of the clock, so current may be
						// negative. An id then reads like "send-loding--5", and parseInt in
						// complete() still reads the minus sign back.
						current = (int)System.currentTimeMillis();
						Element.getById("list").append(send.right(current,sendsString));
						// This spinner exists only once send.right() has been appended, so the
						// lookup must come after the append.
						Element.getById("send-loding-"+current).setDisplay("shown");
						new Timeout("scrollB", 100).go();
					
						// Content and model are URL-encoded as UTF-8. The app name, package and
						// release are added unencoded.
						new JsonRequestor("FeedbackSubmit-"+current, "http://api.example/index.php?module=jbapp&act=api&api=user&op=feedback&type=0&content="+URLEncoder.encode(feedback.getValue(), "UTF-8")+"&app_version="+ Configuration.getInstance().getProperty("app_name")+"&package="+getPackageName()+"&model="+URLEncoder.encode(Build.MODEL, "UTF-8")+"&android_version="+Build.VERSION.RELEASE).go();
					} catch (Exception e) {
				
					}
				}
				
				
			}
		});
		
	}
	private String sendsString;
	private int current;
	
	@Override
	public void complete(final String mission, final Object data) throws Exception {
		super.complete(mission, data);
		
		if("feedback".equals(mission)) {
			loading.Jhide();
			final JSONArray feedback = ((JSONObject)data).getJSONArray("data");
			
			// An empty history skips both the rendering and the scroll.
			if(feedback.length()>0){
				final Div list = (Div)Element.getById("list");
				for(int i=0; i<feedback.length(); i++){
					JSONObject item = feedback.getJSONObject(i);
					// Rows with send-type 0 become time rows built from addtime. Other rows become
					// bubbles: on the left when belong is positive, otherwise on the right.
					if(item.getInt("send-type")==0) {
						list.append(send.time(item.getString("addtime")));
					 }
					 else if(item.getInt("belong")>0){
						 // The head and name elements are found by the item id just after the
						 // append, so that id must be unique in the list.
						 list.append(send.left(item.getInt("id"), item.getString("content")));
						 (((Image)Element.getById("send-left-head-"+item.getInt("id")))).setSrc("res://assistive.png");
						 ((Span)Element.getById("send-left-name-"+item.getInt("id"))).setText("手机鉴宝");
					 }else{
						
						// Right bubbles show the stored user name and avatar, falling back to an
						// empty name and the bundled placeholder image.
						list.append(send.right(item.getInt("id"), item.getString("content")));
						((Span)Element.getById("send-right-name-"+item.getInt("id"))).setText(Configuration.getInstance().getString("user_name", ""));
						((Image)Element.getById("send-right-head-"+item.getInt("id"))).setSrc(Configuration.getInstance().getString("headimg", "res://avatar_none.png"));
					 }
					
				}
				new Timeout("scrollB", 100).go();
			}
			
			
		}
		else if(mission != null && mission.startsWith("FeedbackSubmit-")){
			// Reads the number back from the mission name, so "FeedbackSubmit-12345" gives 12345.
			// This local hides the field, so sends that are still waiting don't overwrite each
			// other.
			final int current = Integer.parseInt(mission.substring("FeedbackSubmit-".length()));
			
			Element.getById("send-loding-"+current).setDisplay("none");
			
			// A positive message counts as accepted: the input is cleared and the bubble gets the
			// user's name and avatar. Otherwise that bubble's error marker is shown.
			if(((JSONObject)data).getInt("message")>0){
				
				((Textarea)Element.getById("send-text")).setText("");
				
				((Span)Element.getById("send-right-name-"+current)).setText(Configuration.getInstance().getString("user_name", ""));
				((Image)Element.getById("send-right-head-"+current)).setSrc(Configuration.getInstance().getString("headimg", "res://avatar_none.png"));
			}
			else
				Element.getById("send-error-"+current).setDisplay("shown");
		}
		else if("scrollB".equals(mission)){
		((Div)Element.getById("chat-body")).scrollToBottom();
		}
		
	}

}
