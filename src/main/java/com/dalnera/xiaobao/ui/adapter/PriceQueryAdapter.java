/*
 * Lists price-query entries. A tap copies the tapped entry's fields into IdentifyApplication under
 * fixed keys before opening PriceQueryContentActivity, which is how the detail screen gets them
 * here. setItems replaces the list, addItems appends and removeItem deletes, each followed by a
 * redraw. getEntry returns null past the end, and getView then leaves that row's views as they
 * were.
 */
package com.dalnera.xiaobao.ui.adapter;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.application.IdentifyApplication;
import com.dalnera.xiaobao.domain.PriceQueryData;
import com.dalnera.xiaobao.ui.activity.PriceQueryContentActivity;
import com.dalnera.xiaobao.utils.ActivityLauncher;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class PriceQueryAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private int listMode;
    private String searchKeyword;
    private List<PriceQueryData.DataEntity> items;

    /**
     * Copies into the adapter's own list, so the caller's list is not kept.
     */
    public void setItems(List<PriceQueryData.DataEntity> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void addItems(List<PriceQueryData.DataEntity> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * The position must be valid, or ArrayList.remove throws; later rows shift down by one.
     */
    public void removeItem(int position) {
        items.remove(position);
        notifyDataSetChanged();
    }

    /**
     * The list starts empty; listMode is only stored.
     */
    public PriceQueryAdapter(int listMode) {
        this.listMode = listMode;
        items = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getEntry(position);
    }

    public PriceQueryData.DataEntity getEntry(int position) {
        // Only the upper bound is checked. With 3 items, position 3 returns null, while a negative
        // position still throws.
        return position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PriceQueryHolder holder;
        // The holder is kept in the row tag, so recycled rows skip the findViewById lookups.
        if (convertView == null) {
            holder = new PriceQueryHolder();
            convertView = View.inflate(parent.getContext(), R.layout.list_item_user_sub, null);
            holder.photoView = (SimpleDraweeView) convertView.findViewById(R.id.sdv_photo);
            holder.stateView = (TextView) convertView.findViewById(R.id.tv_state);
            holder.priceView = (TextView) convertView.findViewById(R.id.tv_price);
            holder.dateView = (TextView) convertView.findViewById(R.id.tv_query_date);
            holder.deleteView = convertView.findViewById(R.id.img_delete_collect);
            holder.descView = (TextView) convertView.findViewById(R.id.tv_desc);
            convertView.setTag(holder);
        } else {
            holder = (PriceQueryHolder) convertView.getTag();
        }
        PriceQueryData.DataEntity entry = getEntry(position);
        // For a null entry, a recycled row keeps the content it showed before.
        if (entry != null) {
            holder.photoView.setImageURI(Uri.parse(entry.getPhoto()));
            holder.stateView.setText(entry.getAsk_user_name());
            holder.dateView.setText(entry.getAsk_addtime());
            holder.descView.setText(entry.getAsk_content());
            // The delete icon is hidden on every row of this list.
            holder.deleteView.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
       // Uses the row id rather than the position. A ListView passes the adapter's getItemId,
       // which here is the adapter position, so the index stays right even if the list has header
       // views.
       PriceQueryData.DataEntity priceQueryData = getEntry((int)id);
        // These values live in application-wide storage, so each tap overwrites the previous
        // entry's values under the same keys.
        IdentifyApplication.putValue("ask_goods_state", priceQueryData.getState());
        IdentifyApplication.putValue("ask_goods_price", priceQueryData.getPrice());
        IdentifyApplication.putValue("ask_report", priceQueryData.getReport());
        IdentifyApplication.putValue("ask_photo", priceQueryData.getPhoto());
        IdentifyApplication.putValue("ask_from", priceQueryData.getFrom());
        IdentifyApplication.putValue("ask_to", priceQueryData.getTo());
        IdentifyApplication.putValue("gid", priceQueryData.getId());
        IdentifyApplication.putValue("order_query_head", priceQueryData.getAsk_head_img());
        IdentifyApplication.putValue("query_good_name", priceQueryData.getAsk_user_name());
        // is_my_order_flags is written as false on every tap from this adapter.
        IdentifyApplication.putValue("is_my_order_flags", false);
        ActivityLauncher.startActivity(parent.getContext(), PriceQueryContentActivity.class);
    }

    /**
     * Caches one row's subviews, and is stored as the row's tag in getView.
     */
    private class PriceQueryHolder {
        SimpleDraweeView photoView;
        TextView priceView;
        TextView stateView;
        TextView descView;
        TextView dateView;
        View deleteView;
    }
}
