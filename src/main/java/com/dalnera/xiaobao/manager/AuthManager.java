package com.dalnera.xiaobao.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.constant.ApiParams;
import com.dalnera.xiaobao.domain.AuthCodeResponse;
import com.dalnera.xiaobao.task.JsonParseTask;
import com.dalnera.xiaobao.ui.activity.RegisterActivity;
import com.dalnera.xiaobao.ui.activity.ResetLoginPsw;
import com.dalnera.xiaobao.ui.dialog.LoadingDialog;
import com.dalnera.xiaobao.utils.LoginUtils;
import com.dalnera.xiaobao.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 验证码管理: sends the SMS codes of the account screens (flags regist, ForgotPassword, ChangePassword,
 * AuthPhone) and runs the resend countdown on the screen's code view; checks a code, binds a phone, sets a
 * new password. Success opens the flow's next screen or closes the flow's screens with the FINISH_ACTIVITY
 * broadcast; a screen that closes sends STOP_TIME_THREAD, which stops the countdown.
 */
public class AuthManager {

	/** Shown by the caller while a code is sent; closed when the answer comes. */
	public static LoadingDialog loadingDialog;
	public static LoadingDialog progressDialog;

	private static final String TIME_OUT = "60";
	private static final String URL = "https://api.example/index.php";

	private static AuthManager instance;

	private final Context appContext;
	private Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private Runnable countdown;
	/** The phone and code that verifyCode accepted, for resetPassword. */
	private String checkedPhone;
	private String checkedCode;

	private AuthManager(Context appContext) {
		this.appContext = appContext;
		appContext.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				stopTimer();
			}
		}, new IntentFilter("STOP_TIME_THREAD"));
	}

	public static AuthManager getInstance(Context context) {
		if (instance == null || instance.appContext != context.getApplicationContext()) {
			instance = new AuthManager(context.getApplicationContext());
		}
		instance.context = context;
		return instance;
	}

	/**
	 * Sends a code. Without a code view (the phone screen) the code screen opens next; with one, its
	 * countdown starts.
	 */
	public void sendCode(final TextView codeView, final String phone, final String countryCode, String flag) {
		send(ApiParams.sendCodeParams(context, phone, countryCode, flag), new AuthCallback(codeView) {
			@Override
			void onAccepted(AuthCodeResponse response) {
				ToastUtils.showToast(from, response.getMessage());
				if (codeView == null) {
					Intent intent = new Intent(from, RegisterActivity.class);
					intent.putExtra("TIME_OUT", TIME_OUT);
					intent.putExtra("CountryCode", countryCode);
					intent.putExtra("REGISTER_PHONE", phone);
					from.startActivity(intent);
				} else {
					startTimer(codeView, TIME_OUT);
				}
			}
		});
	}

	public void sendAuthCode(TextView codeView, String phone, String countryCode, String flag) {
		sendCode(codeView, phone, countryCode, flag);
	}

	/** Checks the code sent to the account's phone, then opens the new-password screen. */
	public void verifyCode(final String phone, final String code, String countryCode, String flag) {
		send(ApiParams.verifyCodeParams(context, phone, code, countryCode), new AuthCallback(null) {
			@Override
			void onAccepted(AuthCodeResponse response) {
				checkedPhone = phone;
				checkedCode = code;
				from.sendBroadcast(new Intent("FINISH_ACTIVITY"));
				from.startActivity(new Intent(from, ResetLoginPsw.class));
			}
		});
	}

	/** Sets the new password of the phone that verifyCode checked. */
	public void resetPassword(String password) {
		send(ApiParams.getChangePswParams(context, checkedPhone, checkedCode, password), new AuthCallback(null) {
			@Override
			void onAccepted(AuthCodeResponse response) {
				ToastUtils.showToast(from, R.string.forget_psw_modify_success);
				from.sendBroadcast(new Intent("FINISH_ACTIVITY"));
			}
		});
	}

	/** Binds the phone to the logged-in user, keeps it, and closes the binding screen. */
	public void bindPhone(final String phone, String code, String countryCode) {
		send(ApiParams.bindPhoneParams(context, phone, code, countryCode), new AuthCallback(null) {
			@Override
			void onAccepted(AuthCodeResponse response) {
				LoginUtils.savePhoneNumber(from, phone);
				ToastUtils.showToast(from, R.string.bind_phone_success);
				from.sendBroadcast(new Intent("FINISH_ACTIVITY"));
			}
		});
	}

	/** Counts down from timeOut seconds on the code view, which stays disabled until the end. */
	public void startTimer(final TextView codeView, String timeOut) {
		stopTimer();
		final int[] left = {Integer.parseInt(timeOut)};
		codeView.setEnabled(false);
		countdown = new Runnable() {
			@Override
			public void run() {
				if (left[0] > 0) {
					codeView.setText(left[0] + "s");
					left[0]--;
					handler.postDelayed(this, 1000);
				} else {
					codeView.setText(R.string.get_auth_code);
					codeView.setEnabled(true);
					countdown = null;
				}
			}
		};
		countdown.run();
	}

	private void stopTimer() {
		if (countdown != null) {
			handler.removeCallbacks(countdown);
			countdown = null;
		}
	}

	private void send(RequestParams params, AuthCallback callback) {
		new HttpUtils().configCurrentHttpCacheExpiry(0).send(HttpRequest.HttpMethod.GET, URL, params, callback);
	}

	private static void dismissDialogs() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/** Reads the answer; a refusal shows its message and gives the code view back. */
	private abstract class AuthCallback extends RequestCallBack<String> implements JsonParseTask.ParseCallback<AuthCodeResponse> {

		final Context from = context;
		private final TextView codeView;

		AuthCallback(TextView codeView) {
			this.codeView = codeView;
		}

		abstract void onAccepted(AuthCodeResponse response);

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			new JsonParseTask<>(AuthCodeResponse.class, this).execute(responseInfo.result);
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			onRefused(from.getString(R.string.cannot_connect_network));
		}

		@Override
		public void onParsed(AuthCodeResponse response) {
			dismissDialogs();
			if (response.isError()) {
				onRefused(response.getMessage());
			} else {
				onAccepted(response);
			}
		}

		@Override
		public void onParseFailed() {
			onRefused(from.getString(R.string.request_failed));
		}

		private void onRefused(String message) {
			dismissDialogs();
			ToastUtils.showToast(from, message);
			if (codeView != null) {
				codeView.setEnabled(true);
			}
		}
	}
}
