/*
 * Shows one news article with its related items, comments, like, bookmark and share actions, all
 * driven by the server's JSON answers. onLoad reads the article id and sends the "article"
 * request. complete() dispatches each reply by mission name, and error() handles failures the same
 * way. The id, page counters and comment total are fields shared by the click handlers and these
 * callbacks. The comment panel is created on demand, and isComment tracks whether it is open so
 * that the back key and the mask can close it.
 */
package com.dalnera.virtuboa.news;

import com.dalnera.virtuboa.common.Kind;
import com.dalnera.virtuboa.common.Loading;
import com.dalnera.virtuboa.user.UserLogin;
import com.dalnera.xiaobao.common.Global;
import com.dalnera.xiaobao.common.Schema;
import com.dalnera.xiaobao.event.ClickEvent;
import com.dalnera.xiaobao.event.TouchEvent;
import com.dalnera.xiaobao.gen.HtmlCommentCurrent;
import com.dalnera.xiaobao.gen.HtmlNewsNewsDetailBodyNew;
import com.dalnera.xiaobao.gen.SnippetExpertExpertCommentForeachNew;
import com.dalnera.xiaobao.gen.SnippetNewsNewsDetailRelatedNew;
import com.dalnera.xiaobao.html.UIFactory;
import com.dalnera.xiaobao.mission.JsonRequestor;
import com.dalnera.xiaobao.page.Page;
import com.dalnera.xiaobao.page.PageManager;
import com.dalnera.xiaobao.page.ShareListener;
import com.dalnera.xiaobao.ui.Browser;
import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Hidden;
import com.dalnera.xiaobao.ui.Image;
import com.dalnera.xiaobao.ui.Span;
import com.dalnera.xiaobao.ui.Textarea;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 资讯详情
 */
public class NewsDetail extends Page{
	 /**
	  * Loading indicator, created in onLoad; every request shows it and the matching complete or
	  * error branch hides it.
	  */
	 Loading bind = null;
     /**
      * Id of the comment whose like button was tapped last; the "zan" reply carries no id, so this
      * decides which icon is updated, and after two quick taps only the later one is.
      */
     String comment_id=null;
     /**
      * True while the comment panel is open; onBack and the submit and mask handlers reset it.
      */
     private boolean isComment = false;
     /**
      * Comment total from the article reply, raised by one per successful post so the new
      * comment's floor label continues the count.
      */
     private int commcount=0;
     private String id=null;
     
     /**
      * Page of comments loaded so far; the first page arrives inside the article reply.
      */
     public int currpage = 1;
     public int sp = 10;
     public int countpage = 1;


    protected Element createBody() throws Exception{
         return HtmlNewsNewsDetailBodyNew.generate();
    }
    protected Element createTitle() throws Exception{ return null;
    }
    protected Element createNavigator() throws Exception{ return null;
    }

    /**
     * Closes the comment panel if it is open and returns true only in that case, so the back press
     * is used up instead of leaving the page.
     */
    protected boolean onBack(){
        boolean isget = false;
        if (isComment == true) {
        	isComment=false;
            if (Element.getById("make-comment")!=null) {
            	    Element.getById("mask-layer").setDisplay("none").getParentNode().removeChild(  Element.getById("make-comment"));
            }
            isget = true;
        }
        return isget;
    }
    
    /**
     * The id must be read before the article request, because that URL and every later handler
     * build their addresses from the field; any exception here is swallowed.
     */
    protected void onLoad(){
        try{
               bind = new Loading();
                //返回finish
                Element.getById("fanhui").onClick(new ClickEvent(){
                	public void on(Page page, Element e) {
                		finish();
                		}
                	});
                
                //收藏
                Element.getById("collection").onClick(new ClickEvent(){
                	public void on(Page page, Element e) {
                	// Without a logged-in user, a hint is shown and the login page is opened
                	// instead of sending the request.
                	if(user==null){
                		 tip("请先登录或注册");
                		 PageManager.getInstance().redirect(UserLogin.class,false);
                     }else{
                		new JsonRequestor("collection", "http://service.example/index.php?module=jbapp&act=api&api=news&op=collect&id="+id).go();
                	 }
                }});
                 
                 //第一次进这个页面
                 id=getString("id");
                 bind.JLoad();
                 new JsonRequestor("article", "http://service.example/index.php?module=jbapp&act=api&api=news&op=detail&from=ios&id=" + id).go();
   
        }catch (Exception ex){ 
        }
    }//end onload

