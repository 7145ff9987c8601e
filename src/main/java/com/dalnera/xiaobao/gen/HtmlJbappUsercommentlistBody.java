/*
 * Builds a fresh element tree on each call. It is a full-height page whose scrollable area holds
 * an empty container with id comment. A 40-high bar of three tabs is appended after that area.
 * Each tab's cid attribute equals the number in its ids comment_N and c_N, and only c_2, the first
 * tab's underline, starts visible.
 */
package com.dalnera.xiaobao.gen;

import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Span;

public class HtmlJbappUsercommentlistBody {

	public static Element generate() throws Exception {
		// The scroll area's 40 top margin equals the height of the tab bar, which is placed with
		// setTop(0) and setLeft(0), so the list starts below the bar. Three tabs at 0.33F each
		// take 0.99F of the row.
		return new Div()
			.append(new Div()
				.append(new Div()
					.setBackgroundColor(-1).setPaddingBottom(5).setMarginTop(5).setId("comment")
				)
				.setHeight(1F).setMargin(40, 0, 0, 0).setOverScroll(50).setScrollable(true).setId("row-all")
			)
			.append(new Div()
				.append(new Div()
					.append(new Div()
						.append(new Span().setText("鉴定评论").setColor(-6710887).setSize(14))
						.append(new Div().setBackgroundColor(-12009912).setHeight(3).setWidth(1F).setLeft(0).setId("c_2").setBottom(0))
						.setHeight(40).setWidth(0.33F).setId("comment_2").setAttribute("cid", "2").setAlign(5, 2)
					)
					.append(new Div()
						.append(new Span().setText("动态评论").setColor(-6710887).setSize(14))
						.append(new Div().setBackgroundColor(-12009912).setHeight(3).setWidth(1F).setLeft(0).setId("c_1").setDisplay("none").setBottom(0))
						.setHeight(40).setWidth(0.33F).setId("comment_1").setAttribute("cid", "1").setAlign(5, 2)
					)
					.append(new Div()
						.append(new Span().setText("专家评论").setColor(-6710887).setSize(14))
						.append(new Div().setBackgroundColor(-12009912).setHeight(3).setWidth(1F).setLeft(0).setId("c_3").setDisplay("none").setBottom(0))
						.setHeight(40).setWidth(0.33F).setId("comment_3").setAttribute("cid", "3").setAlign(5, 2)
					)
					.setHeight(40).setWidth(1F).setAlign(5, 2)
				)
				.setBackgroundColor(-526345).setBorderColor(-2171170).setBorderWidth(1, 0, 1, 0).setHeight(40).setWidth(1F).setTop(0).setLeft(0).setAlign(5, 2)
			)
			.setBackgroundColor(-526345).setHeight(1F);
	}
}
