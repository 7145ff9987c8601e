/*
 * Builds the news home page: the menu and sidebar for logged-in users, a featured article and a
 * paged article list. The first request asks for 20 items, and each tap on the more button
 * requests the next 10. complete() fills the page from the "news" reply, rebuilds it for
 * "news-two" and offers an update for "soft_update". clearObj and isComment together record which
 * overlay the back key should close.
 */
package com.dalnera.virtuboa.news;

import com.dalnera.virtuboa.common.Kind;
import com.dalnera.virtuboa.common.Loading;
import com.dalnera.virtuboa.common.Nav;
import com.dalnera.virtuboa.common.Sidebar;
import com.dalnera.xiaobao.common.Configuration;
import com.dalnera.xiaobao.common.Schema;
import com.dalnera.xiaobao.event.ClickEvent;
import com.dalnera.xiaobao.gen.HtmlNewsNewsBodyNew;
import com.dalnera.xiaobao.gen.SnippetNewsNewsListBodyStyle1New;
import com.dalnera.xiaobao.gen.SnippetNewsNewsListBodyStyle2New;
import com.dalnera.xiaobao.html.UIFactory;
import com.dalnera.xiaobao.mission.JsonRequestor;
import com.dalnera.xiaobao.page.ConfirmHandler;
import com.dalnera.xiaobao.page.Page;
import com.dalnera.xiaobao.page.PageManager;
import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Image;
import com.dalnera.xiaobao.ui.Span;

import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 资讯欢迎页
 */
public class NewsIndex extends Page{
	Loading loading = null;
	/**
	 * Starts at 2 because the first load asks for 20 items, two pages of 10; the first tap then
	 * requests page 3 with sp=10.
	 */
	public int currpage = 2;
	public int sp = 10;
	public int countpage = 1;
	public Boolean isTwo =false;
	/**
	 * Id of the overlay element that onBack removes; the menu handler sets it to "sidebar".
	 */
	public  String clearObj="";
	private boolean isComment = false;
    private String href = null;
    private String note = null;
    
    /**
     * Zero for both transitions, on entry and on exit.
     */
    public int enterTransition()
    {
        return 0;
    }
    
    public int exitTransition()
    {
        return 0;
    }

    protected Element createBody() throws Exception
    {
               return HtmlNewsNewsBodyNew.generate();
    }

    protected Element createTitle() throws Exception
    {
        return null;
    }

    protected Element createNavigator() throws Exception
    {
        return null;
    }

    /**
     * Returns true only when an overlay was open and has just been closed, so the back press stays
     * on this page.
     */
    protected boolean onBack(){
        boolean isget = false;
        if (isComment) {
            isComment = false;
			if (Element.getById(clearObj) != null) {
				Element.getById("mask-layer").setDisplay("none").getParentNode().removeChild(Element.getById(clearObj));
			}
			isget = true;
        }
        return isget;
    }
    
