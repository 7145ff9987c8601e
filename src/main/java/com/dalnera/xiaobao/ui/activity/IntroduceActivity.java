/*
 * Supplies only the activity_introduce layout to BaseActivity. Every other hook it overrides is
 * empty, so it loads no data and sets up no adapter, views or listeners of its own.
 */
package com.dalnera.xiaobao.ui.activity;

import com.dalnera.xiaobao.R;

public class IntroduceActivity extends BaseActivity {

    @Override
    protected void readIntentExtras() {

    }

    @Override
    protected void initAdapter() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_introduce;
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
