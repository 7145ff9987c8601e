/*
 * Shows the signed-in user's saved news items as a paged, pull-to-refresh list, where each row can
 * be opened or deleted. startNetPagerDataRequest fetches one page into a NewsCollectionData,
 * appends any entries to mData and calls updateContentUI. The adapter reads mData directly, so the
 * list stays empty until the first non-empty page arrives. A row's delete button sends a delete
 * request for that entry's id. Only when the server reports no error is the entry removed from
 * mData and the list refreshed.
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
import com.dalnera.xiaobao.domain.DeleteResponse;
import com.dalnera.xiaobao.domain.NewsCollectionData;
import com.dalnera.xiaobao.ui.activity.InfoDetailActivity;
import com.dalnera.xiaobao.utils.ActivityUtils;
import com.dalnera.xiaobao.utils.LogUtils;
import com.dalnera.xiaobao.utils.NetUtils;
import com.dalnera.xiaobao.utils.StringUtils;
import com.dalnera.xiaobao.utils.UserInfoUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class CollectionNewsFragment extends BasePagerLoadListViewFragment
{


    /**
     * Each call builds a new adapter. The adapter holds no data of its own and always reads the
     * fragment's mData, so it sees every append and removal.
     */
    @Override
    protected BaseAdapter getmAdapter()
    {
        return new UserCollectionAdapter();
    }


    class UserCollectionAdapter extends BaseAdapter
    {

        @Override
        public int getCount()
        {
            // mData is null until the first non-empty page has been appended, and that case counts
            // as zero rows.
            return mData != null ? mData.size() : 0;
        }

        @Override
        public Object getItem(int i)
        {
            return mData != null ? mData.get(i) : null;
        }

        @Override
        public long getItemId(int id)
        {
            // The row id is simply the position, so ids shift when an earlier entry is deleted.
            return id;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup)
        {
            LogUtils.e(getActivity(), "GetView", "pos = ", position);
            ViewHolder holder;
            if(convertView == null)
            {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.collection_news_item, null);
                holder.tv_context = (TextView) convertView.findViewById(R.id.tv_item_news_context);
                holder.sdv_photo = (SimpleDraweeView) convertView.findViewById(R.id.sdv_item_news_photo);
                holder.tv_comment_count = (TextView) convertView.findViewById(R.id.tv_item_news_conmment_count);
                holder.bt_item_delete_collection_news = (Button) convertView.findViewById(R.id.bt_item_delete_collection_news);
                // The holder is kept in the row's tag so recycled rows skip the view lookups. The
                // row click listener below also depends on this tag to find the button.
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }

            NewsCollectionData.DataEntity dataEntity = mData.get(position);
            holder.tv_context.setText(dataEntity.getContext());
            holder.sdv_photo.setImageURI(Uri.parse(dataEntity.getZx_img()));
            holder.tv_comment_count.setText(dataEntity.getComment());
            // The position is stored on the button rather than captured in the listener. A
            // recycled row is rebound to a new position on each getView call, and both click
            // handlers read the current value back at click time.
            holder.bt_item_delete_collection_news.setTag(position);
            holder.bt_item_delete_collection_news.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    int pos = (int) v.getTag();
                    startDeleteCollectionNewsRequest(pos);
                }
            });

            // A row click gets the holder from the row's tag and the position from the button's
            // tag. It then opens InfoDetailActivity with that entry's id under "info_id".
            convertView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    ViewHolder holder = (ViewHolder) v.getTag();
                    int pos = (int) holder.bt_item_delete_collection_news.getTag();
                    NewsCollectionData.DataEntity entity = mData.get(pos);
                    String newsId = entity.getId();
                    Intent intent = new Intent(v.getContext(), InfoDetailActivity.class);
                    intent.putExtra("info_id", newsId);
                    ActivityUtils.jump(v.getContext(), intent);
                }
            });
            return convertView;
        }


        private class ViewHolder
        {
            TextView tv_context;
            SimpleDraweeView sdv_photo;
            TextView tv_comment_count;
            Button bt_item_delete_collection_news;
        }
    }


    /**
     * Holds pages in the order they arrived, since each successful non-empty page is appended at
     * the end. Entries leave the list only through a successful delete.
     */
    private List<NewsCollectionData.DataEntity> mData;


    @Override
    protected HashMap<String, String> configNetRequsteParams()
    {
        HashMap<String, String> pramas = new HashMap<String, String>();
        pramas.put("module", "jbapp");
        pramas.put("act", "jb");
        pramas.put("api", "user");
        pramas.put("op", "collect");
        // The news list sends type "1", while the treasure list sends "0". The delete requests in
        // both fragments use "3".
        pramas.put("type", "1");
        // The page size is sent as text, so an mItemCountPerPage of 10 goes out as "sp"="10".
        pramas.put("sp", mItemCountPerPage+"");
        return pramas;
    }

    @Override
    protected String configUrl()
    {
        return "http://appraisal-api.example//index.php";
    }

    @Override
    protected void startNetPagerDataRequest(final int pageIndex)
    {

        // The response is parsed into NewsCollectionData. The last argument carries the user token
        // after the "jucu=" prefix.
        NetUtils.DownloadManager.getInstance().get(new Handler(), getActivity(), new NetUtils.DownloadListener<NewsCollectionData>()
        {
            @Override
            public void onSuccess(String url, NewsCollectionData data, NetUtils.NetExtra extra)
            {
                // With no parsed data, mCurrentPage is left as it was, so the same page can be
                // requested again.
                if(data == null)
                {
                    Toast.makeText(getActivity(), "获取收藏信息失败..", Toast.LENGTH_SHORT).show();
                    mPullToRefreshListView.onRefreshComplete();
                }
                else
                {
                    // mCurrentPage advances on any non-null response, even an empty one. For
                    // example, an empty reply for page 3 still sets mCurrentPage to 3 and shows
                    // the "all loaded" toast.
                    mCurrentPage = pageIndex;
                    List<NewsCollectionData.DataEntity> tempData =  data.getData();
                    if(tempData != null && tempData.size() > 0)
                    {
                        if(mData == null) mData = new LinkedList<>();
                        mData.addAll(tempData);
                    }else
                    {
                        Toast.makeText(getActivity(), "数据已经加载完毕", Toast.LENGTH_SHORT).show();
                    }

                    // The UI refresh, the success toast and stopping the refresh indicator run
                    // whether or not the page had entries.
                    updateContentUI();
                    Toast.makeText(getActivity(), "获取我的收藏成功", Toast.LENGTH_SHORT).show();
                    mPullToRefreshListView.onRefreshComplete();
                }
            }

            @Override
            public void onFailed(String url, NetUtils.NetExtra source)
            {
                if(getActivity() != null) Toast.makeText(getActivity(), "获取我的鉴宝信息失败", Toast.LENGTH_SHORT).show();
                mPullToRefreshListView.onRefreshComplete();
            }
        }, NewsCollectionData.class, false, mUrl, mParams, true, StringUtils.getString("jucu=", UserInfoUtils.getUserToken(getActivity())));
    }

    /**
     * 请求删除收藏的新闻
     *
     * @param pos 列表中的位置
     */
    private void startDeleteCollectionNewsRequest(final int pos)
    {
        // If there is nothing to delete at that position, the method returns without sending a
        // request or showing any message.
        if(mData == null || mData.size() == 0 || mData.get(pos) == null)
        {
            return;
        }
        // The entry itself is captured, not its index. On success it is removed by object, so the
        // right entry goes even if positions change before the reply.
        final NewsCollectionData.DataEntity dataEntity = mData.get(pos);
        HashMap<String, String> pramas = new HashMap<String, String>();
        pramas.put("module", "jbapp");
        pramas.put("act", "jb");
        pramas.put("api", "user");
        pramas.put("op", "delete");
        pramas.put("type", "3");
        pramas.put("id", dataEntity.getId());

        // The delete uses its own parameter map but the same mUrl and token as the page request.
        NetUtils.DownloadManager.getInstance().get(new Handler(), getActivity(), new NetUtils.DownloadListener<DeleteResponse>()
        {
            @Override
            public void onSuccess(String url, DeleteResponse data, NetUtils.NetExtra extra)
            {
                if(data == null)
                {
                    if(getActivity() != null) Toast.makeText(getActivity(), "删除收藏失败..", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // An entry is removed only when a response parses and isError() is false. A
                    // parse failure, a server error and a network failure each leave mData
                    // unchanged.
                    if(!data.isError())
                    {
                        // List.remove(Object) removes the first element equal to the captured
                        // entry.
                        mData.remove(dataEntity);
                        updateContentUI();
                        if(getActivity() != null) Toast.makeText(getActivity(), "删除收藏成功", Toast.LENGTH_SHORT).show();
                    }else
                    {
                        if(getActivity() != null) Toast.makeText(getActivity(), "删除收藏失败..", Toast.LENGTH_SHORT).show();
                    }

                }
            }

            @Override
            public void onFailed(String url, NetUtils.NetExtra source)
            {
                if(getActivity() != null) Toast.makeText(getActivity(), "删除收藏失败", Toast.LENGTH_SHORT).show();
            }
        }, DeleteResponse.class, false, mUrl, pramas, true, StringUtils.getString("jucu=", UserInfoUtils.getUserToken(getActivity())));
    }


}
