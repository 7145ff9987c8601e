/*
 * Both requests go through send, which reads the JSON envelope: when "error" is true its "message"
 * is shown, otherwise the answer's onAccepted gets the "data" object. Each call takes its own
 * context, which is used for toasts and for the broadcast.
 */
package com.dalnera.xiaobao.manager;

import android.content.Context;
import android.content.Intent;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.constant.ApiParams;
import com.dalnera.xiaobao.utils.LoginUtils;
import com.dalnera.xiaobao.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册与找回密码: the last step of the phone and code screens. A new user is logged in; then, as after a
 * new password, the flow's screens close on the FINISH_ACTIVITY broadcast and the login screen shows again.
 */
public class RegisterManager {

	private static final String URL = "https://api.example/index.php";
	/**
	 * Created when the class loads, so every caller shares this one instance.
	 */
	private static final RegisterManager instance = new RegisterManager();

	private RegisterManager() {
	}

	/**
	 * The context argument is not used.
	 */
	public static RegisterManager getInstance(Context context) {
		return instance;
	}

	public void register(final Context context, final String phone, String code, String password, String countryCode) {
		send(context, ApiParams.registerParams(context, phone, code, password, countryCode), new Answer() {
			@Override
			void onAccepted(JSONObject data) {
				// optString gives "" for a key missing from data, so a missing field is saved as
				// empty.
				LoginUtils.saveUser(context, data.optString("user_id"), data.optString("token"),
						data.optString("user_name"), data.optString("headimg"));
				LoginUtils.savePhoneNumber(context, phone);
				ToastUtils.showToast(context, R.string.regist_success);
				context.sendBroadcast(new Intent("FINISH_ACTIVITY"));
			}
		});
	}

	public void forgotPassword(final Context context, String phone, String code, String password, String countryCode) {
		send(context, ApiParams.getChangePswParams(context, phone, code, password), new Answer() {
			@Override
			void onAccepted(JSONObject data) {
				ToastUtils.showToast(context, R.string.forget_psw_modify_success);
				context.sendBroadcast(new Intent("FINISH_ACTIVITY"));
			}
		});
	}

	/**
	 * A new HttpUtils per request, with cache expiry 0. optBoolean gives false when "error" is
	 * missing, so such an answer counts as accepted. Text that is not JSON shows request_failed,
	 * and a network failure shows cannot_connect_network.
	 */
	private void send(final Context context, RequestParams params, final Answer answer) {
		new HttpUtils().configCurrentHttpCacheExpiry(0).send(HttpRequest.HttpMethod.GET, URL, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject json = new JSONObject(responseInfo.result);
							if (json.optBoolean("error")) {
								ToastUtils.showToast(context, json.optString("message"));
							} else {
								answer.onAccepted(json.optJSONObject("data"));
							}
						} catch (JSONException e) {
							ToastUtils.showToast(context, R.string.request_failed);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.showToast(context, R.string.cannot_connect_network);
					}
				});
	}

	private abstract static class Answer {
		abstract void onAccepted(JSONObject data);
	}
}
