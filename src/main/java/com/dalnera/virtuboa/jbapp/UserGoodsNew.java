/*
 * Lists the user's goods, filtered by one of four type tabs, and lets each row be paid for,
 * edited, deleted or opened. onLoad marks the tab given by the page's "type" parameter and calls
 * serach, which fires a "goods" JsonRequestor. complete gets the reply, builds the rows into the
 * "goods" container, wires each row's buttons through ids suffixed with the row id, and decides
 * whether the "more" button stays visible. The tab handlers, the "more" handler and complete share
 * type, currpage and countpage, and delete leaves the pending id in did so that the "delgoods"
 * reply knows which row to drop.
 */
package com.dalnera.virtuboa.jbapp;

import com.dalnera.virtuboa.common.Kind;
import com.dalnera.virtuboa.common.Loading;
import com.dalnera.virtuboa.goods.GoodsSun;
import com.dalnera.xiaobao.event.ClickEvent;
import com.dalnera.xiaobao.gen.HtmlMeMeGoods;
import com.dalnera.xiaobao.gen.SnippetMeMeGoodsForeach;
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

public class UserGoodsNew extends Page {
    
    /**
     * Created in onLoad, so it is still null until then; serach calls JLoad on it, and the "goods"
     * reply and error hide it.
     */
    Loading loading = null;
    
    
    /**
     * Index of the active tab, from 0 to 3; the "more" handler reads it to keep paging inside the
     * same type.
     */
    public int type;
    
    /**
     * Counts pages of size 10 already loaded. It starts at 2 because the first request fetches
     * page 1 with sp=20, which is twenty items. The first "more" click raises it to 3 and asks for
     * page 3 of size 10, which is items 21 to 30.
     */
    public int currpage=2;
    
    /**
     * Page size passed to CountPage, matching the sp=10 that the "more" requests use.
     */
    public int sp = 10;
    
    /**
     * Compared with currpage after each reply. With countpage 4, "more" stays shown at currpage 2
     * and 3 and is hidden once currpage reaches 4.
     */
    public int countpage = 1;
    
    /**
     * Answers true unconditionally to the inherited isLogin query.
     */
    public boolean isLogin(){
        return true;
    }
    
    
    /**
     * Id of the item whose deletion was last confirmed; the "delgoods" branch of complete removes
     * the matching "main-" row.
     */
    public String did = "";
    
  
    
    
    @Override
    protected Element createBody() throws Exception {
        return HtmlMeMeGoods.generate();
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
        // An exception anywhere in this block is swallowed, so any click handlers after the
        // failing step are never registered.
        try {
            
            loading = new Loading();
            // Reads the tab index passed to this page; the tab ids below only exist for 0 to 3.
            this.type = getInt("type");
            
            // Both branches build the same "type-N-span" id; red marks the active tab.
            if(type == 0){
                Span typeall = (Span) Element.getById("type-0-span");
                typeall.setColor(Attribute.color(0xFF0000));
            }
            else{
                Span typec = (Span) Element.getById("type-"+type+"-span");
                typec.setColor(Attribute.color(0xFF0000));
            }
            
            // Loads twenty items at once, which covers two size-10 pages and matches currpage
            // starting at 2.
            serach("&type="+type+"&page=1&sp=20");
           
            
            Element.getById("fanhui").onClick(new ClickEvent() {
                @Override
                public void on(Page page, Element el) {
                    UserGoodsNew.this.finish();
                }
            });
            
            // Wires tabs "type-0" to "type-3"; menu is copied into a final local so each handler
            // keeps its own index.
            for(int i= 0; i < 4; i++){
                final int menu = i;
                Element.getById("type-"+i).onClick(new ClickEvent() {
                    @Override
                    public void on(Page page, Element el) {
                        Div goodslist = (Div) Element.getById("goodslist");
                        for(int j = 0; j < 4; j++){
                            Span typec = (Span) Element.getById("type-"+j+"-span");
                            if(j == menu){
                                // Swapping in an empty "goods" div clears the previous tab's rows
                                // before the new reply builds into it.
                                goodslist.removeChild(Element.getById("goods"));
                                goodslist.append(new Div().setId("goods"));
                                typec.setColor(Attribute.color(0xFF0000));
                                // Reset so that "more" resumes after the first twenty items of the
                                // new tab.
                                currpage = 2;
                                serach("&type="+menu+"&page=1&sp=20");
                                // Set after serach, which already uses menu directly; later "more"
                                // clicks read this field.
                                type = menu;
                            }
                            else{
                                // Every tab except the clicked one goes back to white.
                                typec.setColor(Attribute.color(0xFFFFFF));
                            }
                        }
                        
                       
                    }
                });
            }
            
            
        } catch (Exception e) {
        }
        
        
    }
 
