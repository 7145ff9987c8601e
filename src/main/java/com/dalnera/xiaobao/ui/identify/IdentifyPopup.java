/*
 * Full-screen popup over a blurred capture of the activity that offers appraisal categories, each
 * launching the picture-taking screen with its own type code. show builds the content, staggers
 * the items in and installs the blur; the close control runs collapseItems, which slides items out
 * and posts a dismissal. The money buttons fan out through chained animator listeners (copper,
 * then paper, then silver), retract in the same order and end invisible. The blur bitmaps stay in
 * fields until recycleBitmaps.
 */
package com.dalnera.xiaobao.ui.identify;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.constant.EventEnum;
import com.dalnera.xiaobao.ui.activity.TakePictureActivity;
import com.dalnera.xiaobao.utils.ActivityLauncher;
import com.dalnera.xiaobao.utils.AnalyticsUtils;
import com.dalnera.xiaobao.utils.AppVersionUtils;
import com.dalnera.xiaobao.utils.BlurUtils;

/**
 * 鉴定
 * 
 */

@SuppressWarnings("deprecation")
public class IdentifyPopup extends PopupWindow implements View.OnClickListener {
	/** 屏幕宽度 */
	private int screenWidth;
	/** 屏幕高度 */
	private int screenHeight;
	/**
	 * Top of the visible display frame in pixels, read in updateSize and subtracted from the
	 * height when the status bar is to be excluded.
	 */
	private int topOffset;
	private String logTag = IdentifyPopup.class.getSimpleName();
	/** 屏幕截图 */
	private Bitmap screenshot = null;
	/** 模糊图片 */
	private Bitmap blurredBitmap = null;
	/**
	 * Bound to the thread that built the popup; it runs the staggered show, hide and dismiss
	 * steps.
	 */
	private Handler handler = new Handler();
	Activity activity;
	/**
	 * The three money buttons are set in show and read by the animator listeners and
	 * ToggleMoneyListener, so show must run before any of those.
	 */
	ImageView copperMoneyView;
	ImageView paperMoneyView;
	ImageView silverMoneyView;

	public IdentifyPopup(Activity context) {
		this.activity = context;
	}

	/**
	 * Sizes the popup to the full display width and height, minus topOffset when
	 * AppVersionUtils.shouldExcludeStatusBar() is true. show sets no size itself, so the window
	 * keeps whatever size this call last set.
	 */
	public void updateSize() {
		Rect r = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
		this.topOffset = r.top;
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		this.screenWidth = dm.widthPixels;
		this.screenHeight = dm.heightPixels;
		setWidth(screenWidth);
		if (AppVersionUtils.shouldExcludeStatusBar()) {
			setHeight(screenHeight - this.topOffset);
		} else {
			setHeight(screenHeight);
		}
	}

