/*
 * Builds a fresh element tree for a screen and returns it, with no fields and no shared state
 * between calls. The root holds three children in order: a scrolling "body", a "title" bar and a
 * bottom "navigator". The body stacks a slideshow with its strip, a row of three image tiles, two
 * "row-one"/"row-two" columns, a "more" button and a spacer. Several nodes start with display
 * "none" ("more", "Haveupdate" and the strip under the slideshow), and the ids mark nodes so they
 * can be picked out of the built tree.
 */
package com.dalnera.xiaobao.gen;

import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Image;
import com.dalnera.xiaobao.ui.Slideshow;
import com.dalnera.xiaobao.ui.Span;

/**
 * Has only a static factory, so no instance is needed to build the tree.
 */
public class HtmlIndexBodyNew
{
	/**
	 * Each call creates new nodes, so two calls never share elements; callers must handle the
	 * declared Exception.
	 */
	public static Element generate() throws Exception
	{
		// Every nested node is fully set up before being passed to append, and each parent's
		// setters follow its appends in the same chain. Widths split their row exactly: the three
		// news tiles take 0.33f each (0.99f), the title's three cells take 0.33f + 0.34f + 0.33f =
		// 1.0f, and the five navigator slots take 0.2f each = 1.0f. The third slot is an empty
		// Div, and the "nav-icon-3" button is placed in a separate Div set 5 from the bottom of
		// the navigator. The empty Div of height 75 that ends the body equals the navigator's
		// height of 75.
		return new Div()
				.append((new Div())
						.append((new Div())
								.append((new Div())
										.append((new Slideshow())
												.append((new Image()).setSrcLazyLoad("res://slder3.png")
														.setAttribute("href", "page://com.dalnera.virtuboa.goods.GoodsSun?id=485109"))
												.append((new Image()).setSrcLazyLoad("res://slder3.png")
														.setAttribute("href", "page://com.dalnera.virtuboa.goods.GoodsSun?id=485109"))
												.setFitHeight(true).setWidth(1.0f).setId("slider").setHeight(240))
										.setAttribute("height", "WARP_CONTENT").setWidth(1.0f).setId("slider-div"))
								.append((new Div())
										.append((new Div())
												.append((new Span()).setText("\u63a8\u8350\uff1a\u63a8\u8350\u5a31\u4e50\u65e0\u6781\u9650")
														.setColor(0xFF323232).setSize(14).setMargin(0, 0, 0, 25))
												.setHeight(1.0f).setWidth(0.7f).setAlign(4, 2))
										.append((new Div()).setHeight(1.0f).setWidth(0.3f).setAlign(6, 2))
										.setBackgroundColor(0x50FFFFFF).setHeight(40).setWidth(1.0f).setDisplay("none")
										.setBottom(0).setAlign(5, 2))
								.setWidth(1.0f).setValign(1))
						.append((new Div())
								.append((new Div()).append((new Image()).setSrc("res://news1.jpg").setWidth(1.0f).setMargin(5))
										.setHeight(1.0f).setWidth(0.33f).setId("news-1").setAlign(5, 2))
								.append((new Div()).append((new Image()).setSrc("res://news2.jpg").setWidth(1.0f).setMargin(5))
										.setHeight(1.0f).setWidth(0.33f).setId("news-2").setAlign(5, 2))
								.append((new Div()).append((new Image()).setSrc("res://news3.jpg").setWidth(1.0f).setMargin(5))
										.setHeight(1.0f).setWidth(0.33f).setId("news-3").setAlign(5, 2))
								.setBackgroundColor(0xFF323232).setHeight(100).setWidth(1.0f).setAlign(5, 2))
						.append((new Div())
								.append((new Div())
										.append((new Div()).setWidth(0.5f).setId("row-one").setAlign(5, 2))
										.append((new Div()).setWidth(0.5f).setId("row-two").setAlign(5, 2))
										.setAttribute("height", "WARP_CONTENT").setWidth(0.99f).setRowAlign(1).setAlign(5, 2))
								.append((new Div())
										.append((new Div())
												.append((new Span()).setText("\u52a0\u8f7d\u66f4\u591a").setColor(0xFFFFFFFF).setSize(16))
												.setBackgroundColor(0xFF424242).setHeight(40).setRadius(4).setWidth(0.6f).setAlign(5, 2))
										.setHeight(60).setWidth(1.0f).setId("more").setDisplay("none").setAlign(5, 2))
								.append((new Div()).setHeight(75).setWidth(1.0f))
								.setBackgroundColor(0xFF323232).setWidth(1.0f).setMarginTop(-7).setAlign(5, 2))
						.setHeight(1.0f).setScrollDirection(1).setWidth(1.0f).setId("body"))
				.append((new Div())
						.append((new Div())
								.append((new Div()).setHeight(1.0f).setWidth(0.33f).setAlign(5, 2))
								.append((new Div())
										.append((new Span()).setText("\u624b\u673a\u9274\u5b9d").setColor(0xFFFFFFFF).setSize(18))
										.setHeight(1.0f).setWidth(0.34f).setAlign(5, 2))
								.append((new Div())
										.append((new Div()).append((new Image()).setSrc("res://anniu.png").setWidth(20))
												.setHeight(1.0f).setPadding(0, 20, 0, 0).setWidth(1.0f).setId("menu-list").setAlign(6, 2))
										.append((new Image()).setHeight(10).setSrc("res://flag_dot.png").setWidth(10).setTop(14)
												.setRight(6).setId("Haveupdate").setDisplay("none"))
										.setHeight(1.0f).setWidth(0.33f).setId("menu"))
								.setBackgroundColor(0x35000000).setHeight(48).setWidth(1.0f).setAlign(5, 2))
						.setHeight(138).setWidth(1.0f).setTop(0).setId("title").setAlign(5, 1))
				.append((new Div())
						.append((new Div())
								.append((new Div())
										.append((new Image()).setSrc("res://nvas2.png").setWidth(40).setId("img-1"))
										.append((new Div())
												.append((new Span()).setText("\u9996\u9875").setColor(0xFFC5C5C5).setSize(12).setId("span-1"))
												.setAlign(5, 2))
										.setHeight(60).setWidth(0.2f).setId("nav-icon-1").setAttribute("href", "jbapp.Index")
										.setAlign(5, 2))
								.append((new Div())
										.append((new Image()).setSrc("res://nvas2.png").setWidth(40).setId("img-2"))
										.append((new Div())
												.append((new Span()).setText("\u4e13\u5bb6").setColor(0xFFC5C5C5).setSize(12).setId("span-2"))
												.setAlign(5, 2))
										.setHeight(60).setWidth(0.2f).setId("nav-icon-2").setAttribute("href", "expert.ExpertIndex")
										.setAlign(5, 2))
								.append((new Div()).setHeight(60).setWidth(0.2f))
								.append((new Div())
										.append((new Image()).setSrc("res://nvas4.png").setWidth(40).setId("img-4"))
										.append((new Div())
												.append((new Span()).setText("\u53d1\u73b0").setColor(0xFFC5C5C5).setSize(12).setId("span-4"))
												.setAlign(5, 2))
										.setHeight(60).setWidth(0.2f).setId("nav-icon-4").setAttribute("href", "news.NewsIndex")
										.setAlign(5, 2))
								.append((new Div())
										.append((new Image()).setSrc("res://nvas5.png").setWidth(40).setId("img-5"))
										.append((new Div())
												.append((new Span()).setText("\u6211\u7684").setColor(0xFFC5C5C5).setSize(12).setId("span-5"))
												.setAlign(5, 2))
										.setHeight(60).setWidth(0.2f).setId("nav-icon-5").setAttribute("href", "jbapp.MyUser")
										.setAlign(5, 2))
								.setBackgroundColor(0x60000000).setHeight(60).setWidth(1.0f).setAttribute("align", "center middle"))
						.append((new Div())
								.append((new Div()).append((new Image()).setSrc("res://button.png").setWidth(70).setId("img-3"))
										.setHeight(70).setWidth(70).setId("nav-icon-3").setAttribute("href", "jbapp.UploadIndex"))
								.setWidth(1.0f).setLeft(0).setBottom(5).setAlign(5, 2))
						.setHeight(75).setWidth(1.0f).setId("navigator").setBottom(0).setAlign(5, 3))
				.setBackgroundColor(0xFF323232).setWidth(1.0f);
	}
}
