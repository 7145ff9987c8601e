/*
 * Shows and sends the inquiry lines about one order. The order, the other party and the header
 * values are read from IdentifyApplication, and loadData fetches the earlier lines uncached.
 * dataList and stateList run in parallel: index i of one describes line i of the other, and
 * ItemHandler draws each line with its state. A new line is appended as SENDING and posted; its
 * SendCallback then marks it SUCCESS or FAIL, and a failed line can be sent again through
 * retryQuery.
 */
package com.dalnera.xiaobao.ui.activity;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.application.IdentifyApplication;
import com.dalnera.xiaobao.constant.ApiParams;
import com.dalnera.xiaobao.domain.PriceQueryContentData;
import com.dalnera.xiaobao.task.JsonParseTask;
import com.dalnera.xiaobao.utils.LoginUtils;
import com.dalnera.xiaobao.utils.StringUtils;
import com.dalnera.xiaobao.utils.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 询价: the questions and answers on an order between the user and its owner, or, on the user's own order, the
 * user's word to its expert. The order comes in the ask_* values of IdentifyApplication. A sent line shows at
 * once; one whose sending failed can be tapped to send it again.
 */
public class PriceQueryContentActivity extends BaseActivity {

    /**
     * State of one line: SENDING and FAIL show the state view, SUCCESS hides it, and loaded lines
     * start as SUCCESS.
     */
    enum STATE {
        SENDING, SUCCESS, FAIL
    }

    /**
     * Every change to dataList is matched in stateList, so both always have the same length and
     * each adapter position has a state.
     */
    final List<PriceQueryContentData.DataEntity> dataList = new ArrayList<>();
    final List<STATE> stateList = new ArrayList<>();
    private ItemHandler adapter;
    private String orderId;
    /**
     * The user id that lines are sent to and loaded for, chosen in readIntentExtras.
     */
    private String to;
    private boolean isMyOrder;
    private String goodsState;
    private String goodsPrice;
    private String report;
    private String photo;
    private String ownerName;
    private String ownerHead;
    private ListView queryList;
    private EditText queryInput;

    @Override
    protected void readIntentExtras() {
        orderId = (String) IdentifyApplication.getValue("gid");
        // Boolean.TRUE.equals gives false for a missing or non-Boolean flag.
        isMyOrder = Boolean.TRUE.equals(IdentifyApplication.getValue("is_my_order_flags"));
        String askTo = (String) IdentifyApplication.getValue("ask_to");
        String askFrom = (String) IdentifyApplication.getValue("ask_from");
        // On the user's own order the word goes to its expert; a question the user got goes back to its asker.
        if (isMyOrder) {
            to = (String) IdentifyApplication.getValue("query_expert_id");
        } else if (askFrom != null && TextUtils.equals(askTo, LoginUtils.getUserId(this))) {
            to = askFrom;
        } else {
            to = askTo;
        }
        goodsState = (String) IdentifyApplication.getValue("ask_goods_state");
        goodsPrice = (String) IdentifyApplication.getValue("ask_goods_price");
        report = (String) IdentifyApplication.getValue("ask_report");
        photo = (String) IdentifyApplication.getValue("ask_photo");
        ownerName = (String) IdentifyApplication.getValue("query_good_name");
        ownerHead = (String) IdentifyApplication.getValue("order_query_head");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_price_query_content;
    }

    @Override
    protected void findTitleViews() {
        TextView backView = (TextView) findViewById(R.id.tv_back);
        // isMyOrder, set in readIntentExtras, picks the title.
        backView.setText(isMyOrder ? R.string.evaluate_to_expert : R.string.enquiry);
        setOnClickListeners(backView);
    }

    @Override
    protected void initViews() {
        ((SimpleDraweeView) findViewById(R.id.sdv_photo)).setImageURI(Uri.parse(StringUtils.concat(photo)));
        ((SimpleDraweeView) findViewById(R.id.sdv_portrait)).setImageURI(Uri.parse(StringUtils.concat(ownerHead)));
        ((TextView) findViewById(R.id.tv_name)).setText(ownerName);
        ((TextView) findViewById(R.id.tv_state)).setText(goodsState);
        ((TextView) findViewById(R.id.tv_price)).setText(StringUtils.concat(getString(R.string.evaluate), goodsPrice == null ? "" : goodsPrice));
        ((TextView) findViewById(R.id.tv_report)).setText(StringUtils.toPlainText(report));
        queryList = (ListView) findViewById(R.id.lv_query);
        queryInput = (EditText) findViewById(R.id.et_query);
        adapter = new ItemHandler(this);
        queryList.setAdapter(adapter);
    }

    @Override
    protected void setListeners() {
        setOnClickListeners(findViewById(R.id.tv_send));
    }

