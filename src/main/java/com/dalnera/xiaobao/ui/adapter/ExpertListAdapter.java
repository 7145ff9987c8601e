/*
 * Lists recommended experts and routes a tapped expert onward. getView stores each expert's id as
 * a tag on the row and on the appointment button, and onClick reads it back into expertId. From
 * there it either opens the detail screen or requests the expert's info. JsonParseTask parses the
 * response and calls onParsed, which fills the adapter's shared fields (prices, kinds, method
 * names, flags). onParsed then starts an activity or shows a chooser dialog.
 * IdentifyKindClickListener reads those same fields when a dialog entry is picked, so onParsed
 * must have set them first.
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
import android.widget.Toast;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.constant.ApiParams;
import com.dalnera.xiaobao.constant.EventEnum;
import com.dalnera.xiaobao.constant.IdentifyTypeConstants;
import com.dalnera.xiaobao.domain.ExpertInfoData;
import com.dalnera.xiaobao.domain.OrderDetailData.DataEntity.TuiEntity;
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

public class ExpertListAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Assigned only when the chooser dialog is shown in onParsed; IdentifyKindClickListener
     * dismisses it after a pick.
     */
    ExpertChooserDialog methodDialog;
    /**
     * Starts empty and is replaced in onParsed by the expert's kind names; the chooser dialog is
     * built from it, so dialog positions index it directly.
     */
    String[] methodNames;
    Context context;

    boolean identifyTypeRegistration;
    /**
     * Overwritten on every click from the view tag, and again from the parsed entity for experts
     * outside an organization.
     */
    String expertId;

    private List<ExpertInfoData.DataEntity.KindArrEntity> expertKinds;
    boolean isOnlineExpert;
    /**
     * Scratch value that getKindNameArray resets to null on each call before joining names into
     * it.
     */
    private String kindNames;
    /**
     * Both are comma-joined strings built by updateIdentifyInfo from four entity fields, and are
     * passed unchanged to the next screen.
     */
    String identifyMethodInfo;
    String identifyMethodPrices;
    int selectedIdentifyType;
    /**
     * Starts at 4, the same value identifyTypeOf returns for an empty name; onParsed replaces it
     * with the type of the first kind name.
     */
    private int defaultIdentifyType = 4;

    private ArrayList<TuiEntity> tuiExperts = new ArrayList<>();
    /**
     * Built once with this adapter, so the listener sees whatever onParsed last stored in the
     * shared fields.
     */
    private AdapterView.OnItemClickListener itemClickListener = new IdentifyKindClickListener(this);

    public ExpertListAdapter(Context context) {
        this.context = context;
        expertKinds = new ArrayList<>();
        methodNames = new String[0];
    }

    /**
     * Copies the given experts into the adapter's own list; both branches end with that list
     * holding exactly the given experts, so later changes to the caller's list are not seen.
     */
    public void setItems(List<TuiEntity> experts) {
        if (tuiExperts.size() == 0)
            tuiExperts.addAll(experts);
        else {
            tuiExperts.clear();
            tuiExperts.addAll(experts);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tuiExperts.size();
    }

    @Override
    public Object getItem(int position) {
        return tuiExperts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ExpertViewHolder holder;
        // Views are looked up only when a row is first inflated; recycled rows get their holder
        // back from the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.list_item_expert, null);
            holder = new ExpertViewHolder();
            holder.portraitView = (SimpleDraweeView) convertView.findViewById(R.id.sdv_portrait);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.honorsView = (TextView) convertView.findViewById(R.id.tv_desc);
            holder.fieldView = (TextView) convertView.findViewById(R.id.tv_field);
            holder.dividerView = convertView.findViewById(R.id.divider);
            holder.expertView = convertView.findViewById(R.id.rl_tui_expert);
            holder.appointmentButton = (TextView) convertView.findViewById(R.id.expert_list_appointment_btn);
            convertView.setTag(holder);
        } else {
            holder = (ExpertViewHolder) convertView.getTag();
        }

        // Only the last row hides its divider; the else branch restores it because a recycled last
        // row may come back at another position.
        if (position == tuiExperts.size() - 1)
            holder.dividerView.setVisibility(View.GONE);
        else
            holder.dividerView.setVisibility(View.VISIBLE);

        TuiEntity expert = tuiExperts.get(position);

        holder.portraitView.setImageURI(Uri.parse(expert.head_img));
        holder.nameView.setText(expert.name);
        holder.honorsView.setText(expert.honors);
        holder.fieldView.setText("擅长:  " + expert.kind);

        // The row and the appointment button carry the expert id under the same tag key and share
        // this adapter as listener, so onClick tells them apart only by view id.
        holder.expertView.setTag(R.id.tag_expert_state, expert.id);
        holder.expertView.setOnClickListener(this);

        holder.appointmentButton.setTag(R.id.tag_expert_state, expert.id);
        holder.appointmentButton.setOnClickListener(this);

        return convertView;
    }

    @Override
    public void onClick(View v) {
        expertId = (String) v.getTag(R.id.tag_expert_state);
        HashMap<String,String> eventMap = new HashMap<>();
        switch (v.getId()) {
            case R.id.rl_tui_expert:
                Intent intent = new Intent(v.getContext(), ExpertDetailActivity.class);
                intent.putExtra("expert_id", expertId);
                intent.putExtra("is_online_expert", false);
                ActivityLauncher.startActivity(v.getContext(), intent);

                eventMap.clear();
                eventMap.put("KEY_ORDER_DETAIL_TUI_EXPERT_ID", expertId);
                AnalyticsUtils.onEvent(v.getContext(), EventEnum.HomePageOrderDetailTuiExpertListItemClick, eventMap);
                break;
            case R.id.expert_list_appointment_btn:
                // Each tap uses a new HttpUtils; the response goes to ExpertInfoCallback, which
                // parses it and decides the next screen.
                HttpUtils httpUtils = new HttpUtils();
                httpUtils.send(HttpRequest.HttpMethod.GET, "http://appraisal.example/index.php",
                        ApiParams.expertInfoParams(context, expertId),
                        new ExpertInfoCallback());

                eventMap.clear();
                eventMap.put("KEY_ORDER_DETAIL_TUI_EXPERT_APPOINTMENT_BTN_ID", expertId);
                AnalyticsUtils.onEvent(v.getContext(), EventEnum.HomePageOrderDetailTuiAppointmentBtnItemClick, eventMap);
                break;
            default:
                break;
        }
    }

    /**
     * Receives the expert-info response, parses it through JsonParseTask with itself as the parse
     * callback, and acts on the parsed data in onParsed.
     */
    private class ExpertInfoCallback extends RequestCallBack<String> implements JsonParseTask.ParseCallback<ExpertInfoData> {

        @Override
        public void onSuccess(ResponseInfo<String> result) {
            // The raw response text goes to JsonParseTask, which hands the parsed object back to
            // onParsed on this same instance.
            JsonParseTask<ExpertInfoData> task = new JsonParseTask<>(ExpertInfoData.class, this);
            task.execute(result.result);
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            error.printStackTrace();
            // On a network failure only a toast is shown; no shared field is changed.
            Toast.makeText(context, "网络错误，请稍后重试", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onParsed(ExpertInfoData data) {
            ExpertInfoData.DataEntity entity = data.data;
            // Method info and prices are refreshed before either branch runs, since both branches
            // pass identifyMethodPrices on.
            updateIdentifyInfo(entity);

            // Now we start different processes according to whether the expert belongs to an organization
            if (!"0".equals(entity.org)) {
                // The expert is from a certain organization
                AnalyticsUtils.onEvent(context, EventEnum.OrderDetailOrgExpertClickAppointmentBtn);

                // An organization expert goes straight to order submission; here the kind text
                // sent is entity.kind rather than identifyMethodInfo.
                identifyTypeRegistration = false;
                Intent intent = new Intent(context, SubmitOrderActivity.class);

                intent.putExtra("expert_id", entity.id);
                intent.putExtra("expert_name", entity.name);
                intent.putExtra("identify_method_info", entity.kind);

                intent.putExtra("identify_method_prices", identifyMethodPrices);
                ActivityLauncher.startActivity(context, intent);
            } else {
                // The expert is not from an organization
                AnalyticsUtils.onEvent(context, EventEnum.OrderDetailNoOrgExpertClickAppointmentBtn);

                // Kinds and id are kept on the adapter because the dialog listener reads them
                // after this callback has returned.
                expertKinds = entity.kindArr;
                expertId = entity.id;
                identifyTypeRegistration = true;
                isOnlineExpert = true;

                // With no kinds the joined text is empty and splitting it gives one empty element,
                // so methodNames[0] is "" and the default type becomes 4.
                methodNames = getKindNameArray();
                defaultIdentifyType = identifyTypeOf(methodNames[0]);

                // With several kinds the user picks one in the dialog and
                // IdentifyKindClickListener opens the next screen; with one kind it opens directly
                // using the default type.
                if (methodNames.length > 1)
                    methodDialog = ToastUtils.showChooserDialog(context, methodNames, itemClickListener);
                else {
                    Intent intent = new Intent(context, TakePictureActivity.class);
                    intent.putExtra("is_online_expert", isOnlineExpert);
                    intent.putExtra("identify_type_registration", identifyTypeRegistration);
                    intent.putExtra("expert_id", entity.id);

                    intent.putExtra("identify_type", defaultIdentifyType);
                    intent.putExtra("identify_method_info", identifyMethodInfo);
                    intent.putExtra("identify_method_prices", identifyMethodPrices);
                    ActivityLauncher.startActivity(context, intent);
                }
            }
        }

        @Override
        public void onFinish() {
        }
    }

    private void updateIdentifyInfo(ExpertInfoData.DataEntity entity) {
        // The four parts are joined in a fixed order with commas, and prices use the same order as
        // the method info.
        identifyMethodInfo = StringUtils.concat(entity.jbapp_pt, ",", entity.jbapp_js, ",",
                entity.jbapp_sp, ",", entity.jbapp_yy);
        identifyMethodPrices = StringUtils.concat(entity.pt_price, ",", entity.js_price, ",",
                entity.sp_price, ",", entity.yy_price);
    }

    /**
     * Joins every kind name with commas and then splits the result, so kinds "A" and "B" give
     * {"A", "B"}; a name that itself contains a comma becomes two entries.
     */
    private String[] getKindNameArray() {
        kindNames = null;
        for (int i = 0; i < expertKinds.size(); i++) {
            kindNames = kindNames == null ? StringUtils.concat(expertKinds.get(i).name) :
                    StringUtils.concat(kindNames, ",", expertKinds.get(i).name);
        }
        return (kindNames == null ? "" : kindNames).split(",");
    }

    /**
     * Only the text before the first "、" is compared; a match at KIND_NAMES[1] gives 2. A name
     * that matches nothing gives 1, and a null or empty name gives 4.
     */
    int identifyTypeOf(String kindName) {
        if (!TextUtils.isEmpty(kindName)) {
            String kind = kindName.split("、")[0];
            for (int i = 0; i < IdentifyTypeConstants.KIND_NAMES.length; i++) {
                if (IdentifyTypeConstants.KIND_NAMES[i].equals(kind)) {
                    // Index should plus 1 because it starts from 0
                    int result = i + 1;
                    // Correct the index 5 into 53
                    if (result == 5) {
                        result = 53;
                    }
                    return result;
                }
            }
            return 1;
        }
        return 4;
    }

    /**
     * Holds the row's child views; stored as the row's tag so recycled rows skip findViewById.
     */
    public static class ExpertViewHolder {
        public SimpleDraweeView portraitView;
        public TextView nameView;
        public TextView honorsView;
        public TextView fieldView;
        public View dividerView;
        public View expertView;
        public TextView appointmentButton;
    }
}
