/*
 * Returns a new scrollable container wrapping one empty full-width Div with id "list".
 */
package com.dalnera.xiaobao.gen;

import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;

public class HtmlJbappTooltopappBody {

	static public Element generate() throws Exception {
		
		return new Div().setBackgroundColor(0xFFF7F7F7).setOverScroll(50).setScrollable(true).setWidth(1.00f)
				.append(new Div()
						.setWidth(1.00f)
						.setId("list")
				);
	}
}
