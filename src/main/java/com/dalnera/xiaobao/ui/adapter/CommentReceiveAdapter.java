/*
 * Backs a ListView of received comments: setItems hands in the list, addItems appends to it, and
 * getView binds each entity's photo, title, date and report into a recycled list_item_user_sub
 * row. Tapping a row opens OrderDetailActivity for the entity's id. Tapping a row's delete view
 * sends a GET delete request through xUtils HttpUtils. The row is removed only when
 * DeleteCallback.onSuccess runs, and the reply body is then parsed by JsonParseTask. The adapter
 * stores the caller's list object itself, so every add or remove here also changes that list.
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
import com.dalnera.xiaobao.domain.CommentReceiveData;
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
 * 评论-收到
 */
public class CommentReceiveAdapter extends BaseAdapter implements View.OnClickListener, AdapterView.OnItemClickListener {

  /**
   * Null until setItems runs; getCount treats null as empty, but addItems, removeItem and
   * getEntity dereference it and need setItems called first.
   */
  private List<CommentReceiveData.DataEntity> items;

  @Override
  public Object getItem(int position) {
    return getEntity(position);
  }

  /**
   * Keeps the given list object rather than a copy, then calls notifyDataSetInvalidated so the
   * attached view drops what it showed.
   */
  public void setItems(List<CommentReceiveData.DataEntity> items) {
    this.items = items;
    notifyDataSetInvalidated();
  }

  /**
   * Appends into the list passed to setItems, so that list must accept additions.
   */
  public void addItems(List<CommentReceiveData.DataEntity> items) {
    this.items.addAll(items);
    notifyDataSetChanged();
  }

  /**
   * index must lie in 0 to size-1, or List.remove throws IndexOutOfBoundsException.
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
   * Returns null at or past the end, e.g. position 5 in a 5-item list; a negative position reaches
   * List.get and throws.
   */
  public CommentReceiveData.DataEntity getEntity(int position) {
    return position < items.size() ? items.get(position) : null;
  }

  @Override
  public long getItemId(int position) {
    // The id is the position, which lets onItemClick pass the id straight back to getEntity.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    // A row is inflated only when no recycled view is offered; its child views are found once and
    // kept in the ViewHolder tag.
    if (convertView == null) {
      holder = new ViewHolder();
      convertView = View.inflate(parent.getContext(), R.layout.list_item_user_sub, null);
      holder.photo = (SimpleDraweeView) convertView.findViewById(R.id.sdv_photo);
      holder.titleText = (TextView) convertView.findViewById(R.id.tv_state);
      holder.priceText = (TextView) convertView.findViewById(R.id.tv_price);
      holder.dateText = (TextView) convertView.findViewById(R.id.tv_comment_date);
      holder.deleteButton = convertView.findViewById(R.id.img_delete_collect);
      holder.descText = (TextView) convertView.findViewById(R.id.tv_desc);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    CommentReceiveData.DataEntity entity = getEntity(position);

    if (null != entity) {
      holder.photo.setImageURI(Uri.parse(entity.getPhoto()));
      holder.titleText.setText(entity.getTitle());
      holder.dateText.setText(entity.getAddtime());
      holder.descText.setText(entity.getReport());

      // The delete view is rebound to the current position on every bind, since a recycled row may
      // have shown another position before.
      holder.deleteButton.setTag(position);
      holder.deleteButton.setOnClickListener(this);
    }

    return convertView;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    Intent intent = new Intent(parent.getContext(), OrderDetailActivity.class);
    // Because getItemId returns the position, the id names the tapped row; its entity id goes in
    // the order_id extra.
    intent.putExtra("order_id", getEntity((int) id).getId());
    ActivityLauncher.start(parent.getContext(), intent);
  }

  @Override
  public void onClick(View v) {
    // The entity for the request is read here, and its row is removed only once the server replies.
    int index = (Integer) v.getTag();
    CommentReceiveData.DataEntity entity = getEntity(index);
    // A cache expiry of 0 is set for this request so a cached GET reply is not reused; the entity
    // id goes into the parameters from ApiParams.getDeleteParams.
    new HttpUtils()
        .configCurrentHttpCacheExpiry(0L)
        .send(HttpRequest.HttpMethod.GET,
            "http://api.service.example/index.php",
            ApiParams.getDeleteParams(v.getContext(), 2, entity.getId()),
            new DeleteCallback(entity));
  }

  /**
   * A successful reply removes the row and goes to JsonParseTask; a failure leaves the row in place.
   */
  private class DeleteCallback extends RequestCallBack<String> implements JsonParseTask.ParseCallback<UserDeleteResponse> {

    /**
     * Each request gets its own callback and entity, so several deletes in flight each remove
     * their own row.
     */
    private final CommentReceiveData.DataEntity entity;

    DeleteCallback(CommentReceiveData.DataEntity entity) {
      this.entity = entity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
      // Looked up by entity, since other rows may have moved while the request was pending.
      int index = items.indexOf(entity);
      // indexOf returns -1 when no element equals the entity, e.g. after setItems replaced the
      // list or the same row was deleted twice; nothing is removed then.
      if (index >= 0) {
        removeItem(index);
      }
      // Parsing starts after the row is gone, so the list never depends on the parsed response;
      // onDeleteResult and onFinished have empty bodies.
      new JsonParseTask<>(UserDeleteResponse.class, this).execute(responseInfo.result);
    }

    @Override
    public void onFailure(HttpException error, String msg) {
    }

    @Override
    public void onDeleteResult(UserDeleteResponse response) {
    }

    @Override
    public void onFinished() {
    }
  }

  /**
   * Child views of one row, stored as the row's tag so reuse skips findViewById.
   */
  private class ViewHolder {
    SimpleDraweeView photo;
    TextView titleText;
    TextView priceText;
    View deleteButton;
    TextView descText;
    TextView dateText;
  }
}
