/*
 * Builds the goods search page. It is a scrollable root with id "row-all" holding two parts: a bar
 * of three filter cells (result, category, type), each with a label and an arrow image, and an
 * empty "searchlist" container. The tree is rebuilt on each call and holds no other state.
 */
package com.dalnera.xiaobao.gen;

import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Image;
import com.dalnera.xiaobao.ui.Span;

public class HtmlGoodsGoodssearchBody {
	public static Element generate() throws Exception {
		return new Div() {
			{
				append(new Div() {
					{
						append(new Div() {
							{
								// Filter cells with ids "cresult", "ckind" and "ctype", each 0.33f
								// wide. Each cell's label has its own id ("sresult", "skind",
								// "stype"), so the text can be found separately from the cell.
								append(new Div() {
									{
										append(new Span().setText("全部结果").setColor(0xFF999999).setSize(14)
												.setId("sresult"));
										append(new Image().setHeight(12).setSrc("res://i_18.png").setWidth(16)
												.setMarginLeft(3));
									}
								}.setBorderColor(0xFFDEDEDE).setBorderWidth(0, 1, 0, 0).setHeight(20)
										.setWidth(0.33f).setId("cresult")
										.setAttribute("hover:background-color", "#dedede")
										.setAlign(5, 2));
								append(new Div() {
									{
										append(new Span().setText("全部分类").setColor(0xFF999999).setSize(14)
												.setId("skind"));
										append(new Image().setHeight(12).setSrc("res://i_18.png").setWidth(16)
												.setMarginLeft(3));
									}
								}.setBorderColor(0xFFDEDEDE).setBorderWidth(0, 1, 0, 0).setHeight(20)
										.setWidth(0.33f).setId("ckind")
										.setAttribute("hover:background-color", "#dedede")
										.setAlign(5, 2));
								// The last cell sets no border, while the first two use
								// setBorderWidth(0, 1, 0, 0) to draw the dividers between cells.
								append(new Div() {
									{
										append(new Span().setText("全部类型").setColor(0xFF999999).setSize(14)
												.setId("stype"));
										append(new Image().setHeight(12).setSrc("res://i_18.png").setWidth(16)
												.setMarginLeft(3));
									}
								}.setHeight(20).setWidth(0.33f).setId("ctype")
										.setAttribute("hover:background-color", "#dedede")
										.setAlign(5, 2));
							}
						}.setHeight(20).setWidth(1f).setAlign(5, 2));
					}
				}.setBackgroundColor(0xFFF7F7F7).setHeight(40).setWidth(1f)
						.setAlign(5, 2));
				// The list container starts with no children. Items come only from whatever
				// appends to the element with id "searchlist".
				append(new Div().setWidth(1f).setId("searchlist"));
			}
		}.setOverScroll(50).setScrollable(true).setWidth(1f).setId("row-all");
	}
}
