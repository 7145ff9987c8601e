/*
 * Builds a fresh element tree for one expert list row from a JSON item, with no state kept between
 * calls. The row is a white card holding a header (avatar, name and honors text, and an icon
 * container that starts hidden), an action bar of four icon-and-label cells, and a corner badge
 * image that also starts hidden. Every text, image source, display value and id is passed as a
 * template string to the inherited format together with the row index and the data. The only click
 * handler is on the private-message label, and it reaches the hosting page through reflection.
 */
package com.dalnera.xiaobao.gen;

import com.dalnera.xiaobao.event.ClickEvent;
import com.dalnera.xiaobao.html.Snippet;
import com.dalnera.xiaobao.page.Page;
import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Image;
import com.dalnera.xiaobao.ui.Span;

import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * Has no fields, so each copy call depends only on its two arguments.
 */
public class SnippetExpertExpertIndexBodyListNew extends Snippet {
    
    /**
     * Called with a row index and that row's data, both passed unchanged to every format call, so
     * a template such as "expert-{$id}" is resolved against this item. The declared Exception lets
     * cast and format failures reach the caller.
     */
    public Element copy(int _i,Object _data) throws Exception {
        
        // The cast requires _data to be a JSONObject; any other type throws ClassCastException
        // before any element is built.
        JSONObject item = (JSONObject)_data;

        
        // The root is 120 high, and its content column is split into an 80-high header plus a
        // 40-high action bar, so 80 + 40 = 120. Widths given as floats add up per row: 0.22f +
        // 0.78f for the avatar and text cells, and 4 × 0.25f for the action cells. The "more" icon
        // cell (0.1f) and the badge are created with display "none", so they take effect only when
        // other code changes that value.
        Element __root = 
        new Div()
        	.append(
		new Div()
			.append(
			new Div()
				.append(
					new Div()
						.append(
						new Image()
								
							
								    
								        .setRadius(30)
								
								    
								        .setSrc(format(_i, _data,"{$head_img}"))
								
								    
								        .setWidth(60)
								
								    
								        .setMargin(0,3,0,0)
								
								    
								        .setId(format(_i, _data,"head-{$id}"))
								
								    
								        .setHeight(60)
								
							
						)
					
					
					    .setHeight(80)
					
					
					    .setWidth(0.22f)
					
					
					    .setAlign(5,2)
					
				
			)
			
			    .append(
				new Div()
					.append(
					new Div()
						.append(
							new Span()
								    
								        .setText(format(_i, _data,"{$name}"))
								
								    
								        .setColor(0xff434343)
								
								    
								        .setSize(16)
								
								    
								        .setWidth(1.0f)
								
								    
								        .setMargin(5,0,0,0)
								
							
						)
						
						    .append(
							new Span()
								    
								        .setText(format(_i, _data,"{$honors}"))
								
								    
								        .setColor(0xff434343)
								
								    
								        .setSize(14)
								
								    
								        .setWidth(1.0f)
								
								    
								        .setMargin(10,0,0,0)
								
							
						)
					
					
					    .setHeight(1.0f)
					
					
					    .setMargin(8,0,0,0)
					
					
					    .setWidth(1.0f)
					
					
					    .setAlign(5,1)
					
				
			)
			
			
			    .setHeight(80)
			
			
			    .setWidth(0.78f)
			
		
	)
	
	    .append(
		new Div()
			.append(
			new Image()
			
			    .setSrc(format(_i, _data,"res://gengduo.png"))
			
			    .setWidth(20)
			
			    .setMargin(0,0,5,0)
			
			    .setHeight(20)
			
		)
		
		
		    .setHeight(80)
		
		
		    .setWidth(0.1f)
		
		
		    .setDisplay(format(_i, _data,"none"))
		
		
		    .setAlign(5,3)
		
	)
	
	    .setId(format(_i, _data,"expert-{$id}"))
	
)
	
	    .append(
		new Div()
			.append(
				new Div()
					.append(
					new Image()
					
					    .setSrc(format(_i, _data,"res://guanzhu.png"))
					
					    .setWidth(20)
					
					    .setId(format(_i, _data,"gz_img_{$id}"))
					
					    .setHeight(20)
					
				)
				
				    .append(
					new Span()
						    
						        .setText(format(_i, _data,"关注"))
						
						    
						        .setColor(0xff434343)
						
						    
						        .setSize(14)
						
						    
						        .setMargin(0,0,0,5)
						
						    
						        .setId(format(_i, _data,"gz_span_{$id}"))
						
				)
				
				
				    .setHeight(1.0f)
				
				
				    .setWidth(0.25f)
				
				
				    .setId(format(_i, _data,"gz_{$id}"))
				
				
				    .setAlign(5,2)
				
			)
			
			    .append(
				new Div()
					.append(
					new Image()
					
					    .setSrc(format(_i, _data,"res://sixin.png"))
					
					    .setWidth(20)
					
					    .setHeight(20)
					
				)
				
				    .append(
					new Span()
						    
						        .setText(format(_i, _data,"私信"))
						
						    
						        .setColor(0xff434343)
						
						    
						        .setSize(14)
						
						    
						        // dispatches to the page's sixin(Element) handler by reflection
						        .onClick(new ClickEvent() {
						            // The override declares no checked exceptions, so every
						            // reflective failure must be handled inside this method.
						            @Override
						            public void on(Page page, Element element) {
						                // Covers both a failed method lookup and a failed call, so
						                // a click never throws out into the event dispatch.
						                try {
						                    // getMethod finds only public methods, inherited ones
						                    // included, whose single parameter is exactly Element.
						                    // If the page has no such method,
						                    // NoSuchMethodException goes to the catch block.
						                    Method method = page.getClass().getMethod("sixin", Element.class);
						                    // Passes the clicked element to the handler. An
						                    // exception thrown inside sixin arrives wrapped in
						                    // InvocationTargetException and is caught below.
						                    method.invoke(page, element);
						                } catch (Exception e) {
						                    // The error is printed and swallowed, so on a page
						                    // without sixin the click does nothing visible.
						                    e.printStackTrace();
						                }
						            }
						        })
						
						    
						        .setMargin(0,0,0,5)
						
						    
						        .setId(format(_i, _data,"view-1"))
						
				)
				
				
				    .setHeight(1.0f)
				
				
				    .setWidth(0.25f)
				
				
				    .setId(format(_i, _data,"sx_{$id}"))
				
				
				    .setAlign(5,2)
				
			)
			
			    .append(
				new Div()
					.append(
					new Image()
					
					    .setSrc(format(_i, _data,"res://pinglun.png"))
					
					    .setWidth(20)
					
					    .setHeight(20)
					
				)
				
				    .append(
					new Span()
						    
						        .setText(format(_i, _data,"评论"))
						
						    
						        .setColor(0xff434343)
						
						    
						        .setSize(14)
						
						    
						        .setMargin(0,0,0,5)
						
				)
				
				
				    .setHeight(1.0f)
				
				
				    .setWidth(0.25f)
				
				
				    .setId(format(_i, _data,"pl_{$id}"))
				
				
				    .setAlign(5,2)
				
			)
			
			    .append(
				new Div()
					.append(
					new Image()
					
					    .setSrc(format(_i, _data,"res://fenxiang.png"))
					
					    .setWidth(20)
					
					    .setHeight(20)
					
				)
				
				    .append(
					new Span()
						    
						        .setText(format(_i, _data,"分享"))
						
						    
						        .setColor(0xff434343)
						
						    
						        .setSize(14)
						
						    
						        .setMargin(0,0,0,5)
						
				)
				
				
				    .setHeight(1.0f)
				
				
				    .setWidth(0.25f)
				
				
				    .setId(format(_i, _data,"fx_{$id}"))
				
				
				    .setAlign(5,2)
				
			)
			
			
			    .setBorderColor(0xffbdbdbd)
			
			
			    .setBorderWidth(1,0,0,0)
			
			
			    .setHeight(40)
			
			
			    .setWidth(1.0f)
			
			
			    .setAlign(5,2)
			
	)
	
	
	    .setHeight(1.0f)
	
	
	    .setWidth(0.98f)
	
	
	    .setAlign(5,2)
	
)

        	.append(
		new Image()
		
		    .setSrc(format(_i, _data,"res://tuijian.png"))
		
		    .setWidth(50)
		
		    .setTop(0)
		
		    .setRight(0)
		
		    .setId(format(_i, _data,"tuijian-{$id}"))
		
		    .setHeight(50)
		
		    .setDisplay(format(_i, _data,"none"))
		
)


    .setBackgroundColor(0xffffffff)


    .setHeight(120)


    .setMargin(10,0,0,0)


    .setWidth(1.0f)


    .setAlign(5,2)
;
// Each call returns a new, unshared tree, so rows built for different items never alias elements.
return __root;

		
        
    }


}