	/**
	 * Returns the cached blur if one exists, so the first capture is reused until recycleBitmaps
	 * clears it.
	 */
	private Bitmap createBlurBackground() {
		if (blurredBitmap != null) {
			return blurredBitmap;
		}
		long start = System.currentTimeMillis();
		View decorView = activity.getWindow().getDecorView();
		decorView.setDrawingCacheEnabled(true);
		decorView.buildDrawingCache(true);
		screenshot = decorView.getDrawingCache();
		// Downscale the screenshot before blurring to keep the blur cheap
		float factor = 1f / 8f;
		// With factor 1/8, a 1080 x 1920 capture becomes a 135 x 240 bitmap. The canvas scale
		// below makes the full-size drawBitmap fit inside it, and bitmap filtering smooths the
		// reduction.
		blurredBitmap = Bitmap.createBitmap(
				(int) (screenshot.getWidth() * factor),
				(int) (screenshot.getHeight() * factor), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(blurredBitmap);
		canvas.scale(factor, factor);
		Paint paint = new Paint();
		paint.setFlags(Paint.FILTER_BITMAP_FLAG);
		canvas.drawBitmap(screenshot, 0, 0, paint);

		// The bitmap returned by fastBlur replaces the small one and is what gets cached and later
		// recycled.
		blurredBitmap = BlurUtils.fastBlur(blurredBitmap, 10, true);
		long end = System.currentTimeMillis();
		Log.i(logTag, "blur time is:" + (end - start));

		return blurredBitmap;
	}

	/**
	 * Inflates new content and rewires its listeners on every call. Items are scheduled before
	 * showAtLocation, so their runnables, the first at 0 ms, run once control returns to the
	 * handler's loop.
	 */
	public void show(View parentView, int type) {
		LayoutInflater inflater = LayoutInflater.from(activity);
		View contentView = inflater.inflate(R.layout.center_music_more_window,
				null);
		setContentView(contentView);

		RelativeLayout identifyContainer = (RelativeLayout) contentView
				.findViewById(R.id.rl_identify);
		View closeBtn = contentView.findViewById(R.id.ll_close);
		View identifyChina = contentView.findViewById(R.id.tv_china_identify);
		identifyChina.setOnClickListener(this);
		View identifyJade = contentView.findViewById(R.id.tv_jade_identify);
		identifyJade.setOnClickListener(this);
		View identifyBronze = contentView.findViewById(R.id.tv_bronze_identify);
		identifyBronze.setOnClickListener(this);
		View identifySundry = contentView.findViewById(R.id.tv_sundry_identify);
		identifySundry.setOnClickListener(this);
		View identifyWoodenware = contentView
				.findViewById(R.id.tv_woodenware_identify);
		identifyWoodenware.setOnClickListener(this);
		View identifyPainting = contentView
				.findViewById(R.id.tv_painting_identify);
		identifyPainting.setOnClickListener(this);
		TextView identifyMoney = (TextView) contentView
				.findViewById(R.id.tv_money_identify);
		copperMoneyView = (ImageView) contentView
				.findViewById(R.id.iv_copper_money);
		paperMoneyView = (ImageView) contentView
				.findViewById(R.id.iv_paper_money);
		silverMoneyView = (ImageView) contentView
				.findViewById(R.id.iv_silver_money);
		copperMoneyView.setOnClickListener(this);
		paperMoneyView.setOnClickListener(this);
		silverMoneyView.setOnClickListener(this);
		identifyMoney.setOnClickListener(new ToggleMoneyListener(this,
				identifyContainer));

		closeBtn.setOnClickListener(new CloseClickListener(this,
				identifyContainer));

		// Must follow the findViewById calls above, because staggerItems hides the money views
		// through these fields.
		staggerItems(identifyContainer);

		setBackgroundDrawable(new BitmapDrawable(activity.getResources(),
				createBlurBackground()));
		setOutsideTouchable(true);
		setFocusable(true);
		// Anchored at the top of the activity's content view with zero offset.
		this.showAtLocation((View) activity.getWindow().getDecorView()
				.findViewById(android.R.id.content), Gravity.TOP, 0, 0);
	}

	/**
	 * Money children are set GONE (all three, once for each money child found) and skipped. Every
	 * other child at index i is shown and slid up after i * 10 ms, so index 5 starts at 50 ms.
	 */
	private void staggerItems(ViewGroup parentView) {
		for (int i = 0; i < parentView.getChildCount(); i++) {
			final View view = parentView.getChildAt(i);
			if (view.getId() == R.id.iv_copper_money
					|| view.getId() == R.id.iv_paper_money
					|| view.getId() == R.id.iv_silver_money) {
				copperMoneyView.setVisibility(View.GONE);
				paperMoneyView.setVisibility(View.GONE);
				silverMoneyView.setVisibility(View.GONE);
				continue;
			}
			handler.postDelayed(new ShowItemRunnable(this, view), i * 10);
		}
	}

	/**
	 * Acts only on the first money child found and then stops; without one, nothing moves. It
	 * makes all three buttons visible and starts the fan-out, which the listener chain continues.
	 */
	public void expandMoneyButtons(ViewGroup parentView) {
		for (int i = 0; i < parentView.getChildCount(); i++) {
			View view = parentView.getChildAt(i);
			if (view.getId() == R.id.iv_copper_money
					|| view.getId() == R.id.iv_paper_money
					|| view.getId() == R.id.iv_silver_money) {
				copperMoneyView.setVisibility(View.VISIBLE);
				paperMoneyView.setVisibility(View.VISIBLE);
				silverMoneyView.setVisibility(View.VISIBLE);
				// Offsets are rounded by dpToPx: at density 1.5, 70 dp is 105 px, 80 dp is 120 px
				// and 117 dp is 176 px.
				float density = activity.getResources().getDisplayMetrics().density;
				final int offsetYSilver = dpToPx(70, density);
				final int offsetXSilver = dpToPx(80, density);
				final int offsetYPaper = dpToPx(117, density);
				// Copper moves left and down by the silver offsets. Its listener then drops paper
				// by offsetYPaper and after that moves silver right and down by the same offsets.
				ObjectAnimator copperSlideOutY = ObjectAnimator.ofFloat(
						copperMoneyView, "translationY", offsetYSilver);
				ObjectAnimator copperSlideOutX = ObjectAnimator.ofFloat(
						copperMoneyView, "translationX", -offsetXSilver);
				AnimatorSet copperAnimatorSet = new AnimatorSet();
				copperAnimatorSet.play(copperSlideOutX).with(copperSlideOutY);
				copperAnimatorSet.setDuration(150);
				copperAnimatorSet
						.addListener(new PaperSlideOutListener(this,
								offsetYPaper, offsetYSilver,
								offsetXSilver));
				copperAnimatorSet.start();

				break;
			}
		}
	}

	/**
	 * Rounds half up for positive values: 70 dp at density 2.625 is 183.75 + 0.5, which truncates
	 * to 184.
	 */
	public int dpToPx(float dp, float density) {
		return (int) (dp * density + 0.5f);
	}

	/**
	 * Schedules every child to slide down, skipping the money buttons unless all three are
	 * VISIBLE. Delays run in reverse index order: with 10 children the last starts at 0 ms and
	 * index 0 at 270 ms.
	 */
	final void collapseItems(ViewGroup parentView) {
		for (int i = 0; i < parentView.getChildCount(); i++) {
			View view = parentView.getChildAt(i);
			if ((view.getId() == R.id.iv_copper_money
					|| view.getId() == R.id.iv_paper_money || view.getId() == R.id.iv_silver_money)
					&& (copperMoneyView.getVisibility() != View.VISIBLE
							|| silverMoneyView.getVisibility() != View.VISIBLE || paperMoneyView
								.getVisibility() != View.VISIBLE)) {
				continue;
			}
			final View itemToHide = view;
			handler.postDelayed(new HideItemRunnable(this, itemToHide),
					(parentView.getChildCount() - i - 1) * 30);
			// Dismiss once the first item has finished its delayed slide-out
			if (itemToHide.getId() == R.id.tv_china_identify) {
				handler.postDelayed(new DismissRunnable(this),
						(parentView.getChildCount() - i) * 30);
			}
		}
	}

	/**
	 * Reverses the fan-out for the first money child found: copper returns to its origin in 150
	 * ms, then PaperResetListener brings paper back and silver last, after which all three become
	 * invisible.
	 */
	public void retractMoneyButtons(ViewGroup parentView) {
		for (int i = 0; i < parentView.getChildCount(); i++) {
			View view = parentView.getChildAt(i);
			if (view.getId() == R.id.iv_copper_money
					|| view.getId() == R.id.iv_paper_money
					|| view.getId() == R.id.iv_silver_money) {
				ObjectAnimator copperSlideInY = ObjectAnimator.ofFloat(
						copperMoneyView, "translationY", 0);
				ObjectAnimator copperSlideInX = ObjectAnimator.ofFloat(
						copperMoneyView, "translationX", 0);
				AnimatorSet copperAnimatorSet = new AnimatorSet();
				copperAnimatorSet.play(copperSlideInX).with(copperSlideInY);
				copperAnimatorSet.setDuration(150);
				copperAnimatorSet.addListener(new PaperResetListener(this));
				copperAnimatorSet.start();

				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Builds one intent per tap. The switch only adds the identify_type extra and an analytics
		// event, so a view id outside these cases still launches the screen, with no extra.
		Intent takePhotoIntent = new Intent(activity, TakePictureActivity.class);
		switch (v.getId()) {
		case R.id.tv_china_identify:
			takePhotoIntent.putExtra("identify_type", 1);
			AnalyticsUtils.onEvent(activity, EventEnum.IdentifyPageChina);
			break;
		case R.id.tv_jade_identify:
			takePhotoIntent.putExtra("identify_type", 2);
			AnalyticsUtils.onEvent(activity, EventEnum.IdentifyPageJade);
			break;
		case R.id.tv_bronze_identify:
			takePhotoIntent.putExtra("identify_type", 4);
			AnalyticsUtils.onEvent(activity, EventEnum.IdentifyPageBronze);
			break;
		case R.id.tv_sundry_identify:
			takePhotoIntent.putExtra("identify_type", 7);
			AnalyticsUtils.onEvent(activity, EventEnum.IdentifyPageSundry);
			break;
		case R.id.tv_woodenware_identify:
			takePhotoIntent.putExtra("identify_type", 6);
			AnalyticsUtils.onEvent(activity, EventEnum.IdentifyPageWooden);
			break;
		case R.id.tv_painting_identify:
			takePhotoIntent.putExtra("identify_type", 3);
			AnalyticsUtils.onEvent(activity, EventEnum.IdentifyPagePainting);
			break;
		case R.id.iv_paper_money:
			takePhotoIntent.putExtra("identify_type", 51);
			AnalyticsUtils.onEvent(activity, EventEnum.IdentifyTypeMoneyPaper);
			break;
		case R.id.iv_copper_money:
			takePhotoIntent.putExtra("identify_type", 53);
			AnalyticsUtils.onEvent(activity, EventEnum.IdentifyTypeMoneyBronze);
			break;
		case R.id.iv_silver_money:
			takePhotoIntent.putExtra("identify_type", 52);
			AnalyticsUtils.onEvent(activity, EventEnum.IdentifyTypeMoneySilver);
			break;
		}
		ActivityLauncher.start(activity, takePhotoIntent);
	}

	/**
	 * Frees the blur and releases the capture, so the next show builds both again. screenshot is
	 * the decor view's drawing cache, so it is dropped by turning that cache off rather than by
	 * recycling it here.
	 */
	public void recycleBitmaps() {
		if (blurredBitmap != null) {
			blurredBitmap.recycle();
			blurredBitmap = null;
			System.gc();
		}
		if (screenshot != null) {
			activity.getWindow().getDecorView().setDrawingCacheEnabled(false);
			screenshot = null;
			System.gc();
		}
	}
}
