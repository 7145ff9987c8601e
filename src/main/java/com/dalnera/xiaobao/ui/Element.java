/*
 * Holds a view together with the sizes, margins, offsets and alignment that DivLayout reads at
 * measure and layout time; setters store values and request layout instead of sizing views
 * themselves. Children are kept both in the children list and as views of the content view, with
 * the parent links updated together. Attributes arrive as text through setAttribute, which records
 * them and routes known names to the setters via applyStyle, which subclasses extend. Event
 * listeners wrap the page's handlers with fire, so they run in the element's page scope.
 */
package com.dalnera.xiaobao.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dalnera.xiaobao.common.Global;
import com.dalnera.xiaobao.event.ClickEvent;
import com.dalnera.xiaobao.event.FocusEvent;
import com.dalnera.xiaobao.event.TouchEvent;
import com.dalnera.xiaobao.page.Page;
import com.dalnera.xiaobao.page.PageManager;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * A node of a page's element tree, wrapping an Android view. Sizes: an int is dp, a float 0..1 a
 * fraction of the parent's inner size (margins included), -2 wraps the content, -3 fills the rest
 * of the row (width) or of the parent (height). Alignment codes: horizontal 4 left, 5 centre,
 * 6 right; vertical 1 top, 2 middle, 3 bottom. Setting top, left, right or bottom takes the element
 * out of the flow and places it at that offset in its parent (-100001 and -100002 centre it).
 * Every setter returns the element itself.
 */
@SuppressWarnings("unchecked")
public abstract class Element<T extends Element<T>> {
	/**
	 * UNSET lets the parent choose a default, DP and FRACTION read the width or height field, and
	 * WRAP and FILL_REST equal their own size values, so setWidth can store them directly as the
	 * mode.
	 */
	static final int UNSET = 0, DP = 1, FRACTION = 2, WRAP = -2, FILL_REST = -3;
	/**
	 * DivLayout reads offsets at or below this value as centring.
	 */
	static final int CENTER = -100000;

	/**
	 * Subclasses assign it in their constructors; append and removeChild need a ViewGroup here.
	 */
	protected View view = null;
	View outer = null;
	Element parent = null;
	final LinkedList<Element> children = new LinkedList<Element>();
	final Page page;
	private String id = null;
	/**
	 * Raw attribute text by name, in insertion order, kept even when applying it failed.
	 */
	private final Map<String, String> attributes = new LinkedHashMap<String, String>();

	int widthMode = UNSET, heightMode = UNSET;
	float width = 0, height = 0;
	final int[] margin = new int[4];
	final int[] padding = new int[4];
	/**
	 * Null means unset; any one non-null offset takes the element out of the row flow.
	 */
	Integer top = null, left = null, right = null, bottom = null;
	/**
	 * The defaults are left and top, and rows are aligned by valign until row-align is set.
	 */
	int halign = 4, valign = 1, rowAlign = 0;
	Box box = null;

	public Element() {
		// Takes the page in scope at construction; getContext falls back to the global context
		// when that page is null.
		page = PageManager.getInstance().getScope();
	}

	/**
	 * The element with this id in the page whose code runs now: the first in the page's tree, else
	 * the newest the page gave that id (a removed dialog's fields stay readable); null when none.
	 */
	public static Element getById(String id) {
		Page page = PageManager.getInstance().getScope();
		if (page == null)
			return null;
		Element found = page.getRoot() == null ? null : page.getRoot().find(id);
		return found != null ? found : Tree.named(page, id);
	}

	Element find(String wanted) {
		// Depth-first and pre-order, so a parent wins over its children and earlier children over
		// later ones; a null id never matches.
		if (wanted != null && wanted.equals(id))
			return this;
		for (Element child : children) {
			Element found = child.find(wanted);
			if (found != null)
				return found;
		}
		return null;
	}

	protected T self() {
		return (T) this;
	}

	public Context getContext() {
		return page != null ? page : Global.getContext();
	}

	/** The Android view of the element. */
	public View getContentView() {
		return view;
	}

	/** The view placed in the parent (a scroll frame around the content view, when scrolling). */
	View outerView() {
		return outer != null ? outer : getContentView();
	}

	int px(float dp) {
		return Math.round(dp * getContext().getResources().getDisplayMetrics().density);
	}

	// ---------- tree ----------

	public Element getParentNode() {
		return parent;
	}

	public LinkedList<Element> getChildren() {
		return children;
	}

	public String getId() {
		return id;
	}

	public T setId(String id) {
		this.id = id;
		// Also hands the element to Tree.named under this id, the store that getById falls back
		// to.
		Tree.named(this, id);
		return self();
	}

