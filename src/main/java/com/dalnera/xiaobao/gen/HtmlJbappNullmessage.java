/*
 * Builds a 400-high "dnull" Div holding a "nullmess" span whose text is never set here.
 */
package com.dalnera.xiaobao.gen;

import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Span;

public class HtmlJbappNullmessage
{
	public static Element generate() throws Exception
	{
		return new Div()
				.append((new Span())
						.setColor(0xFF555555).setSize(14).setId("nullmess")
				).setHeight(400).setId("dnull")
				.setAlign(5, 2);
	}
}
