/*
 * Takes a sign-up for a meet: it shows the meet's name, start time and price from the MeetData
 * intent extra and builds one counter row for each kind. initData fetches the list of time ranges,
 * and the parsed strings are kept in timeRanges for the picker. The plus and minus buttons keep
 * the count of each row in countValues and selectedIds, keyed by row position. The enter button
 * checks the inputs in a fixed order, sums the counts and sends the request while a loading dialog
 * is shown. If the parsed reply has no error flag, it logs an event, opens UserPayActivity with
 * the returned id and finishes.
 */
package com.dalnera.xiaobao.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.constant.ApiParams;
import com.dalnera.xiaobao.constant.Constants;
import com.dalnera.xiaobao.constant.EventEnum;
import com.dalnera.xiaobao.domain.EnrollData;
import com.dalnera.xiaobao.domain.MeetData;
import com.dalnera.xiaobao.domain.TimeRangeData;
import com.dalnera.xiaobao.task.JsonParseTask;
import com.dalnera.xiaobao.ui.dialog.TimeRangeDialog;
import com.dalnera.xiaobao.utils.DialogUtils;
import com.dalnera.xiaobao.utils.StatisticsUtils;
import com.dalnera.xiaobao.utils.StringUtils;
import com.dalnera.xiaobao.utils.UserUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * 一般情况下，在这里不能用明确的参数（如分场ID）进行本地缓存，应该直接访问网络
 */
public class EnrollActivity extends BaseActivity {
    /**
     * Replaced by meetData.data.kind in initViews; a kind's index in this list is the row position
     * used as the key in every map and set below.
     */
    private ArrayList<MeetData.Kind> kinds = new ArrayList<>();
    private TextView meetNameView;
    private TextView meetTimeView;
    private TextView priceView;
    TextView timeRangeView;
    EditText mobileEdit;
    EditText nameEdit;
    Button enterButton;
    private MeetData meetData;
    /**
     * Stays null until TimeRangeCallback has parsed a reply without its error flag.
     */
    private String[] timeRanges;//返回的时间范围
    /**
     * Sum of the counts of every selected position except 0; it is reset and summed again on each
     * submit.
     */
    private int totalCount;//总的报名的个数
    /**
     * Row holders by position, so a button click can reach the count text of its own row.
     */
    private HashMap<Integer, CountHolder> countViews = new HashMap<>();
    /**
     * Counts are kept as strings; an entry is removed when its count drops back to zero, and entry
     * 0 is sent as its own request parameter.
     */
    private HashMap<Integer, String> countValues = new HashMap<>();//对应的各个item 以及对应的各个数量
    /**
     * Holds the positions whose count has been raised above zero; an empty set blocks submitting.
     */
    private HashSet<Integer> selectedIds = new HashSet<>();//选择了的ITEM
    private Handler resultHandler = new EnrollHandler(this);
    private TextWatcher textWatcher = new EnrollTextWatcher(this);
    private LinearLayout countContainer;
    private String userMobile;
    

    private com.dalnera.xiaobao.ui.dialog.LoadingDialog loadingDialog;

