/*
 * Shows a growing list of articles, each row with an image, a name, a text and a comment count,
 * optionally followed by one footer row holding a progress bar. addItems appends rows and
 * replaceItems swaps them all, and both refresh the list. The adapter itself is the click listener
 * for every row and every comment label. The item id stored in each view's tag picks the article
 * that the detail screen opens.
 */
package com.dalnera.xiaobao.ui.adapter;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.constant.EventEnum;
import com.dalnera.xiaobao.domain.InfoListData.DataEntity.ListEntity;
import com.dalnera.xiaobao.ui.activity.InfoDetailActivity;
import com.dalnera.xiaobao.ui.fragment.InfoActivity;
import com.dalnera.xiaobao.utils.ActivityLauncher;
import com.dalnera.xiaobao.utils.AnalyticsUtils;
import com.dalnera.xiaobao.utils.StringUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InfoListAdapter extends RecyclerView.Adapter<ViewHolder> implements OnClickListener {

    private static class ViewTypes {
        private static final int ITEM_TYPE = 2;
        private static final int FOOTER_TYPE = 3;
    }

    /**
     * The adapter keeps its own list: callers' lists are copied in by addAll, so later changes to
     * those lists do not show here.
     */
    private ArrayList<ListEntity> items = new ArrayList<>();
    private boolean showFooter = false;

    public void addItems(List<ListEntity> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void replaceItems(List<ListEntity> items) {
        //清除现有数据后重新添加
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * This does not call notifyDataSetChanged, so the footer appears or goes only at the next
     * refresh.
     */
    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is the position just past the last item, which exists only when showFooter
        // has added it to the count.
        if (position == items.size()) return ViewTypes.FOOTER_TYPE;
        return ViewTypes.ITEM_TYPE;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        ViewHolder viewHolder = null;
        switch (viewType) {
            case ViewTypes.ITEM_TYPE:
                viewHolder = new InfoHolder(View.inflate(viewGroup.getContext(),  R.layout.list_item_info, null));
                break;
            case ViewTypes.FOOTER_TYPE:
                viewHolder = new FooterHolder(View.inflate(viewGroup.getContext(), R.layout.list_item_footer_refresh, null));
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (holder instanceof InfoHolder) {
            InfoHolder infoHolder = (InfoHolder) holder;
            ListEntity itemData = items.get(position);
            infoHolder.image.setImageURI(Uri.parse(itemData.getImg()));
            infoHolder.name.setText(itemData.getName());
            infoHolder.desc.setText(itemData.getContext());
            // With a count of 12 the label reads the count followed by the word for comments.
            infoHolder.comment.setText(StringUtils.concat(new Object[]{itemData.getComment(), "评论"}));
            // Both the label and the row carry the id, so onClick can read it from whichever view
            // was tapped; onClick casts the tag to String.
            infoHolder.comment.setTag(itemData.getId());
            infoHolder.root.setTag(itemData.getId());
            // The same listener is set again on every bind, which keeps recycled rows pointing at
            // the current item's tag.
            infoHolder.root.setOnClickListener(this);
            infoHolder.comment.setOnClickListener(this);
        }
        if (holder instanceof FooterHolder) {
            FooterHolder footerHolder = (FooterHolder) holder;
            int progress = footerHolder.progressBar.getProgress();
        }

    }

    @Override
    public int getItemCount() {
        int count = items.size();
        // Adds the single footer row after the items.
        if (showFooter) count += 1;
        return count;
    }

    private class InfoHolder extends ViewHolder {
        private View root;
        private SimpleDraweeView image;
        // 用于显示资讯的标题
        private TextView name;
        // 用于显示资讯的内容
        private TextView desc;
        // 用于显示资讯的评论数量
        private TextView comment;

        public InfoHolder(View itemView) {
            super(itemView);
            root = itemView;
            image = (SimpleDraweeView) itemView.findViewById(R.id.sdv_picture);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            desc = (TextView) itemView.findViewById(R.id.tv_desc);
            comment = (TextView) itemView.findViewById(R.id.tv_comment);
        }
    }

    private class FooterHolder extends ViewHolder {
        private ProgressBar progressBar;

        public FooterHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pb);
        }
    }

    @Override
    public void onClick(View v) {
        // A tap on the comment count opens the detail with EXTRA_SOURCE set to its own name. Any
        // other tap on the row passes an empty value and also logs the click with the item id.
        if (v.getId() == R.id.tv_comment) {
            Intent intent = new Intent(v.getContext(), InfoDetailActivity.class);
            intent.putExtra("info_id", (String) v.getTag());
            intent.putExtra(InfoActivity.EXTRA_SOURCE, InfoActivity.EXTRA_SOURCE);
            ActivityLauncher.startActivity(v.getContext(), intent);
        } else {
            Intent intent = new Intent(v.getContext(), InfoDetailActivity.class);
            intent.putExtra("info_id", (String) v.getTag());
            intent.putExtra(InfoActivity.EXTRA_SOURCE, "");
            ActivityLauncher.startActivity(v.getContext(), intent);
            // The analytics event carries the tapped item's id under INFO_PAGE_ITEM_ID.
            HashMap<String, String> params = new HashMap<>();
            params.put("INFO_PAGE_ITEM_ID", (String) v.getTag());
            AnalyticsUtils.onEvent(v.getContext(), EventEnum.InfoPageItemClick, params);
        }

    }
}
