/*
 * Shows a user's collected info entries, opening the detail screen when a row is tapped and
 * deleting an entry when its delete icon is tapped. Deletion is optimistic: onClick sends the
 * request and removes the row at once, and DeleteResultCallback puts the item back only if the
 * request fails. setItems, appendItems, removeItem and the callback all change the same items list
 * and then notify the list view.
 */
package com.dalnera.xiaobao.ui.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.constant.ApiParams;
import com.dalnera.xiaobao.domain.InfoCollectionData;
import com.dalnera.xiaobao.domain.UserDeleteResponse;
import com.dalnera.xiaobao.task.JsonParseTask;
import com.dalnera.xiaobao.ui.activity.InfoDetailActivity;
import com.dalnera.xiaobao.utils.ActivityLauncher;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

public class InfoCollectionAdapter extends BaseAdapter implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Null until setItems runs; getCount treats null as no rows, but appendItems and getItemAt
     * read it directly, so setItems must come first.
     */
    private List<InfoCollectionData.DataEntity> items;

    /**
     * Keeps the caller's list itself, not a copy, and signals the change with
     * notifyDataSetInvalidated.
     */
    public void setItems(List<InfoCollectionData.DataEntity> items) {
        InfoCollectionAdapter.this.items = items;
        notifyDataSetInvalidated();
    }

    /**
     * Adds into the list given to setItems, so the caller's list grows as well.
     */
    public void appendItems(List<InfoCollectionData.DataEntity> items) {
        InfoCollectionAdapter.this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        items.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    /**
     * Returns null for a position at or past the end; getView then leaves the row as it was.
     */
    public InfoCollectionData.DataEntity getItemAt(int position) {
        return position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InfoCollectionViewHolder holder;
        if (convertView == null) {
            holder = new InfoCollectionViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.list_item_user_sub, null);
            holder.photoView = (SimpleDraweeView) convertView.findViewById(R.id.sdv_photo);
            holder.stateView = (TextView) convertView.findViewById(R.id.tv_state);
            holder.priceView = (TextView) convertView.findViewById(R.id.tv_price);
            holder.deleteView = convertView.findViewById(R.id.img_delete_collect);
            holder.descriptionView = (TextView) convertView.findViewById(R.id.tv_desc);
            convertView.setTag(holder);
        } else {
            holder = (InfoCollectionViewHolder) convertView.getTag();
        }

        InfoCollectionData.DataEntity insurance = getItemAt(position);
        // 判断此鉴定信息是否有效
        if (insurance != null) {
            holder.photoView.setImageURI(Uri.parse(insurance.getZx_img()));
            holder.stateView.setText(insurance.getName());
            // The price text is cleared on every bind, so a recycled row never shows an old value.
            holder.priceView.setText("");
            holder.descriptionView.setText(insurance.getContext());
            // The tag is reset on each bind because rows are recycled; onClick reads it to find
            // which item to delete.
            holder.deleteView.setTag(position);
            holder.deleteView.setOnClickListener(this);
        }
        return convertView;
    }

    private class InfoCollectionViewHolder {
        SimpleDraweeView photoView;
        TextView stateView;
        TextView priceView;
        View deleteView;
        TextView descriptionView;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(parent.getContext(), InfoDetailActivity.class);
		// getItemId returns the position, so the id cast to int is the row position; for the third
		// row, id 2 gives getItemAt(2).
		intent.putExtra("info_id", getItemAt((int) id).getFid());
        ActivityLauncher.startActivity(parent.getContext(), intent);
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        HttpUtils httpUtils = new HttpUtils();
        // A zero cache expiry keeps this delete GET from being answered out of the HttpUtils
        // cache.
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://appraisal.example/index.php",
                ApiParams.deleteParams(v.getContext(), 3, getItemAt(position).getId()),
                new DeleteResultCallback(position, getItemAt(position)));
        // The row goes away right after sending, before any response arrives.
        removeItem(position);
    }

    /**
     * Restores a removed item when its delete request fails.
     */
    private class DeleteResultCallback extends RequestCallBack<String> implements JsonParseTask.ParseCallback<UserDeleteResponse> {

        private final int position;
        private final InfoCollectionData.DataEntity item;

        DeleteResultCallback(int position, InfoCollectionData.DataEntity item) {
            this.position = position;
            this.item = item;
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            JsonParseTask<UserDeleteResponse> task = new JsonParseTask<>(UserDeleteResponse.class, this);
            task.execute(responseInfo.result);
        }

        @Override
        public void onFailure(HttpException e, String s) {
            // The index is clamped to the current size: if the list now has 2 items and the item
            // sat at position 5, it returns at index 2, the end.
            items.add(Math.min(position, items.size()), item);
            notifyDataSetChanged();
        }

        @Override
        public void onParsed(UserDeleteResponse response) {

        }

        @Override
        public void onFinish() {
        }
    }
}
