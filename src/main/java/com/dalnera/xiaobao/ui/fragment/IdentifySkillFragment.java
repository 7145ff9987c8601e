/*
 * Lists skill categories fetched from the server and, when one is tapped, fetches its article list
 * and opens InfoActivity with it. initListeners sends the category request; SkillListCallback
 * stores the parsed result in skillData, and initState inflates one row per category, tagged with
 * its id. onClick tells rows from other views by that tag: a non-empty tag is saved in selectedTag
 * and passed to loadInfoList, while an empty or null tag finishes the activity. SkillInfoCallback
 * then builds the intent from the parsed list, selectedTag and a title looked up in skillData.
 */
package com.dalnera.xiaobao.ui.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.constant.ApiParams;
import com.dalnera.xiaobao.domain.IdentifySkillData;
import com.dalnera.xiaobao.domain.InfoListData;
import com.dalnera.xiaobao.task.JsonParseTask;
import com.dalnera.xiaobao.ui.activity.FindActivity;
import com.dalnera.xiaobao.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * @描述 鉴宝 Fragment
 */
public class IdentifySkillFragment extends BaseFragment {

    @ViewInject(R.id.tv_back)
    private TextView backView;

    @ViewInject(R.id.tv_title)
    private TextView titleView;

    @ViewInject(R.id.ll_add_parent)
    private LinearLayout skillContainer;

    private IdentifySkillData skillData;
    /**
     * Set only by the one-argument constructor; with the no-argument constructor it stays null,
     * yet SkillListCallback still passes it to its toasts as their context.
     */
    private FindActivity activity;
    /**
     * Id of the last tapped category. SkillInfoCallback reads it when the reply arrives, so a
     * second tap before then changes which id and title go into the intent.
     */
    private String selectedTag;
    /**
     * Stays 1: nothing in this class changes it.
     */
    private int page = 1;

    public IdentifySkillFragment(){}

    public IdentifySkillFragment(FindActivity findActivity){
        this.activity = findActivity;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {
        // initState adds rows to skillContainer, so this reply must be handled after bindViews has
        // injected the views.
        HttpUtils httpUtils = new HttpUtils().configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://api.example/index.php",
                ApiParams.identifySkillListParams(context), new SkillListCallback());

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_identify_skill;
    }

    @Override
    protected void bindViews() {
        // Fills the @ViewInject fields from rootView; they stay null until this call.
        ViewUtils.inject(this, rootView);
        titleView.setText(R.string.identify_title);

        bindClickListeners(backView);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void reloadData() {
    }

    @Override
    public void onClick(View view) {
        // Category rows carry the String id set in initState. The cast requires every clicked
        // view's tag to be a String or null.
        String tagString = (String) view.getTag();
        if (TextUtils.isEmpty(tagString)) {
            getActivity().finish();
        } else {
            selectedTag = tagString;
            loadInfoList(tagString, page);
        }
    }

    private void loadInfoList(String tag, int page) {
        HttpUtils httpUtils = new HttpUtils().configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://api.example/index.php",
                ApiParams.infoListParams(context, tag, page), new SkillInfoCallback());
    }

    private class SkillListCallback extends RequestCallBack<String> implements
            JsonParseTask.ParseCallback<IdentifySkillData> {

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            new JsonParseTask<IdentifySkillData>(IdentifySkillData.class,
                    this).execute(responseInfo.result);
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            ToastUtils.showToast(activity, R.string.request_error);
        }

        @Override
        public void onParsed(IdentifySkillData skillData) {
            // A null parse result is ignored. A result with its error flag set shows the server
            // message as a toast and builds no rows.
            if (skillData != null) {
                if (!skillData.error) {
                    IdentifySkillFragment.this.skillData = skillData;
                    initState();
                } else {
                    ToastUtils.showToast(activity, skillData.message);
                }
            }
        }

        @Override
        public void onEmpty() {
        }
    }

    public void initState() {
        // Adds one row per category to skillContainer without removing earlier ones. The count
        // label is the count followed by 篇: a count of 12 shows as 12篇.
        for (int i = 0; i < skillData.data.size(); i++) {
            LinearLayout itemLayout = (LinearLayout) View.inflate(context,
                    R.layout.item_identify_skill, null);
            TextView nameView = (TextView) itemLayout.findViewById(R.id.tv_name);
            TextView countView = (TextView) itemLayout.findViewById(R.id.tv_count);

            IdentifySkillData.DataEntity dataEntity = skillData.data.get(i);
            nameView.setText(dataEntity.name);
            countView.setText(dataEntity.count + "篇");
            // This tag is what onClick reads, and what SkillInfoCallback later turns into an index
            // into skillData.data.
            itemLayout.setTag(dataEntity.id);
            bindClickListeners(itemLayout);
            skillContainer.addView(itemLayout);
        }
    }

    private class SkillInfoCallback extends RequestCallBack<String> implements
            JsonParseTask.ParseCallback<InfoListData> {

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            new JsonParseTask<InfoListData>(InfoListData.class, this).execute(responseInfo.result);
        }

        @Override
        public void onFailure(HttpException error, String msg) {
        }

        @Override
        public void onParsed(InfoListData infoListData) {
            Intent intent =new Intent(getActivity(), InfoActivity.class);
            intent.putExtra("identify_skill_data", infoListData);
            intent.putExtra("identify_skill_type", selectedTag);
            // The title is looked up by position, treating the tag as a 1-based index: tag "3"
            // reads data.get(2).name. It names the tapped category only when ids run 1, 2, 3 in
            // list order, and a non-numeric tag throws NumberFormatException.
            intent.putExtra("find_child_title",skillData.data.get(Integer.parseInt(selectedTag)-1).name);
            startIntent(intent);
        }

        @Override
        public void onEmpty() {

        }
    }

}