	public T append(Element child) {
		return appendAt(children.size(), child);
	}

	public T appendAt(int index, Element child) {
		// A child already in a tree is detached first, so appending moves it rather than sharing
		// it.
		if (child.parent != null)
			child.parent.removeChild(child);
		// Out-of-range indexes are clamped: -5 inserts first and 99 appends.
		index = Math.max(0, Math.min(index, children.size()));
		children.add(index, child);
		child.parent = this;
		// The child's outer view is added, so a scroll frame moves with it; the params carry the
		// child element that DivLayout reads sizes and alignment from.
		View childView = child.outerView();
		// The view may still sit in another view group even without an element parent, so it is
		// removed from there before being added.
		if (childView.getParent() != null)
			((ViewGroup) childView.getParent()).removeView(childView);
		((ViewGroup) getContentView()).addView(childView, index, new DivLayout.LayoutParams(child));
		return self();
	}

	public T removeChild(Element child) {
		// Nothing happens for null or for an element that is not a child.
		if (child != null && children.remove(child)) {
			child.parent = null;
			((ViewGroup) getContentView()).removeView(child.outerView());
		}
		return self();
	}

	// ---------- display ----------

	public T setDisplay(String display) {
		attributes.put("display", display);
		// Any value other than "none" shows the element; gone also takes it out of the row flow.
		outerView().setVisibility("none".equals(display) ? View.GONE : View.VISIBLE);
		return self();
	}

	public T show() {
		return setDisplay("shown");
	}

	public T hide() {
		return setDisplay("none");
	}

	/** Hidden, its place kept. */
	public T vanish() {
		// Unlike hide, this leaves the stored display attribute unchanged.
		outerView().setVisibility(View.INVISIBLE);
		return self();
	}

	// ---------- size and place ----------

	void relayout() {
		// The outer view is the one inside the parent's DivLayout, which reads this element's
		// sizes.
		outerView().requestLayout();
	}

	public T setWidth(int dp) {
		// The int overloads take dp, with -2 and -3 as modes; any other int, 0 included, is a
		// fixed size. setWidth(1) is one dp, while setWidth(1f) is the whole inner width.
		widthMode = dp == WRAP || dp == FILL_REST ? dp : DP;
		width = dp;
		relayout();
		return self();
	}

	public T setWidth(float fraction) {
		widthMode = FRACTION;
		width = fraction;
		relayout();
		return self();
	}

	public T setHeight(int dp) {
		heightMode = dp == WRAP || dp == FILL_REST ? dp : DP;
		height = dp;
		relayout();
		return self();
	}

	public T setHeight(float fraction) {
		heightMode = FRACTION;
		height = fraction;
		relayout();
		return self();
	}

	boolean hasHeight() {
		return heightMode != UNSET;
	}

	public T setTop(int dp) {
		// Stored in dp; the parent converts it to pixels when laying out.
		top = dp;
		relayout();
		return self();
	}

	public T setLeft(int dp) {
		left = dp;
		relayout();
		return self();
	}

	public T setRight(int dp) {
		right = dp;
		relayout();
		return self();
	}

	public T setBottom(int dp) {
		bottom = dp;
		relayout();
		return self();
	}

	boolean isAbsolute() {
		return top != null || left != null || right != null || bottom != null;
	}

	public T setMargin(int all) {
		return setMargin(all, all, all, all);
	}

	public T setMargin(int vertical, int horizontal) {
		return setMargin(vertical, horizontal, vertical, horizontal);
	}

	/** Top, right, bottom, left. */
	public T setMargin(int top, int right, int bottom, int left) {
		margin[0] = top;
		margin[1] = right;
		margin[2] = bottom;
		margin[3] = left;
		// Margins stay in dp; DivLayout converts them at measure time.
		relayout();
		return self();
	}

	public T setMarginTop(int dp) {
		return setMargin(dp, margin[1], margin[2], margin[3]);
	}

	public T setMarginRight(int dp) {
		return setMargin(margin[0], dp, margin[2], margin[3]);
	}

	public T setMarginBottom(int dp) {
		return setMargin(margin[0], margin[1], dp, margin[3]);
	}

	public T setMarginLeft(int dp) {
		return setMargin(margin[0], margin[1], margin[2], dp);
	}

	public T setPadding(int all) {
		return setPadding(all, all, all, all);
	}

	public T setPadding(int vertical, int horizontal) {
		return setPadding(vertical, horizontal, vertical, horizontal);
	}

