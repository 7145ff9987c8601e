/*
 * Keeps a chat-like feedback list in two parallel lists: dataList holds the entries and stateList
 * holds each entry's send state, and FeedBackListAdapter reads both by the same index. loadData
 * fetches the history, and FeedbackListCallback puts it in front. The send button appends a local
 * entry as SENDING, and sendFeedback posts it, then sets SUCCESS or FAIL when the reply comes;
 * retryFeedback resends a failed entry in place. Each change to the lists is followed by
 * notifyDataSetChanged, and both lists must always have the same length.
 */
package com.dalnera.xiaobao.ui.activity;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.constant.ApiParams;
import com.dalnera.xiaobao.domain.UserFeedBackDatas;
import com.dalnera.xiaobao.task.JsonParseTask;
import com.dalnera.xiaobao.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 意见反馈: the user's feedback and the service's replies; a sent text shows at once and is marked when it fails,
 * and a tap on a failed one sends it again.
 */
public class UserFeedBackActivity extends BaseActivity {

    /**
     * Send state of one entry: history from the server is SUCCESS, and a local entry starts as
     * SENDING.
     */
    enum STATE {SENDING, SUCCESS, FAIL}

    final List<UserFeedBackDatas.DataEntity> dataList = new ArrayList<>();
    final List<STATE> stateList = new ArrayList<>();
    private FeedBackListAdapter adapter;
    private ListView listView;
    private EditText feedbackInput;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_feedback;
    }

    @Override
    protected void initTitleBar() {
        TextView back = (TextView) findViewById(R.id.tv_back);
        back.setText(R.string.suggestion_feedback);
        setOnClickListeners(back);
    }

    @Override
    protected void initViews() {
        listView = (ListView) findViewById(R.id.lv_feedback);
        adapter = new FeedBackListAdapter();
        listView.setAdapter(adapter);
        feedbackInput = (EditText) findViewById(R.id.et_feedback);
        setOnClickListeners(findViewById(R.id.btn_send));
    }

    @Override
    protected void loadData() {
        new HttpUtils().configCurrentHttpCacheExpiry(0L).send(HttpRequest.HttpMethod.GET, "http://api.example/index.php",
                ApiParams.getFeedbackListParams(context), new FeedbackListCallback());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.btn_send:
                // Trimmed, so input of only spaces counts as empty and sends nothing.
                String content = feedbackInput.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showToast(context, R.string.please_input_feedback);
                    return;
                }
                feedbackInput.setText("");
                // Locale.US keeps the formatted digits ASCII whatever the device language.
                dataList.add(new UserFeedBackDatas.DataEntity(content,
                        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date())));
                stateList.add(STATE.SENDING);
                adapter.notifyDataSetChanged();
                // Scrolls to the new last row so the sending entry is in view; that index is also
                // the position passed to sendFeedback.
                listView.setSelection(dataList.size() - 1);
                sendFeedback(dataList.size() - 1, content);
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    void retryFeedback(int position, String content) {
        // Only the state changes; the entry keeps its place and text, so the retried row shows as
        // sending again.
        stateList.set(position, STATE.SENDING);
        adapter.notifyDataSetChanged();
        sendFeedback(position, content);
    }

    private void sendFeedback(final int position, String content) {
        // The entry object is captured, not the position. If the history arrives while the request
        // runs, it is inserted in front and shifts this entry, e.g. from index 0 to 3 after three
        // history items, so the callbacks look the index up again.
        final UserFeedBackDatas.DataEntity entry = dataList.get(position);
        new HttpUtils().send(HttpRequest.HttpMethod.POST, "http://api.example/index.php",
                ApiParams.getFeedbackParams(context, content), new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        boolean sent;
                        try {
                            // A reply with no error key, or with error true, counts as failed;
                            // only an explicit error false marks the entry sent.
                            sent = !new JSONObject(responseInfo.result).optBoolean("error", true);
                        } catch (JSONException e) {
                            // A body that is not JSON also marks the entry FAIL, so the retry link
                            // appears.
                            sent = false;
                        }
                        stateList.set(indexOfEntry(entry), sent ? STATE.SUCCESS : STATE.FAIL);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        stateList.set(indexOfEntry(entry), STATE.FAIL);
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    private int indexOfEntry(UserFeedBackDatas.DataEntity entry) {
        for (int i = 0; i < dataList.size(); i++) {
            // Compares by identity, not equals, so two entries with the same text and time are
            // still told apart.
            if (dataList.get(i) == entry) {
                return i;
            }
        }
        return -1;
    }

    private class FeedbackListCallback extends RequestCallBack<String>
            implements JsonParseTask.ParseCallback<UserFeedBackDatas> {

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            new JsonParseTask<>(UserFeedBackDatas.class, this).execute(responseInfo.result);
        }

        @Override
        public void onFailure(HttpException e, String s) {
            ToastUtils.showToast(context, R.string.loading_failed);
        }

        @Override
        public void onParsed(UserFeedBackDatas result) {
            // On an error flag or no data, both lists stay as they were and only the toast shows.
            if (result.isError() || result.getData() == null) {
                ToastUtils.showToast(context, R.string.loading_failed);
                return;
            }
            // History goes in front of any entries sent before it arrived, keeping the user's new
            // messages at the bottom. For example, two local entries and five history items leave
            // the local ones at indices 5 and 6.
            dataList.addAll(0, result.getData());
            for (int i = 0; i < result.getData().size(); i++) {
                // One SUCCESS per history item at the front keeps stateList aligned with dataList,
                // index for index.
                stateList.add(0, STATE.SUCCESS);
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onParseFailed() {
            ToastUtils.showToast(context, R.string.loading_failed);
        }
    }

    class FeedBackListAdapter extends BaseAdapter {
        /**
         * The enclosing activity, held on the adapter that each retry listener is given.
         */
        final UserFeedBackActivity feedBackActivity = UserFeedBackActivity.this;

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are inflated only when no recycled view is offered. Everything below is set
                // on every bind, so a reused row shows no stale text, time or retry link.
                convertView = View.inflate(parent.getContext(), R.layout.list_item_feedback, null);
            }
            UserFeedBackDatas.DataEntity data = dataList.get(position);
            STATE state = stateList.get(position);
            TextView contentText = (TextView) convertView.findViewById(R.id.tv_feedback_content);
            contentText.setText(data.getContent());
            // The service's replies stand on the left, the user's own words on the right.
            contentText.setGravity(data.getBelong() > 0 ? Gravity.LEFT : Gravity.RIGHT);
            contentText.setTextColor(getResources().getColor(data.getBelong() > 0 ? R.color.text_minor : R.color.text_main));
            TextView timeText = (TextView) convertView.findViewById(R.id.tv_feedback_time);
            // While sending, the time slot shows the sending text instead of the entry's time.
            timeText.setText(state == STATE.SENDING ? getString(R.string.feedback_sending) : data.getAddtime());
            TextView retryText = (TextView) convertView.findViewById(R.id.tv_feedback_retry);
            retryText.setVisibility(state == STATE.FAIL ? View.VISIBLE : View.GONE);
            // The tag carries the row's current position and is reset on every bind, since
            // recycled views move between rows.
            retryText.setTag(position);
            retryText.setOnClickListener(new FeedbackRetryClickListener(this));
            return convertView;
        }
    }
}
