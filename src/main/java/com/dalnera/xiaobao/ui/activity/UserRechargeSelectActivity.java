/*
 * Shows a two-column grid of recharge tiles, one for each fixed amount, followed by one extra tile
 * for a freely entered amount. initData reads the user id from the "userid" extra, and initView
 * attaches RechargeValueAdapter to the grid. Each bind tags a tile's image with its position and
 * gives it a click listener built from the adapter. RechargeHintCallback handles a typed amount.
 * It rejects unparsable or zero input with a toast. Otherwise it starts UserRechargeActivity with
 * "userid" and "recharge_value" and then closes this screen.
 */
package com.dalnera.xiaobao.ui.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.ui.dialog.InputDialog;
import com.dalnera.xiaobao.utils.AnalyticsUtils;
import com.dalnera.xiaobao.utils.StringUtils;
import com.dalnera.xiaobao.utils.ToastUtils;

public class UserRechargeSelectActivity extends BaseActivity {
    private RecyclerView recyclerView;
    RechargeValueAdapter adapter;
    String userId;
    /**
     * Amounts match rechargeImages by index, so position 2 shows recharge_300 for 300. Both arrays
     * must keep the same length and order.
     */
    float[] rechargeValues = new float[]{100, 200, 300, 500, 1000};
    private int[] rechargeImages = new int[]{R.drawable.recharge_100, R.drawable.recharge_200, R.drawable.recharge_300,
            R.drawable.recharge_500, R.drawable.recharge_1000};
    /**
     * View type for a fixed-amount tile; otherViewType marks the trailing free-entry tile.
     */
    private final int normalViewType = 0;
    final int otherViewType = 1;
    int selectedPosition = -1;
    float rechargeMoney;

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // The id is not checked here, only forwarded with the chosen amount, so it is null when
        // the caller gave no "userid" extra.
        userId = intent.getStringExtra("userid");
    }

    @Override
    protected void initListener() {


    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_recharge_select;
    }

    @Override
    protected void initTitle() {
        TextView textView = (TextView) findViewById(R.id.tv_back);
        textView.setText(R.string.user_recharge);
        setClickListener(textView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                this.finish();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    protected void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.rcv_recharge_values);
        adapter = new RechargeValueAdapter();
        // Two columns over six tiles give three rows.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void onFirstShow() {

    }

    @Override
    protected void onDestroyed() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtils.onPageResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtils.onPagePause(this);
    }


    class RechargeValueAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final UserRechargeSelectActivity activity = UserRechargeSelectActivity.this;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Every tile uses the same item layout; only the image set in onBindViewHolder differs
            // by view type.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_recharge_value_select, null);
            return new RechargeValueViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            RechargeValueViewHolder holder = (RechargeValueViewHolder) viewHolder;
            // Only positions below rechargeValues.length may index rechargeImages. Position 5 must
            // take the else branch so it does not read past the five-element array.
            if(getItemViewType( position)==normalViewType){
                holder.rechargeImage.setImageResource(rechargeImages[position]);
            }else {
                holder.rechargeImage.setImageResource(R.drawable.recharge_other);
            }
            // The tag stores the adapter position on the image itself, for example 5 on the
            // free-entry tile.
            holder.rechargeImage.setTag(position);
            // A new listener wrapping this adapter is created on every bind, including rebinds of
            // recycled holders.
            holder.rechargeImage.setOnClickListener(new UserRechargeSelectClickListener(this));
        }

        @Override
        public int getItemCount() {
            // One more than the fixed amounts, so five amounts give six tiles, with the last at
            // position 5.
            return rechargeValues.length+1;
        }

        // the extra last item stands for a freely entered amount
        @Override
        public int getItemViewType(int position) {
            if(position==rechargeValues.length){
                return otherViewType;
            }else {
                return normalViewType;
            }
        }
    }


    private class RechargeValueViewHolder extends RecyclerView.ViewHolder {
        public ImageView rechargeImage;

        public RechargeValueViewHolder(View itemView) {
            super(itemView);
            rechargeImage = (ImageView) itemView.findViewById(R.id.img_recharge_value);
        }
    }
    /**
     * Receives the text typed into an InputDialog for a custom amount and turns it into a recharge
     * request.
     */
    class RechargeHintCallback implements InputDialog.MoneyInputCallback {
        @Override
        public void onMoneyInput(String str) {
            try {
                // Leading and trailing spaces are dropped first, so " 150.5 " parses to 150.5.
                rechargeMoney = Float.parseFloat(str.trim());
            } catch (NumberFormatException e) {
                // Unparsable text such as "abc" shows this toast and then sets rechargeMoney to 0,
                // so the zero check below shows a second toast as well.
                ToastUtils.show(context,R.string.input_correct_money);
                rechargeMoney = 0;
            }
            // Input such as "0" or "0.00" also lands here, and the screen stays open for another
            // entry.
            if(rechargeMoney==0){
                ToastUtils.show(context,R.string.set_recharge_money);
            }else {
                Intent intent = new Intent(UserRechargeSelectActivity.this,UserRechargeActivity.class);
                intent.putExtra("userid",userId);
                // The amount travels as a string built by StringUtils.concat from the parsed
                // float, not as a numeric extra.
                intent.putExtra("recharge_value", StringUtils.concat(new Object[]{rechargeMoney}));
                UserRechargeSelectActivity.this.startActivity(intent);
                // Finishing here takes this selection screen off the back stack once the recharge
                // screen opens.
                UserRechargeSelectActivity.this.finish();
            }
        }
    }
}
