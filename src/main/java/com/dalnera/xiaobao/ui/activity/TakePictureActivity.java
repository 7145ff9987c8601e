/*
 * Runs a step-by-step capture flow: each step shows a hint and an optional frame overlay chosen by
 * the identify type, and the user either shoots with the back camera or picks an image from the
 * gallery. Each resulting file path goes into a list shared through IdentifyApplication under
 * "using_picture_file_paths". The camera is opened when the preview surface is created, set up for
 * portrait JPEG and released when the surface is destroyed. When the list reaches totalPictureNum,
 * or an earlier picture is replaced, control passes to SubmitOrderActivity; in modify-order mode
 * each picture goes to IdentifyModifyActivity instead.
 */
package com.dalnera.xiaobao.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.application.IdentifyApplication;
import com.dalnera.xiaobao.constant.EventEnum;
import com.dalnera.xiaobao.utils.AnalyticsUtils;
import com.dalnera.xiaobao.utils.FileUtils;
import com.dalnera.xiaobao.utils.PermissionUtils;
import com.dalnera.xiaobao.utils.ScreenUtils;
import com.dalnera.xiaobao.utils.StringUtils;
import com.dalnera.xiaobao.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 拍照和从相册选择照片
 *
 */
public class TakePictureActivity extends BaseActivity implements SurfaceHolder.Callback {

	/**
	 * Number of pictures required; initData raises it to at least the number of hint texts.
	 */
	private int totalPictureNum;
	/**
	 * Zero-based index of the step on screen; it is also the slot overwritten in picturePaths when
	 * that slot already holds a path.
	 */
	private int currentPictureNum;
	private String filePrefix;
	private boolean modifyOrder;
	boolean isModifyPic;

	private int identifyType;
	private boolean isOnlineExpert;
	private String expertId;
	private String identifyMethodInfo;
	private String identifyMethodPrices;
	private boolean isRegistration;
	private String[] descriptions;
	private int[] frameResIds;

	private RelativeLayout cameraContainer;
	private ImageView frameImage;
	private TextView progressText;
	private TextView descText;
	private Camera camera;
	private View takePictureButton;
	private View selectPictureButton;
	private Handler handler = new Handler();
	private final Runnable delayedTask = new TakePictureRetryRunnable(this);
	/**
	 * Used by the confirm dialog shown when leaving while pictures are already collected.
	 */
	private DialogInterface.OnClickListener quitListener = new TakePictureExitClickListener(this);
	/**
	 * The same list instance is stored in IdentifyApplication, so paths added here are visible to
	 * any screen that reads that key.
	 */
	ArrayList<String> picturePaths;

	@Override
	protected void readIntentExtras() {
		Intent intent = getIntent();
		totalPictureNum = intent.getIntExtra("total_picture_num", 0);
		currentPictureNum = getIntent().getIntExtra("current_picture_num", 0);
		// Defaults to 1 and is published to IdentifyApplication so later screens can read the same
		// type.
		identifyType = getIntent().getIntExtra("identify_type", 1);
		IdentifyApplication.setValue("identify_type", identifyType);
		isOnlineExpert = intent.getBooleanExtra("is_online_expert",false);
		expertId = intent.getStringExtra("expert_id");
		identifyMethodInfo = intent.getStringExtra("identify_method_info");
		identifyMethodPrices = intent.getStringExtra("identify_method_prices");
		isRegistration = intent.getBooleanExtra("identify_type_registration",false);
		if(isOnlineExpert || isRegistration){
			// Execution only gets here when at least one flag is true, so the stored value is
			// always true; registration is recorded under the same key as an online expert.
			IdentifyApplication.setValue("is_online_expert",isOnlineExpert?isOnlineExpert:isRegistration);
			IdentifyApplication.setValue("expert_id",expertId);
			IdentifyApplication.setValue("identify_method_info",identifyMethodInfo);
			IdentifyApplication.setValue("identify_method_prices",identifyMethodPrices);
		}
		modifyOrder = getIntent().getBooleanExtra("modify_order", false);
		isModifyPic =  getIntent().getBooleanExtra("identify_modify_pic_flg", false);
	}