    /**
     * Binds the submit button of the comment panel, so it must run after the panel has been
     * appended and "tosubmit" exists.
     */
    public void comment(final String id){
    	Element.getById("tosubmit").onClick(new ClickEvent(){
    		public void on(Page page, Element e) {
    			try {
    				if(user==null){
    					   tip("请先登录或注册！");
    					   PageManager.getInstance().redirect(UserLogin.class,false);
    				   }else{
    					Textarea tm=(Textarea)Element.getById("ctext");
    					((Hidden)Element.getById("plid")).setValue(id);
    					// Accepts 2 to 70 characters inclusive; for example, 1 or 71 only shows
    					// the hint and leaves the panel open.
    					if(tm.getText().length()<2||tm.getText().length()>70){
    					   tip("评论内容2-70个字！");
    					   }else{
    					tm.hideKeyboard(); 
    					isComment=false;
    					// The panel is closed before submitting; the result arrives as
    					// "form-submit" in complete().
    					Element.getById("mask-layer").setDisplay("none").getParentNode().removeChild(Element.getById("make-comment"));
    				     bind.JLoad();
    				     page.submit();
    				   }
    				}
    			} catch (Exception e1) {
    			}
    		}
    	});
    }
    
    //点赞
    public void zan(final String id){
    	Element.getById("iszan-"+id).onClick(new ClickEvent(){
    		public void on(Page page, Element e) {
    			try {
    				if(user==null){
     					   tip("请先登录或注册！");
     					   PageManager.getInstance().redirect(UserLogin.class,false);
     				   }else{
     					   comment_id=id;
     					new JsonRequestor("zan", "http://service.example/index.php?module=jbapp&act=api&api=user&op=zan" + "&id=" + id).go();
     					   }
    			} catch (Exception e1) {
    			}
    		}
    	});
    }
    
    /**
     * Address returned for the page form that page.submit() sends from the comment panel.
     */
    protected String createForm() throws Exception{
        return "http://service.example/index.php?module=jbapp&act=api&api=news&op=comment";
    }
    
    //加载更多
    protected void more(){
   	 final Div more=(Div)Element.getById("more");
   	      if(currpage < countpage){
   	    	  more.show().onClick(new ClickEvent(){
   	    		  public void on(Page page, Element e) {
   	  			// Incremented before the request; a failed "load-comment" decrements it in error()
   	  			// so the same page is tried again.
   	  			currpage++;
   	  			bind.JLoad();
   	  			new JsonRequestor("load-comment", "http://service.example/index.php?module=jbapp&act=api&api=news&op=comment&id="+id+"&page="+currpage+"&sp="+sp).go();
   	  		}
		});
   	      }else{
   	    	  more.setDisplay("none");
   	      }
    }
    
