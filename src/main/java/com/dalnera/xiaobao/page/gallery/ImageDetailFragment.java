/*
 * Shows one gallery picture in a zoomable PhotoView, loaded by Universal Image Loader from the
 * address stored in the fragment's arguments; a tap asks the hosting gallery activity to show its
 * actions.
 */
package com.dalnera.xiaobao.page.gallery;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/** One picture of the gallery, zoomable; a tap shows or hides the gallery's actions. */
public class ImageDetailFragment extends Fragment {
	private static final String URL = "url";

	/**
	 * Use this instead of the constructor: the address goes into the arguments bundle, which the
	 * system keeps when it recreates the fragment.
	 */
	public static ImageDetailFragment newInstance(String url) {
		ImageDetailFragment fragment = new ImageDetailFragment();
		Bundle args = new Bundle();
		args.putString(URL, url);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		PhotoView photo = new PhotoView(getActivity());
		// The host activity must be an ImagePagerActivity, since the tap handler casts to it.
		photo.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
			@Override
			public void onViewTap(View view, float x, float y) {
				((ImagePagerActivity) getActivity()).showActions();
			}
		});
		ImageLoader.getInstance().displayImage(getArguments().getString(URL), photo);
		return photo;
	}
}
