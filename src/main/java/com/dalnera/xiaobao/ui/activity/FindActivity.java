/*
 * Hosts one fragment picked by the int extra "fragment" (default 0): 2 puts a StrategyFragment and
 * 3 an IdentifySkillFragment into fl_container, while 1, 0 and any other value add nothing to the
 * layout.
 */
package com.dalnera.xiaobao.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.ui.fragment.IdentifySkillFragment;
import com.dalnera.xiaobao.ui.fragment.StrategyFragment;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class FindActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find);

        Intent intent = getIntent();
        int fragmentNum = intent.getIntExtra("fragment", 0);
        //数字代表从哪个Fragment来的
        if (1 != fragmentNum) {
            if (2 == fragmentNum) {
                android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                StrategyFragment strategyFragment = new StrategyFragment(this);
                transaction.replace(R.id.fl_container, strategyFragment);
                transaction.commit();
            } else if (3 == fragmentNum) {
                android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                IdentifySkillFragment baikeFragment = new IdentifySkillFragment(this);
                transaction.replace(R.id.fl_container, baikeFragment);
                transaction.commit();
            }
        }

    }
}
