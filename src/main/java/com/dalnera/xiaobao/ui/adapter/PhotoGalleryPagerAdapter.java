/*
 * Pages through photo URLs. Each page gets a position counter, a back control that closes the
 * gallery activity through BackClickListener, and a drawee sized by the matching aspect-ratio
 * string. The constructor casts the given activity to PhotoGalleryActivity, so any other Activity
 * throws ClassCastException. photoUrls and aspectRatios are read index by index, so aspectRatios
 * needs at least as many entries as photoUrls.
 */
package com.dalnera.xiaobao.ui.adapter;

import android.app.Activity;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.ui.activity.PhotoGalleryActivity;
import com.dalnera.xiaobao.utils.StringUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class PhotoGalleryPagerAdapter extends PagerAdapter {
    PhotoGalleryActivity activity;
    private ArrayList<String> photoUrls;
    private ArrayList<String> aspectRatios;
    private TextView indexView;
    private TextView backView;

    public PhotoGalleryPagerAdapter(ArrayList<String> photoUrls, ArrayList<String> aspectRatios, Activity activity) {
        this.photoUrls = photoUrls;
        this.aspectRatios = aspectRatios;
        this.activity = (PhotoGalleryActivity) activity;
    }

    public View createPage(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.photo_gallery_item, null);

        indexView = (TextView) view.findViewById(R.id.tv_right);
        // Shows a one-based counter: position 1 of 5 photos reads "2/5".
        indexView.setText(StringUtils.concat(position + 1, "/", photoUrls.size()));
        backView = (TextView) view.findViewById(R.id.tv_back);
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new BackClickListener(this));
        SimpleDraweeView draweeView = (SimpleDraweeView) view.findViewById(R.id.sdv_photo);
        draweeView.setImageURI(Uri.parse(photoUrls.get(position)));
        String aspectRatioStr = aspectRatios.get(position);
        float aspectRatio;
        // A null, empty or unparsable ratio falls back to 1, so width equals height. "1.5" gives
        // 1.5 and "abc" gives 1.
        if (!TextUtils.isEmpty(aspectRatioStr)) {
            aspectRatio = 1;
            try {
                aspectRatio = Float.parseFloat(aspectRatioStr);
            } catch (NumberFormatException e) {

            }
        } else {
            aspectRatio = 1;
        }
        draweeView.setAspectRatio(aspectRatio);
        // The page is added to the container here. destroyItem removes it again, and
        // isViewFromObject relies on this same view being returned as the page key.
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return photoUrls == null ? 0 : photoUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {

        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createPage(container, position);
    }
}