	/** Top, right, bottom, left. */
	public T setPadding(int top, int right, int bottom, int left) {
		padding[0] = top;
		padding[1] = right;
		padding[2] = bottom;
		padding[3] = left;
		// Unlike margins, padding goes to the view at once in pixels, in Android's left, top,
		// right, bottom order.
		getContentView().setPadding(px(left), px(top), px(right), px(bottom));
		return self();
	}

	public T setPaddingTop(int dp) {
		return setPadding(dp, padding[1], padding[2], padding[3]);
	}

	public T setPaddingRight(int dp) {
		return setPadding(padding[0], dp, padding[2], padding[3]);
	}

	public T setPaddingBottom(int dp) {
		return setPadding(padding[0], padding[1], dp, padding[3]);
	}

	public T setPaddingLeft(int dp) {
		return setPadding(padding[0], padding[1], padding[2], dp);
	}

	/** How the content sits in the element: horizontal 4/5/6, vertical 1/2/3. */
	public T setAlign(int horizontal, int vertical) {
		halign = horizontal;
		valign = vertical;
		alignContent();
		return self();
	}

	public T setHalign(int horizontal) {
		halign = horizontal;
		alignContent();
		return self();
	}

	void alignContent() {
		// Alignment only moves children inside the content view, so only that view needs a new
		// layout.
		getContentView().requestLayout();
	}

	// ---------- look ----------

	Box box() {
		// Created on first use and set as the content view's background, replacing whatever
		// background it had.
		if (box == null) {
			box = new Box();
			getContentView().setBackground(box);
		}
		return box;
	}

	public T setBackgroundColor(int color) {
		box().setColor(color);
		return self();
	}

	public T setRadius(int dp) {
		box().setRadius(px(dp), px(dp));
		return self();
	}

	// ---------- attributes ----------

	/**
	 * Stores the attribute; style names (width, height, margin, padding, align, halign, valign,
	 * row-align, radius, background-color, hover:background-color, color, size, bold, scroll-direction,
	 * border-color, border-width, display, top, left, right, bottom, id, src, fitrect, href, type,
	 * value) also take effect.
	 */
	public T setAttribute(String name, String value) {
		attributes.put(name, value);
		try {
			// Names are matched in lower case and values trimmed; a parse error is only logged,
			// leaving the attribute stored but without effect.
			applyStyle(name.toLowerCase(), value == null ? "" : value.trim());
		} catch (RuntimeException e) {
			Log.w("Element", "attribute " + name + "=" + value + ": " + e);
		}
		return self();
	}

	public String getAttribute(String name) {
		return attributes.get(name);
	}

	void applyStyle(String name, String value) {
		if ("id".equals(name)) {
			setId(value);
		} else if ("width".equals(name)) {
			size(value, true);
		} else if ("height".equals(name)) {
			size(value, false);
		} else if ("margin".equals(name)) {
			int[] v = box4(value);
			setMargin(v[0], v[1], v[2], v[3]);
		} else if ("padding".equals(name)) {
			int[] v = box4(value);
			setPadding(v[0], v[1], v[2], v[3]);
		} else if ("align".equals(name)) {
			// Words apply in order: "center middle" gives halign 5 and valign 2, and "right" alone
			// changes only halign; unknown words are skipped.
			String[] words = value.toLowerCase().split("\\s+");
			for (int i = 0; i < words.length; i++) {
				int code = alignCode(words[i], i == 0);
				if (code >= 4)
					halign = code;
				else if (code > 0)
					valign = code;
			}
			alignContent();
		} else if ("halign".equals(name)) {
			int code = alignCode(value.toLowerCase(), true);
			// Vertical words are ignored here: "top" gives 1 and leaves halign alone.
			if (code >= 4)
				setHalign(code);
		} else if ("valign".equals(name)) {
			int code = alignCode(value.toLowerCase(), false);
			if (code > 0 && code < 4) {
				valign = code;
				alignContent();
			}
		} else if ("row-align".equals(name)) {
			int code = alignCode(value.toLowerCase(), false);
			if (code > 0 && code < 4) {
				rowAlign = code;
				alignContent();
			}
		} else if ("radius".equals(name)) {
			setRadius(Integer.parseInt(value));
		} else if ("background-color".equals(name)) {
			setBackgroundColor(color(value));
		} else if ("hover:background-color".equals(name)) {
			box().setHoverColor(color(value));
			// Clickable, so the view gets the pressed state the hover colour depends on.
			getContentView().setClickable(true);
		} else if ("border-color".equals(name)) {
			box().setBorderColor(color(value));
		} else if ("border-width".equals(name)) {
			int[] v = box4(value);
			box().setBorderWidth(px(v[0]), px(v[1]), px(v[2]), px(v[3]));
		} else if ("display".equals(name)) {
			setDisplay(value);
		} else if ("top".equals(name)) {
			setTop(Integer.parseInt(value));
		} else if ("left".equals(name)) {
			setLeft(Integer.parseInt(value));
		} else if ("right".equals(name)) {
			setRight(Integer.parseInt(value));
		} else if ("bottom".equals(name)) {
			setBottom(Integer.parseInt(value));
		}
	}

