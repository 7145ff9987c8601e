/*
 * Builds a fresh element tree for one comment row from a JSON item. On the left is a round avatar
 * in a 0.2f-wide cell; the 0.8f-wide right column holds a header line (user name, add time and the
 * "{$lou}" value) and a body line (comment text and a like icon with its label). Texts and ids
 * come from templates passed through the inherited format with the row index and data. No element
 * gets an event handler.
 */
package com.dalnera.xiaobao.gen;

import com.dalnera.xiaobao.html.Snippet;
import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Image;
import com.dalnera.xiaobao.ui.Span;

import org.json.JSONObject;

/**
 * Stateless like the other snippets: the output of copy depends only on its arguments.
 */
public class SnippetGoodsGoodsCommentForeachNew extends Snippet {
    
    /**
     * _i and _data go unchanged into each format call, so ids such as "comments-{$id}" and
     * "zan-img-{$id}" are resolved against this item.
     */
    public Element copy(int _i,Object _data) throws Exception {
        
        // Throws ClassCastException before building anything if _data is not a JSONObject.
        JSONObject item = (JSONObject)_data;

        
        // The float widths in each row add up to 1.0f: 0.2f + 0.8f for the avatar and content
        // columns, 0.5f + 0.4f + 0.1f across the header, and 0.8f + 0.8f… more precisely 0.8f +
        // 0.2f across the body. The avatar source is a fixed resource and never comes from the
        // item.
        Element __root = 
        new Div()
        	.append(
		new Div()
			.append(
			new Image()
			
			    .setHeight(46)
			
			    .setRadius(23)
			
			    .setSrc(format(_i, _data,"res://avatar_none.png"))
			
			    .setWidth(46)
			
			    .setMargin(8,0,5,0)
			
			    .setId(format(_i, _data,"head-{$id}"))
			
		)
		
		
		    .setWidth(0.2f)
		
		
		    .setHalign(5)
		
	)
	
	    .append(
		new Div()
			.append(
				new Div()
					.append(
					new Div()
						.append(
							new Span()
								    
								        .setText(format(_i, _data,"{$user_name}"))
								
								    
								        .setColor(0xff434343)
								
								    
								        .setSize(14)
								
							
						)
						
						
						    .setWidth(0.5f)
						
						
						    .setHalign(4)
						
					)
			
				    .append(
					new Div()
						.append(
							new Span()
								    
								        .setText(format(_i, _data,"{$addtime}"))
								
								    
								        .setColor(0xff434343)
								
								    
								        .setSize(12)
								
							
						)
						
						    .setMargin(0,3,0,0)
						
						
						    .setWidth(0.4f)
						
						
						    .setHalign(6)
						
					)
			
				    .append(
					new Div()
						.append(
							new Span()
								    
								        .setText(format(_i, _data,"{$lou}"))
								
								    
								        .setColor(0xff434343)
								
								    
								        .setSize(12)
								
							
						)
						
						
						    .setWidth(0.1f)
						
						
						    .setHalign(6)
						
					)
				
				    .setMargin(0,8,0,0)
				
				
				    .setWidth(1.0f)
				
				
				    .setHalign(4)
				
			)
			
			    .append(
				new Div()
					.append(
					new Div()
						.append(
							new Span()
								    
								        .setText(format(_i, _data,"{$context}"))
								
								    
								        .setColor(0xff434343)
								
								    
								        .setSize(12)
								
								    
								        .setWidth(1.0f)
								
							
						)
						
						
						    .setWidth(0.8f)
						
					)
			
				    .append(
					new Div()
						.append(
							new Image()
							
							    .setHeight(16)
							
							    .setSrc(format(_i, _data,"res://zan.png"))
							
							    .setWidth(16)
							
							    .setId(format(_i, _data,"zan-img-{$id}"))
							
						)
					
					    .append(
						new Span()
							    
							        .setText(format(_i, _data,"赞"))
							
							    
							        .setColor(0xff434343)
							
							    
							        .setSize(12)
							
							    
							        .setMargin(0,0,0,5)
							
						)
					
					
					    .setWidth(0.2f)
					
					
					    .setId(format(_i, _data,"iszan-{$id}"))
					
					
					    .setAlign(6,3)
					
				)
			
				    .setMargin(10,8,7,0)
				
				
				    .setWidth(1.0f)
				
				
				    .setRowAlign(3)
				
				
				    .setHalign(4)
				
			)
			
			
			    .setMargin(4,0,5,0)
			
			
			    .setWidth(0.8f)
			
		)
		
		
		    .setBackgroundColor(0xffffffff)
		
		
		    .setMargin(12,0,0,0)
		
		
		    .setWidth(1.0f)
		
		
		    .setRowAlign(1)
		
		
		    .setId(format(_i, _data,"comments-{$id}"))
		
;
// Returns a new tree for every call, so each comment row owns its own elements.
return __root;

		
        
    }


}
