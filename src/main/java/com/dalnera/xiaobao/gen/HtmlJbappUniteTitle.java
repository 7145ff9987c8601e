/*
 * Builds a 50-high title bar tree with a tiled background image and a bottom border. The bar is
 * split into two halves of 0.5f each. The left half, "goback", holds a back image and the empty
 * span "stext". The right half, "righttext", holds a green box, "goupload", with the empty span
 * "rstext".
 */
package com.dalnera.xiaobao.gen;

import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Image;
import com.dalnera.xiaobao.ui.Span;

public class HtmlJbappUniteTitle {

	static public Element generate() throws Exception {
		
		// As built, "righttext" starts with display "none", and neither "stext" nor "rstext" is
		// given text, so only the back image has visible content.
		return new Div().setBackgroundImage("res://tbg.png").setBackgroundRepeat(true,true).setBackgroundSize(-1,-1).setHeight(50)
				.append(new Div().setBorderWidth(0,0,1,0).setBorderColor(0xFFCCCCCC).setHeight(50).setWidth(1.0f)
						.append(new Div().setAlign(4,2).setHeight(50).setWidth(0.5f)
								.append(new Div().setMargin(5,0,5,10).setWidth(-2).setAlign(4,2).setId("goback")
										.append(new Image().setWidth(16).setSrc("res://i_4.png").setId("imgback"))
										.append(new Span().setSize(20).setColor(0xFF555555).setPaddingLeft(5).setId("stext")))
						)
						.append(new Div().setAlign(5,2).setHeight(50).setWidth(0.5f).setId("righttext").setDisplay("none")
								.append(new Div().setRight(10).setHeight(50).setWidth(-2).setAlign(5,2)
										.append(new Div().setAlign(5,2).setHeight(36).setWidth(-2).setBackgroundColor(0xFF48BE48)
												.setRadius(3).setId("goupload").setHoverBackgroundColor(0xFF006400)
												.append(new Span().setColor(0xFFFFFFFF).setSize(16).setPadding(0,10).setId("rstext")))
						))
				);
		
	}
	
}
