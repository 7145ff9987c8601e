/*
 * Shows the identify screen: an icon and seven category images. Six images open
 * TakePictureActivity with an identify_type number for the category and then record a matching
 * analytics event. The money image shows a coming-soon toast and records its event, and the icon
 * calls toastOnRapidClick. bindViews also shows a guide overlay until the inner_guider preference
 * is true; GuiderTouchListener sets that flag and hides the overlay on first touch.
 */
package com.dalnera.xiaobao.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.constant.EventEnum;
import com.dalnera.xiaobao.ui.activity.TakePictureActivity;
import com.dalnera.xiaobao.utils.ActivityLauncher;
import com.dalnera.xiaobao.utils.AnalyticsUtils;
import com.dalnera.xiaobao.utils.PreferenceUtils;
import com.dalnera.xiaobao.utils.ToastUtils;

/**
 * @描述 鉴宝 Fragment
 */
public class IdentifyFragment extends BaseFragment {
    /**
     * GuiderTouchListener writes the literal "inner_guider", so that literal and this key must
     * stay equal for a dismissal to last.
     */
    private static final String INNER_GUIDER_KEY = "inner_guider";

    @Override
    protected void initViews() {
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_identify;
    }

    @Override
    protected void bindViews() {
        bindClickListeners(rootView.findViewById(R.id.iv_icon),
                rootView.findViewById(R.id.iv_take_picture_bronze),
                rootView.findViewById(R.id.iv_take_picture_china),
                rootView.findViewById(R.id.iv_take_picture_wooden),
                rootView.findViewById(R.id.iv_take_picture_jade),
                rootView.findViewById(R.id.iv_take_picture_sundry),
                rootView.findViewById(R.id.iv_take_picture_painting),
                rootView.findViewById(R.id.iv_take_picture_money));

        final View guiderView = rootView.findViewById(R.id.img_inner_guider);
        // The overlay is visible whenever the stored flag reads false and gone once it is true.
        guiderView.setVisibility(PreferenceUtils.getBoolean(context, INNER_GUIDER_KEY) ? View.GONE : View.VISIBLE);
        // The listener is given this fragment only to reach its context when it saves the flag.
        guiderView.setOnTouchListener(new GuiderTouchListener(this, guiderView));
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void reloadData() {
    }

    @Override
    public void onClick(View view) {
        // Built on every click, but only the six category cases use it.
        Intent intent = new Intent(context, TakePictureActivity.class);
        switch (view.getId()) {
            case R.id.iv_icon:
                toastOnRapidClick(context, "");
                break;
            case R.id.iv_take_picture_bronze:
                // identify_type values per image: bronze 4, china 1, wooden 6, jade 2, sundry 7,
                // painting 3.
                intent.putExtra("identify_type", 4);
                ActivityLauncher.launch(context, intent);
                AnalyticsUtils.trackEvent(context, EventEnum.IdentifyPageBronze);
                break;
            case R.id.iv_take_picture_china:
                intent.putExtra("identify_type", 1);
                ActivityLauncher.launch(context, intent);
                AnalyticsUtils.trackEvent(context, EventEnum.IdentifyPageChina);
                break;
            case R.id.iv_take_picture_wooden:
                intent.putExtra("identify_type", 6);
                ActivityLauncher.launch(context, intent);
                AnalyticsUtils.trackEvent(context, EventEnum.IdentifyPageWooden);
                break;
            case R.id.iv_take_picture_jade:
                intent.putExtra("identify_type", 2);
                ActivityLauncher.launch(context, intent);
                AnalyticsUtils.trackEvent(context, EventEnum.IdentifyPageJade);
                break;
            case R.id.iv_take_picture_sundry:
                intent.putExtra("identify_type", 7);
                ActivityLauncher.launch(context, intent);
                AnalyticsUtils.trackEvent(context, EventEnum.IdentifyPageSundry);
                break;
            case R.id.iv_take_picture_painting:
                intent.putExtra("identify_type", 3);
                ActivityLauncher.launch(context, intent);
                AnalyticsUtils.trackEvent(context, EventEnum.IdentifyPagePainting);
                break;
            case R.id.iv_take_picture_money:
                ToastUtils.showComingSoon(context);
                AnalyticsUtils.trackEvent(context, EventEnum.IdentifyPageMoney);
                break;
            // Ids not handled here go to the BaseFragment handler.
            default:
                super.onClick(view);
                break;
        }
    }
}
