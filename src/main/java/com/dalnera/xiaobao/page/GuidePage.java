/*
 * Builds a Slideshow with one Image per address from guidePages(), with ids guide, guide-0,
 * guide-1 and so on, centred on a Div of backgroundColor(). onLoad finds these by id to bind taps,
 * so it relies on createBody having run first, which Page.onCreate ensures.
 */
package com.dalnera.xiaobao.page;

import android.support.v4.view.ViewPager;

import com.dalnera.xiaobao.common.Schema;
import com.dalnera.xiaobao.event.ClickEvent;
import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Image;
import com.dalnera.xiaobao.ui.Slideshow;

import java.util.ArrayList;

/**
 * The pictures shown on a first run, swiped or tapped through; a tap on the last one opens
 * indexPage() in place of the guide.
 */
public abstract class GuidePage extends Page {
	public abstract ArrayList<String> guidePages();

	/** Width of the pictures in dp; -1 fills the screen with them. */
	public abstract int dimension();

	public abstract Schema.Uri indexPage();

	public int backgroundColor() {
		return 0xffffffff;
	}

	@Override
	protected Element createTitle() throws Exception {
		return null;
	}

	@Override
	protected Element createNavigator() throws Exception {
		return null;
	}

	@Override
	protected Element createBody() throws Exception {
		// A negative dimension() makes the slideshow fill the width and fit its height; any other
		// value is used as the width.
		Slideshow slides = new Slideshow().setFitHeight(dimension() < 0).setHeight(1f).setId("guide");
		if (dimension() < 0)
			slides.setWidth(1f);
		else
			slides.setWidth(dimension());
		ArrayList<String> pictures = guidePages();
		for (int i = 0; i < pictures.size(); i++)
			slides.append(new Image().setSrc(pictures.get(i)).setId("guide-" + i));
		return new Div().setWidth(1f).setHeight(1f).setAlign(5, 2).setBackgroundColor(backgroundColor()).append(slides);
	}

	@Override
	protected void onLoad() throws Exception {
		final ViewPager pager = (ViewPager) Element.getById("guide").getContentView();
		// When guidePages() is empty, last is -1 and no tap is bound.
		final int last = guidePages().size() - 1;
		for (int i = 0; i <= last; i++) {
			final int index = i;
			Element.getById("guide-" + i).onClick(new ClickEvent() {
				@Override
				public void on(Page page, Element element) {
					// A tap on picture i turns the pager to i+1; a tap on the last one redirects
					// to indexPage() with finish true, which closes the guide.
					if (index < last)
						pager.setCurrentItem(index + 1);
					else
						PageManager.getInstance().redirect(indexPage(), true);
				}
			});
		}
	}
}