    /**
     * The argument is a query suffix appended to the URL as is, for example
     * "&type=1&page=1&sp=20". It needs loading to be set by onLoad, and the reply arrives in
     * complete or error under the mission name "goods".
     */
    public void serach(String page){        
        
        loading.JLoad();       
        final JsonRequestor requestor = new JsonRequestor("goods",
                "http://api.example/index.php?module=jbapp&act=api&api=user&op=goodslist"+page);
        requestor.go();        
    }
    

    
    /**
     * Binds the element with id el to a confirm dialog. Only a confirmation stores gid and sends
     * the "delgoods" request; cancel does nothing.
     */
    public void delete(String el,final String gid){
        
        Element.getById(el).onClick(new ClickEvent() {
            
            @Override
            public void on(Page page, Element el) {
                page.confirm("删除藏品", "您确定删除该藏品吗？", new ConfirmHandler() {
                    
                    @Override
                    public void confirm() {
                        
                        // A single field holds the pending id, so if two deletions are confirmed
                        // before a reply, the later id wins and only that row is removed.
                        did = gid;
                        final JsonRequestor request = new JsonRequestor("delgoods",
                                "http://api.example/index.php?module=jbapp&act=api&api=goods&op=del&id="+gid);
                        request.go();
                    }
                    
                    @Override
                    public void cancel() {
                        
                    }
                });
            }
        });
    }
    
