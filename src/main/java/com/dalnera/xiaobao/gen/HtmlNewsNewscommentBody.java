/*
 * Builds the element tree for a news comment page: a scrollable root with id "row-all" holding a
 * header block and then a comment block. The header has three spans, "zxname", "source" and
 * "hits". None of them gets text here, so whatever fills them has to find them by id. The comment
 * block stacks three things: a "热门评论" (hot comments) bar with id "comment", a hidden
 * "no-comment-list" box holding the message "现在还没有人发表评论" (no one has commented yet), and an empty
 * "comment-list" div inside "comment-father" for the comment rows.
 */
package com.dalnera.xiaobao.gen;

import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Span;

public class HtmlNewsNewscommentBody {
	/**
	 * Each call returns a new tree, because every node is created with new inside this single
	 * expression. The throws Exception clause forces callers to catch or propagate.
	 */
	public static Element generate() throws Exception {
		// Children are appended in source order, so the header block comes before the comment
		// block, and within it the bar comes before the placeholder and the list. The
		// "no-comment-list" box is built with display "none", and nothing in this method changes
		// that.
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
												.setWidth(0.94f))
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
																.setBackgroundColor(0xfff7f7f7)
																.setBorderColor(0xffdedede)
																.setBorderWidth(0, 0, 1, 0)
																.setHeight(40)
																.setWidth(1.0f)
																.setValign(2)
																.setId("comment")
																.setAttribute("hover:background-color", "#eeeeee"))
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
																.setId("no-comment-list")
																.setDisplay("none")
																.setAlign(5, 2))
												.append(
														new Div()
																.append(
																		new Div()
																				.setId("comment-list"))
																.setId("comment-father"))
												.setBackgroundColor(0xffffffff)
												.setBorderColor(0xffcccccc)
												.setBorderWidth(1, 0, 0, 0)
												.setWidth(1.0f)
												.setPaddingBottom(5)
												.setMarginTop(5))
								.setBackgroundColor(0xffffffff)
								.setWidth(1.0f)
								.setAlign(5, 2))
				.setBackgroundColor(0xffdcdcdc)
				.setOverScroll(50)
				.setScrollable(true)
				.setWidth(1.0f)
				.setId("row-all");
	}
}
