/*
 * Shows a banner image taken from the "activeInfo" extra, sized to the ratio of its given width
 * and height, with a close button over it. Each tap logs an analytics event and then leaves the
 * screen. A tap on the image opens the second page of FindActivity when the data's type is
 * non-empty, and otherwise opens a web view with the data's href and title.
 */
package com.dalnera.xiaobao.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.constant.EventEnum;
import com.dalnera.xiaobao.domain.ActiveData;
import com.dalnera.xiaobao.utils.AnalyticsUtils;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * <p>Title: 广告Activity，包含广告图片和关闭按钮</p>
 */
public class ActiveActivity extends Activity implements View.OnClickListener {

    private SimpleDraweeView banner;
    private ImageView closeButton;
    private ActiveData activeData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.active_dialog);
        AnalyticsUtils.onEvent(this, EventEnum.ActiveCreate);

        banner = (SimpleDraweeView) findViewById(R.id.fresco_view);
        closeButton = (ImageView) findViewById(R.id.iv_close);

        // The extra must hold an ActiveData whose data is set, since this method and onClick both
        // read it without checks.
        activeData = (ActiveData) getIntent().getSerializableExtra("activeInfo");
        //fresco添加Uri
        Uri uri = Uri.parse(activeData.data.image);
        banner.setImageURI(uri);
        // Casting before the division keeps the fraction: width 640 and height 480 give about
        // 1.33, where integer division would give 1.
        banner.setAspectRatio((float) activeData.data.width / activeData.data.height);
        closeButton.setOnClickListener(this);
        banner.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
       //如果点击的是fresco控件
        if(view.getId()==R.id.fresco_view){
            AnalyticsUtils.onEvent(this, EventEnum.ActiveEnter);
            //type不为空时跳转到FindActivity的第2个页面，否则用网页打开
            if(!TextUtils.isEmpty(activeData.data.type)){
                Intent intent=new Intent(ActiveActivity.this, FindActivity.class);
                intent.putExtra("fragment", 2);
                startActivity(intent);
                finish();
                // This return skips the finish() below, which has already run here; the web branch
                // falls through to it instead.
                return ;
            }else{
                Intent intent=new Intent(ActiveActivity.this, WebViewActivity.class);
                intent.putExtra("web_url", activeData.data.href);
                intent.putExtra("web_title", activeData.data.title);
                startActivity(intent);
            }
        }else if(view.getId()==R.id.iv_close){

            AnalyticsUtils.onEvent(this, EventEnum.ActiveClose);
        }
        // Reached after the web-view branch and after a close tap, so either of them closes the
        // screen.
        this.finish();
    }
}
