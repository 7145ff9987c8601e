/*
 * Receives callbacks from the MiPush SDK and logs each one under the application's log tag. Only a
 * tap on a notification does more: it opens SplashActivity with the message content attached, so
 * the launch screen decides what to show next.
 */
package com.dalnera.xiaobao.receiver;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dalnera.xiaobao.application.IdentifyApplication;
import com.dalnera.xiaobao.ui.activity.SplashActivity;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MiPushReceiver extends PushMessageReceiver {
	private String regId;
	private String topic;
	private String alias;
	private String userAccount;

	private String extra;
	private String category;

	@Override
	public void onReceivePassThroughMessage(Context context, MiPushMessage message) {

		Log.v(IdentifyApplication.LOG_TAG, "onReceivePassThroughMessage is called. " + message.toString());
	}

	@Override
	public void onNotificationMessageClicked(Context context, MiPushMessage message) {

		Log.v(IdentifyApplication.LOG_TAG, "onNotificationMessageClicked is called. " + message.toString());

		// The message content travels under the "mi_push_message" extra, and SplashActivity is the
		// target whatever the message holds.
		Intent intent = new Intent();
		intent.putExtra("mi_push_message",message.getContent());
		intent.setClass(context, SplashActivity.class);
		// The receiver's context is not an Activity, so starting an activity from it needs
		// FLAG_ACTIVITY_NEW_TASK or Android rejects the launch.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);

 	}

	@Override
	public void onNotificationMessageArrived(Context context, MiPushMessage message) {
		Log.v(IdentifyApplication.LOG_TAG, "onNotificationMessageArrived is called. " + message.toString());
	}

	@Override
	public void onCommandResult(Context context, MiPushCommandMessage message) {
		Log.v(IdentifyApplication.LOG_TAG, "onCommandResult is called. " + message.toString());
	}

	@Override
	public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {

		Log.v(IdentifyApplication.LOG_TAG, "onReceiveRegisterResult is called. " + message.toString());

		message.getCommand();
		message.getCommandArguments();
	}

	@SuppressLint("SimpleDateFormat")
	private static String formatTime() {
		// hh is the 12-hour field and no AM/PM marker is included, so 2 a.m. and 2 p.m. both print
		// their hour as 02.
		return new SimpleDateFormat("MM-dd hh:mm:ss").format(new Date());
	}

}
