/*
 * Plays a video whose URL comes from the launching intent, using the standard media controller.
 * The URL is read in readIntentExtras and used in initViews, which starts playback at once. The
 * onResume and onPause overrides only call the base methods.
 */
package com.dalnera.xiaobao.ui.activity;

import android.widget.MediaController;
import android.widget.VideoView;

import com.dalnera.xiaobao.R;

public class PlayVideoActivity extends BaseActivity {

    private VideoView videoView;
    private String videoUrl;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void findTitleViews() {

    }

    @Override
    protected void readIntentExtras() {
        // Returns null when the extra is absent.
        videoUrl = getIntent().getStringExtra("order_video_url");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_play_video;
    }

    @Override
    protected void initViews() {
        videoView = (VideoView) findViewById(R.id.video_view);
        // The path and the controller are set before start, and requestFocus lets the VideoView
        // receive key events for the controller.
        videoView.setVideoPath(videoUrl);
        videoView.setMediaController(new MediaController(context));
        videoView.requestFocus();
        videoView.start();
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void refreshViews() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
