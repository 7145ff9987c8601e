/*
 * Builds a white message page whose parts mostly start hidden. The top block has an image and two
 * alternative text blocks, "yyjd" and "payid", both with display "none". Below it are a hidden
 * "myyid" row with an underlined "sure" span and a hidden "mpayid" row of three underlined links.
 * The image is the only content shown by default, and the ids name which block to reveal.
 */
package com.dalnera.xiaobao.gen;

import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Hr;
import com.dalnera.xiaobao.ui.Image;
import com.dalnera.xiaobao.ui.Span;

/**
 * Only a static factory; no state is kept.
 */
public class HtmlJbappMessageBody
{
	/**
	 * Returns a new tree each time it is called.
	 */
	public static Element generate() throws Exception
	{
		// In the "mpayid" row, each link carries an href and a "bid" matching the digit in its id
		// ("m_0" has bid "0", "m_1" has "1", "m_2" has "2"). Only "m_2" also sets a "type"
		// attribute, and only the middle link "m_1" gets left and right margins of 20, which space
		// the three apart.
		return new Div()

				.append((new Div())
						.append((new Div())
								.append((new Image())
										.setHeight(72)
										.setSrc("res://tip_2.png"))
								.setAlign(5, 2))
						.append((new Div())
								.append((new Span()).setText("\u4e13\u5bb6\u52a9\u7406\u4f1a\u5c3d\u5feb\u4e0e\u60a8\u786e\u5b9a\u9274\u5b9a\u4e8b\u5b9c").setSize(16))
								.append(new Hr().setColor(0xFFFFFFFF))
								.append((new Span()).setText("\u8bf7\u4fdd\u6301\u624b\u673a\u7545\u901a\uff01").setSize(16))
								.setMarginTop(15).setId("yyjd").setDisplay("none").setAlign(5, 2))
						.append((new Div())
								.append((new Span()).setText("\u652f\u4ed8\u6210\u529f\uff01").setSize(16))
								.append(new Hr().setColor(0xFFFFFFFF))
								.append((new Span()).setText("\u8bf7\u7b49\u5f85\u9274\u5b9a\u7ed3\u679c").setSize(16))
								.setMarginTop(15).setId("payid").setDisplay("none").setAlign(5, 2))
						.setMargin(90, 0, 20, 0).setWidth(1.0f)
						.setAlign(5, 2))

				.append((new Div())
						.append((new Div())
								.append((new Span()).setText("\u786e\u5b9a").setColor(0xFF777777).setSize(20).setUnderLine(true).setId("sure"))
								.setHeight(30)
								.setHoverBackgroundColor(0xFFF7F7F7).setWidth(50)
								.setAlign(5, 2))
						.setWidth(1.0f).setId("myyid").setDisplay("none").setAlign(5, 2))

				.append((new Div())
						.append((new Div())
								.append((new Div())
										.append((new Span()).setText("\u524d\u5f80\u9996\u9875").setSize(14).setUnderLine(true))
										.setHoverBackgroundColor(0xFFEEEEEE).setWidth(-2)
										.setId("m_0")
										.setAttribute("href", "jbapp.Index")
										.setAttribute("bid", "0"))
								.append((new Div())
										.append((new Span()).setText("\u7ee7\u7eed\u4e0a\u4f20").setSize(14).setUnderLine(true))
										.setHoverBackgroundColor(0xFFEEEEEE)
										.setMargin(0, 20, 0, 20).setWidth(-2)
										.setId("m_1")
										.setAttribute("href", "jbapp.Upload")
										.setAttribute("bid", "1"))
								.append((new Div())
										.append((new Span()).setText("\u67e5\u770b\u5217\u8868").setSize(14).setUnderLine(true))
										.setHoverBackgroundColor(0xFFEEEEEE).setWidth(-2)
										.setAttribute("type", "1")
										.setId("m_2")
										.setAttribute("href", "jbapp.UserGoodslist")
										.setAttribute("bid", "2"))
								.setHeight(30)
								.setAlign(5, 2))
						.setWidth(1.0f).setId("mpayid").setDisplay("none").setAlign(5, 2))
				.setBackgroundColor(0xFFFFFFFF).setHalign(5);
	}
}
