/*
 * A plain view painted by one GradientDrawable, which setType and setColor change in place; any
 * type but "circle", null included, gives a rectangle.
 */
package com.dalnera.xiaobao.ui;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

/** A filled shape: a rectangle, or a "circle". */
public class Shape extends Element<Shape> {
	private final GradientDrawable shape = new GradientDrawable();

	public Shape() {
		view = new View(getContext());
		view.setBackground(shape);
	}

	public Shape setType(String type) {
		shape.setShape("circle".equals(type) ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
		return this;
	}

	public Shape setColor(int color) {
		shape.setColor(color);
		return this;
	}
}
