/*
 * Drives the order-submission screen: it takes the expert, method and price data from the
 * launching intent, or from values stored in IdentifyApplication for an online expert, and shows
 * the pictures, the identification mode with its price and a requirement text box. Submitting
 * passes through a chain of gates: pictures or a linked expert, non-empty text, login, phone
 * verification (checked with the server if not recorded), then network type. After that it
 * compresses the pictures into a shared external directory and posts the order on a background
 * thread. The HTTP callbacks parse the JSON reply, dismiss the loading dialogs, and either show an
 * error or finish and open the payment screen. initViews reads identifyMode, so initState must run
 * before it, and onDestroy removes the shared values and empties the compression directory.
 */
package com.dalnera.xiaobao.ui.activity;

import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.application.IdentifyApplication;
import com.dalnera.xiaobao.constant.ApiParams;
import com.dalnera.xiaobao.constant.EventEnum;
import com.dalnera.xiaobao.constant.IdentifyTypeConstants;
import com.dalnera.xiaobao.domain.AuthCodeResponse;
import com.dalnera.xiaobao.domain.UpLoadIdentifyData;
import com.dalnera.xiaobao.task.JsonParseTask;
import com.dalnera.xiaobao.ui.adapter.SubmitOrderPictureAdapter;
import com.dalnera.xiaobao.ui.dialog.LoadingDialog;
import com.dalnera.xiaobao.utils.ActivityLauncher;
import com.dalnera.xiaobao.utils.AnalyticsUtils;
import com.dalnera.xiaobao.utils.BitmapUtils;
import com.dalnera.xiaobao.utils.LoginUtils;
import com.dalnera.xiaobao.utils.NetworkUtils;
import com.dalnera.xiaobao.utils.PreferenceUtils;
import com.dalnera.xiaobao.utils.StringUtils;
import com.dalnera.xiaobao.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 提交定单
 * 
 */
public class SubmitOrderActivity extends BaseActivity {

	/** 需要提交的图片宽度上限 */
	private static final int MAX_PICTURE_WIDTH = 1000;
	/** 需要提交的图片高度上限 */
	private static final int MAX_PICTURE_HEIGHT = 750;

	/** 图片视图适配器 */
	private SubmitOrderPictureAdapter pictureAdapter;
	/** 加载信息弹出框 */
	private LoadingDialog submitDialog;
	/** 获取手机验证状态弹出框 */
	private LoadingDialog phoneCheckDialog;
	/** 鉴别图片区域 */
	private View pictureLayout;
	/** 图片列表 */
	private RecyclerView pictureList;
	/** 鉴别方式区域 */
	private View typeLayout;
	/** 鉴别方式标题文本 */
	private TextView typeText;
	/** 鉴别价格文本 */
	private TextView priceText;
	private ImageView stepTypeIcon;
	private ImageView stepAttachIcon;
	private ImageView stepExpertIcon;
	private EditText contentEdit;
	private View submitButton;
	private ImageView arrowsIcon;

	/** 需要提交的图片地址列表 */
	ArrayList<String> picturePaths;
	/** 压缩后的图片地址列表 */
	private ArrayList<String> compressedPaths = new ArrayList<String>();

	/** 开始提交时的系统时间 */
	private long submitStartTime = 0;

	/**
	 * Picture category read from the shared "identify_type" value; it is passed to the adapter, to
	 * TakePictureActivity and to the submit parameters.
	 */
	private int identifyType;
	/**
	 * Identification mode. initState sets 0, 1 or 3, a result for request 10000 may replace it,
	 * and refreshIdentifyType maps 0, 1, 3, 4 and 5 to a label and a price position.
	 */
	private int identifyMode;
	/** 专家ID */
	private String expertId;
	/**
	 * Set in initState and read again in initData, with a missing shared value treated as false
	 * both times.
	 */
	private boolean isOnlineExpert;
	private LinearLayout armPromptLayout;
	/** 鉴别方式信息 */
	private String methodInfo;
	/** 鉴别方式价格信息 */
	private String methodPrices;

	private TextView expertNameText;
	private View expertLayout;

