/*
 * Loads the coming appraisal meeting from the server, shows its name, start time and price per
 * item, and opens the enrollment screen with it when enter is tapped. bindViews injects the
 * annotated views, and every later use of them depends on that step having run. loadData sends the
 * request to MeetCallback, which hands the raw text to JsonParseTask and receives the parsed
 * MeetData in onParsed. Only onParsed sets meetData, so the enter button does nothing until a
 * response has parsed without error.
 */
package com.dalnera.xiaobao.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.constant.ApiParams;
import com.dalnera.xiaobao.domain.MeetData;
import com.dalnera.xiaobao.task.JsonParseTask;
import com.dalnera.xiaobao.ui.activity.EnrollActivity;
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
 * @描述 鉴定会 Fragment: the coming appraisal meeting, and the button that signs up for it.
 */
public class StrategyFragment extends BaseFragment {

    @ViewInject(R.id.tv_back)
    private TextView backView;

    @ViewInject(R.id.tv_title)
    private TextView titleView;

    @ViewInject(R.id.tv_meet_name)
    private TextView nameView;

    @ViewInject(R.id.tv_meet_time)
    private TextView timeView;

    @ViewInject(R.id.tv_meet_price)
    private TextView priceView;

    @ViewInject(R.id.btn_enter)
    private Button enterButton;

    /**
     * Set only by the one-argument constructor; used as the context for the error toasts.
     */
    private FindActivity activity;
    /**
     * Null until a response parses with error false; onClick checks it before opening enrollment.
     */
    private MeetData meetData;

    public StrategyFragment() {
    }

    public StrategyFragment(FindActivity findActivity) {
        this.activity = findActivity;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_strategy;
    }

    @Override
    protected void bindViews() {
        // Fills every @ViewInject field from rootView, so it must come before the title text and
        // the listeners below.
        ViewUtils.inject(this, rootView);
        titleView.setText(R.string.find_meet);
        // onClick tells these two views apart by identity: backView closes the screen, and any
        // other view is taken as the enter button.
        bindClickListeners(backView, enterButton);
    }

    @Override
    protected void loadData() {
        // A cache expiry of zero makes every load ask the server again instead of reusing an
        // earlier response; the meeting query comes from ApiParams.
        new HttpUtils().configCurrentHttpCacheExpiry(0).send(HttpRequest.HttpMethod.GET,
                "http://api.example/index.php", ApiParams.getMeetParams(context), new MeetCallback());
    }

    @Override
    protected void reloadData() {
    }

    @Override
    public void onClick(View view) {
        if (view == backView) {
            getActivity().finish();
        } else if (meetData != null) {
            Intent intent = new Intent(context, EnrollActivity.class);
            // The whole MeetData goes in under "identify_info", which putExtra accepts only for a
            // Serializable or Parcelable object.
            intent.putExtra("identify_info", meetData);
            launchIntent(intent);
        }
    }

    /**
     * One object receives both the HTTP result and the parse result, so the parse step can write
     * the fragment's fields and views directly.
     */
    private class MeetCallback extends RequestCallBack<String> implements JsonParseTask.ParseCallback<MeetData> {

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            // The parse runs in a JsonParseTask with this object as its receiver, and its result
            // comes back through onParsed.
            new JsonParseTask<MeetData>(MeetData.class, this).execute(responseInfo.result);
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            ToastUtils.showToast(activity, R.string.request_error);
        }

        @Override
        public void onParsed(MeetData data) {
            // When error is true the server sent a message instead of data; the message is toasted
            // and meetData keeps its earlier value.
            if (!data.error) {
                meetData = data;
                nameView.setText(data.data.stage_name);
                timeView.setText(data.data.start_time);
                // For example, a price of 50 shows as "50元/件".
                priceView.setText(data.data.price + "元/件");
            } else {
                ToastUtils.showToast(activity, data.message);
            }
        }
    }
}
