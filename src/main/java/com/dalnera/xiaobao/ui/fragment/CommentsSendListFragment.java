/*
 * Shows comment entries from the server in a pull-to-refresh list, where each row has a delete
 * button and a tappable area. The tappable area opens an info or an order detail screen, chosen by
 * the entry's type. Loading and paging follow the base fragment's flow: the response callback
 * fills mData, then calls updateContentUI. Each bind stores the row's position as a tag on the
 * button and the container, and their click handlers use it to find the entry in mData. A delete
 * sends a separate request, and only a successful response removes that entry from mData and
 * redraws the list.
 */
package com.dalnera.xiaobao.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.domain.CommentsSendData;
import com.dalnera.xiaobao.domain.DeleteResponse;
import com.dalnera.xiaobao.ui.activity.InfoDetailActivity;
import com.dalnera.xiaobao.ui.activity.OrderDetailActivity;
import com.dalnera.xiaobao.utils.NetUtils;
import com.dalnera.xiaobao.utils.StringUtils;
import com.dalnera.xiaobao.utils.UserInfoUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class CommentsSendListFragment extends BasePagerLoadListViewFragment {

	/**
	 * Null until the first non-empty response; getCount reports zero rows while it is null.
	 */
	private List<CommentsSendData.DataEntity> mData;

	@Override
	protected BaseAdapter getmAdapter() {
		return new UserCommentsAdapter();
	}

	@Override
	protected HashMap<String, String> configNetRequsteParams() {
		// Same listing request as the received-comments list except that "type" is "0"; "page" is
		// always "1" in this map.
		HashMap<String, String> pramas = new HashMap<String, String>();
		pramas.put("module", "jbapp");
		pramas.put("act", "jb");
		pramas.put("api", "comment");
		pramas.put("op", "get");
		pramas.put("type", "0");
		pramas.put("sp", "5");
		// 这里记载的永远都是第一页
		pramas.put("page", "1");
		return pramas;
	}

	class UserCommentsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mData != null ? mData.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return mData != null ? mData.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup arg2) {
			ViewHolder holder = null;
			// The inflated row caches its child views in a ViewHolder kept as its tag, so recycled
			// rows skip the lookups.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.coments_send_item, null);
				holder.tv_item_recommend_name = (TextView) convertView.findViewById(R.id.tv_item_recommend_name);
				holder.tv_item_recommend_addtime = (TextView) convertView.findViewById(R.id.tv_item_recommend_addtime);
				holder.tv_item_recommend_comment_content = (TextView) convertView.findViewById(R.id.tv_item_recommend_comment_content);
				holder.sdv_item_recommend_comment_img = (SimpleDraweeView) convertView.findViewById(R.id.sdv_item_recommend_comment_img);
				holder.bt_delete_recomment = (Button) convertView.findViewById(R.id.bt_delete_identify);
				holder.rl_send_comment_container = convertView.findViewById(R.id.rl_send_comment_container);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// 设置删除按钮的tag
			holder.bt_delete_recomment.setTag(pos);
			holder.rl_send_comment_container.setTag(pos);
			
			// A new listener is set on every bind and replaces the one from the row's previous
			// position.
			holder.rl_send_comment_container.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int pos=(Integer) v.getTag();
					//处理跳转逻辑
					CommentsSendData.DataEntity dataEntity = mData.get(pos);
					// Type 1 opens InfoDetailActivity with "info_id", and type 2 opens
					// OrderDetailActivity with "order_id"; the int oid becomes a string by
					// concatenation, so oid 42 is sent as "42".
					int type=dataEntity.getType();
					int id=dataEntity.getOid();
					Intent intent=new Intent();
					if(type==1){
						intent.setClass(getActivity(), InfoDetailActivity.class);
						intent.putExtra("info_id", id+"");
					}else if(type==2){
						intent.setClass(getActivity(), OrderDetailActivity.class);
						intent.putExtra("order_id", id+"");
					}
					startActivity(intent);
				}
			});
			
			CommentsSendData.DataEntity dataEntity = mData.get(pos);
			holder.tv_item_recommend_name.setText(dataEntity.getTitle());
			holder.tv_item_recommend_addtime.setText(dataEntity.getAddtime());
			holder.tv_item_recommend_comment_content.setText(dataEntity.getContent());

			String url = dataEntity.getImg();
			holder.sdv_item_recommend_comment_img.setImageURI(Uri.parse(url));

			// The button passes its tagged position, so row 3 asks to delete mData.get(3).
			holder.bt_delete_recomment.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					startDeleteCommentsRequest((Integer) v.getTag());
				}
			});

			return convertView;
		}

		/**
		 * Holds one row's child views, including the delete button and the clickable container
		 * that carry position tags.
		 */
		private class ViewHolder {
			TextView tv_item_recommend_name;
			TextView tv_item_recommend_addtime;
			TextView tv_item_recommend_comment_content;
			SimpleDraweeView sdv_item_recommend_comment_img;
			Button bt_delete_recomment;
			View rl_send_comment_container;

		}

	}

	@Override
	protected String configUrl() {
		return "http://comments.example//index.php";
	}

	@Override
	protected void startNetPagerDataRequest(final int pageIndex) {
		// Same GET as the list load: a Handler on the calling thread, the parse class, the base
		// class's mUrl and mParams, and "jucu=" followed by the user's token.
		NetUtils.DownloadManager.getInstance().get(new Handler(), getActivity(),
				new NetUtils.DownloadListener<CommentsSendData>() {

					@Override
					public void onSuccess(String dataUrl,
							CommentsSendData commentsData, NetUtils.NetExtra source) {

						// 获取到数据
						if (commentsData == null) {
							Toast.makeText(getActivity(), "获取评论信息失败..",
									Toast.LENGTH_SHORT).show();
							mPullToRefreshListView.onRefreshComplete();
						} else {
							List<CommentsSendData.DataEntity> tempData = commentsData
									.getData();
							// The page counter advances even when the returned page is empty.
							mCurrentPage = pageIndex;

							if (tempData != null && tempData.size() > 0) {
								// The first non-empty page creates the list, a later page 1 clears
								// it so a refresh replaces the rows, and any other page appends.
								if (mData == null) {
									mData = new LinkedList<CommentsSendData.DataEntity>();
								} else if (pageIndex == 1) {
									mData.clear();
								}
								mData.addAll(tempData);
							} else {
								// An empty page leaves mData unchanged, and the success toast
								// below is still shown.
								Toast.makeText(getActivity(), "数据已经加载完毕",
										Toast.LENGTH_SHORT).show();
							}

							updateContentUI();
							if(getActivity()!=null){
								Toast.makeText(getActivity(), "获取评论成功",
										Toast.LENGTH_SHORT).show();
							}
							// Every path ends the pull-to-refresh indicator.
							mPullToRefreshListView.onRefreshComplete();
						}
					}

					@Override
					public void onFailed(String url, NetUtils.NetExtra source) {
						mPullToRefreshListView.onRefreshComplete();
						if(getActivity()!=null){
							Toast.makeText(getActivity(), "获取评论失败",
									Toast.LENGTH_SHORT).show();
						}
					}
				}, CommentsSendData.class, false, mUrl, mParams, true,
				StringUtils.getString("jucu=",
						UserInfoUtils.getUserToken(getActivity())));
	}

	private void startDeleteCommentsRequest(final int pos) {
		// Returns without a request when there is no data or the slot at pos is null.
		if (mData == null || mData.size() == 0 || mData.get(pos) == null) {
			return;
		}
		// The entity object itself is captured, not its index, so the success callback removes
		// this exact entry even if rows have shifted in the meantime.
		final CommentsSendData.DataEntity dataEntity = mData.get(pos);
		// The delete call uses "api" "user", "op" "delete", "type" "2" and the entry's id, and
		// goes to the same mUrl as the listing.
		HashMap<String, String> pramas = new HashMap<String, String>();
		pramas.put("module", "jbapp");
		pramas.put("act", "jb");
		pramas.put("api", "user");
		pramas.put("op", "delete");
		pramas.put("type", "2");
		pramas.put("id", dataEntity.getId());

		NetUtils.DownloadManager.getInstance().get(new Handler(), getActivity(),
				new NetUtils.DownloadListener<DeleteResponse>() {

					@Override
					public void onSuccess(String dataUrl,
							DeleteResponse deleteResponse, NetUtils.NetExtra source) {

						// A null response and a response flagged as an error both count as
						// failure, and the list is left untouched in either case.
						if (deleteResponse == null) {
							if(getActivity()!=null){
								Toast.makeText(getActivity(), "删除失败..",
										Toast.LENGTH_SHORT).show();
							}
						} else {
							if (!deleteResponse.isError()) {
								// Removal is by object, not by position, and updateContentUI then
								// redraws the list without the deleted row.
								mData.remove(dataEntity);
								updateContentUI();
								if(getActivity()!=null){
									Toast.makeText(getActivity(), "删除成功",
											Toast.LENGTH_SHORT).show();
								}

							} else {
								if(getActivity()!=null){
									Toast.makeText(getActivity(), "删除失败..",
											Toast.LENGTH_SHORT).show();
								}
							}
						}
					}

					@Override
					public void onFailed(String url, NetUtils.NetExtra source) {
						// A network failure only shows a toast; mData keeps the entry.
						if(getActivity()!=null){
							Toast.makeText(getActivity(), "删除失败",
									Toast.LENGTH_SHORT).show();
						}
					}
				}, DeleteResponse.class, false, mUrl, pramas, true,
				StringUtils.getString("jucu=",
						UserInfoUtils.getUserToken(getActivity())));
	}
}
