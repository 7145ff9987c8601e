/*
 * Shows one category of the user's identification orders as a paged list, with the category chosen
 * by the int passed to newInstance, and wires each row's buttons to listeners. requestData sends a
 * GET whose IdentifyListCallBack carries the page number; the parsed result replaces dataList on
 * page 1 and is appended on later pages, each item's public flag is recorded, and for type 2 a
 * parallel list of countdown stickers is built. A TimerHandler then ticks those stickers once a
 * second, and each bound row's TextCountDown repaints its label. Delete and public-switch requests
 * go through DeleteCallBack and ToggleCallBack, which change dataList or publicStates only after
 * the server reports no error.
 */
package com.dalnera.xiaobao.ui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.constant.ApiParams;
import com.dalnera.xiaobao.domain.AuthCodeResponse;
import com.dalnera.xiaobao.domain.DeleteResponse;
import com.dalnera.xiaobao.domain.TimerStiker;
import com.dalnera.xiaobao.domain.UserIdentifyDatas;
import com.dalnera.xiaobao.domain.UserIdentifyDatas.DataEntity;
import com.dalnera.xiaobao.listener.CountDownCallback;
import com.dalnera.xiaobao.task.JsonParseTask;
import com.dalnera.xiaobao.task.JsonParseTask.ParseCallback;
import com.dalnera.xiaobao.utils.StringUtils;
import com.dalnera.xiaobao.utils.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zcw.togglebutton.ToggleButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class IdentifyFragment2 extends BaseRequestFragment {
    /**
     * Argument key under which newInstance stores the category and createRequestParams reads it
     * back.
     */
    private static final String IDENTIFY_TYPE_KEY = "IDENTIFY_TYPE";
    /**
     * "0" and this value both make getView show the switch as on; ToggleCallBack writes this value
     * after a successful switch on.
     */
    private static final String FLAG_ON = "1";
    private static final String FLAG_NONE = "0";
    /**
     * Rows in server order, shared by the adapter and the callbacks; it stays null until the first
     * non-empty parse, so getCount returns 0 until then.
     */
    List<DataEntity> dataList;
    /**
     * Filled only for type 2, one sticker per row at the same index as dataList, holding seconds
     * left that TimerHandler counts down.
     */
    List<TimerStiker> timerStickers = new ArrayList<>();
    /**
     * Non-null only while the countdown loop runs; startTimer and stopTimer test it, so at most
     * one loop is posting messages.
     */
    Handler mHandler;
    /**
     * Set from the arguments in createRequestParams; getView picks the row layout for the values
     * 1, 2 and 3.
     */
    int identifyType;
    /**
     * Overwritten on every getView call; it lives here only so the type-2 branch can compare it
     * with the order type label.
     */
    private String currentTypeName;
    /**
     * Public flag per item id, filled from each parsed page and updated by ToggleCallBack, so a
     * successful switch still shows after the row is rebound without reloading.
     */
    private Map<String, String> publicStates = new HashMap<>();
    boolean pendingLoad = false;

    /**
     * Stores the category in the arguments, so it survives fragment recreation and is read back in
     * createRequestParams.
     */
    public static IdentifyFragment2 newInstance(int identifyType) {
        IdentifyFragment2 fragment = new IdentifyFragment2();
        Bundle args = new Bundle();
        args.putInt(IDENTIFY_TYPE_KEY, identifyType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void loadData() {
        // A refresh always restarts at page 1, so the next successful parse replaces the whole
        // list.
        page = 1;
        loadPage(page);
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new IdentifyAdapter();
    }

    @Override
    protected RequestParams createRequestParams() {
        // A missing argument yields 0, which matches none of the type branches in getView.
        identifyType = getArguments().getInt(IDENTIFY_TYPE_KEY, 0);
        return ApiParams.getIdentifyList(
                context,
                String.valueOf(identifyType));
    }

    @Override
    protected String getRequestUrl() {
        return "http://server.example/index.php";
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void requestData(int page) {
        // Only the first page hides the no-data view, so an earlier empty state is not left over
        // new results.
        if (page == 1) {
            noDataView.setVisibility(View.GONE);
        }
        // A cache expiry of 0 keeps xUtils from answering this request from its HTTP cache.
        HttpUtils httpUtil = new HttpUtils().configCurrentHttpCacheExpiry(0);
        // The callback keeps the requested page, so the result knows whether to replace or append.
        httpUtil.send(HttpRequest.HttpMethod.GET, "http://server.example/index.php",
                requestParams, new IdentifyListCallBack(page));
    }

    /**
     * 停止timer计时器
     */
    final void stopTimer() {
        // Dropping pending tick messages and clearing the field lets a later startTimer create a
        // fresh loop; TimerHandler also calls this when no sticker has time left.
        if (mHandler != null) {
            mHandler.removeMessages(1);
            mHandler = null;
        }
    }

    /**
     * 开启定时器
     */
    private void startTimer() {
        // Does nothing if a loop already runs, so loading more pages adds stickers to the running
        // loop instead of starting a second one.
        if (mHandler == null) {
            mHandler = new TimerHandler(this);
            mHandler.sendEmptyMessage(1);
        }
    }

    /**
     * 转换时间
     */
    private String formatCountdown(long time) {
        // Splits a count of seconds into days, hours, minutes and seconds, each followed by its
        // unit label: for example 90061 gives 1 day (90061/86400), 1 hour (1501 minutes is 25
        // hours, 25%24 = 1), 1 minute (1501%60) and 1 second (90061%60).
        int Day = (int) (time / 86400);
        int hour = (int) (time / 3600 % 24);
        int minute = (int) (time / 60 % 60);
        int second = (int) (time % 60);
        return StringUtils.concat(Day, "\u5929",
                hour, "\u5c0f\u65f6", minute,
                "\u5206", second,
                "\u79d2");
    }
    /** 检查是否有计时器 */
    final boolean hasActiveTimer() {
      boolean flag = false;
      if ((timerStickers == null) || (timerStickers.size() == 0))
        return flag;
      // Returns true if at least one sticker still has time above 0, and false for an empty list
      // or when all have reached 0; TimerHandler stops the loop on false.
      for (int i = 0; i < timerStickers.size(); i++) {
        long time = timerStickers.get(i).getTime();
        if (time > 0)
          flag = true;
      }
      return flag;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the tick messages once the row views are gone, so no further updates reach their
        // labels.
        stopTimer();
    }

    @Override
    protected void showEmpty() {
        noDataView.setVisibility(View.VISIBLE);
        noDataTip.setText(R.string.no_related_order);
        noDataAction.setVisibility(View.VISIBLE);
        noDataAction.setText(R.string.our_indicated);
        // The empty state gets both a tip and an action button, both set here each time it is
        // shown.
        noDataAction.setOnClickListener(new MainIdentifyClickListener(this));
    }

    /**
     * Receives the raw list response, hands it to JsonParseTask and handles the parsed page;
     * pageIndex decides between replace and append.
     */
    private class IdentifyListCallBack extends RequestCallBack<String>
            implements ParseCallback<UserIdentifyDatas> {
        private int pageIndex;

        public IdentifyListCallBack(int pageIndex) {
            this.pageIndex = pageIndex;
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            // The parse result comes back through onParsed or onParseError on this same object.
            new JsonParseTask<UserIdentifyDatas>(UserIdentifyDatas.class, this)
                    .execute(responseInfo.result);
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            refreshLayout.setRefreshing(false);
            loadingView.setVisibility(View.GONE);
            // Only a failed first page replaces the list with the error view; a failed later page
            // leaves the rows already shown.
            if (pageIndex == 1) {
                showLoadError();
                stopTimer();
            }
        }

        @Override
        public void onParsed(UserIdentifyDatas userIdentifyDatas) {
            // An empty or failed first page shows the empty view and returns before dataList or
            // the stickers are touched.
            if (pageIndex == 1) {
                loadingView.setVisibility(View.GONE);
                if (userIdentifyDatas == null
                        || userIdentifyDatas.isError()
                        || userIdentifyDatas.getData() == null
                        || userIdentifyDatas.getData().size() == 0) {
                    showEmpty();
                    return;
                }
                noDataView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }

            // A later page with no usable data only stops the spinner; page is not advanced, so
            // the same page can be asked for again.
            if (userIdentifyDatas == null
                    || userIdentifyDatas.isError()
                    || userIdentifyDatas.getData() == null) {
                refreshLayout.setRefreshing(false);
                return;
            }
            List<DataEntity> tempList = userIdentifyDatas.getData();
            for (DataEntity item : tempList) {
                // Flags are keyed by item id, so a row keeps its flag however its position shifts.
                publicStates.put(item.getId(), item.getIs_public());
            }
            // The fragment's page advances only here, after a successful parse, so a failed load
            // of page 3 leaves page at 2.
            page = pageIndex;
            if (dataList == null) {
                dataList = new LinkedList<>();
            }
            if (page == 1) {
                dataList.clear();
            }
            if (tempList.size() > 0) {
                dataList.addAll(tempList);
            }
            // Stickers are appended in the same order as the rows, so sticker i always belongs to
            // row i; on page 1 the old loop is stopped before the list is cleared and restarted
            // below with the new stickers.
            if (identifyType == 2) {
                if (page == 1) {
                    stopTimer();
                    timerStickers.clear();
                }
                if (tempList.size() > 0) {
                    for (int i = 0; i < tempList.size(); i++) {
                        DataEntity item = tempList.get(i);
                        TimerStiker sticker = new TimerStiker();
                        sticker.setTime(item.getTimeout());
                        timerStickers.add(sticker);
                    }
                }
            }
            if (identifyType == 2) {
                // Starts the loop if none is running; when one already runs, the newly added
                // stickers are picked up on its next tick.
                startTimer();
            }

            notifyDataChanged();
            refreshLayout.setRefreshing(false);
        }

        @Override
        public void onParseError() {
            refreshLayout.setRefreshing(false);
            loadingView.setVisibility(View.GONE);
            if (pageIndex == 1) {
                showEmpty();
                stopTimer();
            }
        }
    }

    class IdentifyAdapter extends BaseAdapter {
        final IdentifyFragment2 owner = IdentifyFragment2.this;

        @Override
        public int getCount() {
            return dataList != null ? dataList.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return dataList != null ? dataList.get(i) : null;
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as its id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // A new row inflates the layout once and caches its views in a ViewHolder tag; a
            // reused row reads them back from the tag.
            if (view == null) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(getActivity()).inflate(R.layout.user_identify_item, null);
                viewHolder.typeName = (TextView) view.findViewById(R.id.tv_item_identify_type);
                viewHolder.typeImg = (SimpleDraweeView) view.findViewById(R.id.iv_identify_type_img);
                viewHolder.deleteBtn = view.findViewById(R.id.bt_delete_identify);
                viewHolder.container = view.findViewById(R.id.rl_identify_container);
                viewHolder.photo = (SimpleDraweeView) view.findViewById(R.id.sdv_item_identify_img);
                viewHolder.numberText = (TextView) view.findViewById(R.id.tv_item_identify_number);
                viewHolder.noteText = (TextView) view.findViewById(R.id.tv_item_identify_note);
                viewHolder.noPayLayout = view.findViewById(R.id.ll_no_pay_identify);
                viewHolder.switchLayout = view.findViewById(R.id.ll_switch_identified);
                viewHolder.editBtn = (TextView) view.findViewById(R.id.btn_edit_identify);
                viewHolder.payBtn = view.findViewById(R.id.bt_pay_identify);
                viewHolder.switchToggle = (ToggleButton) view.findViewById(R.id.bt_switch_identified);
                viewHolder.evaluateBtn = (Button) view.findViewById(R.id.evaluate_btn);
                viewHolder.timeoutIcon = view.findViewById(R.id.iv_timeout);
                viewHolder.timeoutText = (TextView) view.findViewById(R.id.timeout);
                viewHolder.refundBtn = (TextView) view.findViewById(R.id.btn_refund_identified);

                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            DataEntity item = dataList.get(i);

            // A row whose specified expert came from registration gets the registration label
            // instead of the server's type text.
            if (item.getSpecify_expert_from() == 1) {
                currentTypeName = getString(R.string.identify_type_registration);
            } else {
                currentTypeName = item.getType();
            }
            // The evaluate button shows one of two looks depending on whether the item was already
            // commented on.
            if (item.getIscomment() == 1) {
                viewHolder.evaluateBtn.setText(R.string.already_evaluate_to_expert);
                viewHolder.evaluateBtn.setTextColor(getResources().getColor(R.color.black3));
                viewHolder.evaluateBtn.setBackgroundResource(R.drawable.bg_already_evaluate);
            } else {
                viewHolder.evaluateBtn.setText(R.string.evaluate_to_expert);
                viewHolder.evaluateBtn.setTextColor(getResources().getColor(R.color.white));
                viewHolder.evaluateBtn.setBackgroundResource(R.drawable.bg_evaluate);
            }
            viewHolder.evaluateBtn.setOnClickListener(new AskPriceClickListener(this, item));

            viewHolder.typeName.setText(currentTypeName);
            viewHolder.typeImg.setImageURI(Uri.parse(item.getType_img()));
            // Position and id tags are reset on every bind, because reused views still carry the
            // previous row's values, and the click listeners read them.
            viewHolder.deleteBtn.setTag(i);
            viewHolder.deleteBtn.setOnClickListener(new DeleteCollectionClickListener(this));
            viewHolder.container.setTag(i);
            viewHolder.container.setOnClickListener(new OrderItemClickListener(this));
            viewHolder.photo.setImageURI(Uri.parse(item.getPhoto()));
            // An empty or blank note is replaced by a placeholder text.
            String note = item.getNote().trim();
            if (TextUtils.isEmpty(note)) {
                note = getString(R.string.identify_no_tips);
            }
            // Type 1 shows the unpaid controls, type 2 the countdown with charge time, and type 3
            // the public switch.
            if (identifyType == 1) {
                viewHolder.switchLayout.setVisibility(View.GONE);
                viewHolder.noPayLayout.setVisibility(View.VISIBLE);
                viewHolder.deleteBtn.setVisibility(View.VISIBLE);
                viewHolder.editBtn.setVisibility(View.VISIBLE);
                viewHolder.editBtn.setText(R.string.indentify_modify);
                viewHolder.numberText.setText(StringUtils.concat(
                        getString(R.string.identify_number),
                        item.getId()));
                viewHolder.noteText.setText(note);
                viewHolder.timeoutText.setVisibility(View.GONE);
                viewHolder.timeoutIcon.setVisibility(View.GONE);
            } else if (identifyType == 2) {
                viewHolder.timeoutText.setVisibility(View.VISIBLE);
                viewHolder.timeoutIcon.setVisibility(View.VISIBLE);
                // Rows of the order type get no countdown; all other type-2 rows show one.
                boolean isOnSale = TextUtils.equals(currentTypeName,
                        getString(R.string.identify_type_order));
                if (!isOnSale) {
                    viewHolder.timeoutText.setVisibility(View.VISIBLE);
                    viewHolder.timeoutIcon.setVisibility(View.VISIBLE);
                    // Setting a new TextCountDown on each bind makes the sticker report only to
                    // the label now showing its row; a time of 0 shows the timeout text at once.
                    if (timerStickers != null && timerStickers.size() > 0) {
                        TimerStiker sticker = timerStickers.get(i);
                        if (sticker.getTime() == 0) {
                            viewHolder.timeoutText.setText(R.string.identify_time_out);
                        } else {
                            viewHolder.timeoutText.setText(formatCountdown(sticker.getTime()));
                        }
                        sticker.setCallBack(new TextCountDown(viewHolder.timeoutText, i));
                    }
                } else {
                    viewHolder.timeoutText.setVisibility(View.GONE);
                    viewHolder.timeoutIcon.setVisibility(View.GONE);
                }
                viewHolder.switchLayout.setVisibility(View.GONE);
                viewHolder.noPayLayout.setVisibility(View.GONE);
                viewHolder.deleteBtn.setVisibility(View.GONE);
                viewHolder.numberText.setText(StringUtils.concat(
                        getString(R.string.identify_number),
                        item.getId()));
                viewHolder.noteText.setText(StringUtils.concat(note, "\n",
                        getString(R.string.user_charge_time),
                        item.getCharge_time()));
            } else if (identifyType == 3) {
                viewHolder.timeoutText.setVisibility(View.GONE);
                viewHolder.timeoutIcon.setVisibility(View.GONE);
                viewHolder.switchLayout.setVisibility(View.VISIBLE);
                viewHolder.noPayLayout.setVisibility(View.GONE);
                viewHolder.deleteBtn.setVisibility(View.VISIBLE);
                viewHolder.numberText.setText(StringUtils.concat(
                        getString(R.string.identify_number),
                        item.getId()));
                viewHolder.noteText.setText(note);
            }

            // This runs after the type branches and overrides the edit button's visibility set
            // there: it is shown when no expert is specified ("0" or empty) or when the specified
            // expert came from registration, and hidden otherwise.
            String specifyId = item.getSpecify_expert_id();
            if (TextUtils.equals(FLAG_NONE, specifyId)
                    || TextUtils.isEmpty(specifyId)) {
                viewHolder.editBtn.setVisibility(View.VISIBLE);
            } else {
                if (item.getSpecify_expert_from() == 1) {
                    viewHolder.editBtn.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.editBtn.setVisibility(View.GONE);
                }
            }
            viewHolder.editBtn.setTag(item.getId());
            viewHolder.editBtn.setOnClickListener(new ModifyOrderClickListener(this));
            viewHolder.payBtn.setTag(i);
            viewHolder.payBtn.setOnClickListener(new PayOrderClickListener(this));
            // With no flag recorded for the id, the switch is left in whatever state the reused
            // view already had.
            String isPublic = publicStates.get(item.getId());
            if (!TextUtils.isEmpty(isPublic)) {
                // "0" and "1" show as on; any other non-empty value, such as the "2" written after
                // switching off, shows as off.
                if (TextUtils.equals(FLAG_NONE, isPublic)
                        || TextUtils.equals(FLAG_ON, isPublic)) {
                    viewHolder.switchToggle.setToggleOn(true);
                } else {
                    viewHolder.switchToggle.setToggleOff(true);
                }
            }
            final ToggleButton onOff = viewHolder.switchToggle;
            viewHolder.switchToggle.setOnToggleChanged(new ToggleChangeListener(this, i, onOff));
            // The refund button shows only when the item has at least one refund entry.
            if (item.getRefund() != null && item.getRefund().size() > 0) {
                viewHolder.refundBtn.setVisibility(View.VISIBLE);

            } else {
                viewHolder.refundBtn.setVisibility(View.GONE);
            }

            viewHolder.refundBtn.setOnClickListener(new RefundInfoClickListener(this, item));
            return view;
        }

        /**
         * The row's item is captured now, and that same item is removed once the server
         * confirms.
         */
        final void deleteItem(int position) {
            // Returns without a request when the list is empty or the row is null.
            if (dataList == null || dataList.size() == 0
                    || dataList.get(position) == null) {
                return;
            }
            DataEntity item = dataList.get(position);
            RequestParams params = ApiParams.deleteIdentify(context, item.getId());
            HttpUtils httpUtil = new HttpUtils().configCurrentHttpCacheExpiry(0);
            httpUtil.send(HttpRequest.HttpMethod.GET, "http://server.example/index.php", params,
                    new DeleteCallBack(position));
        }

        /**
         * on is the state the user asked for; the switch itself is passed along so ToggleCallBack
         * can flip it back if the request fails.
         */
        final void updateToggle(int i, boolean on, ToggleButton onOff) {
            if (dataList == null || dataList.size() == 0
                    || dataList.get(i) == null) {
                return;
            }
            DataEntity item = dataList.get(i);
            RequestParams params = ApiParams.switchIdentifyPublic(context, item.getId());
            HttpUtils httpUtil = new HttpUtils().configCurrentHttpCacheExpiry(0);
            // The item id, not the position, goes into the callback, so the result updates the
            // right flag even if rows move meanwhile.
            httpUtil.send(HttpRequest.HttpMethod.GET, "http://server.example/index.php", params,
                    new ToggleCallBack(item.getId(), on, onOff));
        }

        /**
         * Caches each row's views so getView looks them up only when a row is inflated.
         */
        private class ViewHolder {
            TextView typeName;
            SimpleDraweeView typeImg;
            View deleteBtn;
            View container;
            SimpleDraweeView photo;
            TextView numberText;
            TextView noteText;
            View noPayLayout;
            View switchLayout;
            TextView editBtn;
            View payBtn;
            ToggleButton switchToggle;
            Button evaluateBtn;
            View timeoutIcon;
            TextView timeoutText;
            TextView refundBtn;
        }
    }

    /**
     * Repaints one row's countdown label; the label is tagged with its position so that, after a
     * recycled view is rebound to another row, ticks from the earlier row's sticker are ignored: a
     * label first bound to row 0 and then to row 8 carries tag 8, so row 0's callback skips it.
     */
    class TextCountDown implements CountDownCallback {
        public int position;
        private TextView label;

        public TextCountDown(TextView label, int position) {
            this.label = label;
            this.position = position;
            label.setTag(position);
        }

        @Override
        public void onTick(long time) {
            // Writes only while the label still shows this callback's row.
            if ((Integer) label.getTag() == position) {
                label.setText(formatCountdown(time));
            }
        }

        @Override
        public void onFinish() {
            if ((Integer) label.getTag() == position) {
                label.setText(R.string.identify_time_out);
            }
        }
    }

    /**
     * Handles the delete response for one row, removing the item it captured when the request was
     * sent.
     */
    private class DeleteCallBack extends RequestCallBack<String>
            implements ParseCallback<DeleteResponse> {
        private int position;
        private DataEntity item;

        public DeleteCallBack(int position) {
            this.position = position;
            this.item = dataList.get(position);
        }

        @Override
        public void onParsed(DeleteResponse deleteResponse) {
            // A null response counts as a failure. Toasts are shown only while getActivity() returns
            // non-null.
            if (deleteResponse == null) {
                if (getActivity() != null) {
                    ToastUtils.show(context, R.string.delete_collection_failure);
                }
                return;
            }
            if (!deleteResponse.isError()) {
                // Removal uses the item captured at click time, then refreshes the list.
                dataList.remove(item);
                notifyDataChanged();
                if (getActivity() != null) {
                    ToastUtils.show(context, R.string.delete_collection_success);
                }
            } else {
                if (getActivity() != null) {
                    ToastUtils.show(context, R.string.delete_collection_failure);
                }
            }
        }

        @Override
        public void onParseError() {
            if (getActivity() != null) {
                ToastUtils.show(context, R.string.remove_identification_failure);
            }
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            // The parse result arrives in onParsed or onParseError.
            new JsonParseTask<DeleteResponse>(DeleteResponse.class, this).execute(responseInfo.result);
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            if (getActivity() != null) {
                ToastUtils.show(context, R.string.remove_identification_failure);
            }
        }
    }

    /**
     * Handles the public-switch response for one item and reverts the switch on any failure path.
     */
    private class ToggleCallBack extends RequestCallBack<String>
            implements ParseCallback<AuthCodeResponse> {
        private String identifyId;
        private boolean targetOn;
        private ToggleButton onOff;
        private int successMsg;
        private int failureMsg;

        /**
         * The success and failure messages are chosen by the requested direction when the request
         * is sent.
         */
        public ToggleCallBack(String identifyId, boolean on,
                              ToggleButton onOff) {
            this.identifyId = identifyId;
            this.targetOn = on;
            this.onOff = onOff;
            if (on) {
                successMsg = R.string.identification_open_success;
                failureMsg = R.string.identification_open_failure;
            } else {
                successMsg = R.string.identification_close_success;
                failureMsg = R.string.identification_close_failure;
            }
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            new JsonParseTask<AuthCodeResponse>(AuthCodeResponse.class, this)
                    .execute(responseInfo.result);
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            // The failure toast and revert run only while getActivity() returns non-null.
            if (getActivity() != null) {
                ToastUtils.show(context, failureMsg);
                restoreToggle();
            }
        }

        @Override
        public void onParsed(AuthCodeResponse authCodeResponse) {
            if (authCodeResponse == null) {
                ToastUtils.show(context, failureMsg);
                restoreToggle();
                return;
            }
            if (authCodeResponse.isError()) {
                ToastUtils.show(context, failureMsg);
                restoreToggle();
            } else {
                // On success the flag is stored as "1" for on and "2" for off, which getView maps
                // back to on and off.
                if (targetOn) {
                    publicStates.put(identifyId, FLAG_ON);
                } else {
                    publicStates.put(identifyId, "2");
                }
                ToastUtils.show(context, successMsg);
            }
        }

        @Override
        public void onParseError() {
            ToastUtils.show(context, failureMsg);
            restoreToggle();
        }

        /**
         * Sets the switch to the opposite of the requested state, undoing the user's change.
         */
        private void restoreToggle() {
            if (targetOn) {
                onOff.setToggleOff(true);
            } else {
                onOff.setToggleOn(true);
            }
        }
    }
}
