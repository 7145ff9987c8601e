/*
 * Plays a video full screen from the page's "href" parameter. A progress dialog shows until the
 * player is prepared. The page finishes when playback completes or back is pressed, and the dialog
 * is dismissed either way.
 */
package com.dalnera.virtuboa.common;

import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.MediaController;
import android.widget.VideoView;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.page.Page;
import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;

public class Video extends Page
{	
	private ProgressDialog dialog;
	
	@Override
	public void onBackPressed()
	{
		// The null check covers a back press before onLoad has created the dialog.
		if(dialog!=null) dialog.dismiss();
		this.finish();
	}
	
	@Override
	protected void onLoad()
	{
		this.setContentView(R.layout.vedio);
		// The dialog field is set here before the listeners below can use it.
		dialog=ProgressDialog.show(this,"","正在加载…");
		//跳转页面时设置页面路径
		Uri uri =Uri.parse(getString("href"));
		
		VideoView videoView=(VideoView) findViewById(R.id.videoView1); 
		
		MediaController cMediaController=new MediaController(this);
		videoView.setMediaController(cMediaController);
		videoView.setVideoURI(uri);
		// Links the controller both ways so its play and seek controls drive this VideoView.
		cMediaController.setMediaPlayer(videoView);
		videoView.start();
		videoView.requestFocus();
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
		{//监听视频是否缓冲完毕
			public void onPrepared(MediaPlayer mp)
			{
				dialog.dismiss();
			}
		});
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
		{//监听视频是否播放完毕
			public void onCompletion(MediaPlayer mp)
			{
				dialog.dismiss();
				Video.this.finish();
			}
		});
	}
	
	public Video()
	{
	   
	}

	@Override
	protected Element createBody() throws Exception
	{
		return null;
	}

	@Override
	protected Element createTitle() throws Exception
	{
		
		// Unlike the other create methods, the title returns an empty Div rather than null.
		return new Div();
	}

	@Override
	protected Element createNavigator() throws Exception
	{
		
		return null;
	}

}
