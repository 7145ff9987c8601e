/*
 * Builds a fixed layout tree for a goods comment screen. The tree is a scrollable root that holds
 * a header row and a comment section. The header row has a photo and three stacked text spans. The
 * comment section has a titled bar, a hidden "no comments" notice and an empty list container.
 * Elements meant to carry per-record data get ids but no content.
 */
package com.dalnera.xiaobao.gen;

import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Image;
import com.dalnera.xiaobao.ui.Span;

/**
 * Holds only the static generate method and keeps no state between calls.
 */
public class HtmlGoodsGoodsCommentBody {

	/**
	 * Each call returns a freshly built tree, so callers never share nodes. The photo, name,
	 * user_name and addtime elements are left empty here, and comment-list has no children.
	 */
	public static Element generate() throws Exception {
		// The notice "现在还没有人发表评论" ("no one has commented yet") starts with display none. It sits
		// beside the empty comment-list, so an empty list shows nothing until display is changed.
		return new Div()
				.append(new Div()
						.append(new Div()
								.append(new Div()
										.append(new Div()
												.append(new Image()
														.setHeight(70)
														.setWidth(70)
														.setMarginLeft(10)
														.setId("photo"))
												.setHeight(70)
												.setWidth(80))
										.append(new Div()
												.append(new Div()
														.append(new Div()
																.append(new Span()
																		.setColor(0xFF555555)
																		.setSize(16)
																		.setAttribute("bold", "1")
																		.setId("name"))
																.setWidth(1.0f)
																.setMarginTop(3))
														.append(new Div()
																.append(new Span()
																		.setColor(0xff999999)
																		.setSize(14)
																		.setId("user_name"))
																.setWidth(1.0f)
																.setMarginTop(3))
														.append(new Div()
																.append(new Span()
																		.setColor(0xff999999)
																		.setSize(14)
																		.setId("addtime"))
																.setWidth(1.0f)
																.setMarginTop(3))
														.setHeight(70)
														.setWidth(1.0f)
														.setMarginLeft(10))
												.setWidth(-3)
												)
										.setPadding(10, 0)
										.setAttribute("width","100%"))
								.append(new Div()
										.append(new Div()
												.append(new Span()
														.setText("热门评论")
														.setColor(0xFF777777)
														.setSize(16)
														.setMarginLeft(15))
												.setBackgroundColor(0xFFF7F7F7)
												.setBorderColor(0xFFDEDEDE)
												.setBorderWidth(0, 0, 1, 0)
												.setHeight(40)
												.setWidth(1.0f)
												.setValign(2))
										.append(new Div()
												.append(new Span()
														.setText("现在还没有人发表评论")
														.setColor(0xFF555555)
														.setSize(14))
												.setBorderColor(0xFFDEDEDE)
												.setBorderWidth(0, 0, 1, 0)
												.setHeight(80)
												.setWidth(1.0f)
												.setId("no-comment-list")
												.setDisplay("none")
												.setAlign(5, 2))
										.append(new Div()
												.setId("comment-list"))
										.setBackgroundColor(0xFFFFFFFF)
										.setBorderColor(0xFFCCCCCC)
										.setBorderWidth(1, 0, 0, 0)
										.setWidth(1.0f)
										.setPaddingBottom(5)
										.setMarginTop(5))
								.setWidth(1.0f))
						.setBackgroundColor(0xFFFFFFFF)
						.setWidth(1.0f))
				.setBackgroundColor(0xFFF7F7F7)
				.setOverScroll(50)
				.setScrollable(true)
				.setWidth(1.0f)
				.setId("main");
	}
}
