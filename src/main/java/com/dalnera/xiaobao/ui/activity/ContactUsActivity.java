/*
 * Shows a contact screen whose phone-number text is underlined and, when tapped, starts an
 * ACTION_CALL intent for the number that follows a fixed prefix in that text. Tapping the
 * title-bar back view closes the screen. Resume and pause are reported to AnalyticsUtils alongside
 * the superclass calls. Most BaseActivity hooks are left empty here.
 */
package com.dalnera.xiaobao.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.utils.AnalyticsUtils;

public class ContactUsActivity extends BaseActivity
{

    /**
     * Assigned in initViews; both setupTelLink and the call branch of onClick read it, so neither
     * may run before initViews.
     */
    TextView telText;

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_contact_us;
    }

    @Override
    protected void readIntent()
    {

    }

    @Override
    protected void onPrepare()
    {

    }

    @Override
    protected void initTitleBar()
    {
        TextView tv_back = (TextView) findViewById(R.id.tv_back);
        // The back view also carries the screen title text, so it is the only title-bar view this
        // screen sets up.
        tv_back.setText("联系我们");
        bindClick(tv_back);
    }

    @Override
    protected void initViews()
    {
        telText = (TextView) findViewById(R.id.tv_contact_us_tel);
        bindClick(telText);
        // Must follow the findViewById above, since the underline is applied to the paint of the
        // view just found.
        setupTelLink();
    }

    private void setupTelLink()
    {
        telText.getPaint().setUnderlineText(true);
    }

    @Override
    protected void initListeners()
    {

    }

    @Override
    protected void initData()
    {

    }

    @Override
    protected void loadData()
    {

    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
        case R.id.tv_back:
            finish();
            break;
        // Example: trimmed text "电话:12345" drops its first three characters and dials "tel:12345";
        // the text must be at least three characters long after trimming for the substring to
        // succeed.
        case R.id.tv_contact_us_tel:
            // The displayed text carries a 3-character prefix before the number
            Intent intent = new Intent(Intent.ACTION_CALL, Uri
                    .parse("tel:"
                                    + telText
                                            .getText()
                                            .toString()
                                            .trim()
                                            .substring(
                                                    3,
                                                    telText.getText()
                                                            .toString().trim()
                                                            .length())
                    ));
            launch(intent);
            break;
        }

    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Each resume report is paired with the pause report in onPause.
        AnalyticsUtils.trackResume(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        AnalyticsUtils.trackPause(this);
    }



}
