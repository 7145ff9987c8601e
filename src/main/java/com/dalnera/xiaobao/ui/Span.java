/*
 * A TextView with black text, styled by the setters or by named properties in applyStyle; names it
 * does not know go to the base element.
 */
package com.dalnera.xiaobao.ui;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/** A text. Its size is in dp. */
public class Span extends Element<Span> {
	public Span() {
		view = new TextView(getContext());
		text().setTextColor(0xff000000);
		text().setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
	}

	TextView text() {
		return (TextView) view;
	}

	public Span setText(String text) {
		text().setText(text);
		return this;
	}

	public String getText() {
		return text().getText().toString();
	}

	public Span setColor(int color) {
		text().setTextColor(color);
		return this;
	}

	public Span setSize(int dp) {
		text().setTextSize(TypedValue.COMPLEX_UNIT_DIP, dp);
		return this;
	}

	public Span setBold(boolean bold) {
		text().setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
		return this;
	}

	public Span setUnderLine(boolean underline) {
		int flags = text().getPaintFlags();
		// Only the underline bit of the paint flags changes; the other bits are kept.
		text().setPaintFlags(underline ? flags | Paint.UNDERLINE_TEXT_FLAG : flags & ~Paint.UNDERLINE_TEXT_FLAG);
		return this;
	}

	@Override
	void alignContent() {
		// halign 5 centres the text and 6 puts it at the end; every other value puts it at the
		// start, and the text always stays vertically centred.
		int h = halign == 5 ? Gravity.CENTER_HORIZONTAL : halign == 6 ? Gravity.END : Gravity.START;
		text().setGravity(h | Gravity.CENTER_VERTICAL);
	}

	@Override
	void applyStyle(String name, String value) {
		// bold is on for any value but "0" or "false", so "yes" turns it on; size must parse as an
		// integer, or parseInt throws.
		if ("color".equals(name) || "text-color".equals(name))
			setColor(color(value));
		else if ("size".equals(name) || "text-size".equals(name))
			setSize(Integer.parseInt(value));
		else if ("bold".equals(name))
			setBold(!"0".equals(value) && !"false".equals(value));
		else
			super.applyStyle(name, value);
	}
}
