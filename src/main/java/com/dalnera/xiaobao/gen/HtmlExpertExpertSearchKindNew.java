package com.dalnera.xiaobao.gen;

import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Image;
import com.dalnera.xiaobao.ui.Span;

/**
 * Holds no state; its only member is the static generate method.
 */
public class HtmlExpertExpertSearchKindNew {
	/**
	 * Every call returns a new tree, so callers that change one result leave later results
	 * untouched.
	 */
	public static Element generate() throws Exception {
		// Each tile is 80 high, the sum of its 60-high image row and 20-high label row, with width
		// 0.33f. Only tiles four to six add setMargin(5, 0, 5, 0). The setters after the seventh
		// tile (background colour, padding, width 300, setHalign) style the tile container, while
		// setTop, the id make-comment and setAlign apply to the outer Div.
		Element e = new Div().append(new Div().append(new Div().append(new Div().append(new Image().setHeight(50).setSrc("res://kind1.png").setWidth(50)).setHeight(60).setWidth(1.0f).setAlign(5, 2)).append(new Div().append(new Span().setText("瓷器").setColor(-12500671).setSize(16)).setHeight(20).setWidth(1.0f).setAlign(5, 2)).setHeight(80).setWidth(0.33f).setId("kind-1")).append(new Div().append(new Div().append(new Image().setHeight(50).setSrc("res://kind2.png").setWidth(50)).setHeight(60).setWidth(1.0f).setAlign(5, 2)).append(new Div().append(new Span().setText("玉器").setColor(-12500671).setSize(16)).setHeight(20).setWidth(1.0f).setAlign(5, 2)).setHeight(80).setWidth(0.33f).setId("kind-2")).append(new Div().append(new Div().append(new Image().setHeight(50).setSrc("res://kind3.png").setWidth(50)).setHeight(60).setWidth(1.0f).setAlign(5, 2)).append(new Div().append(new Span().setText("书画").setColor(-12500671).setSize(16)).setHeight(20).setWidth(1.0f).setAlign(5, 2)).setHeight(80).setWidth(0.33f).setId("kind-3")).append(new Div().append(new Div().append(new Image().setHeight(50).setSrc("res://kind4.png").setWidth(50)).setHeight(60).setWidth(1.0f).setAlign(5, 2)).append(new Div().append(new Span().setText("铜器").setColor(-12500671).setSize(16)).setHeight(20).setWidth(1.0f).setAlign(5, 2)).setHeight(80).setMargin(5, 0, 5, 0).setWidth(0.33f).setId("kind-4")).append(new Div().append(new Div().append(new Image().setHeight(50).setSrc("res://kind5.png").setWidth(50)).setHeight(60).setWidth(1.0f).setAlign(5, 2)).append(new Div().append(new Span().setText("钱币").setColor(-12500671).setSize(16)).setHeight(20).setWidth(1.0f).setAlign(5, 2)).setHeight(80).setMargin(5, 0, 5, 0).setWidth(0.33f).setId("kind-5")).append(new Div().append(new Div().append(new Image().setHeight(50).setSrc("res://kind6.png").setWidth(50)).setHeight(60).setWidth(1.0f).setAlign(5, 2)).append(new Div().append(new Span().setText("木器").setColor(-12500671).setSize(16)).setHeight(20).setWidth(1.0f).setAlign(5, 2)).setHeight(80).setMargin(5, 0, 5, 0).setWidth(0.33f).setId("kind-6")).append(new Div().append(new Div().append(new Image().setHeight(50).setSrc("res://kind7.png").setWidth(50)).setHeight(60).setWidth(1.0f).setAlign(5, 2)).append(new Div().append(new Span().setText("杂项").setColor(-12500671).setSize(16)).setHeight(20).setWidth(1.0f).setAlign(5, 2)).setHeight(80).setWidth(0.33f).setId("kind-7")).setBackgroundColor(-1).setPadding(10, 0, 10, 0).setWidth(300).setHalign(4)).setTop(-100002).setId("make-comment").setAlign(5, 2);
	
		// The root returned here is the outer Div with id make-comment, not the tile container.
		return e;
		}
	}
