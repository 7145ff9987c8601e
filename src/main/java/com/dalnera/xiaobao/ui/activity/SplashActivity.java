package com.dalnera.xiaobao.ui.activity;

import android.content.Intent;

import com.dalnera.xiaobao.utils.PreferenceUtils;

/**
 * 启动页: decides where to go next. The first run shows the guide; later runs, and launches from a
 * notification or push message, go to the main screen with the launch's extras.
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void loadData() {
        Intent intent;
        if (PreferenceUtils.getBoolean(context, "is_navigation_showed")) {
            intent = new Intent(context, MainActivity.class);
            intent.putExtras(getIntent());
        } else {
            intent = new Intent(context, NavigationPagerActivity.class);
        }
        launchIntent(intent);
        finish();
    }
}
