/*
 * Backs a ListView of collected items: getView binds photo, state, price and report into
 * list_item_user_sub rows, and tapping a row opens OrderDetailActivity with the entity's fid.
 * Tapping the delete view sends a GET delete request and removes the row at once, before any
 * reply. DeleteCallback inserts the entity again if the request fails, into whatever list the
 * adapter holds at that time, while a successful reply is handed to JsonParseTask. The adapter
 * stores the caller's list object, so these edits change that list too.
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
import com.dalnera.xiaobao.task.JsonParseTask;
import com.dalnera.xiaobao.domain.TreasureCollectionData;
import com.dalnera.xiaobao.domain.UserDeleteResponse;
import com.dalnera.xiaobao.ui.activity.OrderDetailActivity;
import com.dalnera.xiaobao.utils.ActivityLauncher;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

/**
 * 藏品收藏适配器
 */
public class TreasureCollectionAdapter extends BaseAdapter implements View.OnClickListener, AdapterView.OnItemClickListener {

  /**
   * Null until setItems runs; only getCount accepts a null list.
   */
  private List<TreasureCollectionData.DataEntity> items;

  @Override
  public Object getItem(int position) {
    return getEntity(position);
  }

  /**
   * Stores the given list object, not a copy, and invalidates the view's data.
   */
  public void setItems(List<TreasureCollectionData.DataEntity> items) {
    this.items = items;
    notifyDataSetInvalidated();
  }

  /**
   * Requires the list from setItems to accept additions.
   */
  public void addItems(List<TreasureCollectionData.DataEntity> items) {
    this.items.addAll(items);
    notifyDataSetChanged();
  }

  /**
   * Throws IndexOutOfBoundsException for an index outside the list.
   */
  public void removeItem(int index) {
    this.items.remove(index);
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return items == null ? 0 : items.size();
  }

  /**
   * Null at or past the end, e.g. position 2 of a 2-item list.
   */
  public TreasureCollectionData.DataEntity getEntity(int position) {
    return position < items.size() ? items.get(position) : null;
  }

  @Override
  public long getItemId(int position) {
    // Position as id; onItemClick turns it back into an index.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    if (convertView == null) {
      holder = new ViewHolder();
      convertView = View.inflate(parent.getContext(), R.layout.list_item_user_sub, null);
      holder.photo = (SimpleDraweeView) convertView.findViewById(R.id.sdv_photo);
      holder.stateText = (TextView) convertView.findViewById(R.id.tv_state);
      holder.priceText = (TextView) convertView.findViewById(R.id.tv_price);
      holder.deleteButton = convertView.findViewById(R.id.img_delete_collect);
      holder.descText = (TextView) convertView.findViewById(R.id.tv_desc);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    TreasureCollectionData.DataEntity entity = getEntity(position);

    if (null != entity) {
      holder.photo.setImageURI(Uri.parse(entity.getPhoto()));
      holder.stateText.setText(entity.getState());
      holder.priceText.setText(entity.getPrice());
      holder.descText.setText(entity.getReport());
      // The position read by onClick, reset on every bind of a recycled row.
      holder.deleteButton.setTag(position);
      holder.deleteButton.setOnClickListener(this);
    }

    return convertView;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    Intent intent = new Intent(parent.getContext(), OrderDetailActivity.class);
    // The order_id extra carries getFid, while the delete request sends getId.
    intent.putExtra("order_id", getEntity((int) id).getFid());
    ActivityLauncher.start(parent.getContext(), intent);
  }

  @Override
  public void onClick(View v) {
    // Position from the tag set in getView.
    int index = (Integer) v.getTag();
    // getEntity(index) is read twice before removeItem, so both reads return the same row for the
    // request parameters and for the callback.
    new HttpUtils()
        .configCurrentHttpCacheExpiry(0L)
        .send(HttpRequest.HttpMethod.GET,
            "http://api.service.example/index.php",
            ApiParams.getDeleteParams(v.getContext(), 3, getEntity(index).getId()),
            new DeleteCallback(index, getEntity(index)));

    // Removed after send returns, so the row disappears without waiting; onFailure puts it back.
    removeItem(index);
  }

  /**
   * A successful reply goes to JsonParseTask, and the parsed result does not change the list; a
   * failed request puts the removed row back.
   */
  private class DeleteCallback extends RequestCallBack<String> implements JsonParseTask.ParseCallback<UserDeleteResponse> {

    /**
     * The row's position before removal, used as the restore point.
     */
    private final int index;
    private final TreasureCollectionData.DataEntity entity;

    DeleteCallback(int index, TreasureCollectionData.DataEntity entity) {
      this.index = index;
      this.entity = entity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
      new JsonParseTask<>(UserDeleteResponse.class, this).execute(responseInfo.result);
    }

    @Override
    public void onFailure(HttpException error, String msg) {
      // Clamped to the current size: with index 5 and 3 rows left, the entity goes to position 3,
      // the end.
      items.add(Math.min(index, items.size()), entity);
      notifyDataSetChanged();
    }

    @Override
    public void onDeleteResult(UserDeleteResponse response) {
    }

    @Override
    public void onFinished() {
    }
  }

  /**
   * Child views of one row, cached as its tag; unlike the comment adapters, no date field is kept.
   */
  private class ViewHolder {
    SimpleDraweeView photo;
    TextView stateText;
    TextView priceText;
    View deleteButton;
    TextView descText;
  }
}
