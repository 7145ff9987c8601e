/*
 * Builds one Span with the fixed text "aaaaaaaaaaa", size 12, id "ssss" and a custom attribute
 * "abc".
 */
package com.dalnera.xiaobao.gen;

import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Span;

public class HtmlTestBody {
	public static Element generate() throws Exception {
		return new Span()
				.setText("aaaaaaaaaaa")
				.setSize(12)
				.setId("ssss")
				.setAttribute("abc", "dddd");
	}
}
