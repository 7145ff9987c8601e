/*
 * Paired callbacks, focus and blur, each given the Page and Element involved.
 */
package com.dalnera.xiaobao.event;

import com.dalnera.xiaobao.page.Page;
import com.dalnera.xiaobao.ui.Element;

public interface FocusEvent {
	public void focus(Page page, Element element);
	public void blur(Page page, Element element);
}