	@Override
	protected void initData() {
		setEnabledFlag(false);
		PermissionUtils.requestPermissions(this);
		
		// Each type selects its hint array and overlay frames; there can be fewer frames than
		// hints (type 7 has none), and refreshView hides the overlay for steps past the last
		// frame.
		switch (identifyType) {
			case 1:
				descriptions = getResources().getStringArray(R.array.view_3d_china);
				frameResIds = new int[] { R.drawable.frame_china_1, R.drawable.frame_china_2, R.drawable.frame_china_3 };
				break;
				
			case 2:
				descriptions = getResources().getStringArray(R.array.view_3d_jade);
				frameResIds = new int[] {R.drawable.frame_jade_1, R.drawable.frame_jade_2, R.drawable.frame_jade_3 };
				break;
				
			case 3:
				descriptions = getResources().getStringArray(R.array.view_3d_painting);
				frameResIds = new int[] {  R.drawable.frame_painting_1, R.drawable.frame_painting_2 };
				break;

			case 4:
				descriptions = getResources().getStringArray(R.array.view_3d_bronze);
				frameResIds = new int[] { R.drawable.frame_bronze_1, R.drawable.frame_bronze_2, R.drawable.frame_bronze_3 };
				break;

			case 6:
				descriptions = getResources().getStringArray(R.array.view_3d_wooden);
				frameResIds = new int[] { R.drawable.frame_wooden_1 };
				break;

			case 7:
				descriptions = getResources().getStringArray(R.array.view_3d_sundry);
				frameResIds = new int[0];
				break;

			case 51:
				descriptions = getResources().getStringArray(R.array.view_3d_money_paper);
				frameResIds = new int[] { R.drawable.frame_money_paper_1, R.drawable.frame_money_paper_2,
						R.drawable.frame_money_paper_3 };
				break;

			case 52:
				descriptions = getResources().getStringArray(R.array.view_3d_money_silver);
				frameResIds = new int[] { R.drawable.frame_money_silver_1, R.drawable.frame_money_silver_2,
						R.drawable.frame_money_silver_3 };
				break;

			case 53:
				descriptions = getResources().getStringArray(R.array.view_3d_money_bronze);
				frameResIds = new int[] { R.drawable.frame_money_bronze_1, R.drawable.frame_money_bronze_2,
						R.drawable.frame_money_bronze_3 };
				break;

			default:
				break;
		}

		// Reuses a list left from an earlier visit so pictures already taken are kept; otherwise a
		// new one is created and registered.
		picturePaths = (ArrayList<String>) IdentifyApplication.getValue("using_picture_file_paths");
		if (picturePaths == null) {
			picturePaths = new ArrayList<String>();
			IdentifyApplication.setValue("using_picture_file_paths", picturePaths);
		}
		filePrefix = FileUtils.getPictureDir(context);
		
		// Example: an intent total of 2 with 3 hints for the type gives 3 required pictures.
		totalPictureNum = Math.max(totalPictureNum, descriptions.length);
	}

