/*
 * Shows the signed-in user's own comments in three categories, chosen with the tabs menu-1 to
 * menu-3. Choosing a tab clears "list", sets type and resets currpage; search then colours the
 * tabs and sends the "comment" request. complete renders that response into "list" and shows
 * "more" while pages remain. It also wires each row to open its source page, and to delete it
 * after a confirm. The loader in bind is shown before each request and hidden in complete or
 * error.
 */
package com.dalnera.virtuboa.jbapp;

import com.dalnera.virtuboa.common.Kind;
import com.dalnera.virtuboa.common.Loading;
import com.dalnera.virtuboa.expert.ExpertDetail;
import com.dalnera.virtuboa.goods.GoodsSun;
import com.dalnera.virtuboa.news.NewsDetail;
import com.dalnera.xiaobao.event.ClickEvent;
import com.dalnera.xiaobao.gen.HtmlMeMeCommentBody;
import com.dalnera.xiaobao.gen.SnippetMeMeCommentForeachBody;
import com.dalnera.xiaobao.html.UIFactory;
import com.dalnera.xiaobao.mission.JsonRequestor;
import com.dalnera.xiaobao.page.ConfirmHandler;
import com.dalnera.xiaobao.page.Page;
import com.dalnera.xiaobao.page.PageManager;
import com.dalnera.xiaobao.ui.Attribute;
import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Span;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserCommentlist extends Page{
	/**
	 * Created first in onLoad, because search calls JLoad on it; complete and error call Jhide on
	 * it.
	 */
	Loading   bind=null;

	/**
	 * Category 1 to 3; used in the request URL, the tab colours and the page ToDetail opens.
	 */
	protected int type=1;
	//装配好的页码信息
	public int currpage =  1;
	public int sp		= 10;
	/**
	 * Set in complete from the server total; currpage is compared against it to decide whether
	 * "more" stays visible.
	 */
	public int countpage = 1;
	

	@Override
	public boolean isLogin() {
		return true;
	}

	
	@Override
	protected Element createBody() throws Exception {
		return HtmlMeMeCommentBody.generate();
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
		bind=new Loading();
		Element.getById("fanhui").onClick(new ClickEvent() {
			
			@Override
			public void on(Page page, Element element) {
				finish();
			}
		});
		// The first load uses the default type 1, before any tab has a click handler.
		search();
		for(int i=1;i<4;i++){
			final int menu=i;
			Element.getById("menu-"+i).onClick(new ClickEvent() {
				
				@Override
				public void on(Page page, Element element) {
					// Swapping in an empty "list" div drops the previous tab's rows, so the new
					// results do not mix with them.
					Div collection = (Div) Element.getById("comment");  
					collection.removeChild(Element.getById("list"));
					collection.append(new Div().setId("list"));
					type=menu;
					currpage=1;
					search();
				}
			});
		}
	}
	
	protected void search(){
		
		
	
		// Only the active tab is red, for example type=2 gives a red menu-2-span and white menu-1
		// and menu-3 spans.
		for(int i=1;i<4;i++){	
			
				if(i==type){
					((Span) Element.getById("menu-"+i+"-span")).setColor(Attribute.color(0xff0000));
				}else{
					((Span) Element.getById("menu-"+i+"-span")).setColor(Attribute.color(0xffffff));
				}
				
		}
		bind.JLoad();
		// This first-page request has no page parameter; later pages are requested from the "more"
		// handler in complete.
		new JsonRequestor("comment","http://app.example/index.php?module=jbapp&act=api&api=user&op=commentlist&type="+type).go();
	}
	
	/**
	 * The row's fid is passed as the target id; a type outside 1 to 3 opens nothing.
	 */
	protected void ToDetail(String oid){
		if(type==1){
			PageManager.getInstance().redirect(NewsDetail.class, parameter("id", oid), false);
		}else if(type==2){
			PageManager.getInstance().redirect(GoodsSun.class, parameter("id", oid), false);
		}else if(type==3){
			PageManager.getInstance().redirect(ExpertDetail.class, parameter("id", oid), false);
		}
		
	}
	@Override
	public void complete(String mission, Object data) throws Exception {
		super.complete(mission, data);
		if("comment".equals(mission)){
			bind.Jhide();
			final JSONObject json=(JSONObject) data;
			// "message" must be a numeric string; otherwise parseInt throws and the exception
			// leaves complete.
			countpage = new Kind().CountPage(Integer.parseInt(json.getString("message")),sp);
			final Div more = (Div) Element.getById("more");
			// The handler reads currpage when clicked, so with currpage 1 and countpage 3 a click
			// requests page=2.
			if(currpage < countpage){
				more.show().onClick(new ClickEvent() {
					
					@Override
					public void on(Page page, Element element) {
						currpage = currpage + 1;
						bind.JLoad();
						
						new JsonRequestor("comment", "http://app.example/index.php?module=jbapp&act=api&api=user&op=commentlist&type="+type+"&page="+currpage).go();
						
						
					}
				});
			}else{
				more.setDisplay("none");
			}
			final JSONArray commentlist = json.getJSONArray("data");
			if(type==1){
				for (int i = 0; i < commentlist.length(); i++) {
					final JSONObject info=commentlist.getJSONObject(i);
					
				}
				UIFactory.build(new SnippetMeMeCommentForeachBody(), commentlist, Element.getById("list"));
			}else if(type==2){
				UIFactory.build(new SnippetMeMeCommentForeachBody(), commentlist, Element.getById("list"));
			}else if(type==3){
				
				UIFactory.build(new SnippetMeMeCommentForeachBody(), commentlist, Element.getById("list"));
			}
			
			// Runs after build because the elements comment-<id>, del-<id> and father-<id> exist
			// only once the snippet has rendered.
			for (int i = 0; i < commentlist.length(); i++) {
				final JSONObject info=commentlist.getJSONObject(i);
			 
				 final String oid=info.getString("id");
				
				 final String fid=info.getString("fid");
				 
				Element.getById("comment-"+info.getInt("id")).onClick(new ClickEvent() {
					
					@Override
					public void on(Page page, Element element) {
						ToDetail(fid);
					}
				});
				
				Element.getById("del-"+info.getInt("id")).onClick(new ClickEvent() {
					
					@Override
					public void on(Page page, Element element) {
						page.confirm("删除评论", "确认删除", new ConfirmHandler() {
							
							@Override
							public void confirm() {
								Div list=(Div)Element.getById("list");
								// The row is removed at once, before the server answers; the reply
								// text is shown in the "delete-comment" branch.
								list.removeChild(Element.getById("father-"+oid));
								new JsonRequestor("delete-comment","http://app.example/index.php?module=jbapp&act=api&api=user&op=del&id="+oid).go();
							}
							
							@Override
							public void cancel() {
								
							}
						});
						
					}
				});
			}
			
		}else if ("delete-comment".equals(mission)) {
			bind.Jhide();
			tip(((JSONObject)data).getString("data"));
		}
	}

	@Override
	public void error(String mission, Exception ex) throws Exception {
		super.error(mission, ex);
		// A failed list load only hides the loader; a failed delete also shows the exception
		// message.
		if("comment".equals(mission)){
			bind.Jhide();
		}else if ("delete-comment".equals(mission)) {
			bind.Jhide();
			tip(ex.getMessage());
		}
	}
	
}
