/*
 * Shows the pictures chosen for an order in a RecyclerView, followed by an add tile, with a
 * caption for each slot. The constructor picks the caption array once from the identify type, and
 * bindPictureViewHolder fills picture slots from the pictures list and the trailing slot as the
 * add tile. Taps on a picture go to itemClickListener; taps on its delete or change icon and on
 * the add tile go to deleteClickListener, each view tagged with its position. The pictures list is
 * the caller's own, so the caller must notify this adapter after changing it.
 */
package com.dalnera.xiaobao.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnera.xiaobao.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;
import java.util.ArrayList;

public class SubmitOrderPictureAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<String> pictures;
    /**
     * Stays null when the identify type matches no case, for example 5, and then
     * bindPictureViewHolder binds nothing.
     */
    private String[] descriptions;
    /**
     * Set after construction; rows bound before setItemClickListener runs get a null listener
     * until they are bound again.
     */
    private View.OnClickListener itemClickListener;
    private View.OnClickListener deleteClickListener;

    public SubmitOrderPictureAdapter(Context context, ArrayList<String> pictures, int identifyType,
                                     View.OnClickListener deleteClickListener) {
        this.context = context;
        this.pictures = pictures;
        this.deleteClickListener = deleteClickListener;
        // Cases are 1 to 4, 6, 7 and 51 to 53; ExpertListAdapter.identifyTypeOf maps 5 to 53, so
        // that value lands on case 53 rather than the default.
        switch (identifyType) {
            case 1:
                descriptions = context.getResources().getStringArray(R.array.view_3d_china_sub);
                break;
            case 2:
                descriptions = context.getResources().getStringArray(R.array.view_3d_jade_sub);
                break;
            case 3:
                descriptions = context.getResources().getStringArray(R.array.view_3d_painting_sub);
                break;
            case 4:
                descriptions = context.getResources().getStringArray(R.array.view_3d_bronze_sub);
                break;
            case 6:
                descriptions = context.getResources().getStringArray(R.array.view_3d_wooden_sub);
                break;
            case 7:
                descriptions = context.getResources().getStringArray(R.array.view_3d_sundry_sub);
                break;
            case 51:
                descriptions = context.getResources().getStringArray(R.array.view_3d_money_paper_sub);
                break;
            case 52:
                descriptions = context.getResources().getStringArray(R.array.view_3d_money_silver_sub);
                break;
            case 53:
                descriptions = context.getResources().getStringArray(R.array.view_3d_money_bronze_sub);
                break;
            default:
                break;
        }
    }

    public void setItemClickListener(View.OnClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPictureViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPictureViewHolder((PictureViewHolder) holder, position);
    }

    // One extra slot for the "add" item, at most 8 items in total
    @Override
    public int getItemCount() {
        // With 7 pictures the count is 8, the last slot being the add tile; with 8 or more it
        // stays 8, so every slot shows a picture and no add tile appears.
        return pictures == null ? 1 : Math.min(pictures.size() + 1, 8);
    }

    public PictureViewHolder createPictureViewHolder(ViewGroup parent, int position) {
        View itemView = View.inflate(parent.getContext(), R.layout.list_item_submit_order_picture, null);
        PictureViewHolder holder = new PictureViewHolder(itemView);
        return holder;
    }

    public void bindPictureViewHolder(final PictureViewHolder holder, int position) {
        // Returning early leaves a new holder with its inflated layout and a recycled holder with
        // its old content.
        if (descriptions == null || descriptions.length == 0)
            return;

        if (pictures != null && position < pictures.size()) {
            String picUrl = pictures.get(position);
            // Strings starting with "http" (https too) load as remote URIs; anything else is
            // treated as a local file path.
            Uri uri = picUrl.startsWith("http") ? Uri.parse(picUrl) : Uri.fromFile(new File(picUrl));
            // Auto-rotate makes camera photos display according to their EXIF orientation.
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri).setAutoRotateEnabled(true).build();
            PipelineDraweeController controller = (PipelineDraweeController) ((PipelineDraweeControllerBuilder)
                    Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest)).build();
            holder.pictureView.setController(controller);

            holder.deleteButton.setVisibility(View.VISIBLE);
            // The first four slots show a change icon and later ones a close icon; both icons send
            // taps to deleteClickListener.
            if (position < 4)
                holder.deleteButton.setImageResource(R.drawable.icon_change);
            else
                holder.deleteButton.setImageResource(R.drawable.icon_close);

            // Captions past the end of the array fall back to detail_desc: with 4 captions,
            // position 5 shows that string.
            holder.descriptionView.setText(position < descriptions.length ? descriptions[position]
                    : context.getString(R.string.detail_desc));

            holder.deleteButton.setTag(position);
            holder.deleteButton.setOnClickListener(deleteClickListener);

            holder.rootView.setTag(position);
            holder.rootView.setOnClickListener(itemClickListener);
        } else {
            // The add tile's root also goes to deleteClickListener, and its position tag equals
            // the picture count, which tells it apart from the icons of picture slots.
            holder.pictureView.setImageResource(R.drawable.icon_add);
            holder.deleteButton.setVisibility(View.GONE);
            holder.descriptionView.setText("添加更多图片");
            holder.rootView.setTag(position);
            holder.rootView.setOnClickListener(deleteClickListener);

        }
    }

    /**
     * Looks up the slot's child views once, when the holder is created.
     */
    public class PictureViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView pictureView;
        private ImageView deleteButton;
        private TextView descriptionView;
        private View rootView;

        public PictureViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            pictureView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_picture);
            deleteButton = (ImageView) itemView.findViewById(R.id.iv_delete);
            descriptionView = (TextView) itemView.findViewById(R.id.tv_desc);
        }
    }
}
