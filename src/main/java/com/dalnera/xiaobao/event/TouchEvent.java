/*
 * Four touch-phase callbacks (down, up, move and cancel), each receiving the Page and the Element;
 * an implementer must supply all four.
 */
package com.dalnera.xiaobao.event;

import com.dalnera.xiaobao.page.Page;
import com.dalnera.xiaobao.ui.Element;

public interface TouchEvent {
	public void down(Page page, Element element);
	public void up(Page page, Element element);
	public void move(Page page, Element element);
	public void cancel(Page page, Element element);
}
