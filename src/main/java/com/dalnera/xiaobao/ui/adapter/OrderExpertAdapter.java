/*
 * Shows the expert reports of one order, and turns taps on a row into either an expert-detail
 * screen or an appointment flow. getView binds each report and tags the row area and the
 * appointment button with their position, which onClick reads back. An appointment tap fetches the
 * expert's info over HTTP. ExpertInfoCallback parses the reply and stores the expert id, method
 * flags and prices in package-level fields. ExpertItemClickListener later reads those fields when
 * a method is picked from the dialog. Experts whose org is not "0" go straight to order
 * submission; the others pick a method or go straight to taking pictures.
 */
package com.dalnera.xiaobao.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.constant.ApiParams;
import com.dalnera.xiaobao.constant.EventEnum;
import com.dalnera.xiaobao.constant.IdentifyTypeConstants;
import com.dalnera.xiaobao.domain.ExpertInfoData;
import com.dalnera.xiaobao.domain.OrderDetailData;
import com.dalnera.xiaobao.task.JsonParseTask;
import com.dalnera.xiaobao.ui.activity.ExpertDetailActivity;
import com.dalnera.xiaobao.ui.activity.SubmitOrderActivity;
import com.dalnera.xiaobao.ui.activity.TakePictureActivity;
import com.dalnera.xiaobao.ui.dialog.ExpertChooserDialog;
import com.dalnera.xiaobao.utils.ActivityLauncher;
import com.dalnera.xiaobao.utils.AnalyticsUtils;
import com.dalnera.xiaobao.utils.StringUtils;
import com.dalnera.xiaobao.utils.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderExpertAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Used to start activities and show toasts and dialogs, and read by ExpertItemClickListener to
     * start the picture screen.
     */
    Context context;
    /**
     * The adapter owns this list: setGroupReports copies into it instead of keeping the caller's
     * list.
     */
    private List<OrderDetailData.DataEntity.GoodsEntity.GroupReportEntity> groupReports;
    /**
     * 主修类型对象
     */
    private List<ExpertInfoData.DataEntity.KindArrEntity> kindArr = new ArrayList<>();
    /**
     * 鉴定类别编号
     */
    private int identifyTypeCode = 4;
    /**
     * 方式Dialog
     */
    ExpertChooserDialog expertDialog;
    /**
     * 鉴定方式名称
     */
    String[] kindNameArray = new String[0];
    /**
     * 专家id
     */
    String expertId;
    /**
     * 非机构专家时为 true，通过 Intent 传递
     */
    boolean identifyTypeRegistration;
    /**
     * Set to true only on the path for experts whose org is "0", just before the picture screen or
     * the chooser is reached.
     */
    boolean isOnlineExpert;
    /**
     * Comma-joined method flags in the fixed order jbapp_pt, jbapp_js, jbapp_sp, jbapp_yy, built
     * by updateIdentifyMethods.
     */
    String identifyMethodInfo;
    /**
     * Comma-joined prices in the same four-slot order as identifyMethodInfo, so slot i of one
     * string pairs with slot i of the other.
     */
    String identifyMethodPrices;
    /**
     * The code picked in the method dialog, written by ExpertItemClickListener just before it
     * sends it as the identify_type extra.
     */
    int identifyType;
    /**
     * Working value for buildKindNames; afterwards it holds the last comma-joined name list.
     */
    private String kindNames;
    /**
     * 鉴定方式选择的点击监听
     */
    private AdapterView.OnItemClickListener itemClickListener = new ExpertItemClickListener(this);

    /**
     * Starts with an empty list, so getCount is 0 until setGroupReports is called.
     */
    public OrderExpertAdapter(Context context) {
        this.context = context;
        groupReports = new ArrayList<>();
    }


    /**
     * Replaces every row with the given reports and redraws the list. The argument must not be
     * null, because ArrayList.addAll rejects null.
     */
    public void setGroupReports(List<OrderDetailData.DataEntity.GoodsEntity.GroupReportEntity> groupReports) {
        this.groupReports.clear();
        this.groupReports.addAll(groupReports);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return groupReports.size();
    }

    @Override
    public Object getItem(int position) {
        return getGroupReport(position);
    }

    /**
     * The position must lie in 0..getCount()-1, or the list throws IndexOutOfBoundsException.
     */
    public OrderDetailData.DataEntity.GoodsEntity.GroupReportEntity getGroupReport(int position) {
        return groupReports.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder is kept in the row's tag, so a recycled convertView skips the findViewById
        // lookups.
        ExpertHolder holder;
        if (convertView == null) {
            holder = new ExpertHolder();
            convertView = View.inflate(parent.getContext(), R.layout.list_item_order_expert, null);
            holder.clickArea = convertView.findViewById(R.id.ll_item_click_rec);
            holder.portraitView = (SimpleDraweeView) convertView.findViewById(R.id.sdv_portrait);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.levelView = (TextView) convertView.findViewById(R.id.tv_level);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
            holder.appointmentView = (TextView) convertView.findViewById(R.id.tv_appointment);
            convertView.setTag(holder);
        } else {
            holder = (ExpertHolder) convertView.getTag();
        }
        OrderDetailData.DataEntity.GoodsEntity.GroupReportEntity groupReport = getGroupReport(position);
        holder.portraitView.setImageURI(Uri.parse(groupReport.getHead()));
        holder.nameView.setText(groupReport.getName());
        // The report's type code is shown as its display name from IdentifyTypeConstants.
        holder.levelView.setText(IdentifyTypeConstants.getTypeName(groupReport.getType()));
        holder.contentView.setText(groupReport.getReport());
        // The position is stored on both clickable views, so one shared listener, this adapter,
        // can find the report in onClick.
        holder.clickArea.setTag(position);
        holder.appointmentView.setTag(position);
        if (!"1".equals(groupReport.getState()))
            holder.appointmentView.setVisibility(View.VISIBLE);
        // This branch has the final say on the appointment button, whatever was set just above.
        // With three reports, rows 0 and 1 show the button and can be clicked, and row 2 shows no
        // button and has no row click. The listener is cleared explicitly because a recycled view
        // may still carry this adapter from an earlier row.
        if (position == (getCount() - 1)) {
            holder.clickArea.setOnClickListener(null);
            holder.appointmentView.setVisibility(View.GONE);
        } else {
            holder.clickArea.setOnClickListener(this);
            holder.appointmentView.setVisibility(View.VISIBLE);
            holder.appointmentView.setOnClickListener(this);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Both the row area and the appointment button land here: the tag gives the row and the
        // view id picks the action.
        int position = (Integer) v.getTag();
        final OrderDetailData.DataEntity.GoodsEntity.GroupReportEntity groupReport = getGroupReport(position);
        // A state of "1" blocks both actions with a toast. getState must not return null here,
        // since equals is called on it.
        if (groupReport.getState().equals("1")) {
            ToastUtils.showToast(context, R.string.no_expert_exist);
            return;
        }
        switch (v.getId()) {
            case R.id.tv_appointment:
                // 先获取专家信息，再判断专家是否是机构专家
                HttpUtils httpUtils = new HttpUtils();
                // The request completes asynchronously. Its result reaches ExpertInfoCallback,
                // which writes into this adapter's shared fields.
                httpUtils.send(HttpRequest.HttpMethod.GET, "http://appraisal.example/index.php",
                        ApiParams.getExpertInfoParams(context, groupReport.getEid()),
                        new ExpertInfoCallback());
                break;
            case R.id.ll_item_click_rec:
                // 点击进入专家详情
                Intent intent = new Intent(context, ExpertDetailActivity.class);
                // The detail screen receives only the expert id taken from the report.
                intent.putExtra("expert_id", groupReport.getEid());
                context.startActivity(intent);

                // 统计点击订单详情中的名人列表中专家项的次数
                HashMap<String, String> map = new HashMap<>();
                // The analytics event carries the tapped expert's id.
                map.put("ORDER_DETAIL_EXPERT_ID", groupReport.getEid());
                AnalyticsUtils.onEvent(context, EventEnum.OrderDetailExpertClick, map);
                break;
        }
    }

    private void updateIdentifyMethods(ExpertInfoData.DataEntity expert) {
        // Keeps both strings in the same pt, js, sp, yy order. For example, flags 1,0,1,0 with
        // prices 10,20,30,40 pair the first flag with the price 10.
        identifyMethodInfo = StringUtils.concat(expert.jbapp_pt, ",", expert.jbapp_js, ",", expert.jbapp_sp, ",", expert.jbapp_yy);
        identifyMethodPrices = StringUtils.concat(expert.pt_price, ",", expert.js_price, ",", expert.sp_price, ",", expert.yy_price);
    }

    private String[] buildKindNames() {
        // Joins the kindArr names with commas and splits them back apart, so a name that itself
        // contains a comma becomes two entries. For example, names A and "B,C" give [A, B, C]. An
        // empty kindArr leaves kindNames null and returns a single empty string, which
        // getIdentifyTypeCode maps to 4.
        kindNames = null;
        for (int i = 0; i < kindArr.size(); i++) {
            kindNames = kindNames == null ? StringUtils.concat(kindArr.get(i).name) : StringUtils.concat(kindNames, ",", kindArr.get(i).name);
        }
        return kindNames == null ? new String[]{""} : kindNames.split(",");
    }

    /**
     * 把鉴定方式名称转换成鉴定类别编号
     */
    int getIdentifyTypeCode(String name) {
        // A null or empty name gives 4. Otherwise only the text before the first 、 is compared
        // with KIND_NAMES. A match at index i returns i+1, except index 4, which returns 53; no
        // match returns 1. For example, a prefix equal to KIND_NAMES[2] returns 3.
        if (!TextUtils.isEmpty(name)) {
            String simpleName = name.split("、")[0];
            for (int i = 0; i < IdentifyTypeConstants.KIND_NAMES.length; i++) {
                if (IdentifyTypeConstants.KIND_NAMES[i].equals(simpleName)) {
                    int code = i + 1;
                    if (code == 5) {
                        code = 53;
                    }
                    return code;
                }
            }
            return 1;
        } else {
            return 4;
        }
    }

    /**
     * Caches one row's subviews; it is stored as the row's tag in getView.
     */
    private class ExpertHolder {
        private SimpleDraweeView portraitView;
        private TextView nameView;
        private TextView levelView;
        private TextView contentView;
        private TextView appointmentView;
        private View clickArea;
    }

    /**
     * Receives the expert info for the appointment button. A failed request shows a toast and a
     * failed parse does nothing, so the screen stays as it was.
     */
    private class ExpertInfoCallback extends RequestCallBack<String> implements JsonParseTask.ParseCallback<ExpertInfoData> {

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            // Parsing is handed to JsonParseTask with this object as its callback, so either
            // onDataParsed or onParseFailed follows.
            new JsonParseTask<>(ExpertInfoData.class, this).execute(responseInfo.result);
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            // Only logs and toasts, so the adapter fields keep whatever an earlier lookup stored.
            error.printStackTrace();
            ToastUtils.showTextToast(context, "预约失败");
        }

        @Override
        public void onParseFailed() {

        }

        @Override
        public void onDataParsed(ExpertInfoData expertInfo) {
            ExpertInfoData.DataEntity expert = expertInfo.data;
            // The id and the method strings are stored before branching, so
            // ExpertItemClickListener can still use them after the dialog closes.
            expertId = expert.id;
            updateIdentifyMethods(expert);
            // Any org other than "0", including null, counts as an institutional expert.
            if (!"0".equals(expert.org)) {
                // 点击预约与机构专家
                AnalyticsUtils.onEvent(context, EventEnum.OrderDetailOrgExpertClickAppointmentBtn);
                identifyTypeRegistration = false;
                // 如果是机构专家，就直接进入约单Activity
                Intent intent = new Intent(context, SubmitOrderActivity.class);
                intent.putExtra("expert_id", expert.id);
                intent.putExtra("expert_name", expert.name);
                // This path sends expert.kind as the method info, not the joined flags in
                // identifyMethodInfo.
                intent.putExtra("identify_method_info", expert.kind);
                intent.putExtra("identify_method_prices", identifyMethodPrices);
                ActivityLauncher.startActivity(context, intent);
            } else {
                // 点击预约与非机构专家
                AnalyticsUtils.onEvent(context, EventEnum.OrderDetailNoOrgExpertClickAppointmentBtn);
                // kindArr is replaced by this expert's list, and the first name sets
                // identifyTypeCode for the single-method path below.
                kindArr = expert.kindArr;
                identifyTypeRegistration = true;
                isOnlineExpert = true;
                kindNameArray = buildKindNames();
                identifyTypeCode = getIdentifyTypeCode(kindNameArray[0]);
                // Two or more names open the chooser, whose choice is handled by
                // ExpertItemClickListener. One name, or none, goes straight to the picture screen;
                // with none, the array holds one empty string, which gives code 4.
                if (kindNameArray.length > 1) {
                    expertDialog = ToastUtils.showListDialog(context, kindNameArray, itemClickListener);
                } else {
                    // 只有一种鉴定方式时，不弹出选择方式，直接进入拍照界面
                    Intent intent = new Intent(context, TakePictureActivity.class);
                    intent.putExtra("is_online_expert", isOnlineExpert);
                    intent.putExtra("identify_type_registration", identifyTypeRegistration);
                    intent.putExtra("expert_id", expertId);
                    // Sends identifyTypeCode from the first name, not identifyType, which only the
                    // dialog sets.
                    intent.putExtra("identify_type", identifyTypeCode);
                    intent.putExtra("identify_method_info", identifyMethodInfo);
                    intent.putExtra("identify_method_prices", identifyMethodPrices);
                    context.startActivity(intent);
                }
            }
        }
    }
}
