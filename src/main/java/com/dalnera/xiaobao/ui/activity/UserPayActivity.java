/*
 * Loads the price data for one order or meeting, shows it, and on the pay button routes the
 * payment by the checked channel. readIntentExtras fixes meetingPay, which then chooses the order
 * id, the extra channel and the title's right view. PayInfoCallback fills the price fields through
 * showPayInfo, and PayMethodChangeHandler wires the listeners of the channel boxes and the points
 * switch. Balance and Alipay payments go straight to PayController, while WeChat and Baifubao open
 * a cashier screen under request code 1206 and are settled through the account in
 * onActivityResult.
 */
package com.dalnera.xiaobao.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.constant.ApiParams;
import com.dalnera.xiaobao.manager.PayController;
import com.dalnera.xiaobao.utils.PriceUtils;
import com.dalnera.xiaobao.utils.StringUtils;
import com.dalnera.xiaobao.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zcw.togglebutton.ToggleButton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付: pays an order (goods_id) or an enrolled meeting (identify_meeting_id). The points switch
 * takes what the points are worth off the price (pay type "4", else "2"); the channel is the
 * balance (ownCheck), Alipay (identifyCheck), WeChat (meetingCheck) or, for a meeting, Baifubao
 * (expertCheck). Points that cover the whole price need no channel.
 */
public class UserPayActivity extends BaseActivity {

    private String goodsId;
    private String meetingId;
    private CharSequence identifyType;
    /**
     * True when the launch carried identify_meeting_id; a launch with both ids pays the meeting.
     */
    boolean meetingPay;

    CompoundButton identifyCheck;
    CompoundButton meetingCheck;
    CompoundButton expertCheck;
    CompoundButton ownCheck;
    private ToggleButton pointsToggle;
    private TextView pointsText;
    private TextView balanceText;
    TextView priceText;

    /**
     * Sent with every payment. showPayInfo resets it to "2", and only "4" lets a total at or below
     * zero skip the channel choice.
     */
    String payType = "2";
    /**
     * The amount due from PriceUtils.calculatePrice. It can be zero or negative, which the price
     * label hides by clamping.
     */
    double totalPrice;
    /** The price, what the points are worth, and what is already paid. */
    double prices;
    double specialPrice;
    double basePrice;

    private PayController payController;

    @Override
    protected void readIntentExtras() {
        goodsId = getIntent().getStringExtra("goods_id");
        meetingId = getIntent().getStringExtra("identify_meeting_id");
        identifyType = getIntent().getCharSequenceExtra("identify_type");
        meetingPay = meetingId != null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_pay;
    }

