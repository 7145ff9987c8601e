/*
 * A ViewPager whose pages are the element's Image children, served straight from the children list
 * by the adapter. appendAt and removeChild keep that list and the pager in step by calling
 * notifyDataSetChanged. Because getItemPosition returns POSITION_NONE, the pager drops and
 * rebuilds every page on each change, so inserts and removals in the middle show correctly. A
 * slide's href is read when it is tapped, so an href set after the slide was added still works.
 */
package com.dalnera.xiaobao.ui;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.dalnera.xiaobao.common.Schema;
import com.dalnera.xiaobao.page.PageManager;

/** Pictures shown one at a time, swiped sideways; a picture with an href attribute opens it when tapped. */
public class Slideshow extends Element<Slideshow> {
	private boolean fitHeight = false;

	public Slideshow() {
		view = new ViewPager(getContext());
		pager().setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return children.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == ((Element) object).outerView();
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				Element slide = children.get(position);
				container.addView(slide.outerView());
				return slide;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView(((Element) object).outerView());
			}

			@Override
			public int getItemPosition(Object object) {
				return POSITION_NONE;
			}
		});
	}

	ViewPager pager() {
		return (ViewPager) view;
	}

	/** Pictures fill the height, cut at the sides, instead of being stretched to the box. */
	public Slideshow setFitHeight(boolean fit) {
		fitHeight = fit;
		// Slides already added change now; later ones get the flag in appendAt.
		for (Element slide : children)
			((Image) slide).setFitRect(fit);
		return this;
	}

	@Override
	public Slideshow appendAt(int index, Element child) {
		final Image slide = (Image) child;
		// The child first leaves any other parent, so it never sits in two lists.
		if (slide.parent != null)
			slide.parent.removeChild(slide);
		// An index outside 0..size is clamped, so -3 inserts first and 99 appends last.
		children.add(Math.max(0, Math.min(index, children.size())), slide);
		slide.parent = this;
		slide.setFitRect(fitHeight);
		slide.getContentView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String href = slide.getAttribute("href");
				if (href != null)
					fire(new Runnable() {
						@Override
						public void run() {
							PageManager.getInstance().redirect(Schema.parse(href));
						}
					});
			}
		});
		pager().getAdapter().notifyDataSetChanged();
		return this;
	}

	@Override
	public Slideshow removeChild(Element child) {
		if (child != null && children.remove(child)) {
			child.parent = null;
			pager().getAdapter().notifyDataSetChanged();
		}
		return this;
	}
}
