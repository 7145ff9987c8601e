package com.dalnera.virtuboa.common;

import com.dalnera.xiaobao.event.ClickEvent;
import com.dalnera.xiaobao.page.Page;
import com.dalnera.xiaobao.page.PageManager;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Span;

import android.util.Log;

/**
 * The bottom bar of the tab pages: "nav-icon-1".."nav-icon-5", each with an href naming its page
 * under com.dalnera.virtuboa. Marks the current tab's label and opens the others: a tab page
 * replaces this one, the upload button (3) opens over it.
 */
public class Nav {
	public Nav(int current) {
		for (int i = 1; i <= 5; i++) {
			Element tab = Element.getById("nav-icon-" + i);
			if (tab == null)
				continue;
			Span label = (Span) Element.getById("span-" + i);
			if (i == current && label != null)
				label.setColor(0xffffffff);
			final String href = tab.getAttribute("href");
			final boolean replace = i != 3;
			if (i != current && href != null)
				tab.onClick(new ClickEvent() {
					@Override
					public void on(Page page, Element element) {
						try {
							PageManager.getInstance().redirect(Class.forName("com.dalnera.virtuboa." + href), replace);
						} catch (ClassNotFoundException e) {
							Log.e("Nav", "no page " + href);
						}
					}
				});
		}
	}
}