    /**
     * Dispatches on the mission name given to each JsonRequestor: "goods" fills the list and
     * "delgoods" removes one row.
     */
    public void complete(String mission, Object data) throws Exception {
        super.complete(mission, data);
        
        if("goods".equals(mission)){
            loading.hide();
            JSONObject jo = (JSONObject) data;
            
            Kind kcount = new Kind();
            
            
            // "message" carries the total item count as a string. A non-numeric value makes
            // parseInt throw, which leaves complete before any row is built.
            this.countpage = kcount.CountPage(Integer.parseInt(jo.getString("message")), sp);
            
            Div more = (Div) Element.getById("more");
            // Each reply binds a fresh click handler to "more", which raises currpage and asks for
            // the next size-10 page of the current type.
            if(currpage < countpage){
                more.show().onClick(new ClickEvent() {
                    
                    @Override
                    public void on(Page page, Element el) {
                        currpage ++;
                        serach("&type="+type+"&page="+currpage+"&sp=10");
                    }
                });
            }
            else{
                more.setDisplay("none");
            }
          
            
            JSONArray goods =jo.getJSONArray("data");
            // Builds one snippet per entry of "data" into the "goods" container; every id looked
            // up below relies on these rows carrying the item id as suffix.
            UIFactory.build(new SnippetMeMeGoodsForeach(), goods, Element.getById("goods"));
       
            for(int i = 0; i < goods.length(); i++){
                JSONObject goodsinfo = goods.getJSONObject(i);
                
                Span note = (Span) Element.getById("note-" + goodsinfo.getInt("id"));
                
                final String id = goodsinfo.getString("id");
                
                //图片
                Image type = (Image) Element.getById("type-" + goodsinfo.getInt("id"));
                type.setSrc("res://m"+goodsinfo.getInt("jb_type") + ".png");
               
                Span reply = (Span) Element.getById("reply_state_" +  goodsinfo.getInt("id"));              
                
                // reply_state picks one of three labels: unpaid, paid or appraised. A row with any
                // other value gets none of these blocks, but its row click is still bound below.
                if("未支付".equals(goodsinfo.getString("reply_state"))){
                    Element.getById("no-charge-" +  goodsinfo.getInt("id")).setDisplay("shown");                
                    note.setText(goodsinfo.getString("note"));
                    
                    //前往支付
                    Element.getById("charge-" +  goodsinfo.getInt("id")).onClick(new ClickEvent() {
                        @Override
                        public void on(Page page, Element el) {
                            // The id is captured in a final local so each row's handler opens its
                            // own item.
                            PageManager.getInstance().redirect(UploadToPay.class, parameter("id",id), false);
                        }
                    });
                    
                    //未支付中删除按钮呼出遮罩层点击删除
                    this.delete("no-charge-delete-"+id, id);
                    Element.getById("no-charge-edit-"+id).onClick(new ClickEvent() {
                        @Override
                        public void on(Page page, Element el) {     
                            // UploadTo receives the id parsed to an int under "gid", while the
                            // other targets get the string id under "id".
                            PageManager.getInstance().redirect(UploadTo.class, parameter("gid",Integer.parseInt(id)), false);
                        }
                    });
                    
                }
                
                else if("已支付".equals(goodsinfo.getString("reply_state"))){
                    Element.getById("yes-ing-" +  goodsinfo.getInt("id")).setDisplay("shown");
                    
                    
                    // The refund line appears only when charge_refund parses above zero: "0.00"
                    // keeps it hidden, while "12.50" shows 退款：￥12.50. A non-numeric value throws.
                    if(Float.parseFloat(goodsinfo.getString("charge_refund")) > 0){
                        Element.getById("yes-ing-refund-" +  goodsinfo.getInt("id")).setDisplay("shown");
                        Span ingrefund = (Span) Element.getById("ing-refund-" +  goodsinfo.getInt("id"));
                        ingrefund.setText("退款：￥" + goodsinfo.getString("charge_refund"));
                        
                    }
                    
                    note.setText(goodsinfo.getString("note"));
                    
                    //已支付中删除按钮呼出遮罩层点击删除
                    this.delete("yes-ing-delete-"+id, id);
                }
                
                else if("已鉴定".equals(goodsinfo.getString("reply_state"))){
                   
                    // Appraised rows get a red state label; this branch does not set the note
                    // text.
                    reply.setColor(Attribute.color(0xFF0000));
                    
                    Element.getById("yes-charge-" +  goodsinfo.getInt("id")).setDisplay("shown");
                    
                    if(Float.parseFloat(goodsinfo.getString("charge_refund")) > 0){
                        Element.getById("yes-charge-refund-" +  goodsinfo.getInt("id")).setDisplay("shown");
                        Span chargeref = (Span) Element.getById("charge-refund-" +  goodsinfo.getInt("id"));
                        chargeref.setText("退款：￥" + goodsinfo.getString("charge_refund"));                    
                    }
                    
                    this.delete("yes-charge-delete-"+id, id);
                    
                    //查看点评
                    Element.getById("yes-charge-comment-"+id).onClick(new ClickEvent() {
                        @Override
                        public void on(Page page, Element el) {
                            PageManager.getInstance().redirect(GoodsSun.class, parameter("id",id), false);
                               
                        }
                    });
                    
                }
                
                final String gid=goodsinfo.getString("id");
                                
                // Tapping the whole row opens the same detail page as the comment button, for any
                // state.
                Element.getById("goods-" + goodsinfo.getString("id")).onClick(new ClickEvent() {
                    
                    @Override
                    public void on(Page page, Element el) {
                        PageManager.getInstance().redirect(GoodsSun.class, parameter("id",gid), false);
                    }
                });
            }
           
        }
        
        else if("delgoods".equals(mission)){
            JSONObject jod = (JSONObject) data;
            
            Element goodslist = Element.getById("goods");
            // Removes the row of the id stored by delete, then shows the server's text from
            // "data".
            goodslist.removeChild(Element.getById("main-"+did));
            
            tip(jod.getString("data"));
        }
    }

    @Override
    public void error(String mission, Exception e) throws Exception {
        // Only the "goods" failure hides the loading indicator, because only serach shows it; both
        // missions show the exception message.
        super.error(mission, e);
        if("goods".equals(mission)){
            loading.hide();
            tip(e.getMessage());
        }
        else if("delgoods".equals(mission)){
            tip(e.getMessage());
        }
        
    }
}
