/*
 * Shows a page of four tappable rows. Three of them open another screen, each with an extra that
 * tells the target screen what to show. getLayoutId supplies the layout, and bindViews registers
 * the rows. onClick then switches on the tapped view's id. The load and reload hooks do nothing,
 * because this page fetches no data.
 */
package com.dalnera.xiaobao.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.constant.EventEnum;
import com.dalnera.xiaobao.ui.activity.FindActivity;
import com.dalnera.xiaobao.utils.AnalyticsUtils;

public class FindFragment extends BaseFragment {
    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {

    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find;
    }

    @Override
    protected void bindViews() {
        // Each lookup is cast to LinearLayout, so the layout must declare these ids as
        // LinearLayouts or the cast throws ClassCastException.
        LinearLayout skillLayout = (LinearLayout)rootView.findViewById(R.id.ll_find_skill);
        LinearLayout dynamicLayout = (LinearLayout)rootView.findViewById(R.id.ll_find_dynamic);
        LinearLayout meetLayout = (LinearLayout)rootView.findViewById(R.id.ll_find_meet);
        LinearLayout seckillLayout = (LinearLayout)rootView.findViewById(R.id.ll_seckill);

        bindClickListeners(new View[] {skillLayout,dynamicLayout,meetLayout,seckillLayout});
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void reloadData() {

    }

    @Override
    public void onClick(View view) {
        // Skill and meet both open FindActivity and differ only in the fragment extra, 3 or 2.
        // Dynamic opens InfoActivity with a title extra instead. Dynamic and meet record an
        // analytics event before launching; skill does not.
        switch (view.getId()){
            case R.id.ll_find_skill:
                Intent intent =new Intent(context, FindActivity.class);
                intent.putExtra("fragment",3);
                launchIntent(intent);
                break;
            case R.id.ll_find_dynamic:
                AnalyticsUtils.trackEvent(context, EventEnum.InfoFragmentClick);
                Intent dintent =new Intent(context, InfoActivity.class);
                dintent.putExtra("find_child_title","市场动态");
                launchIntent(dintent);
                break;
            case R.id.ll_find_meet:
                AnalyticsUtils.trackEvent(context, EventEnum.IdentifyMeetClick);
                Intent mintent =new Intent(context, FindActivity.class);
                mintent.putExtra("fragment",2);
                launchIntent(mintent);
                break;
            // Matching the seckill id here keeps its taps from falling through to super.onClick.
            case R.id.ll_seckill:
                break;
            // Ids not handled here go to the BaseFragment handler.
            default:
                super.onClick(view);
                break;
        }
    }
}