	@Override
	protected void loadIntentData() {
		// An empty or absent expert_id means no linked expert; initState turns null into "".
		expertId = getIntent().getStringExtra("expert_id");
		methodInfo = getIntent().getStringExtra("identify_method_info");
		methodPrices = getIntent().getStringExtra("identify_method_prices");
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Only an intent whose intent_action is "submit_order" restarts submission; getIntent()
		// keeps returning the first intent because setIntent is never called.
		if ("submit_order".equals(intent.getStringExtra("intent_action"))) {
			// 提交定单
			submit();
		}
	}

	@Override
	protected void initState() {
		// Mode choice: no expert gives 1, an expert gives 3, and an online expert overrides either
		// to 0. For example, expertId "42" with the online flag true ends in mode 0.
		isOnlineExpert = Boolean.TRUE.equals(IdentifyApplication.getValue("is_online_expert"));
		if (TextUtils.isEmpty(expertId)) {
			// 为空则无关联专家
			expertId = "";
			// 默认鉴别方式
			identifyMode = 1;
		} else {
			// 关联专家
			identifyMode = 3;
		}
		
		if(isOnlineExpert){
			identifyMode = 0;
		}
		
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_submit_order;
	}

	@Override
	protected void initTitleBar() {
		TextView title = (TextView) findViewById(R.id.tv_back);
		title.setText(R.string.submit_order);
		setClickListener(title);
	}

	@Override
	protected void initViews() {
		arrowsIcon = (ImageView) findViewById(R.id.img_arrows);
		// 关联专家时显示
		armPromptLayout = (LinearLayout) findViewById(R.id.ll_arm_prompt);
		
		// Mode 3 arises only for a linked expert who is not online, so the prompt and the expert
		// row appear only in that case.
		armPromptLayout.setVisibility(identifyMode == 3 ? View.VISIBLE : View.GONE);
		
		expertLayout = findViewById(R.id.ll_expert);
		expertNameText = (TextView) findViewById(R.id.expert_name_tv);
		// The name comes straight from the intent, even when initData later replaces expertId for
		// an online expert.
		expertNameText.setText(getIntent().getStringExtra("expert_name"));
		
		// 绑定在线专家时，不显示专家信息
		expertLayout.setVisibility(identifyMode == 3 ? View.VISIBLE : View.GONE);
		
		pictureLayout = findViewById(R.id.ll_picture);
		pictureList = (RecyclerView) findViewById(R.id.rv);
		LinearLayoutManager pictureLayoutManager = new LinearLayoutManager(context);
		pictureLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		pictureList.setLayoutManager(pictureLayoutManager);

		stepTypeIcon = (ImageView) findViewById(R.id.iv_step_type);
		typeLayout = findViewById(R.id.ll_type);
		typeText = (TextView) findViewById(R.id.tv_identify_type);
		priceText = (TextView) findViewById(R.id.tv_price);
		// The mode row is clickable only without a linked expert or with an online expert; onClick
		// still refuses to open the chooser when online.
		if (TextUtils.isEmpty(expertId) || isOnlineExpert) {
			setClickListener(typeLayout);
		}

		stepAttachIcon = (ImageView) findViewById(R.id.iv_step_attach);
		contentEdit = (EditText) findViewById(R.id.et_content);
		contentEdit.addTextChangedListener(new ContentWatcher());
		
		stepExpertIcon = (ImageView) findViewById(R.id.iv_step_expert);
		submitButton = findViewById(R.id.tv_submit);

		setClickListener(submitButton);
		
		// 粗略检测网络状态
		IntentFilter networkFlt = new IntentFilter();
		networkFlt.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Registered here and unregistered in onDestroy; the two calls must stay paired, because
		// unregistering a receiver that was never registered throws IllegalArgumentException.
		registerReceiver(networkReceiver, networkFlt);
	}

	@Override
	protected void initListeners() {
		
	}