    protected void onLoad(){
        try{

        	new Nav(4);
			if (user != null){
				// The "Haveupdate" badge is shown only when the stored value is exactly "yes".
				String Haveupdate=Configuration.getInstance().getString("Haveupdate", "");
				if("yes".equals(Haveupdate)){
					Element.getById("Haveupdate").setDisplay("shown");
					}else{
						Element.getById("Haveupdate").setDisplay("none");
						}
				Element.getById("menu-list").setDisplay("shown");
				Element.getById("menu").onClick(new ClickEvent() {
					public void on(Page page, Element e) {
						clearObj="sidebar";
		                isComment = true;
						 final Div mask_layer=(Div)Element.getById("mask-son");
						 // mask-son is removed, when present, before the sidebar is shown.
						 if(mask_layer!=null){Element.getById("mask-layer").removeChild(mask_layer);}
		                new Sidebar().show();
					}
				});
				
			}else{
				Element.getById("menu-list").setDisplay("none");
			}
        	
			 loading = new Loading();
		
        	search("&sp=20");
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }//end onload
    
  /**
   * query is appended as is, so it must start with "&".
   */
  protected void search(String query) {
	  loading.JLoad();
	  new JsonRequestor("news", "http://service.example/index.php?module=jbapp&act=api&api=news&op=index_news"+query,1800000).go();
  }
    
   @Override
    public void complete(String mission, Object object) throws Exception
    {
            super.complete(mission, object);

                if ("news".equals(mission))
                {
                	 loading.hide();
			        JSONObject json = (JSONObject)object;
			        JSONObject ndata = json.getJSONObject("data");
			   
		        // The total item count comes in the reply's "message" string; a non-number there
		        // throws from parseInt.
		        countpage=new Kind().CountPage(Integer.parseInt(json.getString("message")), sp);
		        final Div more=(Div)Element.getById("more");
		     	     if(currpage < countpage){
		     	    	// A new click handler is set on every "news" reply; the counters are
		     	    	// fields, so each tap reads the current page.
		     	    	more.show().onClick(new ClickEvent(){
				    		  public void on(Page page, Element e) {
				      		    currpage++;
				      		    search("&sp=10"+"&page="+currpage);
				      		}
						});
		     	        	 }else{
		     	        		 more.setDisplay("none");
		     				}
		     	  
			        final String nid;
			        JSONObject first = ndata.getJSONObject("first");
			        Span name=((Span) Element.getById("first-name"));
             		Image img=((Image) Element.getById("first-img"));
			        name.setText(first.getString("name"));
			        // The "?new_index" query is added to the featured image address.
			        img.setSrc(first.getString("zx_img")+"?new_index");
			        nid=first.getString("id");
               Element.getById("first").onClick(new ClickEvent(){
                	public void on(Page page, Element e) {    		            
                PageManager.getInstance().redirect(NewsDetail.class, parameter("id", nid),false);  
                	}
                });
			        JSONArray news = ndata.getJSONArray("list");
				        for(int k=0;k<news.length();k++){
				        	 JSONObject info = news.getJSONObject(k);
				        	 JSONArray zximg = info.getJSONArray("zx_img");
				        	// An entry with exactly one image uses the style-1 snippet; zero or
				        	// several use style 2. Each entry's "news" array is built into the
				        	// "news" container.
				        	if(zximg.length()==1){
				        	 UIFactory.build(new SnippetNewsNewsListBodyStyle1New(), info.getJSONArray("news"), Element.getById("news"));
				        	}else{
				        	 UIFactory.build(new SnippetNewsNewsListBodyStyle2New(), info.getJSONArray("news"), Element.getById("news"));
				        	}
				        }
				        
                }
               
                if("news-two".equals(mission)){
                	isTwo=true;
                    // Replaces "newslist" with an empty Div of the same id, then runs the "news"
                    // branch on the same reply.
                    Div father =(Div)Element.getById("father");
                	father.removeChild(Element.getById("newslist")); 
                    father.append(new Div().setId("newslist")); 
                	complete("news",object);
                	}
                
                if ("soft_update".equals(mission)){
                	JSONObject json = ((JSONObject)object).getJSONObject("data");
					// Any difference between the prefixed server version name and the configured
					// app name counts as a new version.
					if(!("xiaobao"+json.getString("verName")).equals(Configuration.getInstance().getProperty("app_name"))){
		                	// Both fields are URL-decoded as UTF-8 before use.
		                	href = URLDecoder.decode(json.getString("apkurl"), "UTF-8");
		                	note = URLDecoder.decode(json.getString("note"), "UTF-8");
		                	confirm("发现新版本",note,new ConfirmHandler(){
			                       public void confirm(){
			                    	   PageManager.getInstance().redirect(Schema.parse(href), false);
			                       }
			                       public void cancel()
			                       {
			                       }
			                });
					}else{
						 tip("当前已是最新版本");
					}
                }
            
    }
    
    @Override
    public void error(String mission, Exception e) throws Exception
    {
        super.error(mission, e);
            

        	 if ("news".equals(mission))
           {
        		 tip(e.getMessage());
        		 loading.hide();
           }
        	 
        	 // A failed update check shows the same hint as an up-to-date app.
        	 if("soft_update".equals(mission)){
					 tip("当前已是最新版本");
        	 }
    }
}
