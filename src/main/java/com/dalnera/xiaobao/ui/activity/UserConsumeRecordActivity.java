/*
 * Shows the consume records in a list: loadData goes through refreshRecords, which hands this
 * screen's adapter and empty view to RecordLoadCallback.
 */
package com.dalnera.xiaobao.ui.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.constant.ApiParams;
import com.dalnera.xiaobao.ui.adapter.RecordAdapter;

/**
 * 消费记录: what the user has paid for.
 */
public class UserConsumeRecordActivity extends BaseActivity {

    private RecordAdapter adapter;
    private View emptyView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_consume_record;
    }

    @Override
    protected void initTitleBar() {
        TextView back = (TextView) findViewById(R.id.tv_back);
        back.setText(R.string.consume_record);
        back.setOnClickListener(new UserConsumeRecordBackClickListener(this));
        findViewById(R.id.tv_refresh).setOnClickListener(new UserConsumeRecordRefreshClickListener(this));
    }

    @Override
    protected void initViews() {
        adapter = new RecordAdapter();
        ((ListView) findViewById(R.id.lv_records)).setAdapter(adapter);
        emptyView = findViewById(R.id.tv_empty);
    }

    @Override
    protected void loadData() {
        refreshRecords();
    }

    /**
     * Reads adapter and emptyView at call time, so initViews must have run first. Each call starts
     * a new request whose result replaces the list, and package access lets other classes here
     * start a reload.
     */
    void refreshRecords() {
        RecordLoadCallback.load(context, ApiParams.getConsumeRecordParams(context), adapter, emptyView);
    }
}
