/*
 * Lists the user's saved goods (type 0) or news (type 1), ten per page, with tabs to switch
 * between them. search resets the list and paging, and load asks the server for a page. complete
 * appends the returned records and binds per-record open and delete handlers by element ids built
 * from each record's id. The current type is part of the request's mission name, so complete and
 * error act only on replies for the tab that is currently selected.
 */
package com.dalnera.virtuboa.jbapp;

import com.dalnera.virtuboa.common.Kind;
import com.dalnera.virtuboa.common.Loading;
import com.dalnera.virtuboa.goods.GoodsSun;
import com.dalnera.virtuboa.news.NewsDetail;
import com.dalnera.xiaobao.event.ClickEvent;
import com.dalnera.xiaobao.gen.HtmlMeMeCollectionBody;
import com.dalnera.xiaobao.gen.SnippetMeMeCollectionGoodsBody;
import com.dalnera.xiaobao.gen.SnippetMeMeCollectionNewBody;
import com.dalnera.xiaobao.html.UIFactory;
import com.dalnera.xiaobao.mission.JsonRequestor;
import com.dalnera.xiaobao.page.ConfirmHandler;
import com.dalnera.xiaobao.page.Page;
import com.dalnera.xiaobao.page.PageManager;
import com.dalnera.xiaobao.ui.Attribute;
import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Image;
import com.dalnera.xiaobao.ui.Span;

import org.json.JSONArray;
import org.json.JSONObject;

/*收藏*/

public class UserCollection extends Page {
	protected int type;	//1新闻 0商品
	Loading bind =null;
	@Override
	public boolean isLogin() {
		return true;
	}
	
	
	@Override
	protected Element createBody() throws Exception {
		return HtmlMeMeCollectionBody.generate();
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
		bind = new Loading();
		Element.getById("fanhui").onClick(new ClickEvent() {
			@Override
			public void on(Page page, Element element) {
				UserCollection.this.finish();
			}
		});
		// The starting tab comes from the "type" page parameter and must be 0 or 1, because search
		// only highlights menu-0 and menu-1.
		this.type=this.getInt("type");//得到type
		this.search(); //默认查询
		Element.getById("menu-0").onClick(new ClickEvent() {
			@Override
			public void on(Page page, Element element) {
				UserCollection.this.type=0;	//商品
				UserCollection.this.search();
			}
		});
		Element.getById("menu-1").onClick(new ClickEvent() {
			@Override
			public void on(Page page, Element element) {
				UserCollection.this.type=1;	//新闻
				UserCollection.this.search();
			}
		});
		
	}
	public void search(){
	 	// The selected tab's label turns red and the other turns white.
	 	for(int i = 0;i<2;i++){
    		if(i==type){
    			((Span)Element.getById("menu-"+i+"-span")).setColor(Attribute.color(0xFF0000));
    		}else{
    			((Span)Element.getById("menu-"+i+"-span")).setColor(Attribute.color(0xFFFFFF));
    		}
    	}
		Div collection =(Div)Element.getById("collection");
		// The old list container is replaced with an empty one of the same id, so records from the
		// previous tab or page are dropped before page 1 is loaded.
		collection.removeChild(Element.getById("list"));
		collection.append(new Div().setId("list"));
		this.currpage=1;	//重新从第一页开始
		this.load("&sp=10");
		
	}
	/*加载函数 Filter 过滤条件*/
	public void load(String Filter){	
		this.bind.JLoad();
		// A reply for "collection1" that arrives after the user has switched to goods does not
		// match "collection0", so complete ignores it.
		new JsonRequestor("collection"+this.type,"http://api.service.example/index.php?module=jbapp&act=api&api=user&op=collectlist&type="+this.type+Filter).go();	
	}
	
