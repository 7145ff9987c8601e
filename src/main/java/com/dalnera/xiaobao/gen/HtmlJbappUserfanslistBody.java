/*
 * Builds a fresh scrollable page whose only content is an empty full-width container with id
 * expert, held inside a full-width wrapper.
 */
package com.dalnera.xiaobao.gen;

import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;

public class HtmlJbappUserfanslistBody {

	public static Element generate() throws Exception {
		return new Div()
			.append(new Div()
				.append(new Div()
					.setWidth(1F).setId("expert")
				)
				.setBackgroundColor(-1).setWidth(1F)
			)
			.setBackgroundColor(-526345).setOverScroll(50).setScrollable(true).setWidth(1F).setId("row-all");
	}
}
