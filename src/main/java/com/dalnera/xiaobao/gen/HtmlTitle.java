package com.dalnera.xiaobao.gen;

import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Image;
import com.dalnera.xiaobao.ui.Span;

public class HtmlTitle {
	/**
	 * Height 50 is set in six places: the outer div, the row, both halves, "goback" and "menu". A
	 * different bar height has to be applied to all six to keep them matched.
	 */
	public static Element generate() throws Exception {
		// The divider is a div of width 1 and height 20 whose only visible content is its
		// background color 0xffcccccc. setMargin(0, 6, 0, 8) spaces it from the groups on either
		// side.
		return new Div()
				.append(
						new Div()
								.append(
										new Div()
												.append(
														new Div()
																.append(
																		new Image()
																				.setSrc("res://i_4.png")
																				.setWidth(16))
																.append(
																		new Span()
																				.setColor(0xff555555)
																				.setSize(20)
																				.setPaddingLeft(5)
																				.setId("title"))
																.setHeight(50)
																.setWidth(-2)
																.setLeft(10)
																.setId("goback")
																.setAlign(4, 2))
												.setHeight(50)
												.setWidth(0.5f)
												.setAlign(4, 2))
								.append(
										new Div()
												.append(
														new Div()
																.append(
																		new Div()
																				.append(
																						new Image()
																								.setHeight(20)
																								.setSrc("res://g24.png")
																								.setWidth(20)
																								.setId("cimg"))
																				.append(
																						new Span()
																								.setText("收藏")
																								.setColor(0xff777777)
																								.setSize(14)
																								.setMarginLeft(2))
																				.setWidth(-2)
																				.setId("collection"))
																.append(
																		new Div()
																				.setBackgroundColor(0xffcccccc)
																				.setHeight(20)
																				.setMargin(0, 6, 0, 8)
																				.setWidth(1)
																				.setId("separated"))
																.append(
																		new Div()
																				.append(
																						new Image()
																								.setHeight(20)
																								.setSrc("res://g23.png")
																								.setWidth(20))
																				.append(
																						new Span()
																								.setText("分享")
																								.setColor(0xff777777)
																								.setSize(14)
																								.setMarginLeft(2))
																				.setWidth(-2)
																				.setId("share"))
																.setHeight(50)
																.setWidth(-2)
																.setRight(10)
																.setId("menu")
																.setDisplay("none")
																.setAlign(5, 2))
												.setHeight(50)
												.setWidth(0.5f)
												.setAlign(5, 2))
								.setBorderColor(0xffcccccc)
								.setBorderWidth(0, 0, 1, 0)
								.setHeight(50)
								.setWidth(1.0f))
				.setBackgroundImage("res://tbg.png")
				.setBackgroundRepeat(true, true)
				.setBackgroundSize(-1, -1)
				.setHeight(50)
				.setWidth(1.0f);
	}
}
