/*
 * Lists how the user's points were earned and spent. initViews builds the RecordAdapter and finds
 * the empty view, and loadData hands both to RecordLoadCallback.load with the points parameters.
 * No intent extras are read; the parameters come from ApiParams and the context alone. Only the
 * back view is bound to onClick.
 */
package com.dalnera.xiaobao.ui.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.constant.ApiParams;
import com.dalnera.xiaobao.ui.adapter.RecordAdapter;

/**
 * 积分记录: how the user's points were earned and spent.
 */
public class UserScoreRecordActivity extends BaseActivity {

    private RecordAdapter adapter;
    private View emptyView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_score_record;
    }

    @Override
    protected void initTitleBar() {
        TextView back = (TextView) findViewById(R.id.tv_back);
        back.setText(R.string.score_record);
        setOnClickListeners(back);
    }

    @Override
    protected void initViews() {
        adapter = new RecordAdapter();
        ((ListView) findViewById(R.id.lv_records)).setAdapter(adapter);
        emptyView = findViewById(R.id.tv_empty);
    }

    @Override
    protected void loadData() {
        RecordLoadCallback.load(context, ApiParams.getScoreRecordParams(context), adapter, emptyView);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_back) {
            finish();
        }
    }
}
