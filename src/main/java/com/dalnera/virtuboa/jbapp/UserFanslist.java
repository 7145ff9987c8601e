/*
 * Lists the signed-in user's fans, returned as expert entries by the fanslist request. Each row
 * gets handlers to open the expert's detail page, toggle follow, open a private-message dialog,
 * open a comment dialog and share. complete dispatches on the mission name. "expert" renders rows
 * and paging, "form-submit" confirms a posted comment and requests points, and "fans" updates one
 * row's follow icon. Three fields carry state between a click and its reply. isComment lets onBack
 * close an open dialog, gx names the row whose follow reply is awaited, and pid names the expert
 * whose comment earns points.
 */
package com.dalnera.virtuboa.jbapp;

import com.dalnera.virtuboa.common.Kind;
import com.dalnera.virtuboa.common.Loading;
import com.dalnera.virtuboa.expert.ExpertDetail;
import com.dalnera.virtuboa.user.UserLogin;
import com.dalnera.xiaobao.event.ClickEvent;
import com.dalnera.xiaobao.event.TouchEvent;
import com.dalnera.xiaobao.gen.HtmlCommentCurrent;
import com.dalnera.xiaobao.gen.HtmlMeMeFansBody;
import com.dalnera.xiaobao.gen.SnippetExpertExpertIndexBodyForeachNew;
import com.dalnera.xiaobao.html.UIFactory;
import com.dalnera.xiaobao.mission.JsonRequestor;
import com.dalnera.xiaobao.page.Page;
import com.dalnera.xiaobao.page.PageManager;
import com.dalnera.xiaobao.page.ShareListener;
import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Hidden;
import com.dalnera.xiaobao.ui.Image;
import com.dalnera.xiaobao.ui.Span;
import com.dalnera.xiaobao.ui.Textarea;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserFanslist extends Page {
	Loading   bind=null;
	
	/**
	 * Set when either dialog opens; cleared by a touch on the mask or by onBack.
	 */
	private boolean isComment = false;//用于标记是否显示评论对话框
	/**
	 * Holds the expert id of the last follow click; the "fans" reply uses it to find gz_img_<id>
	 * and gz_span_<id>.
	 */
	private int gx=0;
	/**
	 * Assigned after a valid comment submit; the "form-submit" branch sends it with the points
	 * request.
	 */
	private int pid=0;
	public int currpage =  1;
	public int sp		= 10;
	public int countpage = 1;
	
	@Override
	public boolean isLogin() {

		return true;
	}
	
	@Override
	protected Element createBody() throws Exception {

		return HtmlMeMeFansBody.generate();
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
		// Returns true, consuming the back press, only while a dialog is open; otherwise the
		// default back handling applies.
		boolean handled = false;
		if (this.isComment) {
			handled = true;
			this.isComment = false;
			// The guard avoids removing make-comment when it is not on the page.
			if(Element.getById("make-comment")!=null){
				Element.getById("mask-layer").setDisplay("none").
				getParentNode().removeChild(Element.getById("make-comment"));
			}
			
		}
		return handled;
	}

	@Override
	protected void onLoad() {
		bind=new Loading();
		Element.getById("fanhui").onClick(new ClickEvent() {
			
			@Override
			public void on(Page page, Element element) {
				finish();
			}
		});
		
		bind.JLoad();
		// Loads the first page under mission "expert"; later pages add a page parameter from the
		// "more" handler.
		new JsonRequestor("expert", "http://app.example/index.php?module=jbapp&act=api&api=user&op=fanslist").go();
		}

	@Override
	public void complete(String mission, Object data) throws Exception {
		super.complete(mission, data);
		
		if("expert".equals(mission)){
			bind.Jhide();
			final JSONObject json=(JSONObject) data;
			// Same paging rule as the comment list: "message" holds the total, and "more" shows
			// only while currpage < countpage.
			countpage = new Kind().CountPage(Integer.parseInt(json.getString("message")),sp);
			final Div more = (Div) Element.getById("more");
			if(currpage < countpage){
				more.show().onClick(new ClickEvent() {
					
					@Override
					public void on(Page page, Element element) {
						currpage = currpage + 1;
						bind.JLoad();
						
						new JsonRequestor("expert", "http://app.example/index.php?module=jbapp&act=api&api=user&op=fanslist&page="+currpage).go();
						
						
					}
				});
			}else{
				more.setDisplay("none");
			}
			final JSONArray experts=json.getJSONArray("data");
			// Handlers are bound after build, because ids like head-<id>, expert-<id> and gz_<id>
			// exist only once the rows are rendered.
			UIFactory.build(new SnippetExpertExpertIndexBodyForeachNew(), experts, Element.getById("list"));
			for (int i = 0; i < experts.length(); i++) {
				final JSONObject info=experts.getJSONObject(i);
				 ((Image) Element.getById("head-" + info.getInt("id"))).setSrc(info.getString("head_img"));
				final String nid=info.getString("id");
				Element.getById("expert-"+info.getInt("id")).onClick(new ClickEvent() {
					
					@Override
					public void on(Page page, Element element) {
					PageManager.getInstance().redirect(ExpertDetail.class, parameter("id",nid), false);
					}
				});
				//关注
				final int eid=info.getInt("id");
				 final Image fansimg=(Image) Element.getById("gz_img_"+info.getInt("id"));
				 final Span fanstext=(Span) Element.getById("gz_span_"+info.getInt("id"));
				 // Every row starts in the followed state regardless of the row data; only a
				 // "fans" reply changes it.
				 fansimg.setSrc("res://duihao.png");
 	    		fanstext.setText("已关注");
				Element.getById("gz_"+info.getInt("id")).onClick(new ClickEvent() {
					
					@Override
					public void on(Page page, Element element) {
						try {
							// Without a user the click shows a tip and redirects to login; any
							// exception from the click is swallowed.
							if (user != null) {		
								  //点击图片关注与取消关注
								  gx=eid;
								  // The server toggles the follow state; the reply text decides
								  // the icon in the "fans" branch.
								  new JsonRequestor("fans","http://app.example/index.php?module=jbapp&act=api&api=expert&op=fans&id="+eid).go();
							
				    		}else{
				    			tip("请先登录或注册！");

				       			 PageManager.getInstance().redirect(UserLogin.class, false);
				    		}
						} catch (Exception e) {
						}
						
			    		
					}
				});
				//私信
				Element.getById("sx_"+info.getInt("id")).onClick(new ClickEvent() {
					
					@Override
					public void on(Page page, Element element) {
						// Opening a dialog appends the HtmlCommentCurrent markup to the mask's
						// parent and removes mask-son from the layer. Only the button label
						// differs between the two dialogs.
						isComment = true;
						final Div layer = (Div) Element.getById("mask-layer");
 						final Div mask = (Div) Element.getById("mask-layer").getParentNode();
 						layer.setBackgroundColor(0x66000000).show();
 						bind.lodingcreated=false;
 						try {
 						 	mask.append(HtmlCommentCurrent.generate()).show();
 							layer.removeChild(Element.getById("mask-son"));
 							 ((Span) Element.getById("btn")).setText("发送");
 						} catch (Exception e) {
 						}
 						
 						// Any touch-down on the mask closes the dialog, removing make-comment and
 						// clearing isComment.
 						layer.onTouch(new TouchEvent() {
 							@Override
 							public void down(Page page, Element element) {
 								isComment = false;
 								element.setDisplay("none").getParentNode()
 								.removeChild(Element.getById("make-comment"));
 							}

 							@Override
 							public void up(Page page, Element element) {
 							}

 							@Override
 							public void move(Page page, Element element) {
 							}

 							@Override
 							public void cancel(Page page, Element element) {
 							}
 						});
 						 
 						Element.getById("tosubmit").onClick(new ClickEvent() {
 							@Override
 							public void on(Page page, Element element) {
 								if(user == null){
 				        			tip("请先登录或注册！");
 				        			PageManager.getInstance().redirect(UserLogin.class, false);
 				        		}else{
 				        			final Textarea tm=(Textarea) Element.getById("ctext");
 										
 									
 									// Accepts 2 to 70 characters inclusive, so 1 character gives
 									// the tip and 70 passes; on success it hides the keyboard,
 									// shows a tip and closes the dialog.
 									if(tm.getText().length()>=2&&tm.getText().length()<=70){
 										tm.hideKeyboard();
 										tip("发送成功");
 										Element.getById("mask-layer").setDisplay("none").
 										getParentNode().removeChild
 										(Element.getById("make-comment"));
 									}else{
 										tip("内容2-70个字！");
 									}
 				        		}
 							}
 						});
					}
				});
				
				
				//评论
				Element.getById("pl_"+info.getInt("id")).onClick(new ClickEvent() {
					
					@Override
					public void on(Page page, Element element) {
						isComment = true;
						final Div layer = (Div) Element.getById("mask-layer");
 						final Div mask = (Div) Element.getById("mask-layer").getParentNode();
 						layer.setBackgroundColor(0x66000000).show();
 						bind.lodingcreated=false;
 						try {
 						 	mask.append(HtmlCommentCurrent.generate()).show();
 							layer.removeChild(Element.getById("mask-son"));
 							 ((Span) Element.getById("btn")).setText("发表");
 						} catch (Exception e) {
 						}
 						
 						layer.onTouch(new TouchEvent() {
 							@Override
 							public void down(Page page, Element element) {
 								isComment = false;
 								element.setDisplay("none").getParentNode()
 								.removeChild(Element.getById("make-comment"));
 							}

 							@Override
 							public void up(Page page, Element element) {
 							}

 							@Override
 							public void move(Page page, Element element) {
 							}

 							@Override
 							public void cancel(Page page, Element element) {
 							}
 						});
 						 
 						Element.getById("tosubmit").onClick(new ClickEvent() {
 							@Override
 							public void on(Page page, Element element) {
 									// The hidden plid field receives this row's expert id so the
 									// submitted form carries it; the form's URL comes from
 									// createForm.
 									final Textarea tm=(Textarea) Element.getById("ctext");
 									((Hidden) Element.getById("plid")).setValue(String.valueOf(eid));
 									
 									if(tm.getText().length()>=2&&tm.getText().length()<=70){
 										tm.hideKeyboard();
 										page.submit();
 										Element.getById("mask-layer").setDisplay("none").
 										getParentNode().removeChild
 										(Element.getById("make-comment"));
 										// Recorded after submit so a successful "form-submit"
 										// reply credits this expert.
 										pid=eid;
 									}else{
 										tip("内容2-70个字！");
 									}
 			
 							}
 						});
					}
				});
				
				//分享
				final String title ="鉴宝专家："+ info.getString("name");
				// An empty honors gives the default phrase. For example, honors "" and kind "瓷器"
				// make "鉴宝专家，擅长：瓷器鉴定。"
				String honors= info.getString("honors").equals("")?"鉴宝专家，":info.getString("honors")+"，";
				final String content=honors+"擅长："+ info.getString("kind")+"鉴定。";
				final String url="http://app.example/index.php?module=jbapp&act=h5&api=expert&op=detail&id="+info.getString("id");
				final String img= info.getString("head_img");
				
				Element.getById("fx_"+info.getInt("id")).onClick(new ClickEvent() {
					
					@Override
					public void on(Page page, Element element) {
						// The share-points request is sent right after share is called, whatever
						// the listener later reports.
						page.share(title, content,url, img, new ShareListener() {
							
							@Override
							public void onSuccess() {
								tip("分享成功");
								
							}
							
							@Override
							public void onFailure(int errorCode, String errorMessage) {
								tip("分享失败");
								
							}
							
							@Override
							public void onCancel() {
								
							}
						});
						//分享加积分
						new JsonRequestor("FeedbackSubmit", "http://app.example/index.php?module=jbapp&act=api&api=integral&op=share&type=2&id="+eid).go();
					}
				});
				
			}
		}else if("form-submit".equals(mission)){
			final JSONObject submit=((JSONObject)data).getJSONObject("data");
			
			// Points are requested only when the note matches this exact text; any other reply
			// shows nothing.
			if("保存成功！".equals(submit.getString("note"))){
				tip("评论成功");
				//评论加积分
				new JsonRequestor("FeedbackSubmit", "http://app.example/index.php?module=jbapp&act=api&api=integral&op=comment&type=2&id="+pid).go();
			}
			
		}else if("fans".equals(mission)){
    		bind.hide();
    		final String state=((JSONObject)data).getString("data");
    		final Image fansimg=(Image) Element.getById("gz_img_"+gx);
			 final Span fanstext=(Span) Element.getById("gz_span_"+gx);
    		// Only these two replies change the icon; any other text leaves the row as it was but
    		// is still shown as a tip.
    		if("取消关注成功！".equals(state)){
    			fansimg.setSrc("res://guanzhu.png");
    			fanstext.setText("关注");
    		}else if("关注成功！".equals(state)){
    			fansimg.setSrc("res://duihao.png");
    			fanstext.setText("已关注");
    		}
    	 	
    		tip(state);
    		
    	}
	}
	@Override
	protected String createForm() throws Exception {
		return "http://app.example/index.php?module=jbapp&act=api&api=expert&op=comment";
	}
	@Override
	public void error(String mission, Exception ex) throws Exception {
		super.error(mission, ex);
		// Only the list request hides the loader here; other failures get only the base handling.
		if("expert".equals(mission)){
			bind.Jhide();
		}
	}
}
