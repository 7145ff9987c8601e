/*
 * Shows the signed-in user's saved treasure items as a paged, pull-to-refresh list, with a delete
 * button on each row. startNetPagerDataRequest fetches one page into a TreasureCollectionData,
 * appends any entries to mData and calls updateContentUI. The adapter reads mData directly, so the
 * list is empty until the first non-empty page arrives. Deleting sends the entry's id and removes
 * it from mData only when the server reports no error. Unlike the news list, rows here have no
 * click action of their own.
 */
package com.dalnera.xiaobao.ui.fragment;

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
import com.dalnera.xiaobao.domain.TreasureCollectionData;
import com.dalnera.xiaobao.utils.LogUtils;
import com.dalnera.xiaobao.utils.NetUtils;
import com.dalnera.xiaobao.utils.StringUtils;
import com.dalnera.xiaobao.utils.UserInfoUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class CollectionTreasureFragment extends BasePagerLoadListViewFragment
{


    /**
     * Each call returns a new adapter that has no state of its own and reads mData directly.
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
            // A null mData, meaning no page has arrived yet, counts as zero rows.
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
            // The id is the position, so ids shift after a deletion.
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
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.collection_treasure_item, null);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_item_user_name);
                holder.sdv_head = (SimpleDraweeView) convertView.findViewById(R.id.sdv_item_user_head);
                holder.sdv_photo = (SimpleDraweeView) convertView.findViewById(R.id.sdv_item_user_photo);
                holder.bt_item_delete_collection_treasure = (Button) convertView.findViewById(R.id.bt_item_delete_collection_treasure);
                // The holder is stored in the row's tag so a recycled row reuses its looked-up
                // views.
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }

            TreasureCollectionData.DataEntity dataEntity = mData.get(position);
            holder.tv_name.setText(dataEntity.getUser_name());
            holder.sdv_head.setImageURI(Uri.parse(dataEntity.getHead_img()));
            holder.sdv_photo.setImageURI(Uri.parse(dataEntity.getPhoto()));
            // The button's tag is rebound to the current position on every getView call. The click
            // handler reads it at click time, so a recycled row deletes the entry it currently
            // shows.
            holder.bt_item_delete_collection_treasure.setTag(position);
            holder.bt_item_delete_collection_treasure.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    int pos = (int) v.getTag();
                    startDeleteCollectionTreasureRequest(pos);
                }
            });
            return convertView;
        }


        private class ViewHolder
        {
            TextView tv_name;
            SimpleDraweeView sdv_head;
            SimpleDraweeView sdv_photo;
            Button bt_item_delete_collection_treasure;
        }
    }



    /**
     * Grows page by page in arrival order and shrinks only after a successful delete.
     */
    private List<TreasureCollectionData.DataEntity> mData;


    @Override
    protected HashMap<String, String> configNetRequsteParams()
    {
        HashMap<String, String> pramas = new HashMap<String, String>();
        pramas.put("module", "jbapp");
        pramas.put("act", "jb");
        pramas.put("api", "user");
        pramas.put("op", "collect");
        // Type "0" selects this list, while the news list sends "1". The page size is fixed at "2"
        // here instead of coming from mItemCountPerPage.
        pramas.put("type", "0");
        pramas.put("sp", "2");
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

        // The response is parsed into TreasureCollectionData, and the user token is sent after the
        // "jucu=" prefix.
        NetUtils.DownloadManager.getInstance().get(new Handler(), getActivity(), new NetUtils.DownloadListener<TreasureCollectionData>()
        {
            @Override
            public void onSuccess(String url, TreasureCollectionData data, NetUtils.NetExtra extra)
            {
                // Without parsed data, mCurrentPage is left unchanged and only the refresh
                // indicator is stopped.
                if(data == null)
                {
                    Toast.makeText(getActivity(), "获取收藏信息失败..", Toast.LENGTH_SHORT).show();
                    mPullToRefreshListView.onRefreshComplete();
                }
                else
                {
                    List<TreasureCollectionData.DataEntity> tempData = data.getData();
                    // mCurrentPage is set for any non-null response, so an empty page still counts
                    // as loaded and only triggers the "all loaded" toast.
                    mCurrentPage = pageIndex;
                    if(tempData != null && tempData.size() > 0)
                    {
                        if(mData == null) mData = new LinkedList<>();
                        mData.addAll(tempData);
                    }else
                    {
                        Toast.makeText(getActivity(), "数据已经加载完毕", Toast.LENGTH_SHORT).show();
                    }

                    // These final steps run for empty and non-empty pages alike.
                    updateContentUI();
                    Toast.makeText(getActivity(), "获取我的收藏成功", Toast.LENGTH_SHORT).show();
                    mPullToRefreshListView.onRefreshComplete();

                }
            }

            @Override
            public void onFailed(String url, NetUtils.NetExtra source)
            {
                // Stopping the refresh indicator comes first, so it stops whether or not the
                // fragment still has an activity for the toast.
                mPullToRefreshListView.onRefreshComplete();
                if(getActivity() != null) Toast.makeText(getActivity(), "获取我的鉴宝信息失败", Toast.LENGTH_SHORT).show();
            }
        }, TreasureCollectionData.class, false, mUrl, mParams, true, StringUtils.getString("jucu=", UserInfoUtils.getUserToken(getActivity())));
    }


    /**
     * 请求删除收藏的宝贝
     *
     * @param pos 列表中的位置
     */
    private void startDeleteCollectionTreasureRequest(final int pos)
    {
        // Returns quietly when the list has no entry to delete at that position.
        if(mData == null || mData.size() == 0 || mData.get(pos) == null)
        {
            return;
        }
        // The entry object is kept so that the later removal targets it by identity rather than by
        // a position that may have shifted.
        final TreasureCollectionData.DataEntity dataEntity = mData.get(pos);
        HashMap<String, String> pramas = new HashMap<String, String>();
        pramas.put("module", "jbapp");
        pramas.put("act", "jb");
        pramas.put("api", "user");
        pramas.put("op", "delete");
        pramas.put("type", "3");
        pramas.put("id", dataEntity.getId());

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
                    // Only an error-free response removes the entry. A null response, a reported
                    // error or a network failure keeps mData intact and shows a failure toast when
                    // an activity is attached.
                    if(!data.isError())
                    {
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
