/*
 * Backs a ListView of order comments and recycles row views through a CommentViewHolder kept in
 * each row's tag. setComments replaces the whole list and refreshes the view. getView fills in
 * avatar, name, time, like count and text, decides whether the reply action shows, and prints any
 * existing reply beneath. The adapter is itself the click listener for reply actions: each visible
 * action carries its comment in the view tag, and onClick reads it back to call the
 * OnReplyListener with the comment's id and author user name.
 */
package com.dalnera.xiaobao.ui.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.domain.OrderDetailData;
import com.dalnera.xiaobao.utils.LoginUtils;
import com.dalnera.xiaobao.utils.StringUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class OrderCommentAdapter extends BaseAdapter implements View.OnClickListener {
    private OnReplyListener replyListener;

    public interface OnReplyListener {
        /**
         * Receives the id and user_name of the comment whose reply action was tapped.
         */
        void onReply(String commentId, String userName);
    }

    /**
     * The adapter owns this list; setComments copies into it rather than keeping the caller's
     * list.
     */
    private List<OrderDetailData.DataEntity.CommentEntity> comments = new ArrayList<>();

    @Override
    public Object getItem(int position) {
        return getComment(position);
    }

    public void setReplyListener(OnReplyListener replyListener) {
        this.replyListener = replyListener;
    }

    public void setComments(List<OrderDetailData.DataEntity.CommentEntity> comments) {
        // Clearing first makes the adapter show exactly the new list, and an empty list empties
        // the view. A null argument throws from addAll after the clear has already run.
        this.comments.clear();
        this.comments.addAll(comments);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    public OrderDetailData.DataEntity.CommentEntity getComment(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so they shift whenever the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        CommentViewHolder holder = null;
        // A null convertView means there is no row to recycle, so one is inflated and its views
        // are cached in a holder stored as the tag; a recycled row returns that holder.
        if (convertView == null) {
            holder = new CommentViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.list_item_order_comment, null);
            holder.avatarView = (SimpleDraweeView) convertView.findViewById(R.id.sdv_portrait);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.appraiseView = (TextView) convertView.findViewById(R.id.tv_appraise);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
            holder.replyActionView = (TextView) convertView.findViewById(R.id.tv_action_reply);
            holder.replyContentView = (TextView) convertView.findViewById(R.id.tv_reply_content);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }
        OrderDetailData.DataEntity.CommentEntity comment = getComment(position);

        holder.avatarView.setImageURI(Uri.parse(comment.getHead_img()));
        holder.nameView.setText(comment.getNikename());
        holder.timeView.setText(comment.getAddtime());
        holder.appraiseView.setText(comment.getZan());
        holder.contentView.setText(comment.getContext());

        // Example: a user logged in as 5 sees the action on a comment by user 7 whose is_reply is
        // "1". The action is hidden if is_reply is "0" or if the comment is by user 5. When no one
        // is logged in, the action always shows.
        if (!LoginUtils.isLogin(convertView.getContext())
                || (!TextUtils.equals(comment.getUser_id(), LoginUtils.getUserId(convertView.getContext())) && !TextUtils.equals(comment.getIs_reply(), "0"))) {
            // 未登陆显示回复按钮
            // 非当前用户的评论且 is_reply 不为 "0" 时显示回复按钮
            holder.replyActionView.setVisibility(View.VISIBLE);
            // The tag lets the shared onClick find the tapped comment; because rows are recycled,
            // the tag and listener are set again on every bind.
            holder.replyActionView.setTag(comment);
            holder.replyActionView.setOnClickListener(this);
        } else {
            holder.replyActionView.setVisibility(View.GONE);
        }

        // The reply line appears only when a reply exists and its text is non-empty; otherwise it
        // is hidden so a recycled row does not show an old reply.
        if (comment.getReply() != null && !TextUtils.isEmpty(comment.getReply().getContext())) {
            holder.replyContentView.setVisibility(View.VISIBLE);
            OrderDetailData.DataEntity.CommentEntity.ReplyEntity reply = comment.getReply();
            String name = reply.getNikename() ;
            // Falls back to user_name when nikename is null or empty, and the chosen name is
            // joined with a colon and the reply text.
            if (TextUtils.isEmpty(name)) {
                name = reply.getUser_name();
            }
            String content = StringUtils.join(new Object[]{name, ":", reply.getContext()});
            holder.replyContentView.setText(content);
        } else {
            holder.replyContentView.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Only the reply action's id is handled; any other view id does nothing.
        switch (v.getId()) {
            case R.id.tv_action_reply:
                OrderDetailData.DataEntity.CommentEntity entity = (OrderDetailData.DataEntity.CommentEntity) v.getTag();
                // With no listener set, a tap on reply does nothing.
                if (replyListener != null) {
                    replyListener.onReply(entity.getId(), entity.getUser_name());
                }
                break;
        }
    }

    private class CommentViewHolder {
        private SimpleDraweeView avatarView;
        private TextView nameView;
        private TextView timeView;
        private TextView appraiseView;
        private TextView contentView;
        private TextView replyActionView;
        private TextView replyContentView;
    }
}
