/*
 * Backs a ListView of comments the user has sent, with the same list handling as the
 * received-comments adapter but its own row binding and delete flow. getView binds image, title,
 * date and content and hides the price field. Tapping a row opens an info, order or expert detail
 * screen chosen by the entity's type, or MainActivity for any other type. Deleting removes the row
 * at once and sends the delete request; DeleteCallback puts the entity back if the request fails
 * and the adapter still holds the same list object.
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
import com.dalnera.xiaobao.domain.CommentSendData;
import com.dalnera.xiaobao.domain.UserDeleteResponse;
import com.dalnera.xiaobao.ui.activity.ExpertDetailActivity;
import com.dalnera.xiaobao.ui.activity.InfoDetailActivity;
import com.dalnera.xiaobao.ui.activity.MainActivity;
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
 * 评论-发出
 */
public class CommentSendAdapter extends BaseAdapter implements View.OnClickListener, AdapterView.OnItemClickListener {

  /**
   * Null until setItems runs; every method except getCount needs it set.
   */
  private List<CommentSendData.DataEntity> items;

  @Override
  public Object getItem(int position) {
    return getEntity(position);
  }

  /**
   * Keeps the caller's list object; DeleteCallback compares against this reference to tell whether
   * the list was swapped while a delete was pending.
   */
  public void setItems(List<CommentSendData.DataEntity> items) {
    this.items = items;
    notifyDataSetInvalidated();
  }

  /**
   * Appends into the caller's list, which must accept additions.
   */
  public void addItems(List<CommentSendData.DataEntity> items) {
    this.items.addAll(items);
    notifyDataSetChanged();
  }

  /**
   * Throws IndexOutOfBoundsException for an index outside 0 to size-1.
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
   * Null at or past the end, e.g. position 3 of a 3-item list; negative positions throw from
   * List.get.
   */
  public CommentSendData.DataEntity getEntity(int position) {
    return position < items.size() ? items.get(position) : null;
  }

  @Override
  public long getItemId(int position) {
    // Position doubles as id; onItemClick casts the id back to an int position.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    if (convertView == null) {
      holder = new ViewHolder();
      convertView = View.inflate(parent.getContext(), R.layout.list_item_user_sub, null);
      holder.photo = (SimpleDraweeView) convertView.findViewById(R.id.sdv_photo);
      holder.titleText = (TextView) convertView.findViewById(R.id.tv_state);
      holder.priceText = (TextView) convertView.findViewById(R.id.tv_price);
      holder.deleteButton = convertView.findViewById(R.id.img_delete_collect);
      holder.dateText = (TextView) convertView.findViewById(R.id.tv_comment_date);
      holder.descText = (TextView) convertView.findViewById(R.id.tv_desc);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    CommentSendData.DataEntity entity = getEntity(position);

    if (null != entity) {
      holder.photo.setImageURI(Uri.parse(entity.getImg()));
      holder.titleText.setText(entity.getTitle());
      // Hidden on every bind, so a recycled row from this adapter never shows the price field.
      holder.priceText.setVisibility(View.GONE);
      holder.dateText.setText(entity.getAddtime());
      holder.descText.setText(entity.getContent());

      // Position stored for onClick and refreshed on every bind, since rows are reused.
      holder.deleteButton.setTag(position);
      holder.deleteButton.setOnClickListener(this);
    }

    return convertView;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    Intent intent;
    // id equals position through getItemId; the switch reads the entity's type with no null check,
    // so the entity must exist.
    CommentSendData.DataEntity entity = getEntity((int) id);

    // 评论类型：1.资讯、2.订单、3.专家
    switch (entity.getType()) {
      case 1: // 资讯
        intent = new Intent(parent.getContext(), InfoDetailActivity.class);
        // String.valueOf turns the oid into a String, so each target screen receives a String
        // extra whatever getOid returns.
        intent.putExtra("info_id", String.valueOf(entity.getOid()));
        break;

      case 2: // 订单
        intent = new Intent(parent.getContext(), OrderDetailActivity.class);
        intent.putExtra("order_id", String.valueOf(entity.getOid()));
        break;

      case 3: // 专家
        intent = new Intent(parent.getContext(), ExpertDetailActivity.class);
        intent.putExtra("expert_id", String.valueOf(entity.getOid()));
        break;

      default:
        // Any type other than 1, 2 or 3 opens MainActivity with no extras.
        intent = new Intent(parent.getContext(), MainActivity.class);
        break;
    }

    ActivityLauncher.start(parent.getContext(), intent);
  }

  @Override
  public void onClick(View v) {
    // The position tagged on the delete view at bind time.
    int index = (Integer) v.getTag();
    CommentSendData.DataEntity entity = getEntity(index);

    // The request is sent before removeItem, so entity and index are read while the row is still
    // in the list, and the callback gets the list reference as it is now.
    new HttpUtils()
        .configCurrentHttpCacheExpiry(0L)
        .send(HttpRequest.HttpMethod.GET,
            "http://api.service.example/index.php",
            ApiParams.getDeleteParams(v.getContext(), 2, entity.getId()),
            new DeleteCallback(items, entity, index));

    // The row is removed right away, without waiting for the server's reply, and is put back if
    // the request fails.
    removeItem(index);
  }

  /**
   * A successful reply goes to JsonParseTask, and nothing here acts on the result. A failed request
   * puts the removed row back.
   */
  private class DeleteCallback extends RequestCallBack<String> implements JsonParseTask.ParseCallback<UserDeleteResponse> {

    /**
     * The list that held the row when delete was tapped; onFailure restores only if the adapter
     * still uses this same object.
     */
    private final List<CommentSendData.DataEntity> list;
    private final CommentSendData.DataEntity entity;
    /**
     * The row's position before removal, reused as the insertion point on failure.
     */
    private final int index;

    DeleteCallback(List<CommentSendData.DataEntity> list, CommentSendData.DataEntity entity, int index) {
      this.list = list;
      this.entity = entity;
      this.index = index;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
      new JsonParseTask<>(UserDeleteResponse.class, this).execute(responseInfo.result);
    }

    @Override
    public void onFailure(HttpException error, String msg) {
      // Reference comparison: if setItems installed a different list while the request was
      // pending, the entity is not added to the new list.
      if (items == list) {
        // Math.min clamps to the current size because rows may have gone meanwhile; e.g. index 4
        // with 2 rows left inserts at 2, the end.
        items.add(Math.min(index, items.size()), entity);
        notifyDataSetChanged();
      }
    }

    @Override
    public void onDeleteResult(UserDeleteResponse response) {
    }

    @Override
    public void onFinished() {
    }
  }

  /**
   * Child views of one row, cached as the row's tag.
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