	@Override
	protected void initData() {
		
		if(IdentifyApplication.getValue("is_online_expert") != null){
			isOnlineExpert = (Boolean) IdentifyApplication.getValue("is_online_expert");
		} else {
			isOnlineExpert = false;
		}
		arrowsIcon.setVisibility(isOnlineExpert ? View.GONE : View.VISIBLE);
		
		if (isOnlineExpert) {
			// For an online expert, the expert id, method info and prices come from shared
			// application values and replace the intent extras.
			expertId = (String) IdentifyApplication.getValue("expert_id");
			methodInfo = (String) IdentifyApplication.getValue("identify_method_info");
			methodPrices = (String) IdentifyApplication.getValue("identify_method_prices");
		}
		
		if (TextUtils.isEmpty(expertId) || isOnlineExpert) {
			// Unboxing requires the previous screen to have stored "identify_type"; a missing
			// value throws here.
			identifyType = (int) IdentifyApplication.getValue("identify_type");
			picturePaths =
					(ArrayList<String>) IdentifyApplication.getValue("using_picture_file_paths");
			// The adapter gets picturePaths; onClick removes entries from that list and then calls
			// notifyDataSetChanged to redraw.
			pictureAdapter = new SubmitOrderPictureAdapter(context, picturePaths, identifyType, this);
			pictureAdapter.setItemClickListener(pictureClickListener);
			pictureList.setAdapter(pictureAdapter);
			stepAttachIcon.setImageResource(identifyMode == 3 ? R.drawable.icon_step_4 : R.drawable.icon_step_3);
		} else {
			// 关联专家时不显示图片
			pictureLayout.setVisibility(View.GONE);
			// Without the picture section the step icons are renumbered, so the attachment step
			// becomes 2, or 3 in mode 3.
			stepTypeIcon.setImageResource(R.drawable.icon_step_1);
			stepExpertIcon.setImageResource(R.drawable.icon_step_2);
			stepAttachIcon.setImageResource(identifyMode != 3 ? R.drawable.icon_step_2 : R.drawable.icon_step_3);
		}
	}

	@Override
	protected void refreshView() {

		// Same condition as in initData, because pictureAdapter exists only when that branch
		// created it.
		if (TextUtils.isEmpty(expertId) || isOnlineExpert) {
			pictureAdapter.notifyDataSetChanged();
		}

		refreshIdentifyType();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Clears the values earlier screens left in IdentifyApplication, so a later order does not
		// reuse these pictures or this expert data.
		IdentifyApplication.removeValue("using_picture_file_paths");
		IdentifyApplication.removeValue("identify_type");
		IdentifyApplication.removeValue("is_online_expert");
		IdentifyApplication.removeValue("expert_id");
		IdentifyApplication.removeValue("identify_method_info");
		IdentifyApplication.removeValue("identify_method_prices");

		// After this, getCompressDir() is called only for its side effect of deleting every file
		// in the compression directory.
		unregisterReceiver(networkReceiver);

		// 退出前清空临时图片文件
		getCompressDir();
	}

