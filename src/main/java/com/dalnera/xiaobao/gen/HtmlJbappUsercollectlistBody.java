/*
 * Builds a fresh element tree on each call. It is a scrollable page with a 40-high header of two
 * tabs and, below the header, an empty container with id collectlist. Each tab stacks a label over
 * a 3-high underline strip, and only the first strip starts visible.
 */
package com.dalnera.xiaobao.gen;

import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Span;

public class HtmlJbappUsercollectlistBody {

	public static Element generate() throws Exception {
		// Each tab is 0.5F wide, so the two tabs together fill the 1F row. The shared index N
		// links tab collect_N to its strip line_N.
		return new Div()
			.append(new Div()
				.append(new Div()
					.append(new Div()
						.append(new Span().setText("我收藏的鉴定").setColor(-6710887).setSize(14))
						.append(new Div().setBackgroundColor(-12009912).setHeight(3).setWidth(1F).setLeft(0).setId("line_0").setBottom(0))
						.setHeight(40).setWidth(0.5F).setId("collect_0").setAlign(5, 2)
					)
					.append(new Div()
						.append(new Span().setText("我收藏的动态").setColor(-6710887).setSize(14))
						.append(new Div().setBackgroundColor(-12009912).setHeight(3).setWidth(1F).setLeft(0).setId("line_1").setDisplay("none").setBottom(0))
						.setHeight(40).setWidth(0.5F).setId("collect_1").setAlign(5, 2)
					)
					.setHeight(40).setWidth(1F).setAlign(5, 2)
				)
				.setBackgroundColor(-526345).setBorderColor(-2171170).setBorderWidth(0, 0, 1, 0).setHeight(40).setWidth(1F).setAlign(5, 2)
			)
			.append(new Div()
				.setWidth(1F).setId("collectlist")
			)
			.setBackgroundColor(-526345).setOverScroll(50).setScrollable(true).setWidth(1F).setId("row-all");
	}
}