    @Override
    protected void loadData() {
        // Cache expiry 0 makes the history come fresh from the server each time the screen loads.
        new HttpUtils().configCurrentHttpCacheExpiry(0L).send(HttpRequest.HttpMethod.GET, "http://api.example/index.php",
                ApiParams.priceQueryContentParams(context, orderId, to, isMyOrder), new QueryListCallback());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_send:
                String content = queryInput.getText().toString().trim();
                if (!TextUtils.isEmpty(content)) {
                    // Time shown for the new line, taken from the device clock in this pattern.
                    String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
                    dataList.add(new PriceQueryContentData.DataEntity(content, now, LoginUtils.getUserName(context)));
                    stateList.add(STATE.SENDING);
                    queryInput.setText("");
                    // The new line is last, so its position is size minus one. Input that is blank
                    // after trimming sends nothing and stays in the field.
                    send(dataList.size() - 1, content);
                }
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /** Sends the failed line at position again. */
    void retryQuery(int position, String content) {
        // Reset to SENDING before posting, so the view shows the sending text instead of retry.
        stateList.set(position, STATE.SENDING);
        send(position, content);
    }

    private void send(int position, String content) {
        // The list is redrawn before the request, so the line shows its SENDING state at once.
        adapter.notifyDataSetChanged();
        // A POST with no cache setting; each request gets its own SendCallback bound to the line
        // at position.
        new HttpUtils().send(HttpRequest.HttpMethod.POST, "http://api.example/index.php",
                ApiParams.askPriceParams(context, orderId, to, isMyOrder, content), new SendCallback(position));
    }

    private class QueryListCallback extends RequestCallBack<String> implements JsonParseTask.ParseCallback<PriceQueryContentData> {
        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            new JsonParseTask<>(PriceQueryContentData.class, this).execute(responseInfo.result);
        }

        @Override
        public void onFailure(HttpException e, String s) {
            ToastUtils.showToast(context, R.string.loading_failed);
        }

        @Override
        public void onParsed(PriceQueryContentData result) {
            // An error flag or missing data leaves the list as it is, keeping any lines already
            // sent.
            if (result.isError() || result.getData() == null) {
                ToastUtils.showToast(context, R.string.loading_failed);
                return;
            }
            // The history goes in front of lines sent before it arrived, and the same number of
            // SUCCESS states go to the front of stateList, keeping the two lists aligned.
            dataList.addAll(0, result.getData());
            for (int i = 0; i < result.getData().size(); i++) {
                stateList.add(0, STATE.SUCCESS);
            }
            adapter.notifyDataSetChanged();
        }
    }

    private class SendCallback extends RequestCallBack<String> implements JsonParseTask.ParseCallback<PriceQueryContentData> {
        /**
         * Holds the line object rather than its index, because loading the history shifts
         * positions.
         */
        private final PriceQueryContentData.DataEntity entity;

        SendCallback(int position) {
            // Read at construction, so position must be valid when send is called.
            this.entity = dataList.get(position);
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            new JsonParseTask<>(PriceQueryContentData.class, this).execute(responseInfo.result);
        }

        @Override
        public void onFailure(HttpException e, String s) {
            setState(STATE.FAIL);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onParsed(PriceQueryContentData result) {
            // A reply with the error flag marks the line FAIL, so it can be retried.
            setState(result.isError() ? STATE.FAIL : STATE.SUCCESS);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onParseFailed() {
            // A body that cannot be parsed counts as a failed send.
            onFailure(null, null);
        }

        private void setState(STATE state) {
            for (int i = 0; i < dataList.size(); i++) {
                // The line is found by identity, so two lines with the same text keep separate
                // states. Example: a line sent at position 0 before three loaded lines arrive
                // moves to position 3, and the loop finds it there.
                if (dataList.get(i) == entity) {
                    stateList.set(i, state);
                    return;
                }
            }
        }
    }

    /** The lines; a failed one of the user's offers a resend. */
    static class ItemHandler extends BaseAdapter {
        final PriceQueryContentActivity activity;

        ItemHandler(PriceQueryContentActivity activity) {
            this.activity = activity;
        }

        @Override
        public int getCount() {
            return activity.dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return activity.dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.list_item_price_query, null);
            }
            PriceQueryContentData.DataEntity item = activity.dataList.get(position);
            STATE state = activity.stateList.get(position);
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(item.getNikename());
            ((TextView) convertView.findViewById(R.id.tv_time)).setText(item.getAddtime());
            ((TextView) convertView.findViewById(R.id.tv_content)).setText(item.getContent());
            TextView stateView = (TextView) convertView.findViewById(R.id.tv_retry);
            // SENDING and FAIL both show the view, with the sending or the retry text; SUCCESS
            // hides it.
            stateView.setVisibility(state == STATE.SUCCESS ? View.GONE : View.VISIBLE);
            stateView.setText(state == STATE.FAIL ? R.string.retry : R.string.sending);
            // The position is stored on the view on every bind, because a reused row may belong to
            // another line.
            stateView.setTag(position);
            stateView.setOnClickListener(new PriceQueryRetryClickListener(this));
            return convertView;
        }
    }
}