    @Override
    public void complete(String mission, Object object) throws Exception {
        super.complete(mission, object);

            if("article".equals(mission)){
            	bind.Jhide();
            	JSONObject json = (JSONObject)object;
            	JSONObject djson = json.getJSONObject("data");
            	((Span) Element.getById("subject")).setText(djson.getString("name"));
            	Browser mdesc= (Browser)Element.getById("desc");
            	mdesc.setHtml(djson.getString("context"));
            	commcount=djson.getInt("comm");
            	// Page count comes from the comment total and page size sp through Kind.
            	countpage=new Kind().CountPage(commcount, sp);
            	more();
            	// A "1" collection flag switches to the filled bookmark icon; the default icon
            	// stays otherwise.
            	if("1".equals(djson.getString("collection"))){
            		((Image) Element.getById("shoucang")).setSrc("res://shoucangs.png");
            	}
            	
                  JSONArray related = djson.getJSONArray("related");
	                UIFactory.build(new SnippetNewsNewsDetailRelatedNew(), related, Element.getById("relateds"));
	                for(int k=0;k<related.length();k++){
		                JSONObject info = related.getJSONObject(k);
		                // Only the last related item loses its border.
		                if(k==related.length()-1){((Div) Element.getById("news-"+ info.getString("id"))).setBorderWidth(0);}
	                }
	                
		      
                JSONArray comment = djson.getJSONArray("comment");
                UIFactory.build(new SnippetExpertExpertCommentForeachNew(), comment, Element.getById("comment"));
                for(int k=0;k<comment.length();k++){
	                JSONObject info = comment.getJSONObject(k);
	                ((Image) Element.getById("head-" + info.getInt("id"))).setSrc(info.getString("head_img"));
	                zan(info.getString("id"));
	                Image img=((Image) Element.getById("zan-img-" + info.getString("id")));
	                // An iszan of "" or "0" shows the empty icon and "1" the filled one; any other
	                // value leaves the image as built.
	                if("".equals(info.getString("iszan"))||"0".equals(info.getString("iszan"))){
	                img.setSrc("res://zan.png");
	                }else if("1".equals(info.getString("iszan"))){
	                img.setSrc("res://zans.png");
	                }
	                 if(k==comment.length()-1){((Div) Element.getById("comments-" + info.getInt("id"))).setBorderWidth(0);}
                }
                //跳评论
                Element.getById("comment-view").onClick(new ClickEvent(){
                	public void on(Page page, Element e) {
                		isComment=true;
                		    final Div mask_layer=(Div)Element.getById("mask-layer");
		                		final Div   mask=(Div)Element.getById("mask-layer").getParentNode();
		                		// Alpha 0x66 makes the mask translucent black over the page.
		                		mask_layer.setBackgroundColor(0x66000000).show();
	                		    bind.lodingcreated = false;
	                				try {
	                					mask.append(HtmlCommentCurrent.generate()).show();
	                					// The mask's own child is removed after the panel is added
	                					// to the mask's parent.
	                					mask_layer.removeChild(Element.getById("mask-son"));
	                				} catch (Exception e1) {
	                				}
                				mask_layer.onTouch(new TouchEvent(){
									public void up(Page page, Element e) {
										}
									public void move(Page page, Element e) {
										}
									// Touching the mask closes the panel and clears isComment,
									// like the back key does.
									public void down(Page page, Element e) {
										isComment=false;
										e.setDisplay("none").getParentNode().removeChild(Element.getById("make-comment"));
										}
									public void cancel(Page page, Element e) {
										}
		  				});
		                	comment(id);
                	}
                });//评论结束
                
            
            //转发绑定
      	  final String title=djson.getString("name");
              final String content=djson.getString("share");
              final String url="http://service.example/index.php?module=jbapp&act=h5&api=news&op=detail&id="+id;
              // An empty zx_img stays empty; otherwise the 400x400 thumbnail suffix is swapped for
              // the 92x92 one.
              final String img="".equals(djson.getString("zx_img")) ? "" : djson.getString("zx_img").replace("thumbnail_400_400.jpg", "thumbnail_92_92.jpg");
              Element.getById("share").onClick(new ClickEvent(){
              	public void on(Page page, Element e) {
              		 page.share(title, content, url, img, new ShareListener(){
		 	          		@Override
		 					public void onSuccess() {
		 						tip("分享成功");		 							
		 						}
		 					@Override
		 					public void onFailure(int errorCode, String message) {
		 		 					tip("分享失败");
		 						}
			 					@Override
			 					public void onCancel() {
			 					}
		 		   		});
              		 // Sent as soon as the share sheet is opened, without waiting for its outcome.
              		 new JsonRequestor("FeedbackSubmit", "http://service.example/index.php?module=jbapp&act=api&api=integral&op=share&type=3&id="+id).go();
                 }
              });
         }//结束article
          
            if("form-submit".equals(mission)){
            	bind.hide();
                JSONObject json = (JSONObject)object;
            	JSONObject submit = json.getJSONObject("data");
            	// A new row is prepended only when the note equals the fixed success text; the
            	// note is shown as a hint in every case.
            	if("保存成功！".equals(submit.getString("note"))){
            		Date currentTime = new Date();
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
					String dateString = formatter.format(currentTime);
					Textarea tm=(Textarea)Element.getById("ctext");
            		JSONObject MakeJson = null;
            		// Example: with commcount 5, the new row is labelled floor 6 and commcount
            		// becomes 6.
            		int lou=commcount+1;
            		commcount++;
    		       	// The comment text goes through JSONObject.quote so quotes and line breaks in
    		       	// it stay valid JSON.
    		       	String makeStr="{id:"+submit.getString("id")+",user_id:"+Global.getLoginUser().getUserId()+",user_name:\""+submit.getString("user_name")+"\",context:"+JSONObject.quote(tm.getText())+",addtime:\""+dateString+"\",head_img:\""+submit.getString("head_img")+"\",zan:0,lou:\""+lou+"楼\"}" ;
    		       	MakeJson = new JSONObject("{comment:["+makeStr+"]}");
    		       	JSONArray comment = MakeJson.getJSONArray("comment");
    		       	// Inserted at index 0, so the newest comment appears on top.
    		       	Element.getById("comment").appendAt(0,UIFactory.build(Schema.parse("assets://expert/expert.comment.foreach.new.html"),comment));
    		       	((Image) Element.getById("head-" + submit.getString("id"))).setSrc(submit.getString("head_img"));
    		       	zan(submit.getString("id"));
    		       	tm.setText("");
            	}
            	tip(submit.getString("note"));
            	new JsonRequestor("FeedbackSubmit", "http://service.example/index.php?module=jbapp&act=api&api=integral&op=comment&type=3&id="+id).go();
              	
            }else if("zan".equals(mission)){
            	bind.hide();
            	JSONObject json = (JSONObject)object;
            	Image img=((Image) Element.getById("zan-img-" + comment_id));
            	 // Only the two fixed reply texts change the icon; any other reply is just shown
            	 // as a hint.
            	 if("已取消！".equals(json.getString("data"))){
                 img.setSrc("res://zan.png");
                 }else if("已赞！".equals(json.getString("data"))){
                 img.setSrc("res://zans.png");
                 }
            	 tip(json.getString("data"));
              }else if("collection".equals(mission)){
            	bind.hide();
              	JSONObject json = (JSONObject)object;
              	 Image img=((Image) Element.getById("shoucang"));
              	 // Any reply other than the success text sets the empty bookmark icon.
              	 if("收藏成功！".equals(json.getString("data"))){
                  img.setSrc("res://shoucangs.png");
                 }else{
                  img.setSrc("res://shoucang.png");
                 }
              	 tip(json.getString("data"));
              }else if("load-comment".equals(mission)){
	      		bind.hide();
	      		// Called before the rows are built, so the button state reflects the incremented
	      		// currpage.
	      		more();
	      		JSONObject json = (JSONObject)object;
                JSONArray  comment = json.getJSONObject("data").getJSONArray("comment");
                if(comment.length()>0){
			           UIFactory.build(new SnippetExpertExpertCommentForeachNew(), comment, Element.getById("comment"));
			           for(int k=0;k<comment.length();k++){
						   JSONObject info = comment.getJSONObject(k);
						   ((Image) Element.getById("head-" + info.getInt("id"))).setSrc(info.getString("head_img"));
						   zan(info.getString("id"));
						   Image img=((Image) Element.getById("zan-img-" + info.getString("id")));
						   if("".equals(info.getString("iszan"))||"0".equals(info.getString("iszan"))){
						   img.setSrc("res://zan.png");
						   }else if("1".equals(info.getString("iszan"))){
						   img.setSrc("res://zans.png");
						   }
						   // The first appended row gets a 1,0,1,0 border, because the row before
						   // it lost its border when it was the last one.
						   if(k==0){((Div) Element.getById("comments-" + info.getInt("id"))).setBorderWidth(1,0,1,0);}
						   if(k==comment.length()-1){((Div) Element.getById("comments-" + info.getInt("id"))).setBorderWidth(0);}
			           }
                }
	      	  }
        
     }

	@Override
	public void error(String mission, Exception e) throws Exception {
		super.error(mission, e);
		if("news-name".equals(mission)){
			bind.hide();
			 tip(e.getMessage());
			finish();
		}else if("zan".equals(mission)){
			bind.hide();
			 tip(e.getMessage());
		}else if("collection".equals(mission)){
			 bind.hide();
			 tip(e.getMessage());
		}else if("pl-name".equals(mission)){
			 bind.hide();
			 tip(e.getMessage());
		}else if("cancel-name".equals(mission)){
			 tip(e.getMessage());
		}else if("load-comment".equals(mission)){
			currpage--;
			bind.hide();
			 tip(e.getMessage());
		}
	}
}
