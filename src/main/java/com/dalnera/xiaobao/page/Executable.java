package com.dalnera.xiaobao.page;

import com.dalnera.xiaobao.ui.Element;

/** Work applied by Page.traverse to each matching element. */
public interface Executable {
	public void modify(Element element);
}
