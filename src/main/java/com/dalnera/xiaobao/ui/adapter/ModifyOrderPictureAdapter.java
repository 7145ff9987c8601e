/*
 * Feeds a RecyclerView with the order's pictures followed by one extra "add" cell. Picture cells
 * show the image, its description and a delete button tagged with its position. The trailing cell
 * shows an add icon and tags its container instead, so the one shared click listener can tell the
 * two apart by view and tag. remove drops an entry and rebinds every cell so those position tags
 * stay current.
 */
package com.dalnera.xiaobao.ui.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.domain.SubmitOrderData;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;
import java.util.ArrayList;

public class ModifyOrderPictureAdapter extends RecyclerView.Adapter<ModifyOrderPictureAdapter.Holder> {

    private ArrayList<SubmitOrderData.PictureData> mData;

    private View.OnClickListener mListener;

    public ModifyOrderPictureAdapter(ArrayList<SubmitOrderData.PictureData> data, View.OnClickListener listener) {
        mData = data;
        mListener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        Holder holder = new Holder(View.inflate(parent.getContext(), R.layout.list_item_submit_order_picture, null));
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        if (position < mData.size()) {
            String uriString = mData.get(position).getFilePath();
            // Paths starting with "http" go straight to the view; anything else is treated as a
            // local file and loaded through a request with auto-rotation enabled.
            if (uriString.startsWith("http")) {
                holder.pictureView.setImageURI(Uri.parse(uriString));
            } else {
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.fromFile(new File(uriString))).setAutoRotateEnabled(true).build();
                PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder().setImageRequest(request).build();
                holder.pictureView.setController(controller);
            }
            holder.delete.setVisibility(View.VISIBLE);
            holder.descView.setText(mData.get(position).getDesc());
            holder.delete.setTag(position);
            holder.delete.setOnClickListener(mListener);
            // A recycled view may still carry the add cell's listener, so it is cleared here.
            holder.container.setOnClickListener(null);
        } else {
            holder.pictureView.setImageResource(R.drawable.icon_add);
            holder.delete.setVisibility(View.GONE);
            holder.descView.setText(R.string.add_more_pictures);
            // Here the position equals the list size, for example 3 when there are three pictures.
            holder.container.setTag(position);
            holder.container.setOnClickListener(mListener);
        }
    }

    public void remove(int position) {
        // A position at or past the list size, such as the add cell's, removes nothing; the full
        // refresh renumbers the delete tags of the cells after a removed one.
        if (position < mData.size()) {
            mData.remove(position);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One more than the data so the add cell always comes last; null data shows no cells at
        // all.
        return mData == null ? 0 : mData.size() + 1;
    }

    /**
     * Holds the cell's root view, which the add cell uses as its click target, along with the
     * picture, delete button and description views.
     */
    public class Holder extends RecyclerView.ViewHolder {

        private View container;

        private SimpleDraweeView pictureView;

        private View delete;

        private TextView descView;

        public Holder(View itemView) {
            super(itemView);
            container = itemView;
            pictureView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_picture);
            delete = itemView.findViewById(R.id.iv_delete);
            descView = (TextView) itemView.findViewById(R.id.tv_desc);
        }
    }
}
