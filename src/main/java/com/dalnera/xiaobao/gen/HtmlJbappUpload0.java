/*
 * Builds a popup tree with root id "dkind" for picking one of seven collection kinds. Its top is
 * set to -100002. A 300-wide column holds a grey header, with a bold prompt and a "close_layer"
 * box, and then seven 46-high rows. Each row N has id "kind_N", a "kindname" attribute equal to
 * its visible label, a "kid" attribute "N" and a check image "img_N". The ids "close_layer" and
 * "img_1" also appear in the trees built in HtmlJbappUpload1 and HtmlJbappUpload2, so those ids
 * alone do not tell the three popups apart.
 */
package com.dalnera.xiaobao.gen;

import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Image;
import com.dalnera.xiaobao.ui.Span;

/**
 * Has no fields. The static generate method holds all the work.
 */
public class HtmlJbappUpload0 {

	/**
	 * Each call returns a fresh tree, and every row starts with the same image, check_0.png. In
	 * the trees as built, no kind starts out looking different from the others.
	 */
	static public Element generate() throws Exception {
		
		// The header uses setRadius(5,0) and only the last row uses setRadius(0,5), so corners are
		// given at the two ends of the list only; a row added after kind_7 should take over that
		// setRadius(0,5) call. All seven rows share the same hover attribute, "#dedede". Their
		// labels are ceramics, jade, calligraphy and painting, bronze, coins, woodwork and
		// miscellaneous. Row order matches the kid values: the third row, kind_3, carries kid "3",
		// kindname "书画" and image img_3. The header prompt asks the user to choose a collection
		// category.
		return new Div().setTop(-100002).setHalign(5).setId("dkind")
				.append(new Div().setWidth(300)
				.append(new Div().setHeight(42).setWidth(1.00f).setRadius(5,0).setBorderColor(0xFFCCCCCC).setBorderWidth(1).setBackgroundColor(0xFFEFEFEF).setValign(2).setId("dkind_1")
						.append(new Div().setHeight(32).setWidth(0.8f).setHalign(4).setPadding(5,0,5,10)
								.append(new Span().setSize(16).setColor(0xFF555555).setText("选择藏品分类").setAttribute("bold","1")))
						.append(new Div().setHeight(21).setWidth(0.2f).setHalign(6).setMargin(5).setId("close_layer")
								.append(new Image().setSrc("res://i_14.png").setWidth(20).setHeight(21)))
				)
				.append(new Div().setHeight(46).setWidth(1.00f).setBorderWidth(0,1,1,1).setBorderColor(0xFFDEDEDE).setValign(2).setBackgroundColor(0xFFFFFFFF).setAttribute("kindname","陶瓷").setAttribute("kid","1").setId("kind_1").setAttribute("hover:background-color", "#dedede") 
						.append(new Div().setWidth(0.8f).setHalign(4).setPadding(8,0,8,15)
								.append(new Span().setSize(16).setColor(0xFF555555).setText("陶瓷")))
						.append(new Div().setHeight(20).setWidth(0.2f).setHalign(6).setMargin(5)
								.append(new Image().setSrc("res://check_0.png").setWidth(20).setHeight(20).setId("img_1")))
				)
				.append(new Div().setHeight(46).setWidth(1.00f).setBorderWidth(0,1,1,1).setBorderColor(0xFFDEDEDE).setValign(2).setBackgroundColor(0xFFFFFFFF).setAttribute("kindname","玉器").setAttribute("kid","2").setId("kind_2").setAttribute("hover:background-color", "#dedede") 
						.append(new Div().setWidth(0.8f).setHalign(4).setPadding(8,0,8,15)
								.append(new Span().setSize(16).setColor(0xFF555555).setText("玉器")))
						.append(new Div().setHeight(20).setWidth(0.2f).setHalign(6).setMargin(5)
								.append(new Image().setSrc("res://check_0.png").setWidth(20).setHeight(20).setId("img_2")))
				)
				.append(new Div().setHeight(46).setWidth(1.00f).setBorderWidth(0,1,1,1).setBorderColor(0xFFDEDEDE).setValign(2).setBackgroundColor(0xFFFFFFFF).setAttribute("kindname","书画").setAttribute("kid","3").setId("kind_3").setAttribute("hover:background-color", "#dedede") 
						.append(new Div().setWidth(0.8f).setHalign(4).setPadding(8,0,8,15)
								.append(new Span().setSize(16).setColor(0xFF555555).setText("书画")))
						.append(new Div().setHeight(20).setWidth(0.2f).setHalign(6).setMargin(5)
								.append(new Image().setSrc("res://check_0.png").setWidth(20).setHeight(20).setId("img_3")))
				)
				.append(new Div().setHeight(46).setWidth(1.00f).setBorderWidth(0,1,1,1).setBorderColor(0xFFDEDEDE).setValign(2).setBackgroundColor(0xFFFFFFFF).setAttribute("kindname","铜器").setAttribute("kid","4").setId("kind_4").setAttribute("hover:background-color", "#dedede") 
						.append(new Div().setWidth(0.8f).setHalign(4).setPadding(8,0,8,15)
								.append(new Span().setSize(16).setColor(0xFF555555).setText("铜器")))
						.append(new Div().setHeight(20).setWidth(0.2f).setHalign(6).setMargin(5)
								.append(new Image().setSrc("res://check_0.png").setWidth(20).setHeight(20).setId("img_4")))
				)
				.append(new Div().setHeight(46).setWidth(1.00f).setBorderWidth(0,1,1,1).setBorderColor(0xFFDEDEDE).setValign(2).setBackgroundColor(0xFFFFFFFF).setAttribute("kindname","钱币").setAttribute("kid","5").setId("kind_5").setAttribute("hover:background-color", "#dedede") 
						.append(new Div().setWidth(0.8f).setHalign(4).setPadding(8,0,8,15)
								.append(new Span().setSize(16).setColor(0xFF555555).setText("钱币")))
						.append(new Div().setHeight(20).setWidth(0.2f).setHalign(6).setMargin(5)
								.append(new Image().setSrc("res://check_0.png").setWidth(20).setHeight(20).setId("img_5")))
				)
				.append(new Div().setHeight(46).setWidth(1.00f).setBorderWidth(0,1,1,1).setBorderColor(0xFFDEDEDE).setValign(2).setBackgroundColor(0xFFFFFFFF).setAttribute("kindname","木器").setAttribute("kid","6").setId("kind_6").setAttribute("hover:background-color", "#dedede") 
						.append(new Div().setWidth(0.8f).setHalign(4).setPadding(8,0,8,15)
								.append(new Span().setSize(16).setColor(0xFF555555).setText("木器")))
						.append(new Div().setHeight(20).setWidth(0.2f).setHalign(6).setMargin(5)
								.append(new Image().setSrc("res://check_0.png").setWidth(20).setHeight(20).setId("img_6")))
				)
				.append(new Div().setHeight(46).setWidth(1.00f).setRadius(0,5).setBorderWidth(0,1,1,1).setBorderColor(0xFFDEDEDE).setValign(2).setBackgroundColor(0xFFFFFFFF).setAttribute("kindname","杂项").setAttribute("kid","7").setId("kind_7").setAttribute("hover:background-color", "#dedede") 
						.append(new Div().setWidth(0.8f).setHalign(4).setPadding(8,0,8,15)
								.append(new Span().setSize(16).setColor(0xFF555555).setText("杂项")))
						.append(new Div().setHeight(20).setWidth(0.2f).setHalign(6).setMargin(5)
								.append(new Image().setSrc("res://check_0.png").setWidth(20).setHeight(20).setId("img_7")))
				)
		); 
	}

}
