/*
 * Shows a paged list of appraisal experts. onLoad wires the menu, the eight organisation pictures
 * and the back arrow, then calls search(). search() shows the mask and spinner and fires the
 * "expert" request, whose reply comes back through complete(). complete() switches on the mission
 * name: it rebuilds expert rows with follow, message, comment and share handlers, and it handles
 * the follow, form-submit, update-check and follow-status replies. Fields carry state between
 * these callbacks: paging counters, the chosen organisation, the expert a pending reply refers to,
 * and which overlay onBack must close.
 */
package com.dalnera.virtuboa.expert;

import com.dalnera.virtuboa.common.Kind;
import com.dalnera.virtuboa.common.Loading;
import com.dalnera.virtuboa.common.Nav;
import com.dalnera.virtuboa.common.Sidebar;
import com.dalnera.virtuboa.user.UserLogin;
import com.dalnera.xiaobao.common.Configuration;
import com.dalnera.xiaobao.common.Schema;
import com.dalnera.xiaobao.event.ClickEvent;
import com.dalnera.xiaobao.event.TouchEvent;
import com.dalnera.xiaobao.gen.HtmlCommentCurrent;
import com.dalnera.xiaobao.gen.HtmlExpertExpertIndexBodyNew;
import com.dalnera.xiaobao.gen.SnippetExpertExpertIndexBodyForeachNew;
import com.dalnera.xiaobao.gen.SnippetExpertExpertIndexBodyOrgNew;
import com.dalnera.xiaobao.html.UIFactory;
import com.dalnera.xiaobao.mission.JsonRequestor;
import com.dalnera.xiaobao.page.ConfirmHandler;
import com.dalnera.xiaobao.page.Page;
import com.dalnera.xiaobao.page.PageManager;
import com.dalnera.xiaobao.page.ShareListener;
import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Hidden;
import com.dalnera.xiaobao.ui.Image;
import com.dalnera.xiaobao.ui.Span;
import com.dalnera.xiaobao.ui.Textarea;