    private LinearLayout timeRangeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_enroll;
    }

    @Override
    protected void initData() {
        // A cache expiry of zero makes each request go to the network, as the class comment
        // requires.
        HttpUtils httpUtils = new HttpUtils().configCurrentHttpCacheExpiry(0);
        RequestParams timeRangeParams = ApiParams.getTimeRangeParams(context);


        httpUtils.send(HttpRequest.HttpMethod.GET, "http://api.example/index.php", timeRangeParams, new TimeRangeCallback());

    }

    @Override
    protected void initToolbar() {
      setClickListeners((LinearLayout) rootView.findViewById(R.id.iv_back_enroll));
    }

    @Override
    protected void initViews() {
        meetNameView = (TextView) rootView.findViewById(R.id.tv_meet_name);
        meetTimeView = (TextView) rootView.findViewById(R.id.tv_meet_time);
        priceView = (TextView) rootView.findViewById(R.id.tv_meet_price);
        timeRangeView = (TextView) rootView.findViewById(R.id.tv_time_range);
        timeRangeLayout = (LinearLayout) rootView.findViewById(R.id.ll_time_range);

        mobileEdit = (EditText) rootView.findViewById(R.id.et_mobile);
        nameEdit = (EditText) rootView.findViewById(R.id.et_name);
        countContainer = (LinearLayout) rootView.findViewById(R.id.ll_add_parent);

        enterButton = (Button) rootView.findViewById(R.id.btn_enter);

        // Without meetData no labels are filled and no counter rows are built.
        if (meetData != null) {
            //填充数据
            meetNameView.setText(meetData.data.stage_name);
            meetTimeView.setText(meetData.data.start_time);
            // A price of "50" is shown as "50元/件".
            priceView.setText(meetData.data.price + "元/件");
            String phone = UserUtils.getMobile(context);//手机号码预先填充
            if (!TextUtils.isEmpty(phone)) {
                mobileEdit.setText(phone);
            }
            kinds = meetData.data.kind;


            //添加项目之前先移除所有的
            countContainer.removeAllViews();
            for (int i = 0; i < kinds.size(); i++) {
                addCountItem(i);
            }


        }
        setClickListeners(enterButton, timeRangeLayout);

        // One shared watcher is attached to the name field, the mobile field and every row's count
        // text.
        nameEdit.addTextChangedListener(textWatcher);
        mobileEdit.addTextChangedListener(textWatcher);

    }

    /**
     * 为每个需要报名的项目类别添加按钮
     */
    public void addCountItem(int position) {
        View view = View.inflate(this, R.layout.activity_enroll_item, null);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }


        // LayoutParams heights are in pixels, so each row is 80 px tall whatever the screen
        // density.
        layoutParams.height = 80;
        view.setLayoutParams(layoutParams);
        CountHolder holder = new CountHolder();
        holder.nameView = (TextView) view.findViewById(R.id.tv_count_name);
        holder.addButton = (ImageView) view.findViewById(R.id.iv_add);
        holder.reduceButton = (ImageView) view.findViewById(R.id.iv_reduce);
        holder.countView = (TextView) view.findViewById(R.id.tv_antique_count);
        // This tag is the only link from a button click back to its row position.
        view.setTag(R.id.tag_0, position);
        countViews.put(position, holder);
        holder.countView.addTextChangedListener(textWatcher);
        holder.nameView.setText(kinds.get(position).name);//设置好item的项目标题
        setClickListeners(holder.addButton, holder.reduceButton);
        
       countContainer.addView(view);
    }

    @Override
    protected void onAfterViews() {

    }

    @Override
    protected void readIntentData() {
        Intent intent = getIntent();
        meetData = (MeetData) intent.getSerializableExtra("identify_info");
    }

    @Override
    protected void bindAdapter() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_enroll://返回
                DialogUtils.showExitDialog(this, null, -1, Constants.ENROLL_EXIT_TEXT, false);

                break;

            case R.id.ll_time_range:
                showTimeRangePicker();
                break;

            case R.id.btn_enter:
                //报名进入点击事件
                //检验每一项的值
                if (TextUtils.isEmpty(mobileEdit.getText().toString())) {
                    DialogUtils.showToast(EnrollActivity.this, R.string.write_mobile);
                } else if (!StringUtils.isMobileNumber(mobileEdit.getText().toString())) {
                    DialogUtils.showToast(context, R.string.tip_wrong_number);
                } else if (TextUtils.isEmpty(nameEdit.getText().toString())) {
                   DialogUtils.showToast(EnrollActivity.this, R.string.write_name);
                } else if (Constants.TIME_RANGE_DEFAULT.equals(timeRangeView.getText().toString())) {
                   DialogUtils.showToast(EnrollActivity.this, R.string.click_time_range);
                } else if (isSelectionEmpty()) {
                   DialogUtils.showToast(EnrollActivity.this, R.string.write_count);
                } else {
                    //没有选第0项时，其数量记为0
                    if (!selectedIds.contains(0)) {
                        countValues.put(0, "0");
                    }

                    // Example: counts {0: 2, 1: 3, 2: 1} give totalCount 4, and "2" is sent as the
                    // separate value for row 0.
                    totalCount = 0;

                    for (Integer integer : selectedIds) {
                        if (integer != 0) {
                            totalCount += Integer.parseInt(countValues.get(integer));
                        }
                    }

                    //显示Loading对话框
                    if (loadingDialog == null) {
                        loadingDialog = DialogUtils.showLoadingDialog(context, getString(R.string.commit_enroll_info_loading));
                    }

                    //发送后台请求mobile,totalcount,name,timeRangeView的text
                    //取输入框中的手机号
                    userMobile = mobileEdit.getText().toString().trim();
                    HttpUtils httpUtils = new HttpUtils().configCurrentHttpCacheExpiry(0);
                    RequestParams enterParams = ApiParams.getEnrollParams(context, meetData.data.stage, timeRangeView.getText().toString(), userMobile, nameEdit.getText().toString(), countValues.get(0), totalCount + "");
                    httpUtils.send(HttpRequest.HttpMethod.GET, "http://api.example/index.php", enterParams, new EnrollCallback());


                }
                break;

            case R.id.iv_reduce:
                //按钮往上第三层父View是item，它的Tag就是位置
                int reducePosition = (int) ((LinearLayout) v.getParent().getParent().getParent()).getTag(R.id.tag_0);

                CountHolder holder = countViews.get(reducePosition);

                // The row's current count is read back from its text, so that text must always
                // hold a whole number.
                int countValue = Integer.parseInt(holder.countView.getText().toString());

                // At 1 the count goes to 0 and the row is dropped from selectedIds and
                // countValues; at 3 it goes to 2; at 0 neither branch runs, so a count never
                // becomes negative.
                if (countValue-1 == 0) {
                    if (selectedIds.contains(reducePosition)) {
                        //移除选择了的
                        selectedIds.remove(reducePosition);
                        //删除countValues
                        countValues.remove(reducePosition);
                        //修改显示的值
                        holder.countView.setText((--countValue) + "");
                    }
                } else if (countValue != 0) {//填充数据并且数目减一
                    countValues.put(reducePosition, (--countValue) + "");
                    holder.countView.setText((countValue) + "");
                }
                break;

            case R.id.iv_add:
                //得到相应的position
                int position = (int) ((LinearLayout) v.getParent().getParent().getParent()).getTag(R.id.tag_0);

                CountHolder addItem = countViews.get(position);
                // Example: text "2" becomes 3 in both the map and the view, and the row is marked
                // selected; there is no upper limit.
                int count = Integer.parseInt(addItem.countView.getText().toString());

                //修改值
                countValues.put(position, (++count) + "");
                selectedIds.add(position);
                addItem.countView.setText((count) + "");


                break;
        }

    }

    private void showTimeRangePicker() {
        // The dialog gets the parsed time range strings, which are still null if the time range
        // reply has not arrived, and resultHandler.
        TimeRangeDialog dialog = new TimeRangeDialog(this, timeRanges, resultHandler);

    }


    /**
     * 判断是否一个Item都没有选择
     */
    final boolean isSelectionEmpty() {
        // True when no row has a count above zero.
        return !(selectedIds.size() > 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;

        // Only the first back key event (repeat count 0) opens the exit dialog and is consumed;
        // held-key repeats and other keys go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            DialogUtils.showExitDialog(this, null, -1, Constants.ENROLL_EXIT_TEXT, false);
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    /**
     * Views of one counter row, looked up in countViews by position.
     */
    class CountHolder {
        TextView nameView;
        ImageView reduceButton;
        ImageView addButton;
        TextView countView;

    }

    /**
     * Receives the time range reply and parses the body with JsonParseTask. A null result is
     * ignored, and a result with its error flag set shows the server's message.
     */
    private class TimeRangeCallback extends RequestCallBack<String> implements JsonParseTask.OnParseListener<TimeRangeData> {

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            new JsonParseTask<>(TimeRangeData.class, this).execute(responseInfo.result);
        }

        @Override
        public void onFailure(HttpException e, String s) {
            DialogUtils.showToast(EnrollActivity.this, R.string.dialog_please_check_network);
        }

        @Override
        public void onParsed(TimeRangeData timeRangeData) {

            if (timeRangeData != null) {
                if (!timeRangeData.error) {
                    // The array is sized to the reply's list, so three entries give three strings
                    // in the same order.
                    timeRanges = new String[timeRangeData.data.size()];
                    for (int i = 0; i < timeRangeData.data.size(); i++) {
                        timeRanges[i] = timeRangeData.data.get(i).time;
                    }
                } else {
                   DialogUtils.showTextToast(EnrollActivity.this, timeRangeData.message);
                }
            }
        }

        @Override
        public void onParseFailed() {

        }
    }

    /**
     * Handles the enroll reply; on network failure, on a failed parse and on any parsed result, it
     * dismisses the loading dialog before showing anything else.
     */
    private class EnrollCallback extends RequestCallBack<String> implements JsonParseTask.OnParseListener<EnrollData> {

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            new JsonParseTask<>(EnrollData.class, this).execute(responseInfo.result);
        }

        @Override
        public void onFailure(HttpException e, String s) {
           DialogUtils.showToast(EnrollActivity.this, R.string.enter_info_error);
            //关闭掉Loading dialog
            if (loadingDialog != null && loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }

        @Override
        public void onParsed(EnrollData enrollData) {
            //关闭loading图标，并且进入缴费页面
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            if (enrollData != null) {

                if (!enrollData.error) {

                    // The id returned by the server is what UserPayActivity receives as
                    // "identify_meeting_id".
                    String meetId = enrollData.data;
                    StatisticsUtils.onEvent(context, EventEnum.EnrollSuccess);
                    //报名成功事件
                    //进入用户缴费页面
                    Intent intent = new Intent(context, UserPayActivity.class);

                    intent.putExtra("identify_meeting_id", meetId);
                    launchActivity(intent);
                    // Finishing here means going back from the payment screen does not return to
                    // this form.
                    finish();
                } else {

                    // Shows the server's own message when the reply has its error flag set.
                    DialogUtils.showMessageDialog(context, getString(R.string.enroll_failed_title), enrollData.message, null);
                }
            } else {
                DialogUtils.showMessageDialog(context, getString(R.string.enroll_failed_title), getString(R.string.enter_info_error), null);
            }

        }

        @Override
        public void onParseFailed() {
            //关闭掉Loading dialog
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            DialogUtils.showMessageDialog(context, getString(R.string.enroll_failed_title), getString(R.string.dialog_please_check_network), null);
        }
    }


}
