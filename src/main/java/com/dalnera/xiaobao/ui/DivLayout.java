/*
 * Measures and places a container's children. Measuring builds rows from the in-flow children: a
 * first pass wraps rows and measures fixed, fraction and wrapping sizes, then fill-rest widths get
 * what their row leaves and fill-rest heights what the other rows leave. The rows are kept for
 * onLayout, which must follow the last measure. Absolute children are measured once the
 * container's own size is known and are placed at their offsets.
 */
package com.dalnera.xiaobao.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * The view of a container element: children flow left to right in rows, a row breaking when the
 * next child does not fit; rows are aligned by the owner's halign, the block of rows by its valign,
 * children within a row by its row-align (else valign). Children with top/left/right/bottom are
 * placed at those offsets instead.
 */
class DivLayout extends ViewGroup {
	/**
	 * Attaches the owning Element to each child view; children added without these params are
	 * skipped by measure and layout.
	 */
	static class LayoutParams extends ViewGroup.LayoutParams {
		final Element element;

		LayoutParams(Element element) {
			super(WRAP_CONTENT, WRAP_CONTENT);
			this.element = element;
		}
	}

	private static class Row {
		final ArrayList<View> views = new ArrayList<View>();
		int width = 0, height = 0;
	}

	final Element owner;
	/** Width of the scrolling frame, for fractions when the content scrolls sideways. */
	int viewportWidth = -1;
	/**
	 * Set for sideways scrolling: rows never break, and fill-rest widths have no size to fill.
	 */
	boolean noWrap = false;
	private final ArrayList<Row> rows = new ArrayList<Row>();

	DivLayout(Context context, Element owner) {
		super(context);
		this.owner = owner;
	}

	private static Element of(View child) {
		ViewGroup.LayoutParams lp = child.getLayoutParams();
		return lp instanceof LayoutParams ? ((LayoutParams) lp).element : null;
	}

	private int px(float dp) {
		return Math.round(dp * getResources().getDisplayMetrics().density);
	}

	private int[] margins(Element e) {
		if (e == null)
			return new int[4];
		return new int[] { px(e.margin[0]), px(e.margin[1]), px(e.margin[2]), px(e.margin[3]) };
	}

