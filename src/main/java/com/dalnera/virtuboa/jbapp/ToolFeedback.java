/*
 * Runs the feedback page: a back button closes it, four preset tips fill the feedback box and
 * highlight the chosen one, and submit sends the text as a GET request under the mission name
 * "FeedbackSubmit". The framework later calls error or complete with that name. Both callbacks
 * hide the Loading indicator that submit showed, and success also clears the box and closes the
 * page.
 */
package com.dalnera.virtuboa.jbapp;

import android.os.Build;

import com.dalnera.virtuboa.common.Loading;
import com.dalnera.xiaobao.common.Configuration;
import com.dalnera.xiaobao.event.ClickEvent;
import com.dalnera.xiaobao.gen.HtmlJbappToolfeedbackBody;
import com.dalnera.xiaobao.mission.JsonRequestor;
import com.dalnera.xiaobao.page.Page;
import com.dalnera.xiaobao.ui.Attribute;
import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Span;
import com.dalnera.xiaobao.ui.Textarea;

import java.net.URLEncoder;

//反馈意见界面
public class ToolFeedback extends Page {
	/**
	 * Loading indicator shared across the submit flow: MLoad shows it before the request, and
	 * Jhide hides it in whichever callback ends the mission.
	 */
	Loading	bind	= new Loading();

	@Override
	protected Element createBody() throws Exception {
		return HtmlJbappToolfeedbackBody.generate();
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
		Element.getById("fanhui").onClick(new ClickEvent() {
			@Override
			public void on(Page page, Element element) {
				ToolFeedback.this.finish();// 关闭当前activity
			}
		});
		// Ids run from tip-1 to tip-4; the copy into tip is needed because each anonymous handler
		// must keep its own number, not the loop variable.
		for (int i = 1; i < 5; i++) {
			final int tip = i;
			Element.getById("tip-" + i).onClick(new ClickEvent() {
				@Override
				public void on(Page page, Element element) {
					((Textarea) Element.getById("feedback")).setText(((Span) Element.getById("tip-" + tip + "-span"))
							.getText());
					// Repaints all four tips so only one looks selected: clicking tip-2 gives
					// tip-2 a 0xFFFFFF background with 0xFF5B3B text, while tips 1, 3 and 4 get a
					// 0x424242 background with 0xFFFFFF text.
					for (int j = 1; j < 5; j++) {
						Div div = (Div) Element.getById("tip-" + j);
						Span span = (Span) Element.getById("tip-" + j + "-span");
						if (tip == j) {
							div.setBackgroundColor(Attribute.color(0xFFFFFF));
							span.setColor(Attribute.color(0xFF5B3B));
						} else {
							div.setBackgroundColor(Attribute.color(0x424242));
							span.setColor(Attribute.color(0xFFFFFF));
						}
					}
				}
			});
		}
		Div submit = (Div) Element.getById("submit");
		submit.onClick(new ClickEvent() {
			@Override
			public void on(Page page, Element el) {
				try {
					Textarea feedback = (Textarea) Element.getById("feedback");
					// An empty box only shows a message; no loading indicator appears and no
					// request is sent.
					if ("".equals(feedback.getText()))
						tip("反馈内容不能为空！");
					else {
						bind.MLoad();
						// The first %s is the base address ending in '?', so the remaining pairs
						// form the query. Note and model are URL-encoded as UTF-8 and the other
						// values go in unchanged, so missing push ids become empty parameters.
						JsonRequestor request = new JsonRequestor("FeedbackSubmit", String.format(
								"%sop_bd_user_id=%s&op_bd_channel_id=%s&op_device_type=android&op_note=%s&op_app_version=%s&op_app_package=%s&op_model=%s&op_os_version=%s",
								"http://app-service.example/recomment/op_feedbackall.jsp?", Configuration.getInstance()
										.getString("baidu-push-user-id", ""), Configuration.getInstance().getString("baidu-push-channel-id", ""),
								URLEncoder.encode(feedback.getValue(), "UTF-8"), Configuration.getInstance().getProperty("app_name"),
								getPackageName(), URLEncoder.encode(android.os.Build.MODEL, "UTF-8"), android.os.Build.VERSION.RELEASE));
						request.go();
					}
				} catch (Exception e) {
				}
			}
		});
	}

	@Override
	public void error(String mission, Exception ex) throws Exception {
		super.error(mission, ex);
		// Only this page's mission is handled here; other missions are left to the base class.
		if ("FeedbackSubmit".equals(mission)) {
			tip(ex.getMessage());
			bind.Jhide();
		}
	}

	@Override
	public void complete(String mission, Object data) throws Exception {
		super.complete(mission, data);
		if ("FeedbackSubmit".equals(mission)) {
			((Textarea) Element.getById("feedback")).setText("");
			tip("提交成功！");
			bind.Jhide();
			finish();
		}
	}
}
