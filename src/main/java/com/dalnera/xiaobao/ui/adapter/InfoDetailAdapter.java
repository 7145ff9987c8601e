/*
 * Lays out one article's detail as a single scrolling list. Position 0 is a date title row,
 * position 1 is the HTML body in a WebView, and position 2 is a related-reading title followed by
 * one row per related entry. A comment title and one row per comment come after those.
 * getItemViewType, getItemCount and onBindViewHolder each work out these positions from the sizes
 * of the related and comment lists, so the three must change together. setData swaps the whole
 * model and refreshes the list.
 */
package com.dalnera.xiaobao.ui.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.LayoutParams;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.domain.InfoDetailData;
import com.dalnera.xiaobao.domain.InfoDetailData.DataEntity.CommentEntity;
import com.dalnera.xiaobao.domain.InfoDetailData.DataEntity.RelatedEntity;
import com.facebook.drawee.view.SimpleDraweeView;

public class InfoDetailAdapter extends RecyclerView.Adapter<ViewHolder> {

    /**
     * Stays null until setData is called; getItemCount then returns 0, so no other method is asked
     * for a position and they can read it without null checks.
     */
    private InfoDetailData data;

    public void setData(InfoDetailData data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * TITLE_TYPE serves three different headings, and onBindViewHolder tells them apart by
     * position.
     */
    private static class DetailViewTypes {
        private static final int TITLE_TYPE = 1;
        private static final int CONTENT_TYPE = 2;
        private static final int RELATED_TYPE = 3;
        private static final int COMMENT_TYPE = 4;
    }

    @Override
    public int getItemViewType(int position) {
        // 0 is left only for positions outside the range that getItemCount reports.
        int type = 0;
        if (position == 0) {
            type = DetailViewTypes.TITLE_TYPE;
        } else if (position == 1) {
            type = DetailViewTypes.CONTENT_TYPE;
        } else if (position == 2) {
            type = DetailViewTypes.TITLE_TYPE;
        } else if (position > 2 && position < data.getData().getRelated().size() + 3) {
            type = DetailViewTypes.RELATED_TYPE;
        } else if (position == data.getData().getRelated().size() + 3) {
            type = DetailViewTypes.TITLE_TYPE;
        } else if (position > data.getData().getRelated().size() + 3
                && position < (data.getData().getRelated().size() + 3 + 1 + data.getData().getComment().size())) {
            type = DetailViewTypes.COMMENT_TYPE;
        }
        return type;
    }

    @Override
    public int getItemCount() {
        // Two rows (date title and content), the related rows and their title always count, as
        // the positions above assume them, even when the content text is empty; comments add their
        // rows plus one title. Example: content, 2 related and 3 comments give 2 + 3 + 4 = 9.
        int count = 0;
        if (data != null) {
            count = 2;
        }
        if (data != null) {
            count += data.getData().getRelated().size() + 1;
        }
        // The comment title is added only when comments exist, so with no comments the title
        // position related.size() + 3 is never asked for.
        if (data != null && data.getData().getComment().size() > 0) {
            count += (data.getData().getComment().size() + 1);
        }
        return count;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        ViewHolder viewHolder = null;
        switch (viewType) {
            case DetailViewTypes.TITLE_TYPE:
                // Inflating without a parent drops the layout's own root parameters, so
                // getLayoutParams can be null; a full-width, wrapped-height set is supplied so the
                // heading spans the list.
                View titleView = View.inflate(viewGroup.getContext(), R.layout.list_item_info_title, null);
                LayoutParams layoutParams = (LayoutParams) titleView.getLayoutParams();
                layoutParams = layoutParams != null ? layoutParams : new LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);
                titleView.setLayoutParams(layoutParams);
                viewHolder = new TitleHolder(titleView);
                break;
            case DetailViewTypes.CONTENT_TYPE:
                viewHolder = new ContentHolder(
                        View.inflate(viewGroup.getContext(),
                                R.layout.list_item_info_content, null));
                break;
            case DetailViewTypes.RELATED_TYPE:
                viewHolder = new RelatedHolder(
                        View.inflate(viewGroup.getContext(),
                                R.layout.list_item_info_related, null));
                break;
            case DetailViewTypes.COMMENT_TYPE:
                viewHolder = new CommentHolder(
                        View.inflate(viewGroup.getContext(),
                                R.layout.list_item_info_comment, null));
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Title holders are recycled among the three headings, so each branch sets text,
        // background, text color and left drawable in full, overwriting what an earlier binding
        // left.
        if (viewHolder instanceof TitleHolder) {
            TitleHolder titleHolder = (TitleHolder) viewHolder;
            if (position == 0) {
                titleHolder.title.setText(data.getData().getAddtime());
                titleHolder.title.setBackgroundColor(titleHolder.title.getResources().getColor(R.color.gray13));
                titleHolder.title.setTextColor(titleHolder.title.getResources().getColor(R.color.gray4));
                titleHolder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            if (position == 2) {
                titleHolder.title.setText("相关阅读");
                titleHolder.title.setBackgroundColor(titleHolder.title.getResources().getColor(R.color.gray13));
                titleHolder.title.setTextColor(titleHolder.title.getResources().getColor(R.color.gray5));
                titleHolder.title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_line_vertical, 0, 0, 0);
            }
            // With no related entries this is position 3, which sits right after the
            // related-reading title.
            if (position == data.getData().getRelated().size() + 3) {
                titleHolder.title.setText("评论");
                titleHolder.title.setBackgroundColor(titleHolder.title.getResources().getColor(R.color.white));
                titleHolder.title.setTextColor(titleHolder.title.getResources().getColor(R.color.gray5));
                titleHolder.title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_line_vertical, 0, 0, 0);
            }
        }
        if (viewHolder instanceof ContentHolder) {
            ContentHolder contentHolder = (ContentHolder) viewHolder;
            //content就使用WebView来加载超链接文本
            contentHolder.webView.loadDataWithBaseURL("about:blank", data.getData().getContext(),
                    "text/html", "utf-8", null);
        }
        if (viewHolder instanceof RelatedHolder) {
            RelatedHolder relatedHolder = (RelatedHolder) viewHolder;
            // Related rows start at position 3, so position 4 maps to index 1.
            RelatedEntity related = data.getData().getRelated().get(position - 3);
            relatedHolder.image.setImageURI(Uri.parse(related.getZx_img()));
            relatedHolder.title.setText(related.getName());
            relatedHolder.content.setText(related.getContext());
            // A new listener is made on each bind and holds this row's entry, so a recycled row
            // opens the entry it now shows.
            relatedHolder.root.setOnClickListener(
                    new RelatedItemClickListener(this, related));
        }
        if (viewHolder instanceof CommentHolder) {
            CommentHolder commentHolder = (CommentHolder) viewHolder;
            // The offset is 4 plus the related count: with 2 related entries, position 6 maps to
            // comment index 0.
            CommentEntity comment = data.getData().getComment().get(position - 4 - data.getData().getRelated().size());
            commentHolder.avatar.setImageURI(Uri.parse(comment.getHead_img()));
            commentHolder.userName.setText(comment.getUser_name());
            commentHolder.date.setText(comment.getAddtime());
            commentHolder.floor.setText(comment.getLou());
            commentHolder.content.setText(comment.getContext());
        }
    }

    /**
     * Each holder looks up its child views once, when its row is inflated, and binding then reuses
     * them.
     */
    private class TitleHolder extends ViewHolder {
        private TextView title;

        private TitleHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }

    private class ContentHolder extends ViewHolder {
        private WebView webView;

        private ContentHolder(View itemView) {
            super(itemView);
            webView = (WebView) itemView.findViewById(R.id.wv_content);
        }
    }

    private class RelatedHolder extends ViewHolder {
        private View root;
        private SimpleDraweeView image;
        private TextView title;
        private TextView content;

        private RelatedHolder(View itemView) {
            super(itemView);
            root = itemView;
            image = (SimpleDraweeView) itemView.findViewById(R.id.sdv_picture);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            content = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }

    private class CommentHolder extends ViewHolder {
        private SimpleDraweeView avatar;
        private TextView userName;
        private TextView date;
        private TextView floor;
        private TextView content;

        private CommentHolder(View itemView) {
            super(itemView);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.sdv_portrait);
            userName = (TextView) itemView.findViewById(R.id.tv_title);
            date = (TextView) itemView.findViewById(R.id.tv_date);
            floor = (TextView) itemView.findViewById(R.id.tv_level);
            content = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }
}