	@SuppressWarnings("deprecation")
	final void initSurface() {
		SurfaceView surfaceView = new SurfaceView(this);
		SurfaceHolder holder = surfaceView.getHolder();
		try{
		// Registering this activity as the callback is what makes surfaceCreated, surfaceChanged
		// and surfaceDestroyed open and release the camera.
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);}catch(Exception e){e.printStackTrace();}
		if (cameraContainer != null && surfaceView != null) {
			cameraContainer.addView(surfaceView);
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Only results for PermissionUtils' own request code are passed to it.
		if (requestCode == PermissionUtils.REQUEST_CODE) {
			PermissionUtils.handlePermissionResult(this);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_take_picture;
	}

	@Override
	protected void initTitle() {
		TextView backText = (TextView) findViewById(R.id.tv_back);
		backText.setText(R.string.take_picture_identify);
		setClickListeners(backText);
		progressText = (TextView) findViewById(R.id.tv_right);
	}

	@Override
	protected void initViews() {
		cameraContainer = (RelativeLayout) findViewById(R.id.surface_camera);
		frameImage = (ImageView) findViewById(R.id.iv_frame);
		selectPictureButton = findViewById(R.id.tv_select_picture);
		takePictureButton = findViewById(R.id.tv_take_picture);
		descText = (TextView) findViewById(R.id.tv_desc);
		setClickListeners(takePictureButton, selectPictureButton);
	}

	@Override
	protected void initListeners() {}

	@Override
	protected void loadData() {
		handler.postDelayed(delayedTask, 200);
	}

	@Override
	protected void refreshView() {
		// Shows 1-based progress, e.g. index 0 of 3 displays "1/3".
		progressText.setText(StringUtils.concat(currentPictureNum + 1, "/", totalPictureNum));
		// Steps beyond the hint list fall back to the generic detail-view text.
		if (currentPictureNum < descriptions.length) {
			descText.setText(descriptions[currentPictureNum]);
		} else {
			descText.setText(R.string.detail_view);
		}

		if (currentPictureNum < frameResIds.length) {
			frameImage.setVisibility(View.VISIBLE);
			frameImage.setImageResource(frameResIds[currentPictureNum]);
		} else {
			frameImage.setVisibility(View.INVISIBLE);
		}

		// Camera.takePicture stops the preview, so it is restarted here before the next step.
		if (camera != null) {
			camera.startPreview();
		}
	}

	@Override
	@SuppressWarnings("deprecation")
	public void surfaceCreated(SurfaceHolder holder) {
		// Opens the camera only when none is held, so a recreated surface reuses an open camera.
		if (camera == null) {
			try {
				// Camera.open(int) exists only from Gingerbread on; older devices use the default
				// camera.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
					camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
				} else {
					camera = Camera.open();
				}
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtils.showMessage(context, "无法打开摄像头，请授予相关权限");
				finish();
			}
		}

		try {
			camera.setPreviewDisplay(holder);
		} catch (Exception e) {
			// Dropping the reference keeps configureCamera and the shutter button from using a
			// camera that has no preview display.
			camera = null;
			e.printStackTrace();
			ToastUtils.showMessage(context, "无法打开摄像头，请授予相关权限");
			finish();
		}

		if (camera != null) {
			configureCamera();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if (camera != null) {
			try {
				// If the preview cannot start, the camera is released and cleared, and later
				// shutter clicks are ignored.
				camera.startPreview();
			} catch (Exception e) {
				camera.setPreviewCallback(null);
				camera.stopPreview();
				camera.release();
				camera = null;
				e.printStackTrace();
			}
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (camera != null) {
			// Releasing here frees the camera device; clearing the field makes the next
			// surfaceCreated open it again.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_take_picture:
				if (camera == null) {
					break;
				}
				// Both buttons stay disabled until handlePicturePath or onActivityResult
				// re-enables them, which prevents a second capture or pick while one is pending.
				selectPictureButton.setEnabled(false);
				takePictureButton.setEnabled(false);
				// No raw callback is passed; only the JPEG data reaches PictureSaver.
				camera.takePicture(new EmptyShutterCallback(), null, new PictureSaver());
				break;

			case R.id.tv_select_picture:
				selectPictureButton.setEnabled(false);
				takePictureButton.setEnabled(false);
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				// Request 10011 is matched in onActivityResult.
				openForResult(intent, 10011);
				AnalyticsUtils.trackEvent(context, EventEnum.RequestCodeSelectPicture);
				break;

			case R.id.tv_back:
				// With pictures already collected, the user must confirm before leaving.
				if ((picturePaths != null) && (picturePaths.size() > 0)) {
					ToastUtils.showConfirmDialog(context, R.string.submit_quit, R.string.picture_no_save, quitListener);
				} else {
					finish();
				}
				break;

			default:
				break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		AnalyticsUtils.trackResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Only the preview is stopped; the camera stays held until the surface is destroyed.
		if (camera != null) {
			camera.stopPreview();
		}
		AnalyticsUtils.trackPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the default back handling never runs for it.
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if ((picturePaths != null) && (picturePaths.size() > 0)) {
				ToastUtils.showConfirmDialog(context, R.string.submit_quit, R.string.picture_no_save, quitListener);
			} else {
				// Unlike the title-bar back button, this path also resets the shared online-expert
				// flag.
				IdentifyApplication.setValue("is_online_expert",false);
				finish();
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 10011:
					Uri uri = data.getData();
					// A URI whose path names an existing file is used directly; otherwise, as with
					// content URIs, FileUtils resolves a real path.
					String path = uri.getPath();
					File file = new File(path);
					if (!file.exists()) {
						path = FileUtils.getPathFromUri(this, uri);
					}
					handlePicturePath(path);
					break;
	
				case 10010:
					break;
	
				default:
					super.onActivityResult(requestCode, resultCode, data);
					break;
			}
		}
		// Buttons are re-enabled even when the picker is cancelled, so the screen is not left
		// locked.
		selectPictureButton.setEnabled(true);
		takePictureButton.setEnabled(true);
	}

	private void handlePicturePath(String path) {
		// In modify-order mode the picture is handed to the edit screen and the shared list is
		// left untouched.
		if (modifyOrder) {
			Intent intent = new Intent(context, IdentifyModifyActivity.class);
			intent.putExtra("picture_file_path", path);
			openIntent(intent);
		} else {
			// Example: with 3 stored paths and index 1, slot 1 is replaced and the submit screen
			// opens while this one stays open.
			if (currentPictureNum < picturePaths.size()) {
				picturePaths.remove(currentPictureNum);
				picturePaths.add(currentPictureNum, path);
				openActivity(context, SubmitOrderActivity.class);
			} else {
				picturePaths.add(path);

				// Example: with 3 required, adding the 2nd path moves to index 2 and refreshes the
				// hints; adding the 3rd opens the submit screen and closes this one.
				if (picturePaths.size() >= totalPictureNum) {
					openActivity(context, SubmitOrderActivity.class);
					finish();
				} else {
					currentPictureNum++;
					refreshView();
				}
			}
		}
		selectPictureButton.setEnabled(true);
		takePictureButton.setEnabled(true);
	}

	private void configureCamera() {
		Camera.Parameters parameters = camera.getParameters();
		// Preview and picture sizes are both chosen by closeness of their width to the screen
		// width.
		Camera.Size cameraSize = chooseBestSize(parameters.getSupportedPreviewSizes());
		parameters.setPreviewSize(cameraSize.width, cameraSize.height);
		cameraSize = chooseBestSize(parameters.getSupportedPictureSizes());
		parameters.setPictureSize(cameraSize.width, cameraSize.height);
		parameters.setPictureFormat(ImageFormat.JPEG);
		List<String> focusModes = parameters.getSupportedFocusModes();
		// Continuous-picture focus is set only when the device lists it.
		if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
		}
		camera.cancelAutoFocus();

		// Rotates the on-screen preview for portrait use, while setRotation makes the saved JPEG
		// carry the same 90 degree turn.
		camera.setDisplayOrientation(90);// 调整镜头角度
		parameters.setRotation(90);// 生成的图片转90°

		parameters.set("orientation", "portrait");
		parameters.set("rotation", 90); // 镜头角度转90°

		// None of the parameter changes take effect until they are applied here.
		camera.setParameters(parameters);
		try{
		camera.autoFocus(new TakePictureAutoFocusCallback(this));
		}catch(Exception e){e.printStackTrace();}
	}

	// picks the size whose width is closest to the screen width
	private Camera.Size chooseBestSize(List<Camera.Size> list) {
		// Returns null for a null or empty list; on ties the earlier size wins because only a
		// strictly smaller difference replaces the minimum.
		Camera.Size bestSize = null;
		if ((list != null) && (list.size() > 0)) {
			int screenWidth = ScreenUtils.getScreenWidth(this);
			int[] diffArray = new int[list.size()];
			int index = 0;

			for (Camera.Size size : list) {
				// Example: screen width 1080 and widths 1920, 1280, 1088 give differences 840,
				// 200, 8, so index 2 is chosen.
				diffArray[index++] = Math.abs(size.width - screenWidth);
			}

			int minIndex = 0;
			int minValue = 0;
			for (int i = 0; i < diffArray.length; i++) {
				if (i == 0) {
					minIndex = 0;
					minValue = diffArray[i];
				} else {
					if (diffArray[i] < minValue) {
						minIndex = i;
						minValue = diffArray[i];
					}
				}
			}

			bestSize = list.get(minIndex);
		}
		return bestSize;
	}

	private class PictureSaver implements Camera.PictureCallback {

		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			// Names the file by the current time in milliseconds under the picture directory, then
			// sends it down the same path as a gallery pick.
			String pathName = StringUtils.concat(filePrefix, System.currentTimeMillis(), ".jpg");
			FileUtils.saveBytes(data, pathName);
			handlePicturePath(pathName);
		}
	}

	private class EmptyShutterCallback implements Camera.ShutterCallback {
		@Override
		public void onShutter() {

		}
	}


}
