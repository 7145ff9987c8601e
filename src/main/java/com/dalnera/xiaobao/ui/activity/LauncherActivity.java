/*
 * Gives BaseActivity the activity_launcher layout and nothing more. All other overridden hooks are
 * empty, so the screen shows that layout without loading data or wiring views.
 */
package com.dalnera.xiaobao.ui.activity;

import com.dalnera.xiaobao.R;

public class LauncherActivity extends BaseActivity {

    @Override
    protected void readIntentExtras() {

    }

    @Override
    protected void initAdapter() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    protected void initTitle() {

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void bindAdapter() {

    }

    @Override
    protected void loadData() {
        

    }
}
