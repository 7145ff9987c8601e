/*
 * Single-method callback handed the Page and the Element involved.
 */
package com.dalnera.xiaobao.event;

import com.dalnera.xiaobao.page.Page;
import com.dalnera.xiaobao.ui.Element;

public interface ClickEvent {
	public void on(Page page, Element element);
}