	void size(String value, boolean isWidth) {
		// Keywords are matched in upper case: "50%" gives fraction 0.5, FILL_PARENT and
		// MATCH_PARENT give 1, and anything else must be a whole number of dp.
		String v = value.toUpperCase();
		if (v.endsWith("%")) {
			float f = Float.parseFloat(v.substring(0, v.length() - 1)) / 100f;
			if (isWidth) setWidth(f); else setHeight(f);
		} else if ("WRAP_CONTENT".equals(v) || "WARP_CONTENT".equals(v)) {
			if (isWidth) setWidth(WRAP); else setHeight(WRAP);
		} else if ("FILL_REST".equals(v)) {
			if (isWidth) setWidth(FILL_REST); else setHeight(FILL_REST);
		} else if ("FILL_PARENT".equals(v) || "MATCH_PARENT".equals(v)) {
			if (isWidth) setWidth(1f); else setHeight(1f);
		} else {
			int dp = Integer.parseInt(value);
			if (isWidth) setWidth(dp); else setHeight(dp);
		}
	}

	static int[] box4(String value) {
		// CSS-style shorthand: "4 8" gives 4,8,4,8 and "1 2 3" gives 1,2,3,2; values past the
		// fourth are ignored, and an empty value throws, which setAttribute logs.
		String[] parts = value.trim().split("\\s+");
		int[] v = new int[parts.length];
		for (int i = 0; i < parts.length; i++)
			v[i] = Integer.parseInt(parts[i]);
		switch (v.length) {
		case 1:
			return new int[] { v[0], v[0], v[0], v[0] };
		case 2:
			return new int[] { v[0], v[1], v[0], v[1] };
		case 3:
			return new int[] { v[0], v[1], v[2], v[1] };
		default:
			return new int[] { v[0], v[1], v[2], v[3] };
		}
	}

	/** left/center/right give 4/5/6, top/middle/bottom 1/2/3 ("center" is vertical when not first); 0 when unknown. */
	static int alignCode(String word, boolean first) {
		if ("left".equals(word)) return 4;
		if ("center".equals(word)) return first ? 5 : 2;
		if ("right".equals(word)) return 6;
		if ("top".equals(word)) return 1;
		if ("middle".equals(word)) return 2;
		if ("bottom".equals(word)) return 3;
		return 0;
	}

	static int color(String value) {
		// Color.parseColor takes #RRGGBB, #AARRGGBB or a colour name and throws
		// IllegalArgumentException otherwise, which setAttribute catches.
		return Color.parseColor(value.trim());
	}

	// ---------- events ----------

	/** Runs a handler of the page's code for this element, with this element's page as the scope. */
	void fire(final Runnable handler) {
		// Runs through PageManager.run with the page captured when the element was built.
		PageManager.getInstance().run(page, handler);
	}

	public T onClick(final ClickEvent event) {
		// Replaces any click listener already on the content view, including the one an A sets for
		// its href.
		getContentView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fire(new Runnable() {
					@Override
					public void run() {
						event.on(page, Element.this);
					}
				});
			}
		});
		return self();
	}

	public T onTouch(final TouchEvent event) {
		getContentView().setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, final MotionEvent motion) {
				fire(new Runnable() {
					@Override
					public void run() {
						switch (motion.getActionMasked()) {
						case MotionEvent.ACTION_DOWN:
							event.down(page, Element.this);
							break;
						case MotionEvent.ACTION_UP:
							event.up(page, Element.this);
							break;
						case MotionEvent.ACTION_MOVE:
							event.move(page, Element.this);
							break;
						case MotionEvent.ACTION_CANCEL:
							event.cancel(page, Element.this);
							break;
						}
					}
				});
				// Returning true consumes every touch, so the view's own click handling and any
				// click listener no longer fire.
				return true;
			}
		});
		return self();
	}

	public T onFocus(final FocusEvent event) {
		getContentView().setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, final boolean hasFocus) {
				fire(new Runnable() {
					@Override
					public void run() {
						if (hasFocus)
							event.focus(page, Element.this);
						else
							event.blur(page, Element.this);
					}
				});
			}
		});
		return self();
	}
}
