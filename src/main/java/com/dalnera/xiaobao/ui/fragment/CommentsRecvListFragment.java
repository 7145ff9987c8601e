/*
 * Loads a list of comment entries from the server into a pull-to-refresh list, and opens an order
 * detail screen when a row is tapped. The base fragment gets the adapter, query parameters and URL
 * from the overrides here, then calls startNetPagerDataRequest with a page index. The response
 * callback fills mData, calls updateContentUI, and ends the refresh indicator. The adapter reads
 * mData on every call. Page 1 replaces the rows, any other page appends to them, and an empty page
 * leaves them unchanged.
 */
package com.dalnera.xiaobao.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.domain.CommentsRecvData;
import com.dalnera.xiaobao.ui.activity.OrderDetailActivity;
import com.dalnera.xiaobao.utils.NetUtils;
import com.dalnera.xiaobao.utils.StringUtils;
import com.dalnera.xiaobao.utils.UserInfoUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class CommentsRecvListFragment extends BasePagerLoadListViewFragment {

	/**
	 * Null until the first non-empty response arrives, so the adapter reports zero rows before
	 * that.
	 */
	private List<CommentsRecvData.DataEntity> mData;

	@Override
	protected BaseAdapter getmAdapter() {
		return new UserCommentsAdapter();
	}

	@Override
	protected HashMap<String, String> configNetRequsteParams() {
		// These parameters differ from the other comment list's only in the "type" value; "page"
		// is always "1" in this map.
		HashMap<String, String> pramas = new HashMap<String, String>();
		pramas.put("module", "jbapp");
		pramas.put("act", "jb");
		pramas.put("api", "comment");
		pramas.put("op", "get");
		pramas.put("type", "1");
		pramas.put("sp", "5");
		// 这里记载的永远都是第一页
		pramas.put("page", "1");
		return pramas;
	}

	@Override
	protected void initContent() {
		super.initContent();
		if (mListView != null) {
			// The listener is attached only when the base class has already created mListView.
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int pos2,
						long arg3) {
					if(mData !=null&&mData.size()>0){
						// The clicked position is shifted down by one before indexing, so position
						// 1 opens mData.get(0); the check above only ensures the list is not
						// empty.
						CommentsRecvData.DataEntity dataEntity = mData.get(pos2 - 1);
						String id=dataEntity.getId();
						Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
						// The entry's id is sent as the "order_id" extra that the detail screen
						// receives.
						intent.putExtra("order_id", id);
						startActivity(intent);
					}
				}
			});
		}
	}

	@Override
	protected String configUrl() {
		return "http://comments.example//index.php";
	}

	class UserCommentsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Returning zero while mData is null keeps getView from being asked for any row before
			// data arrives.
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
			// A fresh row is inflated once and its child views are cached in a ViewHolder kept as
			// the view's tag; recycled rows take the holder back from the tag instead of calling
			// findViewById again.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.comments_recv_item, null);
				holder.img_comment_photo = (SimpleDraweeView) convertView.findViewById(R.id.img_comment_photo);
				holder.tv_comment_fake_real_tag = (TextView) convertView.findViewById(R.id.tv_comment_fake_real_tag);
				holder.tv_comment_report = (TextView) convertView.findViewById(R.id.tv_comment_report);
				holder.img_comment_user_head = (SimpleDraweeView) convertView.findViewById(R.id.img_comment_user_head);
				holder.tv_comment_username = (TextView) convertView.findViewById(R.id.tv_comment_username);
				holder.tv_comment_content = (TextView) convertView.findViewById(R.id.tv_comment_content);
				holder.tv_comments_time = (TextView) convertView.findViewById(R.id.tv_comments_time);
				holder.tv_comments_floor = (TextView) convertView.findViewById(R.id.tv_comments_floor);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			CommentsRecvData.DataEntity dataEntity = mData.get(pos);

			String photoUrl = dataEntity.getPhoto();
			// The image URL string is turned into a Uri, and the SimpleDraweeView loads it.
			holder.img_comment_photo.setImageURI(Uri.parse(photoUrl));

			holder.tv_comment_fake_real_tag.setText(dataEntity.getTitle());
			
			holder.tv_comment_report.setText(dataEntity.getReport());

			String headUrl = dataEntity.getHead_img();
			holder.img_comment_user_head.setImageURI(Uri.parse(headUrl));

			holder.tv_comment_username.setText(dataEntity.getUser_name());

			holder.tv_comment_content.setText(dataEntity.getContent());
			
			holder.tv_comments_time.setText(dataEntity.getAddtime());
			
			holder.tv_comments_floor.setText(dataEntity.getLou());
			return convertView;
		}

		/**
		 * Holds one row's child views so a recycled row can be rebound without looking them up
		 * again.
		 */
		private class ViewHolder {
			SimpleDraweeView img_comment_photo;
			TextView tv_comment_fake_real_tag;
			TextView tv_comment_report;
			SimpleDraweeView img_comment_user_head;
			TextView tv_comment_username;
			TextView tv_comment_content;
			TextView tv_comments_time;
			TextView tv_comments_floor;

		}

	}

	@Override
	protected void startNetPagerDataRequest(final int pageIndex) {
		// The GET passes a new Handler bound to the calling thread's Looper, the class the
		// response is parsed into, the base class's mUrl and mParams, and a string made of "jucu="
		// followed by the user's token.
		NetUtils.DownloadManager.getInstance().get(new Handler(), getActivity(),
				new NetUtils.DownloadListener<CommentsRecvData>() {

					@Override
					public void onSuccess(String dataUrl,
							CommentsRecvData commentsData, NetUtils.NetExtra source) {

						// 获取到数据
						if (commentsData == null) {
							Toast.makeText(getActivity(), "获取评论信息失败..",
									Toast.LENGTH_SHORT).show();
							mPullToRefreshListView.onRefreshComplete();
						} else {
							List<CommentsRecvData.DataEntity> tempData = commentsData.getData();
							// The page counter moves to pageIndex even when that page comes back
							// empty.
							mCurrentPage = pageIndex;

							if (tempData != null && tempData.size() > 0) {
								// With 5 entries on page 1 and 5 on page 2, mData holds 10;
								// refreshing page 1 again clears it back to that page's 5.
								if (mData == null) {
									mData = new LinkedList<CommentsRecvData.DataEntity>();
								} else if (pageIndex == 1) {
									mData.clear();
								}
								mData.addAll(tempData);
							} else {
								// An empty page leaves mData as it was, and the success toast
								// below still follows.
								Toast.makeText(getActivity(), "数据已经加载完毕",
										Toast.LENGTH_SHORT).show();
							}

							updateContentUI();
							if (getActivity() != null) {
								Toast.makeText(getActivity(), "获取评论成功",
										Toast.LENGTH_SHORT).show();
							}
							// Each branch ends the pull-to-refresh indicator so the list does not
							// stay in its loading state.
							mPullToRefreshListView.onRefreshComplete();
						}
					}

					@Override
					public void onFailed(String url, NetUtils.NetExtra source) {
						mPullToRefreshListView.onRefreshComplete();
						// getActivity() returns null once the fragment is detached, so the toast
						// is skipped in that case.
						if (getActivity() != null) {
							Toast.makeText(getActivity(), "获取评论失败",
									Toast.LENGTH_SHORT).show();
						}
					}
				}, CommentsRecvData.class, false, mUrl, mParams, true,
				StringUtils.getString("jucu=",
						UserInfoUtils.getUserToken(getActivity())));

	}

}