    @Override
    protected void initTitle() {
        TextView backText = (TextView) findViewById(R.id.tv_back);
        backText.setText(R.string.pay_order);
        setClickListeners(backText);
        View rightText = findViewById(R.id.tv_right);
        // meetingPay must already be set here, since it decides whether the right view shows.
        rightText.setVisibility(meetingPay ? View.VISIBLE : View.GONE);
        rightText.setOnClickListener(new UserPayMeetingClickListener(this));
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.tv_identify_type)).setText(identifyType);
        priceText = (TextView) findViewById(R.id.tv_price);
        pointsText = (TextView) findViewById(R.id.tv_points);
        balanceText = (TextView) findViewById(R.id.tv_balance);
        pointsToggle = (ToggleButton) findViewById(R.id.tb_points);
        ownCheck = (CompoundButton) findViewById(R.id.cb_balance);
        identifyCheck = (CompoundButton) findViewById(R.id.cb_alipay);
        meetingCheck = (CompoundButton) findViewById(R.id.cb_wechat);
        expertCheck = (CompoundButton) findViewById(R.id.cb_baifubao);
        expertCheck.setVisibility(meetingPay ? View.VISIBLE : View.GONE);
        // Must come after the five lookups above, since its constructor sets listeners on those
        // views.
        new PayMethodChangeHandler(this);
        setClickListeners(findViewById(R.id.tv_pay));
        payController = new PayController(this);
    }

    @Override
    protected void loadData() {
        new HttpUtils().configCurrentHttpCacheExpiry(0).send(HttpRequest.HttpMethod.GET, "http://api.example/index.php",
                ApiParams.getPayInfoParams(context, goodsId, meetingId), new PayInfoCallback());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                ToastUtils.showConfirmDialog(context, R.string.pay_quit, R.string.pay_quit_message,
                        new UserPayCancelDialogListener(this));
                break;
            case R.id.tv_pay:
                String orderId = meetingPay ? meetingId : goodsId;
                // Checks run in this order, so the balance wins over any other checked box. With
                // pay type "4" and a total of, say, 0 or -5, the account pays even if no channel
                // is checked.
                if (ownCheck.isChecked() || ("4".equals(payType) && totalPrice <= 0)) {
                    payController.payFromAccount(orderId, "balance", payType, meetingPay);
                } else if (identifyCheck.isChecked()) {
                    payController.payWithAlipay(orderId, "alipay", payType, meetingPay, String.valueOf(totalPrice));
                } else if (meetingCheck.isChecked() || expertCheck.isChecked()) {
                    // One branch serves both cashiers; WeChat is tested first, so if both boxes
                    // were checked the WeChat screen opens.
                    Intent intent = new Intent(context, meetingCheck.isChecked() ? PayActivity.class : BaifuBaoPayActivity.class);
                    intent.putExtra("gateway", meetingCheck.isChecked() ? "wxpay" : "baifubao");
                    intent.putExtra("amount", String.valueOf(totalPrice));
                    // The amount is sent as Java's double text, e.g. 12.5 becomes "12.5".
                    launchForResult(intent, 1206);
                } else {
                    ToastUtils.showToast(context, R.string.choose_pay_method);
                }
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The cashier brought the money into the account; the account pays the rest.
        if (requestCode == 1206) {
            // Only this screen's request code 1206 is handled here. Any result other than
            // RESULT_OK, including a back press in the cashier, shows the cancel toast.
            if (resultCode == RESULT_OK) {
                payController.payFromAccount(meetingPay ? meetingId : goodsId, "wxpay", payType, meetingPay);
            } else {
                ToastUtils.showToast(context, R.string.pay_cancel);
            }
        }
    }

    /** Shows the price, the points and the balance; the points switch starts off. */
    private void showPayInfo(JSONObject data) {
        prices = data.optDouble("price");
        specialPrice = data.optDouble("special_price");
        basePrice = data.optDouble("base_price");
        payType = "2";
        totalPrice = PriceUtils.calculatePrice(prices, basePrice);
        // Only the label is clamped: a total of -3 shows as zero, while totalPrice keeps -3 for
        // the check in onClick.
        priceText.setText(StringUtils.format("\u00a5", Math.max(0.0, totalPrice)));
        pointsText.setText(getString(R.string.pay_points, data.optInt("integral"), specialPrice));
        // The balance goes to the label as the server's raw text.
        balanceText.setText(StringUtils.format("\u00a5", data.optString("balance")));
    }

    /** The four channels are exclusive; the points switch sets the pay type and the total. */
    static class PayMethodChangeHandler {
        final UserPayActivity activity;

        PayMethodChangeHandler(UserPayActivity activity) {
            this.activity = activity;
            // Each channel gets its own listener with its single true flag in a different place:
            // fourth for the balance, then first, second and third for Alipay, WeChat and
            // Baifubao.
            activity.ownCheck.setOnCheckedChangeListener(new UserPayCheckedChangeListener(activity, false, false, false, true));
            activity.identifyCheck.setOnCheckedChangeListener(new UserPayCheckedChangeListener(activity, true, false, false, false));
            activity.meetingCheck.setOnCheckedChangeListener(new UserPayCheckedChangeListener(activity, false, true, false, false));
            activity.expertCheck.setOnCheckedChangeListener(new UserPayCheckedChangeListener(activity, false, false, true, false));
            activity.pointsToggle.setOnToggleChanged(new UserPayToggleListener(this));
        }
    }

    private class PayInfoCallback extends RequestCallBack<String> {
        @Override
        public void onSuccess(ResponseInfo<String> info) {
            try {
                JSONObject json = new JSONObject(info.result);
                // A missing error key counts as success; a true one shows the server's message as
                // given.
                if (json.optBoolean("error")) {
                    ToastUtils.showToast(context, json.optString("message"));
                } else {
                    // getJSONObject throws when data is absent or not an object, which ends in the
                    // loading_failed toast below.
                    showPayInfo(json.getJSONObject("data"));
                }
            } catch (JSONException e) {
                ToastUtils.showToast(context, R.string.loading_failed);
            }
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            ToastUtils.showToast(context, R.string.cannot_connect_network);
        }
    }
}
