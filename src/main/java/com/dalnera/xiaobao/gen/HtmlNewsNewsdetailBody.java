/*
 * Builds the element tree for a news detail page on a scrollable root. It carries the same header
 * spans "zxname", "source" and "hits" as the comment page, then a Browser with id "desc" for the
 * article body. After that come a "相关动态" (related updates) section whose "related" div starts
 * empty, and a "热门评论" (hot comments) section with a hidden "nocomment" message and an empty
 * "pltext" div. The two "更多>" (more) labels are wired differently: the id "related_more" sits on
 * the whole related bar, while "morepl" sits only on the comment span.
 */
package com.dalnera.xiaobao.gen;

import com.dalnera.xiaobao.ui.Browser;
import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Span;

public class HtmlNewsNewsdetailBody {
	/**
	 * Each call builds a fresh tree. Unlike the comment page, the root here has no id and no
	 * setOverScroll, so a lookup of "row-all" will not find it on this page.
	 */
	public static Element generate() throws Exception {
		// The header div here gets setBorderWidth(0, 0, 1, 0) with color 0xffefefef, which the
		// comment page header lacks. The empty-state and list ids also differ from the comment
		// page ("nocomment" and "pltext" here, "no-comment-list" and "comment-list" there). Code
		// serving both pages therefore cannot use one set of ids.
		return new Div()
				.append(
						new Div()
								.append(
										new Div()
												.append(
														new Div()
																.append(
																		new Div()
																				.append(
																						new Span()
																								.setBold(true)
																								.setColor(0xff333333)
																								.setSize(18)
																								.setWidth(1.0f)
																								.setId("zxname"))
																				.setWidth(1.0f))
																.append(
																		new Div()
																				.append(
																						new Span()
																								.setColor(0xff999999)
																								.setSize(14)
																								.setWidth(-2)
																								.setId("source"))
																				.append(
																						new Span()
																								.setColor(0xff999999)
																								.setSize(14)
																								.setWidth(-2)
																								.setRight(0)
																								.setId("hits"))
																				.setWidth(1.0f)
																				.setMarginTop(5)
																				.setAlign(4, 2))
																.setPadding(20, 0, 10, 0)
																.setWidth(1.0f))
												.setBorderColor(0xffefefef)
												.setBorderWidth(0, 0, 1, 0)
												.setWidth(0.94f))
								.append(
										new Div()
												.append(
														new Browser()
																.setWidth(1.0f)
																.setId("desc")
																.setAttribute("color", "#555555"))
												.setWidth(0.94f)
												.setAlign(5, 2))
								.append(
										new Div()
												.append(
														new Div()
																.append(
																		new Span()
																				.setText("相关动态")
																				.setColor(0xff777777)
																				.setSize(16)
																				.setMarginLeft(15))
																.append(
																		new Span()
																				.setText("更多>")
																				.setColor(0xff777777)
																				.setSize(12)
																				.setTop(12)
																				.setRight(15))
																.setBackgroundColor(0xfff7f7f7)
																.setBorderColor(0xffcccccc)
																.setBorderWidth(1, 0, 0, 0)
																.setHeight(40)
																.setWidth(1.0f)
																.setValign(2)
																.setId("related_more"))
												.append(
														new Div()
																.setWidth(1.0f)
																.setId("related"))
												.setWidth(1.0f)
												.setId("like_news"))
								.append(
										new Div()
												.append(
														new Div()
																.append(
																		new Span()
																				.setText("热门评论")
																				.setColor(0xff777777)
																				.setSize(16)
																				.setMarginLeft(15))
																.append(
																		new Span()
																				.setText("更多>")
																				.setColor(0xff777777)
																				.setSize(12)
																				.setTop(12)
																				.setRight(15)
																				.setId("morepl"))
																.setBackgroundColor(0xfff7f7f7)
																.setBorderColor(0xffdedede)
																.setBorderWidth(0, 0, 1, 0)
																.setHeight(40)
																.setWidth(1.0f)
																.setValign(2))
												.append(
														new Div()
																.append(
																		new Span()
																				.setText("现在还没有人发表评论")
																				.setColor(0xff555555)
																				.setSize(14))
																.setBorderColor(0xffdedede)
																.setBorderWidth(0, 0, 1, 0)
																.setHeight(80)
																.setWidth(1.0f)
																.setId("nocomment")
																.setDisplay("none")
																.setAlign(5, 2))
												.append(
														new Div()
																.setId("pltext"))
												.setBorderColor(0xffcccccc)
												.setBorderWidth(1, 0, 0, 0)
												.setWidth(1.0f)
												.setPaddingBottom(5))
								.setBackgroundColor(0xffffffff)
								.setWidth(1.0f)
								.setAlign(5, 2))
				.setBackgroundColor(0xfff7f7f7)
				.setScrollable(true)
				.setWidth(1.0f);
	}
}
