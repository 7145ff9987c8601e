/*
 * A container element on a DivLayout that adds borders, a pressed background colour, resource
 * background pictures, animations and scrolling. Scrolling wraps the content view in a ScrollView
 * or HorizontalScrollView, which becomes the outer view placed in the parent, and sets the
 * layout's noWrap and viewportWidth to match.
 */
package com.dalnera.xiaobao.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import com.dalnera.xiaobao.common.Schema;

/** A container: its children flow in rows (see DivLayout); it may scroll. */
public class Div extends Element<Div> {
	private boolean repeat = false;
	/**
	 * The last picture address, kept so that setBackgroundRepeat can reload it with the new
	 * tiling.
	 */
	private String backgroundImage = null;

	public Div() {
		view = new DivLayout(getContext(), this);
	}

	public Div setBorderColor(int color) {
		box().setBorderColor(color);
		return this;
	}

	public Div setBorderWidth(int dp) {
		return setBorderWidth(dp, dp, dp, dp);
	}

	/** Top, right, bottom, left. */
	public Div setBorderWidth(int top, int right, int bottom, int left) {
		box().setBorderWidth(px(top), px(right), px(bottom), px(left));
		return this;
	}

	public Div setValign(int vertical) {
		valign = vertical;
		alignContent();
		return this;
	}

	/** How the children of one row line up: 1 top, 2 middle, 3 bottom. */
	public Div setRowAlign(int vertical) {
		rowAlign = vertical;
		alignContent();
		return this;
	}

	/** Radius of the top corners and of the bottom corners. */
	public Div setRadius(int top, int bottom) {
		box().setRadius(px(top), px(bottom));
		return this;
	}

	public Div setHoverBackgroundColor(int color) {
		box().setHoverColor(color);
		// The pressed state that shows the hover colour only reaches the background of a clickable
		// view.
		view.setClickable(true);
		return this;
	}

	public Div setBackgroundImage(String src) {
		backgroundImage = src;
		Schema.Uri uri = Schema.parse(src);
		// Only addresses parsed as resources with a non-zero id are drawn; any other address
		// leaves the background unchanged.
		if (uri.getType() == Schema.RES && uri.getId() != 0)
			box().setImage(getContext().getResources().getDrawable(uri.getId(), null), repeat);
		return this;
	}

	public Div setBackgroundRepeat(boolean x, boolean y) {
		// Tiling is all or nothing: repeating on either axis tiles both.
		repeat = x || y;
		if (backgroundImage != null)
			setBackgroundImage(backgroundImage);
		return this;
	}

	/** Size of the background picture in dp; -1 stretches it. */
	public Div setBackgroundSize(int width, int height) {
		box().setImageSize(width < 0 ? -1 : px(width), height < 0 ? -1 : px(height));
		return this;
	}

	public Div setScrollable(boolean scrollable) {
		if (scrollable)
			scroll(1);
		return this;
	}

	/** 0 scrolls sideways, 1 up and down. */
	public Div setScrollDirection(int direction) {
		return scroll(direction);
	}

	public Div setOverScroll(int dp) {
		View v = outerView();
		// Only the sign matters: a positive value allows overscroll, zero or less turns it off.
		v.setOverScrollMode(dp > 0 ? View.OVER_SCROLL_ALWAYS : View.OVER_SCROLL_NEVER);
		return this;
	}

	private Div scroll(int direction) {
		boolean sideways = direction == 0;
		// Nothing to do when the frame already scrolls in the requested direction; any direction
		// other than 0 means vertical.
		if (outer != null && (outer instanceof HorizontalScrollView) == sideways)
			return this;
		View old = outerView();
		if (outer != null)
			((ViewGroup) outer).removeView(view);
		final DivLayout layout = (DivLayout) view;
		// Sideways content must not break into rows, so it grows as wide as its children.
		layout.noWrap = sideways;
		FrameLayout frame;
		if (sideways) {
			frame = new HorizontalScrollView(getContext()) {
				@Override
				protected void onMeasure(int widthSpec, int heightSpec) {
					// Hands the frame's width to the layout, which measures its content with an
					// unspecified width here and uses this width for fractions.
					layout.viewportWidth = MeasureSpec.getSize(widthSpec);
					super.onMeasure(widthSpec, heightSpec);
				}
			};
			frame.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT));
		} else {
			// fillViewport stretches short content to the frame's height, so vertical alignment
			// still has room to act.
			frame = new ScrollView(getContext());
			((ScrollView) frame).setFillViewport(true);
			frame.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		}
		// The new frame takes the old outer view's visibility, so a hidden element stays hidden.
		frame.setVisibility(old.getVisibility());
		outer = frame;
		// The frame replaces the old outer view at the same index in the parent, keeping the
		// children's order.
		if (parent != null) {
			ViewGroup host = (ViewGroup) parent.getContentView();
			int index = host.indexOfChild(old);
			host.removeView(old);
			host.addView(frame, index, new DivLayout.LayoutParams(this));
		}
		return this;
	}

	public Div scrollToBottom() {
		final View frame = outerView();
		// Posted, so the scroll happens after pending layout, when the full content height is
		// known.
		if (frame instanceof ScrollView)
			frame.post(new Runnable() {
				@Override
				public void run() {
					((ScrollView) frame).fullScroll(View.FOCUS_DOWN);
				}
			});
		return this;
	}

	/** Plays the animation of that name (res/anim). */
	public Div setAnimation(String name) {
		int id = getContext().getResources().getIdentifier(name, "anim", getContext().getPackageName());
		if (id != 0)
			outerView().startAnimation(AnimationUtils.loadAnimation(getContext(), id));
		return this;
	}

	@Override
	void applyStyle(String name, String value) {
		if ("scroll-direction".equals(name))
			setScrollDirection(Integer.parseInt(value));
		else
			super.applyStyle(name, value);
	}
}
