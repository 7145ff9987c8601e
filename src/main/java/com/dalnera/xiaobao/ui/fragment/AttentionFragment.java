/*
 * Shows a pull-to-refresh list of expert entries fetched with the logged-in user's token, built on
 * BasePagerLoadListViewFragment. The base class supplies mUrl, mParams, mListView,
 * mPullToRefreshListView and mCurrentPage. startNetPagerDataRequest loads one page as
 * AttentionsData, appends its entries to mData and calls updateContentUI. UserAttentionAdapter
 * draws rows from mData, and tapping a row opens ExpertDetailActivity with that entry's id.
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
import com.dalnera.xiaobao.domain.AttentionsData;
import com.dalnera.xiaobao.ui.activity.ExpertDetailActivity;
import com.dalnera.xiaobao.utils.NetUtils;
import com.dalnera.xiaobao.utils.StringUtils;
import com.dalnera.xiaobao.utils.UserInfoUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 我关注的鉴宝师
 */
public class AttentionFragment extends BasePagerLoadListViewFragment {
    private List<AttentionsData.DataEntity> mData;

    @Override
    protected BaseAdapter getmAdapter() {
        // The adapter reads the fragment's mData directly, so it needs no data passed in and
        // reflects every append.
        return new UserAttentionAdapter();
    }

    @Override
    protected HashMap<String, String> configNetRequsteParams() {
        // These fixed query parameters pick the server operation; the page itself is not added
        // here.
        HashMap<String, String> pramas = new HashMap<>();
        pramas.put("module", "jbapp");
        pramas.put("act", "jb");
        pramas.put("api", "user");
        pramas.put("op", "fans");
        pramas.put("sp", "1");
        return pramas;
    }

    @Override
    protected void initContent() {
        super.initContent();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list view counts one row ahead of the data, so list position 1 maps to mData
                // index 0.
                AttentionsData.DataEntity dataEntity = mData.get(position - 1);
                // 跳转到鉴宝师详情界面
                String expertId = dataEntity.getId();
                Intent intent = new Intent(getActivity(), ExpertDetailActivity.class);
                intent.putExtra("expert_id", expertId);
                getActivity().startActivity(intent);

            }
        });
    }


    @Override
    protected String configUrl() {
        return "http://jianbao.service-host.example//index.php";
    }

    @Override
    protected void startNetPagerDataRequest(final int pageIndex) {
        // A new Handler is created on the calling thread for each request. The call passes the
        // parsed type AttentionsData, the inherited URL and parameters, and a string built by
        // StringUtils.getString from "jucu=" and the user's token.
        NetUtils.DownloadManager.getInstance().get(new Handler(), getActivity(), new NetUtils.DownloadListener<AttentionsData>() {
            @Override
            public void onSuccess(String url, AttentionsData data, NetUtils.NetExtra extra) {
                // A null parse result counts as a failure, but the refresh spinner is still
                // stopped.
                if (data == null) {
                    mPullToRefreshListView.onRefreshComplete();
                    Toast.makeText(getActivity(), "获取收藏信息失败..", Toast.LENGTH_SHORT).show();
                } else {
                    List<AttentionsData.DataEntity> tempData = data.getData();
                    // The page index is recorded even when the page comes back empty.
                    mCurrentPage = pageIndex;
                    if (tempData != null && tempData.size() > 0) {
                        if (mData == null) {
                            mData = new LinkedList<AttentionsData.DataEntity>();
                        }
                        // Pages are only appended and mData is never cleared here, so refreshing
                        // repeats entries already in the list.
                        mData.addAll(tempData);
                    } else {
                        // An empty page is treated as the end of the data.
                        Toast.makeText(getActivity(), "数据已经加载完毕", Toast.LENGTH_SHORT).show();
                    }
                    updateContentUI();
                    Toast.makeText(getActivity(), "获取关注成功", Toast.LENGTH_SHORT).show();
                    mPullToRefreshListView.onRefreshComplete();
                }
            }

            @Override
            public void onFailed(String url, NetUtils.NetExtra source) {
                mPullToRefreshListView.onRefreshComplete();
                // The callback can arrive after the fragment has detached, when getActivity
                // returns null and a Toast could not be built.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "获取我的鉴宝信息失败", Toast.LENGTH_SHORT).show();
                }
            }
        }, AttentionsData.class, false, mUrl, mParams, true, StringUtils.getString("jucu=", UserInfoUtils.getUserToken(getActivity())));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    class UserAttentionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The count is 0 until the first non-empty page creates mData, so the list draws
            // nothing before then.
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                // Passing no parent to inflate means the root layout params from attention_item
                // are not applied.
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.attention_item, null);
                holder.tv_item_expert_id = (TextView) convertView.findViewById(R.id.tv_item_expert_id);
                holder.tv_item_expert_name = (TextView) convertView.findViewById(R.id.tv_item_expert_name);
                holder.tv_item_expert_kind = (TextView) convertView.findViewById(R.id.tv_item_expert_kind);
                holder.tv_item_expert_org = (TextView) convertView.findViewById(R.id.tv_item_expert_org);
                holder.tv_item_expert_honors = (TextView) convertView.findViewById(R.id.tv_item_expert_honors);
                holder.tv_item_expert_level = (TextView) convertView.findViewById(R.id.tv_item_expert_level);
                holder.sdv_item_expert_headimg = (SimpleDraweeView) convertView
                        .findViewById(R.id.sdv_item_expert_headimg);
                // The holder is stored in the view's tag so that recycled rows skip the
                // findViewById lookups.
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            AttentionsData.DataEntity dataEntity = mData.get(position);
            holder.tv_item_expert_id.setText(dataEntity.getId());
            holder.tv_item_expert_name.setText(dataEntity.getName());
            holder.tv_item_expert_kind.setText(dataEntity.getKind());
            holder.tv_item_expert_org.setText(dataEntity.getOrg());
            holder.tv_item_expert_honors.setText(dataEntity.getHonors());
            holder.tv_item_expert_level.setText(dataEntity.getStar_level());
            // The head image is loaded from a URI parsed from the entry's head_img string.
            holder.sdv_item_expert_headimg.setImageURI(Uri.parse(dataEntity.getHead_img()));

            return convertView;
        }

        private class ViewHolder {
            TextView tv_item_expert_id;
            TextView tv_item_expert_name;
            TextView tv_item_expert_kind;
            TextView tv_item_expert_org;
            TextView tv_item_expert_honors;
            TextView tv_item_expert_level;
            SimpleDraweeView sdv_item_expert_headimg;

        }
    }


}
