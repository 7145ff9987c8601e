/*
 * Settings screen that shows the cache size and installed version name and acts on four rows:
 * contact, update check, cache clearing and logout. Cache clearing and logout first ask for
 * confirmation through dialogs whose listeners are given this activity. The update check shows a
 * loading dialog and then asks the Umeng update agent, whose result goes to a listener built with
 * this activity. The static helpers let code elsewhere in the package reach toMegabytes and
 * showUpdateDialog. cacheView and loadingDialog have package visibility, and the loading dialog is
 * shared state that the shown callbacks dismiss and set back to null.
 */
package com.dalnera.xiaobao.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.constant.EventEnum;
import com.dalnera.xiaobao.task.JsonParseTask;
import com.dalnera.xiaobao.domain.UpdateInfo;
import com.dalnera.xiaobao.ui.dialog.LoadingDialog;
import com.dalnera.xiaobao.ui.dialog.UpdateDialog;
import com.dalnera.xiaobao.utils.AnalyticsUtils;
import com.dalnera.xiaobao.utils.AppVersionUtils;
import com.dalnera.xiaobao.utils.CacheSizeUtils;
import com.dalnera.xiaobao.utils.StringUtils;
import com.dalnera.xiaobao.utils.ToastUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

/**
 * 用户设置界面
 */
public class UserSetActivity extends BaseActivity {

	private RelativeLayout clearCacheLayout;  //清除缓存
	private RelativeLayout contactUsLayout;   //联系我们
    private RelativeLayout updateLayout;  //版本更新
    private Button quitButton;            //退出账号
    
	TextView cacheView;                //缓存
	private TextView versionView;           //包版本
	
	/**
	 * Set when an update check starts and cleared once a shown callback reports a result.
	 */
	LoadingDialog loadingDialog;
	private String versionName;

	/** 退出账号监听 */
	private DialogInterface.OnClickListener quitAccountListener = new UserSetLogoutDialogListener(this);
	
	/** 访问私有方法 toMegabytes */
	static int convertToMegabytes(UserSetActivity activity, String size) {
		return activity.toMegabytes(size);
	}

	/** 访问私有方法 showUpdateDialog */
	static void openUpdateDialog(UserSetActivity activity, String title, String size, String note, UpdateResponse info) {
		activity.showUpdateDialog(title, size, note, info);
	}

	@Override
	protected void readIntentExtras() {
	}

	@Override
	protected void initVariables() {
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_settings;
	}

	@Override
	protected void initTitleBar() {
		TextView back = (TextView) findViewById(R.id.tv_back);
		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText(getString(R.string.set));
		setOnClickListeners(back);
	}

	@Override
	protected void initViews() {
		clearCacheLayout = (RelativeLayout) findViewById(R.id.rl_user_clear);
		contactUsLayout = (RelativeLayout) findViewById(R.id.rl_contact_us);
        updateLayout = (RelativeLayout) findViewById(R.id.rl_user_update);
        
        cacheView = (TextView) findViewById(R.id.tv_user_clear_cache);
        versionView = (TextView) findViewById(R.id.tv_user_update);
        quitButton = (Button) findViewById(R.id.btn_user_quit_account);
        
        // A failure while measuring the cache is swallowed, so the screen still opens and the
        // cache text stays as the layout defines it.
        try {
            String cacheSize = CacheSizeUtils.getCacheSize(context);
            cacheView.setText(cacheSize);
        } catch (Exception ignore) {
        }
        versionName = AppVersionUtils.getVersionName(context);
        // Shows the label followed by the version name, for example the label then "1.2.0".
        versionView.setText(StringUtils.concat(getString(R.string.current_version),versionName));
		setOnClickListeners(clearCacheLayout, contactUsLayout, updateLayout,quitButton);
	}
	
	@Override
	protected void initData() {

	}

	@Override
	protected void initListeners() {

	}

	@Override
	protected void loadData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_contact_us:          //联系我们
			openActivity(context, ContactUsActivity.class);
			AnalyticsUtils.onEvent(context, EventEnum.User_Contact_Us);
			break;

		case R.id.tv_back:                //返回
			finish();  
			break;
			
		case R.id.rl_user_update:       //版本更新
			AnalyticsUtils.onEvent(context, EventEnum.User_Setting_Update);
			// Reusing a dialog that is still set avoids stacking a second one if the row is tapped
			// again before the check answers. The callbacks below set it back to null, so the next
			// check makes a new one.
			if (loadingDialog == null) {
				loadingDialog = ToastUtils.showLoadingDialog(context, getString(R.string.update_loading_dialog_title));
			}
			checkUpdate();
			
			break;
			
		case R.id.rl_user_clear:       //清楚缓存
			AnalyticsUtils.onEvent(context, EventEnum.User_Setting_Clear);
			// Cache clearing only happens after the user confirms; the dialog listener is given
			// this activity.
			ToastUtils.showConfirmDialog(context, R.string.submit_clear_cache, new UserSetClearCacheDialogListener(this));
			break;
			