import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExpertIndex extends Page {
	/**
	 * True while an overlay (sidebar or comment box) is open, so onBack closes it instead of
	 * leaving the page.
	 */
	private boolean isComment = false;		//判断是否在评论
	Loading loading = null;					//加载的菊花
	public int currpage = 1;					//分页 当前页数
	/**
	 * Page size sent as sp and passed to CountPage; 10 on first load, 30 once an organisation is
	 * picked.
	 */
	public int sp = 10;						//分页 页面显示条数
	public int countpage = 1;				//分页 总页数
	public String corg = null;				//机构ID
	public String ckind = null;				//工艺品 瓷器。。。。
	/**
	 * Id of the element onBack removes from the mask's parent: "sidebar" or "make-comment".
	 */
	public String clearObj = "";
	private String note = null;				//升级信息
	private String href = null;				//下载链接--
	/**
	 * Expert id saved when a comment form is submitted, so the form-submit reply can request the
	 * comment reward for that expert.
	 */
	private int pid = 0;					//评论的专家ID
	/**
	 * Id of the last expert whose detail page was opened; resume and the "isfans" reply use it to
	 * refresh that row's follow icon.
	 */
	private String ToDetail = null;			//记录专家ID
	/**
	 * True while one organisation's experts are shown; onBack then restores the search view.
	 */
	private boolean IsOrg = false;			//机构判断
	/**
	 * Expert a follow request was sent for; the "fans" reply builds the gz_img_/gz_span_ ids from
	 * it.
	 */
	private int gx = 0;						//正在关注的专家ID
	

	public int enterTransition() {
		return 0;
	}

	public int exitTransition() {
		return 0;
	}

	/**
	 * Returns the generated markup, which holds the ids onLoad looks up (fanhui, menu, pic-1 to
	 * pic-8, father, expert, more).
	 */
	protected Element createBody() throws Exception {
		return	HtmlExpertExpertIndexBodyNew.generate();
	}

	@Override
	public void resume(){
		super.resume();
		// Coming back from a detail page, the follow state there may have changed, so it is
		// queried again for ToDetail.
		if(ToDetail != null){
			new JsonRequestor("isfans", "http://appraisal.example/index.php?module=jbapp&act=api&api=expert&op=isfans&id="+ToDetail).go();
		}
	}
	
	@Override
	protected boolean onBack() {
		// The first back press closes an open overlay: it hides mask-layer and removes the
		// clearObj element from its parent, returning true to consume the press.
		if (this.isComment) {
			this.isComment = false;
			if (Element.getById(clearObj) != null) {
				Element.getById("mask-layer").setDisplay("none").getParentNode().removeChild(Element.getById(clearObj));
			}
			return true;
		}else if(IsOrg){
			IsOrg = false;
			Element.getById("search").setDisplay("shown");
			Element.getById("detail").setDisplay("none");
			Element.getById("fanhui").setDisplay("none");
			return true;
		}
		return false;
	}

	protected Element createTitle() throws Exception {
		return null;
	}

	protected Element createNavigator() throws Exception {
		return null;
	}

	@Override
	protected void onLoad() {
		try {
						
			Nav nav = new Nav(2);
			// Must exist before the search() call at the end of onLoad, which calls
			// loading.JLoad().
			loading = new Loading();
			
			Element.getById("fanhui").onClick(new ClickEvent(){
				 public void on(Page page, Element element) {
					 Element.getById("search").setDisplay("shown");
						Element.getById("detail").setDisplay("none");
						Element.getById("fanhui").setDisplay("none");
				 }
			 });
			// The menu and update badge appear only for a signed-in user; the badge shows when the
			// stored "Haveupdate" setting is "yes", and a missing key reads as "".
			if(user != null){
				if("yes".equals(Configuration.getInstance().getString("Haveupdate", ""))){
				Element.getById("Haveupdate").setDisplay("shown");
				}else{
					Element.getById("Haveupdate").setDisplay("none");
				}
				Element.getById("menu-list").setDisplay("shown");
				// Removes the mask-son spinner before showing the sidebar, and sets clearObj and
				// isComment so back closes the sidebar.
				Element.getById("menu").onClick(new ClickEvent(){
					 public void on(Page page, Element element) {
						 clearObj = "sidebar";
						 isComment = true;
						 Div loading = (Div) Element.getById("mask-son");
						    if (loading != null) {
						    	Element.getById("mask-layer").removeChild(loading);
						    }
						 Sidebar sidebar = new Sidebar();
						 sidebar.show();
					 }
				 });
			}else{
				Element.getById("menu-list").setDisplay("none");
			}
			
				
		 // Binds pic-1 to pic-8; oid copies i so each anonymous handler keeps its own organisation
		 // number.
		 for(int i = 1 ; i < 9 ; i++){	
			  final int oid = i;
			  Element.getById("pic-"+i).onClick(new ClickEvent(){
				  public void on(Page page, Element element) {
					  try{					
							Div father = (Div) Element.getById("father");
							father.removeChild(Element.getById("expert"));
							father.append(new Div().setId("expert"));
							Div detail = (Div) Element.getById("detail");
							Div search = (Div) Element.getById("search");
							Image fanhui = (Image) Element.getById("fanhui");
							detail.setDisplay("shown");
							search.setDisplay("none");
							fanhui.setDisplay("shown");
							Image orgimg = (Image) Element.getById("org-img");
							orgimg.setSrc("res://sorg"+ oid +".png");
							Element.getById("more").setDisplay("none");
							// Paging is reset before the request so the reply computes the "more"
							// state from page 1 at 30 per page.
							currpage = 1;
							sp = 30;
							search("&sp=30&org="+ oid +"&kind="+ ckind);
							corg = Integer.toString(oid);
							IsOrg = true;
					  }catch(Exception e){
						  
					  }
				 }
			 });
		 }
			  
		 // The first load asks for 10 experts with no organisation filter.
		 search("&sp=10");	
		 
		}catch (Exception error){
		}
	}
	
	
	
	@Override
	protected String createForm() throws Exception {
		// page.submit() in the comment handler posts the form here, and the reply arrives as the
		// "form-submit" mission.
		return "http://appraisal.example/index.php?module=jbapp&act=api&api=expert&op=comment";
	}
	
	
	//分页查询专家
	protected  void search(String href){
		// href is a query fragment appended after op=search; the mask and spinner stay until
		// complete() or error() hides the spinner.
		Element.getById("mask-layer").show();
		loading.JLoad();
		new JsonRequestor("expert", "http://appraisal.example/index.php?module=jbapp&act=api&api=expert&op=search" + href, 86400000).go();
	}

	public void error(String mission, Exception error) throws Exception {
		super.error(mission, error);
		
		// Only the "expert" and "soft_update" failures get page-specific handling; a failed update
		// check is shown as "already latest".
		if ("expert".equals(mission)) {
			loading.hide();
			tip(error.getMessage());
		} 
		if("soft_update".equals(mission)){
			tip("当前已是最新版本");
		}
	}

	public void complete(String mission, Object data) throws Exception {
		super.complete(mission, data);
		
		if ("expert".equals(mission)) {
			loading.hide();
			JSONObject result = (JSONObject) data;
			//分页
			Kind k = new Kind();
			// The total count arrives as text in "message" and must parse as an int, or parseInt
			// throws.
			countpage = k.CountPage(Integer.parseInt(result.getString("message")),sp);
			Div more = (Div) Element.getById("more");
			// While pages remain, each tap on "more" increments currpage and requests the next
			// page with the same sp and corg, without clearing the expert container.
			if(currpage < countpage){
				more.show().onClick(new ClickEvent(){
					 public void on(Page page, Element element) {
						 currpage = currpage + 1;
						 search("&sp="+ sp +"&org="+ corg +"&page="+currpage);
					 }
				 });
			}else{
				more.setDisplay("none");
			}
			
			JSONArray array = result.getJSONArray("data");			
			// Each row's elements carry ids suffixed with the expert id, which the loop below uses
			// to fill images and attach handlers.
			UIFactory.build(new SnippetExpertExpertIndexBodyForeachNew(), array, Element.getById("expert"));
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				((Image) Element.getById("head-" + object.getInt("id"))).setSrc(object.getString("head_img"));
				// The recommended badge shows only when istui is 1.
				if(object.getInt("istui") == 1){
					Element.getById("tuijian-" + object.getInt("id")).setDisplay("shown");
				}
				final String nid = object.getString("id");
				Element.getById("expert-"+object.getInt("id")).onClick(new ClickEvent(){
					 public void on(Page page, Element element) {
				 				
						        // ToDetail is recorded before the redirect so resume refreshes
						        // this row on return.
						        ToDetail = nid;
							 	PageManager.getInstance().redirect(ExpertDetail.class,Page.parameter("id", nid),false);
						
						 }
					 });
				
				final int eid = object.getInt("id");//专家ID
				//关注
				Image gz_img = (Image) Element.getById("gz_img_" + object.getInt("id"));
				Span gz_span = (Span) Element.getById("gz_span_" + object.getInt("id"));
				// A row starts as followed only when isfans is "1"; otherwise the markup's default
				// state stays.
				if("1".equals(object.getString("isfans"))){
					gz_img.setSrc("res://duihao.png");
					gz_span.setText("已关注");
				}
					Element.getById("gz_" + object.getInt("id")).onClick(new ClickEvent(){
						 public void on(Page page, Element element) {
					 			try {	
									// Guests are sent to login; signed-in users send the request,
									// and the server's reply text decides the new icon.
									if(user != null){
										gx = eid;
										new JsonRequestor("fans", "http://appraisal.example/index.php?module=jbapp&act=api&api=expert&op=fans&id="+eid).go();
									}else {        //跳转登录
										tip("请先登录或注册！");
										PageManager.getInstance().redirect(UserLogin.class, false);
									}
					 		     }catch(Exception e){

					 		     }
						 }
					 });
					 
					 // The message button darkens mask-layer (ARGB 0x66000000) and appends the
					 // comment markup to the mask's parent. It then removes the spinner and labels
					 // the button "发送".
					 Element.getById("sx_" + object.getInt("id")).onClick(new ClickEvent(){
						 public void on(Page page, Element element) {
						 			isComment = true;
						 			clearObj = "make-comment";
						 			final com.dalnera.xiaobao.ui.Div layer = (Div) Element.getById("mask-layer");
						 			com.dalnera.xiaobao.ui.Div mask = (com.dalnera.xiaobao.ui.Div) Element.getById("mask-layer").getParentNode();
						 			layer.setBackgroundColor(0x66000000).show();
						 			loading.lodingcreated = false;								
									try {
										mask.append(HtmlCommentCurrent.generate()).show();
										layer.removeChild(Element.getById("mask-son"));
										((Span) Element.getById("btn")).setText("发送");
									} catch (Exception e) {}
									// Touching the dark layer closes the box without sending.
									layer.onTouch(new TouchEvent() {
												@Override
												public void down(Page page,Element element) {
												isComment = false;
												element.setDisplay("none").getParentNode().removeChild(Element.getById("make-comment"));
										}	
										@Override
										public void up(Page page, Element element) { }
										@Override
										public void move(Page page, Element element) {}
										@Override
										public void cancel(Page page, Element element) {}
									});
									Element.getById("tosubmit").onClick(new ClickEvent(){
										public void on(Page page, Element element) {
											if(user == null){
												tip("请先登录或注册！");
												PageManager.getInstance().redirect(UserLogin.class, false);
											}else{
											
												Textarea tm = (Textarea) Element.getById("ctext");
												// Accepts 2 to 70 characters; for example, 1 or 71
												// characters only shows the length tip. The text is
												// GBK-encoded into tm, and the success tip shows
												// before the request is sent.
												if(tm.getText().length() >= 2 && tm.getText().length() <= 70){
													tm.hideKeyboard();
													tip("发送成功");
													try{
														JsonRequestor js = new JsonRequestor("Direct", "http://appraisal.example/index.php?module=jbapp&act=api&api=expert&op=DirectMessages&tm="+URLEncoder.encode(tm.getText(),"GBK") +"&eid=" + eid);	
														js.go();
													}catch(Exception e){}
														
															isComment = false;
														Element.getById("mask-layer").setDisplay("none").getParentNode().removeChild(Element.getById("make-comment"));
												}else{
													tip("内容2-70个字！");
												}
											}
										 }
									});	
						 		}
					 });
					 
					 // Same overlay as the message button, but it submits through the page form.
					 Element.getById("pl_" + object.getInt("id")).onClick(new ClickEvent(){
						 public void on(Page page, Element element) {
						 			isComment = true;
						 			clearObj = "make-comment";	
						 			final com.dalnera.xiaobao.ui.Div layer = (Div) Element.getById("mask-layer");
						 			com.dalnera.xiaobao.ui.Div mask = (com.dalnera.xiaobao.ui.Div) Element.getById("mask-layer").getParentNode();
						 			layer.setBackgroundColor(0x66000000).show();
						 			loading.lodingcreated = false;							
									try {
										mask.append(HtmlCommentCurrent.generate()).show();
										layer.removeChild(Element.getById("mask-son"));
										((Span) Element.getById("btn")).setText("发表");
									} catch (Exception e) {}
									layer.onTouch(new TouchEvent() {
												@Override
												public void down(Page page,Element element) {
												isComment = false;
												element.setDisplay("none").getParentNode().removeChild(Element.getById("make-comment"));
											}	
											@Override
											public void up(Page page, Element element) { }
											@Override
											public void move(Page page, Element element) {}
											@Override
											public void cancel(Page page, Element element) {}
									});
									Element.getById("tosubmit").onClick(new ClickEvent(){
										public void on(Page page, Element element) {
											
												Textarea tm = (Textarea) Element.getById("ctext");
												((com.dalnera.xiaobao.ui.Hidden) Element.getById("plid")).setValue(eid+"");
												
												if(tm.getText().length() >= 2 && tm.getText().length() <= 70){
													tm.hideKeyboard();
													isComment = false;
														page.submit();
														Element.getById("mask-layer").setDisplay("none").getParentNode().removeChild(Element.getById("make-comment"));
														// Saved so the "form-submit" reply can request the
														// reward for this expert.
														pid = eid;
												}else{
													tip("内容2-70个字！");
												}
										 }
									});	
						 		}
					 });
					 
					 // Builds the share text. For example, empty honors with kind 瓷器 gives
					 // "鉴宝专家，擅长：瓷器鉴定。".
					 String title = "鉴宝专家：" +object.getString("name");
					 String s,content;
					 if(object.getString("honors").equals("")){
						 s = "鉴宝专家，";
					 }else{
						 s = object.getString("honors")+"，";
					 }		
					 content = s +"擅长："+object.getString("kind")+"鉴定。";
					 String url = "http://appraisal.example/index.php?module=jbapp&act=h5&api=expert&op=detail&id="+object.getString("id");
					 String img = object.getString("head_img");
					 
					 Element.getById("fx_" + object.getInt("id")).onClick(new ClickEvent(){
						 public void on(Page page, Element element) {
							 	page.share(title,content, url,img,new ShareListener() {
									@Override
									public void onSuccess() {
										tip("分享成功");
									}

									@Override
									public void onFailure(int i, String s) {
										tip("分享失败");
									}

									@Override
									public void onCancel() {
										// TODO 添加取消分享的逻辑
									}
								});
								
								// The share reward request goes out right after the share starts,
								// whatever the share's outcome.
								JsonRequestor js = new JsonRequestor("FeedbackSubmit", "http://appraisal.example/index.php?module=jbapp&act=api&api=integral&op=share&type=2&id="+eid);	
								js.go();
						 }
					 });
			}
			
		}else  if ("org".equals(mission)) {	
			// Fills the organisation list and its pictures; each org- tap switches to the detail
			// view and searches like the pic handlers.
			JSONObject result = (JSONObject) data;
			JSONArray array = result.getJSONArray("data");				
			UIFactory.build(new SnippetExpertExpertIndexBodyOrgNew(), array, Element.getById("org"));
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				((Image) Element.getById("pic-" + object.getInt("id"))).setSrc(object.getString("pic"));
				final int oid = object.getInt("id");//机构ID
				Element.getById("org-"+object.getInt("id")).onClick(new ClickEvent(){
					 public void on(Page page, Element element) {
					 			try{					
									Element.getById("search").setDisplay("none");
									Element.getById("detail").setDisplay("shown");
									Element.getById("fanhui").setDisplay("shown");
									Div father = (Div) Element.getById("father");
									father.removeChild(Element.getById("expert"));
									father.append(new Div().setId("expert"));
									Element.getById("more").setDisplay("none");
									currpage = 1;
									sp = 30;
									search("&sp=30&org="+ oid +"&kind="+ ckind);
									corg = Integer.toString(oid);
								}catch(Exception e){
									  
								}
						 }
					 });
			}
		}
		else if ("fans".equals(mission)){
			// The server's text is matched exactly against the follow and unfollow messages to
			// switch the icon; any reply text is shown as a tip.
			loading.hide();
			JSONObject result = (JSONObject) data;
			String state = result.getString("data");
			Image gz_img = (Image) Element.getById("gz_img_" + gx);
			Span gz_span = (Span) Element.getById("gz_span_" + gx);
			if("取消关注成功！".equals(state)){
				gz_img.setSrc("res://guanzhu.png");
				gz_span.setText("关注");
			}else if("关注成功！".equals(state)){
				gz_img.setSrc("res://duihao.png");
				gz_span.setText("已关注");
			}
			tip(state);
		}else if("form-submit".equals(mission)){
			
			JSONObject o = (JSONObject) data;
			JSONObject result = o.getJSONObject("data");
			// The comment reward is requested only when note equals the exact save-success text.
			if("保存成功！".equals(result.getString("note")) ){
				tip("评论成功");
				JsonRequestor js = new JsonRequestor("FeedbackSubmit", "http://appraisal.example/index.php?module=jbapp&act=api&api=integral&op=comment&type=2&id="+pid);	
				js.go();
			}			
		}
		else if ("soft_update".equals(mission)) {
				JSONObject object = (JSONObject) data;
				//检测检新
				JSONObject result = object.getJSONObject("data");
				// An update is offered when "xiaobao" plus verName differs from app_name;
				// confirming opens the decoded apkurl.
				if(!("xiaobao" + result.getString("verName")).equals(Configuration.getInstance().getProperty("app_name"))){
					href = URLDecoder.decode(result.getString("apkurl"),"UTF-8");//下载地址
			   		note = URLDecoder.decode(result.getString("note"),"UTF-8");//提示内容
			   		confirm("发现新版本", note, new ConfirmHandler() {
			   			
			   			@Override
			   			public void confirm() {
			   				PageManager.getInstance().redirect(Schema.parse(href), false);
			   			}

			   			@Override
			   			public void cancel() {

			   			}
			   		});
				}else{
					tip("当前已是最新版本");
				}
		}else if("isfans".equals(mission)){
			JSONObject o = (JSONObject) data;
			//data为1表示已关注
			Image gz_img = (Image) Element.getById("gz_img_" + ToDetail);
			Span gz_span = (Span) Element.getById("gz_span_" + ToDetail);
			String sj = o.getString("data");
			// "1" means followed; any other value resets the row to unfollowed.
			if("1".equals(sj)){
				gz_img.setSrc("res://duihao.png");
				gz_span.setText("已关注");
			}else{
				gz_img.setSrc("res://guanzhu.png");
				gz_span.setText("关注");
			}
		}
	}



}
