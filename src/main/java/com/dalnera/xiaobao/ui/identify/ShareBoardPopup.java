/*
 * Full-screen popup share board. Five share targets are routed through ShareManager, and each
 * choice is recorded in analytics. setShareType and setShareId store their values in an extras map
 * that goes with every analytics event, so they should be called before the user picks a target.
 * captureBlurredBackground snapshots the current screen at half size, blurs it and sets it as the
 * mask's background. Touching the mask closes the board through MaskTouchListener. Any share click
 * also closes it.
 */
package com.dalnera.xiaobao.ui.identify;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.constant.EventEnum;
import com.dalnera.xiaobao.manager.ShareManager;
import com.dalnera.xiaobao.utils.AnalyticsUtils;
import com.dalnera.xiaobao.utils.BitmapUtils;
import com.dalnera.xiaobao.utils.BlurUtils;
import com.dalnera.xiaobao.utils.ScreenUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;

/**
 * 分享面板
 * <ul>
 * <li>使用 {@link #captureBlurredBackground()} 方法填充面板背景。
 * <li>使用 {@link #shareWebLink(String, String, String)} 和
 * {@link #shareWebLinkWithImage(String, String, String, String)} 方法分享
 * web 链接。
 * </ul>
 * <p>
 * 使用说明：
 * <ol>
 * <li>在创建面板实例时，需作为参数传入一个 {@link android.app.Activity}。
 * <li>在调用分享方法时，请事先调用 {@link #setShareType(String)}
 * 和{@link #setShareId(String)} 方法设置分享类型和分享 id。
 * <li>使用 {@link #showAtLocation(View, int, int, int)} 之前，先调用
 * {@link #captureBlurredBackground()} 截取模糊背景。
 * </ol>
 */
public class ShareBoardPopup extends PopupWindow implements View.OnClickListener {

	private String shareType;
	private String shareId;
	/**
	 * Analytics parameters sent with every share event. It starts empty, so events sent before the
	 * setters are called carry no type or id.
	 */
	private HashMap<String, String> extras = new HashMap<String, String>();
	private View maskView;
	private Activity activity;

	public ShareBoardPopup(Activity context) {
		super(context);
		// The Activity is kept because the screen capture, the ShareManager lookups and the
		// analytics calls all need it after construction.
		activity = context;
		initView(context);
	}

	/**
	 * @param title
	 *            分享标题
	 * @param description
	 *            分享描述
	 * @param webUrl
	 *            分享跳转链接
	 */
	public void shareWebLink(String title, String description, String webUrl) {
		ShareManager.getInstance(activity).shareWebLink(title, description, webUrl);
	}

	/**
	 * @param title
	 *            分享标题
	 * @param description
	 *            分享描述
	 * @param webUrl
	 *            分享跳转链接
	 * @param imgUrl
	 *            分享图片网络地址
	 */
	public void shareWebLinkWithImage(String title, String description, String webUrl, String imgUrl) {
		ShareManager.getInstance(activity).shareWebLinkWithImage(title, description, webUrl, imgUrl);
	}

	public void setShareType(String shareType) {
		this.shareType = shareType;
		// Repeated calls replace the previous SHARE_TYPE entry instead of adding another.
		extras.put("SHARE_TYPE", this.shareType);
	}

	public void setShareId(String shareId) {
		this.shareId = shareId;
		extras.put("SHARE_ID", this.shareId);
	}

	private void initView(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.layout_share_board, null);

		view.findViewById(R.id.ll_share_wechat).setOnClickListener(this);
		view.findViewById(R.id.ll_share_moments).setOnClickListener(this);
		view.findViewById(R.id.ll_share_qq).setOnClickListener(this);
		view.findViewById(R.id.ll_share_qq_zone).setOnClickListener(this);
		view.findViewById(R.id.ll_share_weibo).setOnClickListener(this);

		setContentView(view);
		// Matches the parent in both directions, so the board and its mask cover the whole screen
		// beneath it.
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		// A non-null background lets PopupWindow handle back-key and outside-touch dismissal on
		// older platform versions.
		setBackgroundDrawable(new BitmapDrawable());
		setTouchable(true);

		maskView = view.findViewById(R.id.mask_view);
		// The mask fills the area around the share buttons, so tapping outside the buttons closes
		// the board.
		maskView.setOnTouchListener(new MaskTouchListener(this));
	}

	public void captureBlurredBackground() {
		// Halving both sides cuts the pixels to blur by four. For example, a 1080x1920 screen
		// gives a 540x960 bitmap.
		float scaleRatio = 2F;
		Bitmap screenBitmap = BitmapUtils.captureScreen(activity);
		Bitmap scaledBitmap = Bitmap.createBitmap((int) (ScreenUtils.getScreenWidth(activity) / scaleRatio),
				(int) (ScreenUtils.getScreenHeight(activity) / scaleRatio), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(scaledBitmap);
		// The canvas is scaled by 0.5 so the full-size capture, drawn at the origin, fits the
		// smaller bitmap exactly.
		canvas.scale(1 / scaleRatio, 1 / scaleRatio);
		Paint paint = new Paint();
		// Bitmap filtering smooths the downscale and avoids aliasing before the blur.
		paint.setFlags(Paint.FILTER_BITMAP_FLAG);
		canvas.drawBitmap(screenBitmap, 0, 0, paint);
		scaledBitmap = BlurUtils.blur(scaledBitmap, 10, true);
		// Has to run before the board is shown, or the mask has no blurred backdrop.
		maskView.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), scaledBitmap));
	}

	@Override
	public void onClick(View view) {
		// Each known target starts its share and then logs its own event with the current extras.
		// An unknown id does neither, but still closes the board.
		switch (view.getId()) {
		case R.id.ll_share_wechat:
			ShareManager.getInstance(activity).share(SHARE_MEDIA.WEIXIN);
			AnalyticsUtils.onEvent(activity, EventEnum.UmengShareBoardWX, extras);
			break;
		case R.id.ll_share_moments:
			ShareManager.getInstance(activity).share(SHARE_MEDIA.WEIXIN_CIRCLE);
			AnalyticsUtils.onEvent(activity, EventEnum.UmengShareBoardCircle, extras);
			break;
		case R.id.ll_share_qq:
			ShareManager.getInstance(activity).share(SHARE_MEDIA.QQ);
			AnalyticsUtils.onEvent(activity, EventEnum.UmengShareBoardQQ, extras);
			break;
		case R.id.ll_share_qq_zone:
			ShareManager.getInstance(activity).share(SHARE_MEDIA.QZONE);
			AnalyticsUtils.onEvent(activity, EventEnum.UmengShareBoardQZone, extras);
			break;
		case R.id.ll_share_weibo:
			ShareManager.getInstance(activity).shareSina();
			AnalyticsUtils.onEvent(activity, EventEnum.UmengShareBoardSina, extras);
			break;

		}

		// Runs for every click, so the board closes whether or not a share was started.
		dismiss();
	}
}
