package com.dalnera.xiaobao.ui;

import android.graphics.Bitmap;
import android.util.Log;

import com.dalnera.xiaobao.common.FileSystem;
import com.dalnera.xiaobao.common.Schema;
import com.dalnera.xiaobao.mission.ImageLoader;
import com.dalnera.xiaobao.view.ImageView;

/**
 * A picture: res://name.png (a drawable of the app), an http(s) address (downloaded and cached),
 * or a local file (a thumbnail when the path has a query). Given one side, the other keeps the
 * picture's proportions.
 */
public class Image extends Element<Image> {
	private String src = null;

	public Image() {
		view = new ImageView(getContext());
		getContentView().setAdjustViewBounds(true);
		getContentView().setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
	}

	@Override
	public ImageView getContentView() {
		return (ImageView) view;
	}

	public String getSrc() {
		return src;
	}

	public Image setSrc(final String src) {
		this.src = src;
		final Schema.Uri uri = Schema.parse(src);
		try {
			switch (uri.getType()) {
			case Schema.RES:
				getContentView().setImageResource(uri.getId());
				break;
			case Schema.REMOTE:
				new ImageLoader("image", src) {
					@Override
					protected void onComplete(Object bitmap) {
						if (src.equals(Image.this.src))
							getContentView().setImageBitmap((Bitmap) bitmap);
					}

					@Override
					protected void onError(Exception ex) {
						Log.w("Image", src + ": " + ex);
					}
				}.go();
				break;
			case Schema.LOCAL:
				getContentView().setImageBitmap(src.indexOf('?') > -1 ? FileSystem.getThumbnail(src) : uri.getBitmap());
				break;
			default:
				getContentView().setImageBitmap(uri.getBitmap());
			}
		} catch (Exception e) {
			Log.w("Image", src + ": " + e);
		}
		return this;
	}

	/** Like setSrc; the picture comes when it is ready. */
	public Image setSrcLazyLoad(String src) {
		return setSrc(src);
	}

	/** Fills its box with the picture, cutting what overflows, instead of stretching it. */
	public Image setFitRect(boolean fit) {
		getContentView().setScaleType(fit ? android.widget.ImageView.ScaleType.CENTER_CROP
				: android.widget.ImageView.ScaleType.FIT_XY);
		return this;
	}

	@Override
	public Image setRadius(int dp) {
		super.setRadius(dp);
		getContentView().setClipToOutline(true);
		return this;
	}

	@Override
	void applyStyle(String name, String value) {
		if ("src".equals(name))
			setSrc(value);
		else if ("fitrect".equals(name) || "fit-rect".equals(name))
			setFitRect("true".equalsIgnoreCase(value));
		else
			super.applyStyle(name, value);
	}
}
