/*
 * Lists related news entries in a RecyclerView. Each row shows a title, a description and a Fresco
 * image loaded from the entry's image URL. Callers add entries with addItems, which only appends
 * and then refreshes the whole list.
 */
package com.dalnera.xiaobao.ui.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.domain.InfoDetailData;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class NewsRelatedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<InfoDetailData.DataEntity.RelatedEntity> relatedList = new ArrayList<>();
    /**
     * The entries are copied into relatedList, so repeated calls accumulate; a null argument
     * throws NullPointerException from addAll.
     */
    public void addItems(List<InfoDetailData.DataEntity.RelatedEntity> relateList){
        relatedList.addAll(relateList);
        // notifyDataSetChanged rebinds every row, even when only the new ones changed.
        NewsRelatedAdapter.this.notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.e("NewsRelatedAdapter","onCreateViewHolder");
          // Inflating with a null parent means the row root does not keep the layout params set in
          // its XML.
          return new RelatedViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.news_related_item,null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Log.e("NewsRelatedAdapter","name:"+position);
        // The cast holds because onCreateViewHolder only ever creates RelatedViewHolder.
        RelatedViewHolder relatedViewHolder = (RelatedViewHolder)holder;
        InfoDetailData.DataEntity.RelatedEntity relatedEntity = relatedList.get(position);
        relatedViewHolder.titleView.setText(relatedEntity.getName());
        relatedViewHolder.descriptionView.setText(relatedEntity.getContext());
        relatedViewHolder.image.setImageURI(Uri.parse(relatedEntity.getZx_img()));

    }
    @Override
    public int getItemCount() {
        // relatedList starts as an empty list, so the count stays 0 until addItems is called.
        return relatedList == null ? 0 : relatedList.size() ;
    }

    private class RelatedViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView descriptionView;
        public SimpleDraweeView image;

        public RelatedViewHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView)itemView.findViewById(R.id.news_related_item_img);
            titleView = (TextView)itemView.findViewById(R.id.tv_news_related_item_title);
            descriptionView =(TextView)itemView.findViewById(R.id.tv_news_related_item_context);
        }
    }
}
