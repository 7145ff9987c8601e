/*
 * Shows an expert's photos in a RecyclerView as fixed 100dp square Fresco image views. setPhotos
 * supplies the list. Each bound cell loads its photo from the image URL and gets a
 * PhotoClickListener built from this adapter and the cell position.
 */
package com.dalnera.xiaobao.ui.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.domain.ExpertDetailInfoData;
import com.dalnera.xiaobao.utils.ScreenUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter {
    private List<ExpertDetailInfoData.DataEntity.PhotoEntity> photos;
    /**
     * Package-visible lists that setPhotos fills in photo order, so entry i in each matches
     * photos.get(i).
     */
    ArrayList<String> imageUrls =new ArrayList<String>();
    ArrayList<String> ratios=new ArrayList<String>();
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAlbumViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
         bindAlbumViewHolder((AlbumViewHolder)holder,position);
    }

    public void setPhotos(List<ExpertDetailInfoData.DataEntity.PhotoEntity> photos) {
        this.photos = photos;
        // photos is replaced, while ratios and imageUrls keep any earlier entries and have these
        // appended; a null list throws NullPointerException at photos.size().
        for(int i=0;i<photos.size();i++){
            ratios.add(photos.get(i).getRatio());
            imageUrls.add(photos.get(i).getImg());
        }
    }


    public AlbumViewHolder createAlbumViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the root's layout params from the XML; the holder's
        // constructor then sizes the image view itself.
        View view = View.inflate(parent.getContext(), R.layout.list_item_album,null);

        return new AlbumViewHolder(view);
    }

    public void bindAlbumViewHolder(AlbumViewHolder holder, int position) {
        holder.photoView.setImageURI(Uri.parse(photos.get(position).getImg()));
        holder.photoView.setOnClickListener(new PhotoClickListener(this,position));
    }

    @Override
    public int getItemCount() {
        // Before setPhotos the count is 0, so binding never reads the null list.
        return photos == null ? 0 :photos.size();
    }

    public class AlbumViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView photoView;

        public AlbumViewHolder(View view) {
            super(view);
            photoView = (SimpleDraweeView) view.findViewById(R.id.sdv_picture);
            // Width and height both get the pixel value ScreenUtils.dpToPx returns for 100dp,
            // which keeps every cell square.
            photoView.getLayoutParams().width= (int) ScreenUtils.dpToPx(photoView.getContext().getResources(),100f);
            photoView.getLayoutParams().height= (int) ScreenUtils.dpToPx(photoView.getContext().getResources(),100f);
        }
    }
}
