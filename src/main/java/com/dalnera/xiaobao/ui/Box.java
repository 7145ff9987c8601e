/*
 * A Drawable background that paints, in order, a fill in the rounded shape, an optional centred
 * picture and the border. The fill uses the hover colour while the view is pressed, and each
 * setter invalidates so the view redraws.
 */
package com.dalnera.xiaobao.ui;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/** Background of an element: a colour (another one while pressed), rounded corners and borders. */
class Box extends Drawable {
	private int color = 0;
	/**
	 * Null means no pressed colour, which also makes the drawable stateless.
	 */
	private Integer hoverColor = null;
	private int borderColor = 0xff000000;
	private final int[] border = new int[4];
	private float topRadius = 0, bottomRadius = 0;
	private boolean pressed = false;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Drawable image = null;
	private int imageWidth = -1, imageHeight = -1;

	/** A picture over the colour: its size in pixels (-1 stretches it over the box), tiled when repeat. */
	void setImage(Drawable image, boolean repeat) {
		this.image = image;
		// Tiling is set only for bitmap pictures; with repeat false the drawable's existing tile
		// mode is left as it is.
		if (image instanceof android.graphics.drawable.BitmapDrawable && repeat)
			((android.graphics.drawable.BitmapDrawable) image).setTileModeXY(
					android.graphics.Shader.TileMode.REPEAT, android.graphics.Shader.TileMode.REPEAT);
		invalidateSelf();
	}

	void setImageSize(int width, int height) {
		imageWidth = width;
		imageHeight = height;
		invalidateSelf();
	}

	void setColor(int color) {
		this.color = color;
		invalidateSelf();
	}

	int getColor() {
		return color;
	}

	void setHoverColor(int color) {
		hoverColor = color;
		invalidateSelf();
	}

	void setBorderColor(int color) {
		borderColor = color;
		invalidateSelf();
	}

	/** Top, right, bottom, left, in pixels. */
	void setBorderWidth(int top, int right, int bottom, int left) {
		border[0] = top;
		border[1] = right;
		border[2] = bottom;
		border[3] = left;
		invalidateSelf();
	}

	void setRadius(float top, float bottom) {
		topRadius = top;
		bottomRadius = bottom;
		invalidateSelf();
	}

	private Path shape(RectF r) {
		Path path = new Path();
		// Path radii come in x,y pairs clockwise from top-left, so the first four values round the
		// top corners and the last four the bottom ones.
		path.addRoundRect(r, new float[] { topRadius, topRadius, topRadius, topRadius,
				bottomRadius, bottomRadius, bottomRadius, bottomRadius }, Path.Direction.CW);
		return path;
	}

	@Override
	public void draw(Canvas canvas) {
		RectF r = new RectF(getBounds());
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(pressed && hoverColor != null ? hoverColor : color);
		canvas.drawPath(shape(r), paint);
		if (image != null) {
			Rect b = getBounds();
			// A negative size falls back to the bounds; bounds 0,0-100,60 with a 40x20 picture
			// give 30,20-70,40, centred.
			int w = imageWidth < 0 ? b.width() : imageWidth, h = imageHeight < 0 ? b.height() : imageHeight;
			image.setBounds(b.centerX() - w / 2, b.centerY() - h / 2, b.centerX() - w / 2 + w, b.centerY() - h / 2 + h);
			image.draw(canvas);
		}
		paint.setColor(borderColor);
		// Equal widths draw one stroke along the rounded shape, inset by half the width because a
		// stroke straddles its path: width 4 insets by 2, so the line stays inside the bounds.
		if (border[0] == border[1] && border[1] == border[2] && border[2] == border[3]) {
			if (border[0] > 0) {
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(border[0]);
				float h = border[0] / 2f;
				canvas.drawPath(shape(new RectF(r.left + h, r.top + h, r.right - h, r.bottom - h)), paint);
			}
		} else {
			// Unequal widths paint four straight bands, so the border corners are not rounded
			// here.
			canvas.drawRect(r.left, r.top, r.right, r.top + border[0], paint);
			canvas.drawRect(r.right - border[1], r.top, r.right, r.bottom, paint);
			canvas.drawRect(r.left, r.bottom - border[2], r.right, r.bottom, paint);
			canvas.drawRect(r.left, r.top, r.left + border[3], r.bottom, paint);
		}
	}

	@Override
	public void getOutline(Outline outline) {
		Rect b = getBounds();
		// The outline used for shadows and clipping is rounded only when both radii match;
		// otherwise it is a plain rectangle.
		if (topRadius == bottomRadius)
			outline.setRoundRect(b, topRadius);
		else
			outline.setRect(b);
	}

	@Override
	public boolean isStateful() {
		return hoverColor != null;
	}

	@Override
	protected boolean onStateChange(int[] state) {
		boolean now = false;
		for (int s : state)
			if (s == android.R.attr.state_pressed)
				now = true;
		// Returning false when the pressed flag did not change avoids a redraw.
		if (now == pressed)
			return false;
		pressed = now;
		invalidateSelf();
		return true;
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter filter) {
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
