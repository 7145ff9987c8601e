/*
 * Shows the list of appraisal types and returns the chosen id to the screen that opened it. The
 * intent's method info and price strings go to IdentifyTypeAdapter, which lays out the rows.
 * Tapping a row takes the id from the row's tag and finishes. Because finish itself sets the
 * result, every exit returns RESULT_OK with identify_type, so leaving without a choice returns the
 * id received, or 1 if none was sent.
 */
package com.dalnera.xiaobao.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.ui.adapter.IdentifyTypeAdapter;
import com.dalnera.xiaobao.utils.AnalyticsUtils;

public class IdentifyTypeActivity extends BaseActivity {

    private IdentifyTypeAdapter typeAdapter;
    private RecyclerView typeRecycler;
    private TextView titleView;

    private String methodInfo;
    private String methodPrices;
    private int selectedId;

    @Override
    protected void readIntent() {
        methodInfo = getIntent().getStringExtra("identify_method_info");
        methodPrices = getIntent().getStringExtra("identify_method_prices");
    }

    @Override
    protected void initVariables() {
        // Defaults to 1 when the caller sends no id.
        selectedId = getIntent().getIntExtra("identify_id", 1);
        typeAdapter = new IdentifyTypeAdapter(this, methodInfo, methodPrices);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_identify_type;
    }

    @Override
    protected void initTitleBar() {
        titleView = (TextView) findViewById(R.id.tv_back);
        titleView.setText("鉴定选项");
        setClickListeners(titleView);
    }

    @Override
    protected void initViews() {
        typeRecycler = (RecyclerView) findViewById(R.id.rv_type);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void setupViews() {
        typeRecycler.setAdapter(typeAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        typeRecycler.setLayoutManager(layoutManager);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.rl_container:
                // The row's tag must be an Integer type id; it becomes the returned value.
                selectedId = (Integer) v.getTag();
                finish();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * All exits pass through here, so the result is always RESULT_OK with the latest selected id.
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("identify_type", selectedId);
        setResult(RESULT_OK, intent);
        super.finish();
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
}
