/*
 * Builds a fresh element tree on each call. It is a full-height page with a scrollable area
 * holding an empty container with id goodslist. A 40-high bar of four tabs is appended after that
 * area. Tab mygoods_N pairs label s_N with underline line_N. Only line_0 starts visible, and only
 * label s_0 uses a different color value from the other three labels.
 */
package com.dalnera.xiaobao.gen;

import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Span;

public class HtmlJbappUsergoodslistBody {

	public static Element generate() throws Exception {
		// The scroll area's 40 top margin matches the 40 height of the tab bar, which is placed at
		// setTop(0) and setLeft(0), so the list starts below the bar. Four tabs at 0.25F each fill
		// the 1F row exactly.
		return new Div()
			.append(new Div()
				.append(new Div()
					.setId("goodslist")
				)
				.setHeight(1F).setMargin(40, 0, 0, 0).setOverScroll(50).setScrollable(true).setId("row-all")
			)
			.append(new Div()
				.append(new Div()
					.append(new Div()
						.append(new Span().setText("全部").setColor(-11184811).setSize(16).setId("s_0"))
						.append(new Div().setBackgroundColor(-12009912).setHeight(3).setWidth(1F).setLeft(0).setId("line_0").setBottom(0))
						.setHeight(40).setWidth(0.25F).setId("mygoods_0").setAlign(5, 2)
					)
					.append(new Div()
						.append(new Span().setText("未支付").setColor(-6710887).setSize(16).setId("s_1"))
						.append(new Div().setBackgroundColor(-12009912).setHeight(3).setWidth(1F).setLeft(0).setId("line_1").setDisplay("none").setBottom(0))
						.setHeight(40).setWidth(0.25F).setId("mygoods_1").setAlign(5, 2)
					)
					.append(new Div()
						.append(new Span().setText("未鉴定").setColor(-6710887).setSize(16).setId("s_2"))
						.append(new Div().setBackgroundColor(-12009912).setHeight(3).setWidth(1F).setLeft(0).setId("line_2").setDisplay("none").setBottom(0))
						.setHeight(40).setWidth(0.25F).setId("mygoods_2").setAlign(5, 2)
					)
					.append(new Div()
						.append(new Span().setText("已鉴定").setColor(-6710887).setSize(16).setId("s_3"))
						.append(new Div().setBackgroundColor(-12009912).setHeight(3).setWidth(1F).setLeft(0).setId("line_3").setDisplay("none").setBottom(0))
						.setHeight(40).setWidth(0.25F).setId("mygoods_3").setAlign(5, 2)
					)
					.setBackgroundColor(-1).setBorderColor(-2171170).setBorderWidth(0, 0, 1, 0).setHeight(40).setWidth(1F).setAlign(5, 2)
				)
				.setBackgroundColor(-526345).setWidth(1F).setTop(0).setLeft(0)
			)
			.setBackgroundColor(-526345).setHeight(1F);
	}
}
