package com.dalnera.xiaobao.view;

import android.content.Context;

/** The native view of an Image element. */
public class ImageView extends android.widget.ImageView {
	public ImageView(Context context) {
		super(context);
	}
}
