/*
 * Builds a feedback screen as a new element tree on each call. The tree has a body and, after it,
 * a title bar. The body holds an empty spacer, a framed text area, a row of four tip boxes and a
 * submit box. The ids set here, "body", "feedback", "tip-1" to "tip-4" and their "-span" children,
 * "submit", "title" and "fanhui", are the exact strings any lookup by id in this tree must match.
 */
package com.dalnera.xiaobao.gen;

import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Image;
import com.dalnera.xiaobao.ui.Span;
import com.dalnera.xiaobao.ui.Textarea;

/**
 * Holds only the one static builder and no state, so repeated calls share nothing.
 */
public class HtmlJbappToolfeedbackBody {
	
	/**
	 * Builds the whole tree in one chained expression, and each call returns new Div, Span,
	 * Textarea and Image objects.
	 */
	static public Element generate() throws Exception {
		
		// The body is appended first and starts with an empty Div of height 48, the same height as
		// the title's inner bar, so the text area begins 48 down. The four tip columns each take
		// 0.25f, which adds up to the row's 1.00f. The title's three cells take 0.33f, 0.34f and
		// 0.33f, also 1.00f, and the last cell is left empty. tip-1 starts white with 0xFFFF5B3B
		// text, while tip-2 to tip-4 use 0xFF424242 with white text. The text area's default text
		// asks the user to enter their feedback.
		return new Div()
		.setWidth(1.00f)
		.setBackgroundColor(0xFF323232)
		.append(new Div().setWidth(1.00f).setId("body").setHeight(1.00f).setScrollDirection(1).setBackgroundColor(0xFF323232)
			.append(new Div().setWidth(1.00f).setHeight(48))
			.append(new Div().setWidth(1.00f).setAlign(5, 2).setBackgroundColor(0xFF323232)
				.append(new Div().setWidth(0.95f).setHeight(150).setBorderColor(0xFF717171).setBorderWidth(1).setMargin(10,0,0,0).setAlign(5, 2)
					.append(new Textarea().setDefaultText("请输入您要反馈的内容").setColor(0xFF454545).setWidth(1.00f).setHeight(1.00f).setId("feedback")
						.setTextSize(16).setBackgroundColor(0xFFFFFFFF)))
				.append(new Div().setWidth(0.95f).setHeight(30).setMargin(10,0,0,0).append(new Div().setWidth(0.25f).setHeight(1.00f).setAlign(5, 2)
					.append(new Div().setWidth(0.80f).setHeight(30).setAlign(5, 2).setBackgroundColor(0xFFFFFFFF).setRadius(4).setBorderColor(0xFF717171).setBorderWidth(1).setId("tip-1")
						.append(new Span().setColor(0xFFFF5B3B).setText("鉴定慢").setSize(16).setId("tip-1-span"))))
				.append(new Div().setWidth(0.25f).setHeight(1.00f).setAlign(5, 2)
					.append(new Div().setWidth(0.8f).setHeight(30).setAlign(5, 2).setBackgroundColor(0xFF424242).setRadius(4).setBorderColor(0xFF717171).setBorderWidth(1).setId("tip-2")
						.append(new Span().setColor(0xFFFFFFFF).setText("太难看").setSize(16).setId("tip-2-span"))))
				.append(new Div().setWidth(0.25f).setHeight(1.00f).setAlign(5, 2)
					.append(new Div().setWidth(0.8f).setHeight(30).setAlign(5, 2).setBackgroundColor(0xFF424242).setRadius(4).setBorderColor(0xFF717171).setBorderWidth(1).setId("tip-3")
							.append(new Span().setColor(0xFFFFFFFF).setText("很好玩").setSize(16).setId("tip-3-span"))))
				.append(new Div().setWidth(0.25f).setHeight(1.00f).setAlign(5, 2)
					.append(new Div().setWidth(0.8f).setHeight(30).setAlign(5, 2).setBackgroundColor(0xFF424242).setRadius(4).setBorderColor(0xFF717171).setBorderWidth(1).setId("tip-4")
							.append(new Span().setColor(0xFFFFFFFF).setText("超好玩").setSize(16).setId("tip-4-span")))))
				.append(new Div().setWidth(1.00f).setHeight(50).setMargin(15,0,0,0).setAlign(5, 2)
					.append(new Div().setWidth(120).setHeight(40).setAlign(5, 2).setBackgroundColor(0xFF323232).setRadius(4).setBorderColor(0xFF717171).setBorderWidth(1).setId("submit")
							.append(new Span().setColor(0xFFFFFFFF).setText("提交").setSize(16))))))
		.append(new Div().setWidth(1.00f).setAlign(5, 1).setId("title").setHeight(138).setTop(0)
			.append(new Div().setWidth(1.00f).setAlign(5, 2).setBackgroundColor(0x35000000).setHeight(48)
				.append(new Div().setAlign(4, 2).setWidth(0.33f).setHeight(1.00f).setPadding(0,0,0,10).setId("fanhui")
						.append(new Image().setWidth(20).setSrc("res://fanhui.png")))
				.append(new Div().setAlign(5, 2).setWidth(0.34f).setHeight(1.00f)
						.append(new Span().setSize(18).setText("手机鉴宝").setColor(0xFFFFFFFF)))
				.append(new Div().setAlign(5, 2).setWidth(0.33f).setHeight(1.00f)
					)));  
	}
}