	@Override
	public void onClick(View v) {

		// One Intent is created up front; only the cases that launch an activity fill it.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.tv_submit:
			// 提交订单
			submit();
			break;
		case R.id.ll_type:

			if (!isOnlineExpert) {
				intent.setClass(context, IdentifyTypeActivity.class);
				// Passes the current mode; the chosen mode comes back through onActivityResult
				// with request code 10000.
				intent.putExtra("identify_id", identifyMode);
				intent.putExtra("identify_method_info", methodInfo);
				intent.putExtra("identify_method_prices", methodPrices);
				ActivityLauncher.startForResult(activity, intent, 10000);
			}

			break;
		case R.id.tv_back:
			// 退出鉴别

			ToastUtils.showConfirmDialog(context, R.string.submit_quit_order, R.string.order_no_save_order,
					quitDialogListener);
			break;
		case R.id.ll_container:
			// 添加图片
			intent.putExtra("current_picture_num", picturePaths.size());
			// Adding a picture opens the camera at the next index: with 4 pictures it opens at
			// index 4 of a total of 5.
			intent.putExtra("total_picture_num", picturePaths.size() + 1);
			intent.putExtra("identify_type", identifyType);
			
			if(isOnlineExpert){
				intent.putExtra("is_online_expert", isOnlineExpert);
				intent.putExtra("expert_id", expertId);
				intent.putExtra("identify_method_info", methodInfo);
				intent.putExtra("identify_method_prices", methodPrices);
			}
			
			intent.setClass(context, TakePictureActivity.class);
			launch(intent);

			break;
		case R.id.iv_delete:
			// 点击图片
			int pos = (int) v.getTag();
			// The tag is the picture position. Positions 0 to 3 reopen the camera in modify mode,
			// and later positions are deleted: tag 2 retakes the third picture, tag 5 removes the
			// sixth path.
			if (pos < 4) {
				intent.putExtra("current_picture_num", ((Integer) v.getTag()).intValue());
				intent.putExtra("total_picture_num", picturePaths.size());
				intent.putExtra("identify_type", identifyType);
				intent.putExtra("identify_modify_pic_flg", true);
				
				if(isOnlineExpert){
					intent.putExtra("is_online_expert", isOnlineExpert);
					intent.putExtra("expert_id", expertId);
					intent.putExtra("identify_method_info", methodInfo);
					intent.putExtra("identify_method_prices", methodPrices);
				}
				
				intent.setClass(context, TakePictureActivity.class);
				launch(intent);
			} else {
				// 删除所选图片
				picturePaths.remove(pos);
				pictureAdapter.notifyDataSetChanged();
			}

			break;
		default:
			super.onClick(v);
			break;
		}
	}

	/** 从服务器确认当前手机号码是否通过手机验证 */
	private void checkPhoneState() {
		// The dialog is created once per check; every PhoneCheckCallback outcome dismisses it and
		// sets it to null, so the next check shows a fresh one.
		if (phoneCheckDialog == null) {
			phoneCheckDialog =
					ToastUtils.showLoadingDialog(context, getString(R.string.get_checked_phone_state));
		}
		HttpUtils httpUtils = new HttpUtils();
		// Cache expiry 0 makes xUtils fetch the verification status from the server each time
		// instead of returning a cached reply.
		httpUtils.configCurrentHttpCacheExpiry(0);
		httpUtils.send(HttpRequest.HttpMethod.GET, "https://server.example/index.php",
				ApiParams.getPhoneCheckParams(context), new PhoneCheckCallback());
	}

	/** 跳转到手机验证界面 */
	private void goToCheckPhone() {
		Intent intent = new Intent();
		intent.setClass(context, CheckPhoneNumberActivity.class);
		intent.putExtra("phone_number", "");
		// The result arrives in onActivityResult as request 10009 and, on success, triggers submit
		// again.
		launchForResult(intent, 10009);
	}

	/** 退出鉴别对话框点击事件 */
	private DialogInterface.OnClickListener quitDialogListener = new SubmitOrderFinishClickListener(this);

	/** 网络提交失败对话框点击事件 */
	DialogInterface.OnClickListener submitFailDialogListener = new SubmitOrderDismissClickListener(this);

	/** 网络连接提示对话框点击事件 */
	private DialogInterface.OnClickListener networkWarnListener = new SubmitOrderRetryClickListener(this);

	/** 图片点击事件 */
	private View.OnClickListener pictureClickListener = new SubmitOrderPhotoClickListener(this);

	/** 网络广播接收器 */
	private BroadcastReceiver networkReceiver = new SubmitOrderNetworkReceiver(this);

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is intercepted only with a linked or online expert; otherwise the base class
		// handles the key.
		if (keyCode == KeyEvent.KEYCODE_BACK && (!TextUtils.isEmpty(expertId) || isOnlineExpert)) {
			// 关联专家或绑定在线专家时在本界面点击后退按钮提示是否退出
			ToastUtils.showConfirmDialog(context, R.string.submit_quit_order, R.string.order_no_save_order,
					quitDialogListener);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Non-OK results skip the switch but still go to super.
		if (resultCode == RESULT_OK) {

			switch (requestCode) {
			case 10000:
				/* 已选择鉴别方式 */
				identifyMode = data.getIntExtra("identify_type", identifyMode);
				refreshIdentifyType();
				break;
			case 10009:
				// A successful verification re-runs submit, which checks every gate again from the
				// start.
				if (data.getBooleanExtra("code_success", false)) {
					// 手机验证成功，直接提交定单
					submit();
				} else {
					ToastUtils.showToast(context, R.string.check_phone_failed);
				}
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/** 提交前压缩图片 */
	private void compressPictures() {
		// getCompressDir first deletes earlier output. Each picture is then decoded by BitmapUtils
		// with the 1000 by 750 limits and saved under its own file name in that directory.
		File compressDir = getCompressDir();
		for (String path : picturePaths) {
			File file = new File(path);
			String name = file.getName();
			Bitmap bitmap =
					BitmapUtils.decodeScaledBitmap(file.getAbsolutePath(), MAX_PICTURE_WIDTH,
							MAX_PICTURE_HEIGHT);
			File tempFile = new File(compressDir, name);
			// If createNewFile throws, the error is only printed; saveBitmap is still called and
			// the path is still recorded.
			if (!tempFile.exists()) {
				try {
					tempFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			BitmapUtils.saveBitmap(bitmap, tempFile);
			String tempPath = tempFile.getAbsolutePath();
			// compressedPaths follows the order of picturePaths; submit clears it before each run,
			// so retries do not add the same path twice.
			compressedPaths.add(tempPath);
		}
	}

	/** 存储图片压缩结果的目录路径 */
	private final String compressDir = StringUtils.concat(Environment
			.getExternalStorageDirectory(), "/", "art_compressedimgs", "/");

	/** 获取系统存储图片压缩结果的目录 */
	private @NonNull
	File getCompressDir() {
		// Ensures the directory exists, or empties it if it already does. Both submit and
		// onDestroy rely on this clearing.
		File compressDir = new File(this.compressDir);
		if (!compressDir.exists()) {
			compressDir.mkdirs();
		} else {
			File[] files = compressDir.listFiles();
			for (File file : files) {
				file.delete();
			}
		}
		return compressDir;
	}

	/** 提交订单 */
	private void submit() {
		// A linked expert who is not online needs no pictures; every other case needs at least 4.
		// For example, an online expert with 3 pictures gets the picture_min_num toast.
		if ((!TextUtils.isEmpty(expertId) && !isOnlineExpert) || (picturePaths != null && picturePaths.size() >= 4)) {
			// 关联专家时，没有图片
			if (TextUtils.isEmpty(contentEdit.getText().toString())) {

				ToastUtils.showToast(context, R.string.indented_requirement_filed);
			} else {
				if (!LoginUtils.isLoggedIn(context)) {
					// 用户没有登录则先去登录
					Intent intent = new Intent(context, UserLogInActivity.class);
					// Tells the login screen which activity started the login.
					intent.putExtra("target_activity", SubmitOrderActivity.class.getSimpleName());
					launch(intent);
					ToastUtils.showToast(context, R.string.user_not_login);
				} else {
					// Verification is remembered in a preference. Without it, checkPhoneState asks
					// the server, and on success that path stores the preference and calls submit
					// again.
					if (PreferenceUtils.getBoolean(context, "phone_number_checked")) {
						// Compression runs before the network check so getTotalSizeText can report
						// the upload size. When there is no connection, nothing is shown and the
						// compressed files stay in place.
						compressedPaths.clear();
						if (picturePaths != null) {
							compressPictures();
						}
						if (NetworkUtils.isConnected(context)) {
							// 网络正常时才允许提交
							if (NetworkUtils.isWifi(context)) {
								// Wi-Fi submits at once; 2G and other mobile networks first show a
								// dialog with the compressed size, handled by networkWarnListener.
								submitOrder();
							} else if (NetworkUtils.is2G(context)) {
								// 2G网
								ToastUtils.showConfirmDialog(context, getString(R.string.warn),
										StringUtils.concat(getString(R.string.second_Generation_Net),
												getTotalSizeText()), networkWarnListener);
							} else {
								// 移动网络
								ToastUtils.showWarnDialog(context, getString(R.string.warn),
										StringUtils.concat(getString(R.string.mobile_net),
												getTotalSizeText()), networkWarnListener);
							}
						}
					} else {
						// 手机未验证时先从服务器确认验证状态
						checkPhoneState();
					}
				}
			}
		} else {
			ToastUtils.showToast(context, R.string.picture_min_num);
		}
	}

	/** 压缩后图片的总大小 */
	private String getTotalSizeText() {
		// Sizes are summed per file in whole kilobytes with integer division: files of 1999 and
		// 2500 bytes give 1 + 2 = 3KB.
		long total = 0;
		for (String path : compressedPaths) {
			File file = new File(path);
			if (file.exists()) {
				total = total + file.length() / 1000;
			}
		}
		return StringUtils.concat(total, "KB");
	}

	final void submitOrder() {
		// A stored number that fails isPhoneNumber sends the user to phone verification, request
		// 10009, instead of submitting.
		if (StringUtils.isPhoneNumber(LoginUtils.getPhoneNumber(context))) {
			// 提交定单
			new Thread(new SubmitTask()).start();
			// The upload thread starts before the dialog exists. The dialog is created only when
			// null, and every SubmitCallback outcome that ends the upload dismisses it and sets it
			// to null.
			if (submitDialog == null) {
				submitDialog =
						ToastUtils.showLoadingDialog(context, getString(R.string.submit_loading));
				submitDialog.setOnKeyListener(new SubmitOrderBackKeyListener(this));
			}
			AnalyticsUtils.onEvent(context, EventEnum.SubmitOrder);
		} else {
			ToastUtils.showTip(context, R.string.tip_wrong_number);
			// 重新回到填写手机号码的界面
			goToCheckPhone();
		}
	}

	/** 耗时提交过程线程 */
	private class SubmitTask implements Runnable {

		@Override
		public void run() {
			// Builds the order from the stored phone number, the requirement text, type, mode,
			// expert id and compressed file paths; 60 * 1000 is passed to the HttpUtils
			// constructor as the timeout.
			String phoneNumber = LoginUtils.getPhoneNumber(context);
			String content = contentEdit.getText().toString();
			HttpUtils httpUtils = new HttpUtils(60 * 1000);
			httpUtils.send(HttpRequest.HttpMethod.POST, "https://server.example/index.php",
					ApiParams.getSubmitOrderParams(context,
					identifyType, identifyMode, content, phoneNumber, expertId,
					compressedPaths), new SubmitCallback());
		}
	}

	/** 网络提交定单回调 */
	private class SubmitCallback extends RequestCallBack<String> implements
			JsonParseTask.ParseCallback<UpLoadIdentifyData> {

		@Override
		public void onSuccess(ResponseInfo<String> info) {
			// Parsing runs in JsonParseTask and reports back through onParsed or onParseFailed.
			new JsonParseTask<UpLoadIdentifyData>(UpLoadIdentifyData.class, this)
					.execute(info.result);
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			// 根据网络状态判断是否能够连接到服务器
			if (NetworkUtils.is2G(context) || NetworkUtils.isMobileConnected(context)
					|| NetworkUtils.isConnected(context)) {
				ToastUtils.showWarnDialog(context, getString(R.string.warn),
						getString(R.string.submit_failed_warn_net), submitFailDialogListener);
			} else {
				ToastUtils.showWarnDialog(context, getString(R.string.warn),
						getString(R.string.submit_failed_warn_server), submitFailDialogListener);
			}

			// Relies on submitOrder having created submitDialog before the request could fail.
			submitDialog.dismiss();
			submitDialog = null;

			// 事件统计--提交定单失败
			Map<String, String> params = new HashMap<String, String>();
			params.put("SHARE_TYPE", msg);
			// submitStartTime is narrowed to an int for the event value.
			AnalyticsUtils.onEvent(context, EventEnum.SubmitOrderFailed, params,
					Long.valueOf(submitStartTime).intValue());
		}

		@Override
		public void onLoading(long total, long current, boolean isUploading) {

			super.onLoading(total, current, isUploading);

			// Progress is only drawn while the dialog exists; it is null once an outcome has
			// dismissed it.
			if (submitDialog != null) {
				submitDialog.updateProgress(current, total);
			}
		}

		@Override
		public void onParsed(UpLoadIdentifyData data) {

			// The text is cleared on both parse outcomes, so a new submit needs new text to pass
			// the empty-text gate.
			contentEdit.setText("");

			submitDialog.dismiss();
			submitDialog = null;

			// 是否有错误信息
			if (data.isError()) {
				// On a server error only the message is shown and the screen stays open.
				ToastUtils.showToast(context, data.getMessage());
				return;
			}

			// On success the screen finishes and the payment screen opens; goods_id is the reply
			// message as a string.
			finish();

			// 提交成功则跳转支付页面
			Intent intent = new Intent(context, UserPayActivity.class);
			// The returned message is used as the goods id.
			intent.putExtra("goods_id", String.valueOf(data.getMessage()));
			// Sends the displayed mode label, not the numeric mode.
			intent.putExtra("identify_type", typeText.getText());
			launch(intent);
		}

		@Override
		public void onParseFailed() {

			contentEdit.setText("");

			// 解析失败，提示用户异常并且不做任何处理
			submitDialog.dismiss();
			submitDialog = null;

			ToastUtils.showToast(context, getString(R.string.submit_failed));
		}
	}

	/** 从服务器检测手机号码状态后的结果处理回调 */
	private class PhoneCheckCallback extends RequestCallBack<String> implements
			JsonParseTask.ParseCallback<AuthCodeResponse> {

		@Override
		public void onSuccess(ResponseInfo<String> info) {
			new JsonParseTask<AuthCodeResponse>(AuthCodeResponse.class, this)
					.execute(info.result);
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			// 网络异常等因素，无法通过网络确认当前手机号是否通过验证
			goToCheckPhone();
			ToastUtils.showToast(context, R.string.get_phone_check_state_failed);
			if (phoneCheckDialog != null) {
				phoneCheckDialog.dismiss();
				phoneCheckDialog = null;
			}
		}

		@Override
		public void onParsed(AuthCodeResponse data) {
			// An error reply means the phone must be verified again.
			if (data.isError()) {
				// 当前账号手机需要重新验证
				ToastUtils.showToast(context, R.string.please_check_phone_number);
				// 提示用户重新验证手机接码界面
				goToCheckPhone();
			} else {
				// 当前账号手机已验证
				// 保存手机验证的结果
				String phoneNumber = data.getMessage();
				// On success the reply message carries the verified phone number.
				LoginUtils.savePhoneNumber(context, phoneNumber);
				// 保存手机验证的记录
				PreferenceUtils.putBoolean(context, "phone_number_checked", true);

				// 从服务器得到手机已验证确认后，直接提交订单
				submit();
			}
			// Dismissed after submit() runs, so the submit loading dialog may already be showing.
			if (phoneCheckDialog != null) {
				phoneCheckDialog.dismiss();
				phoneCheckDialog = null;
			}
		}

		@Override
		public void onParseFailed() {
			// 解析失败，按未通过验证处理
			goToCheckPhone();
			ToastUtils.showToast(context, R.string.get_phone_check_state_failed);
			if (phoneCheckDialog != null) {
				phoneCheckDialog.dismiss();
				phoneCheckDialog = null;
			}
		}
	}

	/** 显示当前的鉴别方式及鉴别价格 */
	private void refreshIdentifyType() {
		String priceText;
		// An online expert always shows the registration label at price position 0, whatever
		// identifyMode is. Otherwise modes 0, 1, 3, 4 and 5 map to positions 0 to 4, and any other
		// mode leaves both texts unchanged.
		if(isOnlineExpert){
			typeText.setText(R.string.identify_type_registration);
			priceText = getPriceText(0);
			this.priceText.setText(priceText);
		} else {
			switch (identifyMode) {
			// 普通
			case 0:
				typeText.setText(R.string.identify_type_normal);
				priceText = getPriceText(0);
				this.priceText.setText(priceText);
				break;
			// 快速
			case 1:
				typeText.setText(R.string.identify_type_speed);
				priceText = getPriceText(1);
				this.priceText.setText(priceText);
				break;
			case 3:
				typeText.setText(R.string.identify_type_order);
				priceText = getPriceText(2);
				this.priceText.setText(priceText);
				break;
			case 4:
				typeText.setText(R.string.identify_type_expert);
				priceText = getPriceText(3);
				this.priceText.setText(priceText);
				break;
			case 5:
				typeText.setText(R.string.identify_type_fast);
				priceText = getPriceText(4);
				this.priceText.setText(priceText);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 获取鉴别方式显示的价格
	 * 
	 * @param position
	 *            鉴别方式的位置
	 * @return 价格文本
	 */
	private String getPriceText(int position) {

		String priceText;

		if (TextUtils.isEmpty(methodPrices)) {

			priceText = IdentifyTypeConstants.DEFAULT_PRICES[position];

		} else {

			String[] prices = methodPrices.split(",");

			if (prices.length > position) {

				priceText = StringUtils.concat("\uffe5", prices[position]);

			} else {
				priceText = IdentifyTypeConstants.DEFAULT_PRICES[position];
			}
		}

		return priceText;
	}

	/** 鉴别要求输入内容改变监听器 */
	private class ContentWatcher implements TextWatcher {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Only the button background reflects whether the trimmed text is empty; submit does
			// its own text check.
			if (s != null && !"".equals(s.toString().trim())) {
				submitButton.setBackgroundResource(R.drawable.bg_button_balance_recharge);
			} else {
				submitButton.setBackgroundResource(R.drawable.bg_button_balance_recharge2);
			}
		};
	}

	/** 统计资料 */
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPagePause in onPause so analytics records time on this page.
		AnalyticsUtils.onPageResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsUtils.onPagePause(this);
	}
}
