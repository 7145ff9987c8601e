/*
 * Builds a fixed 50-high title bar and returns its root. Its left half, with id goback, holds an
 * icon beside a Span with id title. Its right half holds a menu with collection and share entries
 * split by a thin separator Div. The menu starts hidden with display none.
 */
package com.dalnera.xiaobao.gen;

import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Image;
import com.dalnera.xiaobao.ui.Span;

public class HtmlExpertExpertTitle {
	public static Element generate() throws Exception {
		// The title Span is given colour, size and id but no text. The collection image alone
		// carries its own id, cimg. The border sets width 1 only on the third of its four sides.
		// Both halves use width 0.5f inside a bar of width 1.0f.
		Element e = new Div().append(new Div().append(new Div().append(new Div().append(new Image().setHeight(20).setSrc("res://i_4.png").setWidth(15)).append(new Span().setColor(-11184811).setSize(16).setMarginLeft(5).setId("title")).setHeight(50).setWidth(-2).setLeft(5).setAlign(5, 2)).setHeight(50).setWidth(0.5f).setId("goback").setAlign(5, 2)).append(new Div().append(new Div().append(new Div().append(new Image().setHeight(23).setSrc("res://g24.png").setWidth(23).setId("cimg")).append(new Span().setText("收藏").setColor(-8947849).setSize(16).setMarginLeft(2)).setWidth(-2).setId("collection")).append(new Div().setBackgroundColor(-8947849).setHeight(15).setMargin(0, 5).setWidth(1).setId("separated")).append(new Div().append(new Image().setHeight(23).setSrc("res://g23.png").setWidth(23)).append(new Span().setText("分享").setColor(-8947849).setSize(16).setMarginLeft(2)).setWidth(-2).setId("share")).setHeight(50).setWidth(-2).setRight(5).setId("menu").setDisplay("none").setAlign(5, 2)).setHeight(50).setWidth(0.5f).setAlign(5, 2)).setBorderColor(-3355444).setBorderWidth(0, 0, 1, 0).setHeight(50).setWidth(1.0f)).setBackgroundImage("res://tbg.png").setHeight(50).setWidth(1.0f);
	
		return e;
		}
	}
