/*
 * Lists the user's recharge records through a RecordAdapter, with an empty view for when there are
 * none. loadData and the title bar's refresh button both go through refreshRecords. refreshRecords
 * hands the recharge-record parameters, the adapter and the empty view to RecordLoadCallback.load.
 * The bottom button goes to UserRechargeRecordSelectClickListener.
 */
package com.dalnera.xiaobao.ui.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.constant.ApiParams;
import com.dalnera.xiaobao.ui.adapter.RecordAdapter;

/**
 * 充值记录: the user's recharges and whether each was paid; refresh, or recharge again.
 */
public class UserRechargeRecordActivity extends BaseActivity {

    String userId;
    private RecordAdapter adapter;
    private View emptyView;

    @Override
    protected void readIntentExtras() {
        userId = getIntent().getStringExtra("userid");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_recharge_record;
    }

    @Override
    protected void initTitleBar() {
        TextView back = (TextView) findViewById(R.id.tv_back);
        back.setText(R.string.recharge_record);
        // Back reports to onClick below, while refresh gets its own listener on the next line.
        setOnClickListeners(back);
        findViewById(R.id.tv_refresh).setOnClickListener(new UserRechargeRecordRefreshListener(this));
    }

    @Override
    protected void initViews() {
        adapter = new RecordAdapter();
        ((ListView) findViewById(R.id.lv_records)).setAdapter(adapter);
        emptyView = findViewById(R.id.tv_empty);
        findViewById(R.id.btn_recharge).setOnClickListener(new UserRechargeRecordSelectClickListener(this));
    }

    @Override
    protected void loadData() {
        refreshRecords();
    }

    /**
     * Each call passes the same adapter and empty view, so a refresh reaches the list already on
     * screen rather than a new one.
     */
    void refreshRecords() {
        RecordLoadCallback.load(context, ApiParams.getRechargeRecordParams(context), adapter, emptyView);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_back) {
            finish();
        }
    }
}
