package com.dalnera.xiaobao.ui;

/** Values of element attributes. */
public class Attribute {
	/** An opaque colour from 0xRRGGBB. */
	public static int color(int rgb) {
		return 0xff000000 | rgb;
	}
}