	public int currpage=1;	//默认拉取第一页
	public int sp=10; 	//每页10条
	public int countpage=1; 	//初始化最大值
	@Override
	public void complete(String mission,Object data) throws Exception{
		super.complete(mission, data);
		if (("collection"+this.type).equals(mission)){ 
			this.bind.Jhide();
			JSONObject json =(JSONObject) data;
			JSONArray collection = json.getJSONArray("data");
			// The total record count arrives as a string in "message" and is turned into a page
			// count using sp.
			countpage = new Kind().CountPage(Integer.parseInt(json.getString("message")), this.sp);//最大页数
			Div more = (Div) Element.getById("more");//更多
			if(currpage<countpage){	
    			// Each reply that has further pages binds a click that moves to the next page.
    			// load then appends that page to the same list, so earlier pages stay visible.
    			more.show().onClick(new ClickEvent() {
					@Override
					public void on(Page page, Element element) {
						currpage++	;
						UserCollection.this.load("&sp=10&page="+UserCollection.this.currpage);	//翻页 
					}
				});
			}else{
				more.setDisplay("none");	//到头隐藏更多
			}
			
			if(UserCollection.this.type==0){	//收藏商品
				for (int i=0;i< collection.length();i++){
					JSONObject info = collection.getJSONObject(i);
					JSONObject goods = info.getJSONObject("goods");
					// Copies the owner's name up into the record so the goods snippet can show it
					// as "uname". Likewise, the news branch copies name and context up from the
					// nested news object.
					info.put("uname",goods.getString("user_name"));
				}
				// The snippet must be built before the loop below, which looks up the head_,
				// goods- and new- elements that it creates.
				UIFactory.build(new SnippetMeMeCollectionGoodsBody(), collection, Element.getById("list"));	//将收藏插到list	
				for (int i=0;i< collection.length();i++){
					JSONObject info = collection.getJSONObject(i);
					JSONObject goods = info.getJSONObject("goods");
					Image head = (Image) Element.getById("head_"+info.getInt("id"));
					head.setSrc(goods.getString("head_img"));
					final String gid=goods.getString("id");
					Element.getById("goods-"+info.getString("id")).onClick(new ClickEvent() {
						@Override
						public void on(Page page, Element element) {
							PageManager.getInstance().redirect(GoodsSun.class, UserCollection.this.parameter("id",gid), false);
						}
					});
				}
			}else{//收藏新闻
				
				for (int i=0;i< collection.length();i++){
					JSONObject info = collection.getJSONObject(i);
					JSONObject news = info.getJSONObject("news");
					info.put("name",news.getString("name"));
					info.put("context",news.getString("context"));
				}
				UIFactory.build(new SnippetMeMeCollectionNewBody(), collection, Element.getById("list"));	//将收藏插到list	
				for (int i=0;i< collection.length();i++){
					JSONObject info = collection.getJSONObject(i);
					JSONObject news = info.getJSONObject("news");
					final String nid=news.getString("id");
		
					Element.getById("new-"+info.getString("id")).onClick(new ClickEvent() {
						@Override
						public void on(Page page, Element element) {
							PageManager.getInstance().redirect(NewsDetail.class, UserCollection.this.parameter("id",nid), false);
						}
					});
				}
			}
			
			for (int i=0;i< collection.length();i++){//新闻、产品 通用
				final JSONObject info = collection.getJSONObject(i);
				Element.getById("del-"+info.getInt("id")).onClick(new ClickEvent() {
					@Override
					public void on(final Page page, Element element) {
						page.confirm("删除收藏", "确认删除？", new ConfirmHandler(){
							@Override
							public void confirm() {	//ok的回调
								try {
									Div list =(Div)Element.getById("list");
									if(UserCollection.this.type==0){//商品
										JSONObject goods = info.getJSONObject("goods");
										// The row is removed from the screen before the request is
										// sent, and no reply handler restores it. The request uses
										// the goods or news id, while the row ids use the
										// collection record id.
										list.removeChild(Element.getById("father-"+info.getInt("id")));
										new JsonRequestor("goods-delete-collection","http://api.service.example/index.php?module=jbapp&act=api&api=goods&op=collect&id="+goods.getInt("id")).go();
									}else{
										JSONObject news = info.getJSONObject("news");
										news.getInt("id");
										list.removeChild(Element.getById("father-"+info.getInt("id")));
										new JsonRequestor("news-delete-collection","http://api.service.example/index.php?module=jbapp&act=api&api=news&op=collect&id="+news.getInt("id")).go();
									}
								} catch (Exception e) {
								} 
							}
							@Override
							public void cancel() {	//no的回调
							}	
						});
					}
				});
			}
		}
	}
	
	@Override
	public void error(String mission,Exception ex) throws Exception{
		super.error(mission,ex);
		if (("collection"+this.type).equals(mission)){
			this.bind.Jhide();
			((Div) Element.getById("more")).setDisplay("none");
			this.tip(ex.getMessage());
		}
	
	}
}
