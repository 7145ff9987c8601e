/*
 * Builds a login-required page from an asset HTML body and wires three groups of buttons: a back
 * button, five type buttons that show a mask layer and append a second asset body beside it, and
 * four upload buttons that open UploadTo with their number as "type". onLoad ends by requesting
 * the "integral" data. complete then copies that data's fields into the page's spans.
 */
package com.dalnera.virtuboa.jbapp;

import com.dalnera.xiaobao.common.Schema;
import com.dalnera.xiaobao.event.ClickEvent;
import com.dalnera.xiaobao.html.UIFactory;
import com.dalnera.xiaobao.mission.JsonRequestor;
import com.dalnera.xiaobao.page.Page;
import com.dalnera.xiaobao.page.PageManager;
import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Span;

import org.json.JSONObject;

public class ToolIntegral extends Page {
	@Override
	public boolean isLogin(){
		return true;
	}
	@Override
	protected Element createBody() throws Exception {//标准页面即只有一个body, 此时返回该元素,否则需重载
		return UIFactory.build(Schema.uri("assets://me/me.integral.body.html"));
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
				ToolIntegral.this.finish();
			}
		});
		// Handlers for type-1 to type-5 all act the same, so they need no index. Each click builds
		// and appends another element to the mask layer's parent.
		for(int i=1;i<6;i++){
			Element.getById("type-"+i).onClick(new ClickEvent() {
				@Override
				public void on(Page page, Element element) {
					Div parent=(Div)Element.getById("mask-layer").getParentNode();
					Element.getById("mask-layer").setBackgroundColor(0x66000000).show();
					try {
						parent.append(UIFactory.build(Schema.uri("assets://me/me.integral.user.body.html")));
					} catch (Exception e) {}
				}
			});
		}
		for(int i =1;i<5;i++){
			// The final copy lets each handler keep its own number, so upload-3, for example,
			// redirects with type 3.
			final int type=i;
			Element.getById("upload-"+type).onClick(new ClickEvent() {
				@Override
				public void on(Page page, Element element) {
					PageManager.getInstance().redirect(UploadTo.class, Page.parameter("type",type), false);
				}
			});
		}
		// Sent only after every handler is bound; the reply arrives in complete under the mission
		// name "integral".
		JsonRequestor integraljson=new JsonRequestor("integral","http://main-service.example/index.php?module=jbapp&act=api&api=integral");
		integraljson.go();
	}
	@Override
	public void complete(String mission, Object data) throws Exception {
		super.complete(mission, data);
		if("integral".equals(mission)){
			// Expects a "data" object whose string fields fill the spans. The kefu span reads the
			// key "kf", and a missing key makes getString throw out of complete.
			JSONObject j=((JSONObject)data).getJSONObject("data");
			((Span)Element.getById("name")).setText("小明");
			((Span)Element.getById("vip")).setText(j.getString("vip"));
			((Span)Element.getById("integral")).setText(j.getString("integral"));
			((Span)Element.getById("pt")).setText(j.getString("pt"));
			((Span)Element.getById("js")).setText(j.getString("js"));
			((Span)Element.getById("sp")).setText(j.getString("sp"));
			((Span)Element.getById("yy")).setText(j.getString("yy"));
			((Span)Element.getById("kefu")).setText(j.getString("kf"));
		}
	}
}