		case R.id.btn_user_quit_account: //退出账号
			AnalyticsUtils.onEvent(context, EventEnum.User_Setting_Quit_Account);
			ToastUtils.showConfirmDialog(context, R.string.submit_quit, quitAccountListener);
			break;
		default:
			break;
		}
		
	}
	
	
	  private void checkUpdate() {
	        // Checks run only on Wi-Fi and the agent's own popup is turned off, so the result is
	        // left to the listener. That listener is set before update() starts the request.
	        UmengUpdateAgent.setUpdateOnlyWifi(true);
	        UmengUpdateAgent.setUpdateAutoPopup(false);
	        UmengUpdateAgent.setUpdateListener(new UserSetUpdateListener(this));

	        UmengUpdateAgent.update(this);
	    }

	    private int toMegabytes(String string) {
	        // Text that is not numeric throws NumberFormatException, and nothing here catches it.
	        double value = Double.parseDouble(string);
	        // The cast applies before the division, so the size is first truncated to an int
	        // (values above Integer.MAX_VALUE clamp to it) and then divided as integers: "5767168"
	        // gives 5767168 / 1048576 = 5, dropping the half megabyte.
	        return (int) value / (1024 * 1024);
	    }

	    private void showUpdateDialog(String title, String size, String note, UpdateResponse info) {
	      // Builds the dialog from the update response and fills in the size and note text.
	      new UpdateDialog(UserSetActivity.this, info).setVersionAndContent(size, note);
	    }
	    
	    /**
	     * 监听
	     */
	    private class UpdateInfoCallback extends RequestCallBack<String> implements JsonParseTask.ParseCallback<UpdateInfo> {

	        @Override
	        public void onInfoParsed(UpdateInfo result) {
	        	// The loading dialog is cleared first, so every outcome below starts without it
	        	// and the next check creates a fresh one.
	        	if (loadingDialog != null) {
	        		loadingDialog.dismiss();
	        		loadingDialog = null; 
	        	}
	        	UpdateInfo.DataEntity entity = result.getData();
	            // Missing data or an empty download address counts as a failed lookup and falls to
	            // the else branch.
	            if (entity != null && !TextUtils.isEmpty(entity.getApkurl())) {
	                // An installed version code at least equal to the server's counts as current.
	                // Local 12 against server 12 gives the "latest" toast and refreshes the
	                // version text; server 13 instead shows the note in a dialog whose button
	                // opens the APK address.
	                if (AppVersionUtils.getVersionCode(context) >= entity.getVerCode()) {
	                	ToastUtils.showToast(context, R.string.update_latest);
	                	String version = AppVersionUtils.getVersionName(context);
	                	versionView.setText(StringUtils.concat(getString(R.string.current_version), version));
	                	AnalyticsUtils.onEvent(context, EventEnum.User_Setting_Update_NoUpdate);
	                } else {
						AnalyticsUtils.onEvent(context, EventEnum.User_Setting_Update_HaveUpdate);
						ToastUtils.showMessageDialog(context,
								getString(R.string.update_dialog_title),
								result.getData().getNote(),
								new ApkUrlClickListener(entity.getApkurl()));
	                }
	            } else {
	                ToastUtils.showToast(context, R.string.update_info_failed);
	            }
	        }
	        
	        @Override
	        public void onError() {
	        	if (loadingDialog != null) {
	        		loadingDialog.dismiss();
	        		loadingDialog = null; 
				}
	        	ToastUtils.showToast(context, R.string.update_info_failed);
	        }

	        @Override
	        public void onFailure(HttpException error, String msg) {
	        	// Network failure of the request. The toast comes before the dismissal here, the
	        	// reverse of the other two paths, but the end state is the same.
	        	ToastUtils.showToast(context, R.string.update_info_failed);
	        	if (loadingDialog != null) {
	        		loadingDialog.dismiss();
	        		loadingDialog = null; 
				}
	        }

	        @Override
	        public void onSuccess(ResponseInfo<String> info) {
	            // Hands the raw body to JsonParseTask with this object as its parse callback, so
	            // the outcome comes back through onInfoParsed or onError.
	            new JsonParseTask<UpdateInfo>(UpdateInfo.class, this).execute(info.result);
	        }
	    }
	    
	    /**
	     * 打开下载地址的监听
	     */
	    private class ApkUrlClickListener implements DialogInterface.OnClickListener{
	    	/**
	    	 * Download address captured when the update dialog is built.
	    	 */
	    	private String apkUrl;
	    	
	    	public ApkUrlClickListener(String apkUrl) {
	    		this.apkUrl = apkUrl;
			}

		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		    	 Uri uri = Uri.parse(apkUrl);
		         // ACTION_VIEW hands the address to whichever app handles it, such as a browser,
		         // which then does the download; nothing is installed from this code.
		         Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		         startActivity(intent);
		    }
	    }

}
