/*
 * Supplies the rows of a list of expert comments, each row showing a portrait, name, time, star
 * rating and text. setComments replaces the adapter's own copy of the comments and triggers a
 * redraw, and getView reuses inflated rows through a holder stored as the view's tag. The adapter
 * is also the click listener for every row. A tap opens OrderDetailActivity with the goods id
 * stored on the tapped row's view.
 */
package com.dalnera.xiaobao.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.domain.ExpertDetailInfoData;
import com.dalnera.xiaobao.ui.activity.OrderDetailActivity;
import com.dalnera.xiaobao.utils.ActivityLauncher;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/*
* 专家详情中的专家评价
* */
public class ExpertCommentAdapter extends BaseAdapter implements View.OnClickListener
{
    private Context context;
    /**
     * The adapter owns this list and setComments copies entries into it, so later changes to the
     * caller's list appear only after the next setComments call.
     */
    private List<ExpertDetailInfoData.DataEntity.CommentArrEntity> comments = new ArrayList<>();
    private String goodsId;

    @Override
    public Object getItem(int position)
    {
        return getComment(position);
    }

    public ExpertCommentAdapter(Context context)
    {
        this.context = context;
    }

    public void setComments(List<ExpertDetailInfoData.DataEntity.CommentArrEntity> comments)
    {
        // The old rows are cleared before addAll runs, so a null argument throws
        // NullPointerException after the list has already been emptied.
        this.comments.clear();
        this.comments.addAll(comments);
        this.notifyDataSetChanged();
    }

    public ExpertDetailInfoData.DataEntity.CommentArrEntity getComment(int position)
    {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public int getCount()
    {
        return comments.size();
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup)
    {
        CommentViewHolder viewHolder;
        if (convertView == null)
        {
            viewHolder = new CommentViewHolder();
            // A row is inflated only when no recycled view is offered, and the lookups below run
            // once for each inflated view.
            convertView = View.inflate(viewGroup.getContext(), R.layout.list_item_expert_comment, null);
            viewHolder.portrait = (SimpleDraweeView) convertView.findViewById(R.id.sdv_portrait);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.appraise = (TextView) convertView.findViewById(R.id.tv_appraise);
            viewHolder.content = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.ratingBar = (RatingBar) convertView.findViewById(R.id.rb_label);
            viewHolder.ratingLayout = (RelativeLayout) convertView.findViewById(R.id.rl_rb_label);
            // Nothing in this adapter hides the rating layout, so recycled rows keep it visible.
            viewHolder.ratingLayout.setVisibility(View.VISIBLE);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CommentViewHolder) convertView.getTag();
        }

        ExpertDetailInfoData.DataEntity.CommentArrEntity comment = getComment(i);

        viewHolder.portrait.setImageURI(Uri.parse(comment.getHead_img()));
        viewHolder.name.setText(comment.getNikename());
        viewHolder.time.setText(comment.getAddtime());
        viewHolder.ratingBar.setRating(comment.getStars());
        viewHolder.content.setText(comment.getContext());

        // The keyed tag is stored apart from the untagged holder, so both can sit on the same
        // view; onClick reads this key back, and rebinding a recycled row overwrites it with the
        // current comment's goods id.
        convertView.setTag(R.id.tag_order_id,  comment.getGoods_id());
        goodsId = comment.getGoods_id();
        convertView.setOnClickListener(this);

        return convertView;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("order_id", (String) view.getTag(R.id.tag_order_id));
        ActivityLauncher.start(context, intent);
    }

    private class CommentViewHolder {
        private SimpleDraweeView portrait;
        private TextView name;
        private TextView time;
        private TextView appraise;
        private TextView content;
        private RatingBar ratingBar;
        private RelativeLayout ratingLayout;

    }
}