	/** A child's measure spec on one axis; inner &lt; 0 means the size is not known here. */
	private int spec(int mode, float value, int inner, int used, int marginSum, int bound) {
		// Known inner sizes give exact specs: a fraction 0.5 of inner 300 with 20 of margins gives
		// 130, and fill-rest with 100 already used and 10 of margins gives 190. Unknown sizes fall
		// back to at most the bound less the margins, or to unspecified when there is no bound.
		switch (mode) {
		case Element.DP:
			return MeasureSpec.makeMeasureSpec(px(value), MeasureSpec.EXACTLY);
		case Element.FRACTION:
			if (inner >= 0)
				return MeasureSpec.makeMeasureSpec(Math.max(0, (int) (value * inner) - marginSum), MeasureSpec.EXACTLY);
			break;
		case Element.FILL_REST:
			if (inner >= 0)
				return MeasureSpec.makeMeasureSpec(Math.max(0, inner - used - marginSum), MeasureSpec.EXACTLY);
			break;
		}
		if (bound >= 0)
			return MeasureSpec.makeMeasureSpec(Math.max(0, bound - marginSum), MeasureSpec.AT_MOST);
		return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		int wMode = MeasureSpec.getMode(widthSpec), wSize = MeasureSpec.getSize(widthSpec);
		int hMode = MeasureSpec.getMode(heightSpec), hSize = MeasureSpec.getSize(heightSpec);
		int pl = getPaddingLeft(), pr = getPaddingRight(), pt = getPaddingTop(), pb = getPaddingBottom();
		// The inner width is known unless the spec is unspecified; then the scroll frame's width
		// stands in, if it has been set.
		int innerW = wMode != MeasureSpec.UNSPECIFIED ? Math.max(0, wSize - pl - pr)
				: viewportWidth >= 0 ? Math.max(0, viewportWidth - pl - pr) : -1;
		// Heights are fixed only under an exact spec, so fraction and fill-rest heights need an
		// exact parent height.
		int innerH = hMode == MeasureSpec.EXACTLY ? Math.max(0, hSize - pt - pb) : -1;
		int boundW = noWrap ? -1 : innerW;
		int boundH = hMode != MeasureSpec.UNSPECIFIED ? Math.max(0, hSize - pt - pb) : -1;

		rows.clear();
		Row row = new Row();
		rows.add(row);
		ArrayList<View> fillRest = new ArrayList<View>(), fillRestW = new ArrayList<View>();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			Element e = of(child);
			if (child.getVisibility() == GONE || e == null || e.isAbsolute())
				continue;
			int[] m = margins(e);
			int wm = e.widthMode == Element.UNSET ? defaultWidth(e) : e.widthMode;
			// A fill-rest child starts a new row when, after the siblings already in the row, its
			// margins would leave it no room.
			if (wm == Element.FILL_REST && !noWrap && innerW >= 0 && !row.views.isEmpty() && innerW - row.width - m[1] - m[3] <= 0) {
				row = new Row();
				rows.add(row);
			}
			// An unset width gets fraction 1 for containers; under noWrap a fill-rest width gets
			// no inner size and is measured unbounded.
			int cw = spec(wm, e.widthMode == Element.UNSET ? 1f : e.width, noWrap && wm == Element.FILL_REST ? -1 : innerW,
					row.width, m[1] + m[3], boundW);
			if (e.heightMode == Element.FILL_REST) {
				fillRest.add(child);
				// Measured at zero height for now; the real height comes once all rows are known.
				child.measure(cw, MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY));
			} else {
				child.measure(cw, spec(e.heightMode, e.height, innerH, 0, m[0] + m[2], boundH));
			}
			int boxW = child.getMeasuredWidth() + m[1] + m[3];
			int boxH = e.heightMode == Element.FILL_REST ? 0 : child.getMeasuredHeight() + m[0] + m[2];
			if (wm == Element.FILL_REST && innerW >= 0 && !noWrap) {
				// Measured again below, with what its row leaves once the siblings after it are placed.
				fillRestW.add(child);
				boxW = m[1] + m[3];
			}
			// Wrap when the child's box would pass the inner width; the first child of a row never
			// wraps, even when it is wider.
			if (!noWrap && innerW >= 0 && !row.views.isEmpty() && row.width + boxW > innerW) {
				row = new Row();
				rows.add(row);
			}
			row.views.add(child);
			row.width += boxW;
			row.height = Math.max(row.height, boxH);
		}
		for (Row r : rows)
			for (View child : r.views)
				if (fillRestW.contains(child)) {
					Element e = of(child);
					int[] m = margins(e);
					// r.width already holds this child's margins, so it gets exactly the rest:
					// inner 300, a 100-wide sibling and 10 of margins give 190. A second fill-rest
					// width in the same row gets 0, because the first raises r.width to the inner
					// width.
					child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, innerW - r.width), MeasureSpec.EXACTLY),
							e.heightMode == Element.FILL_REST ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY)
									: spec(e.heightMode, e.height, innerH, 0, m[0] + m[2], boundH));
					r.width += child.getMeasuredWidth();
					if (e.heightMode != Element.FILL_REST)
						r.height = Math.max(r.height, child.getMeasuredHeight() + m[0] + m[2]);
				}
		int contentH = 0;
		for (Row r : rows)
			contentH += r.height;
		for (View child : fillRest) {
			Element e = of(child);
			int[] m = margins(e);
			Row mine = null;
			for (Row r : rows)
				if (r.views.contains(child))
					mine = r;
			// The rest is the inner height less the other rows: inner 500 with rows of 100 and 60
			// (its own) gives 400, less its margins. Without an exact height the child is measured
			// unspecified.
			int rest = innerH >= 0 ? innerH - (contentH - mine.height) : -1;
			int hs = rest >= 0 ? MeasureSpec.makeMeasureSpec(Math.max(0, rest - m[0] - m[2]), MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY), hs);
			// contentH is updated so that later fill-rest children in other rows see this row's
			// new height.
			contentH -= mine.height;
			mine.height = Math.max(mine.height, child.getMeasuredHeight() + m[0] + m[2]);
			contentH += mine.height;
		}
		int contentW = 0;
		for (Row r : rows)
			contentW = Math.max(contentW, r.width);

		// An exact spec wins, at-most caps the content size plus padding, and unspecified takes
		// that sum as it is.
		int w = wMode == MeasureSpec.EXACTLY ? wSize
				: wMode == MeasureSpec.AT_MOST ? Math.min(wSize, contentW + pl + pr) : contentW + pl + pr;
		int h = hMode == MeasureSpec.EXACTLY ? hSize
				: hMode == MeasureSpec.AT_MOST ? Math.min(hSize, contentH + pt + pb) : contentH + pt + pb;
		setMeasuredDimension(w, h);

		// Absolute children are sized against the final inner size, with fill-rest read as a whole
		// fraction; they do not affect the container's own size.
		int absW = Math.max(0, w - pl - pr), absH = Math.max(0, h - pt - pb);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			Element e = of(child);
			if (child.getVisibility() == GONE || e == null || !e.isAbsolute())
				continue;
			int[] m = margins(e);
			int wm = e.widthMode == Element.UNSET ? defaultWidth(e) : e.widthMode;
			child.measure(spec(wm == Element.FILL_REST ? Element.FRACTION : wm, wm == Element.FILL_REST || e.widthMode == Element.UNSET ? 1f : e.width, absW, 0, m[1] + m[3], absW),
					spec(e.heightMode == Element.FILL_REST ? Element.FRACTION : e.heightMode,
							e.heightMode == Element.FILL_REST ? 1f : e.height, absH, 0, m[0] + m[2], absH));
		}
	}

	/** Containers fill the width by default, other elements wrap. */
	private static int defaultWidth(Element e) {
		return e.getContentView() instanceof DivLayout ? Element.FRACTION : Element.WRAP;
	}

	/**
	 * Horizontal 5 and 6, or vertical 2 and 3, give half or all of the free space: free 40 gives
	 * 20 when centred and 40 at the end; any other code gives 0.
	 */
	private static int offset(int code, int free, boolean horizontal) {
		if (code == (horizontal ? 5 : 2))
			return free / 2;
		if (code == (horizontal ? 6 : 3))
			return free;
		return 0;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = r - l, h = b - t;
		int pl = getPaddingLeft(), pr = getPaddingRight(), pt = getPaddingTop(), pb = getPaddingBottom();
		int innerW = w - pl - pr, innerH = h - pt - pb;
		int contentH = 0;
		for (Row row : rows)
			contentH += row.height;
		int y = pt + offset(owner.valign, innerH - contentH, false);
		int inRow = owner.rowAlign != 0 ? owner.rowAlign : owner.valign;
		for (Row row : rows) {
			int x = pl + offset(owner.halign, innerW - row.width, true);
			for (View child : row.views) {
				int[] m = margins(of(child));
				int cw = child.getMeasuredWidth(), ch = child.getMeasuredHeight();
				// Each child is aligned within its row's height, below its top margin.
				int cy = y + m[0] + offset(inRow, row.height - (ch + m[0] + m[2]), false);
				child.layout(x + m[3], cy, x + m[3] + cw, cy + ch);
				x += cw + m[1] + m[3];
			}
			y += row.height;
		}
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			Element e = of(child);
			if (child.getVisibility() == GONE || e == null || !e.isAbsolute())
				continue;
			int[] m = margins(e);
			int cw = child.getMeasuredWidth(), ch = child.getMeasuredHeight();
			int cx, cy;
			// Any offset at or below -100000 centres the child over the whole view, ignoring
			// padding and margins, and wins over the other edge. Left counts from the view's edge
			// rather than the padding, right from the far edge, and with neither set the owner's
			// halign places it inside the padding.
			if (e.left != null && e.left <= Element.CENTER || e.right != null && e.right <= Element.CENTER)
				cx = (w - cw) / 2;
			else if (e.left != null)
				cx = px(e.left) + m[3];
			else if (e.right != null)
				cx = w - px(e.right) - cw - m[1];
			else
				cx = pl + m[3] + offset(owner.halign, innerW - cw - m[1] - m[3], true);
			// Top and bottom follow the same rules on the vertical axis, falling back to the
			// owner's valign.
			if (e.top != null && e.top <= Element.CENTER || e.bottom != null && e.bottom <= Element.CENTER)
				cy = (h - ch) / 2;
			else if (e.top != null)
				cy = px(e.top) + m[0];
			else if (e.bottom != null)
				cy = h - px(e.bottom) - ch - m[2];
			else
				cy = pt + m[0] + offset(owner.valign, innerH - ch - m[0] - m[2], false);
			child.layout(cx, cy, cx + cw, cy + ch);
		}
	}
}
