/*
 * A tappable container: once an address is set, a click redirects to it through the page manager,
 * run in the element's page scope.
 */
package com.dalnera.xiaobao.ui;

import android.view.View;

import com.dalnera.xiaobao.common.Schema;
import com.dalnera.xiaobao.page.PageManager;

/** A link: a container that opens its address when tapped (page://, http..., tel:, sms:). */
public class A extends Element<A> {
	private String href = null;

	public A() {
		view = new DivLayout(getContext(), this);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (href != null)
					fire(new Runnable() {
						@Override
						public void run() {
							PageManager.getInstance().redirect(Schema.parse(href));
						}
					});
			}
		});
	}

	public A setHref(String href) {
		this.href = href;
		return this;
	}

	@Override
	void applyStyle(String name, String value) {
		// Only href is handled here; every other name goes on to Element's styles.
		if ("href".equals(name))
			setHref(value);
		else
			super.applyStyle(name, value);
	}
}
