package com.dalnera.xiaobao.common;

import android.content.Intent;
import android.net.Uri;

/** The phone's own services. */
public class Device {
	/** Opens the dialer with the number. */
	public static void call(String tel) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Global.getContext().startActivity(intent);
	}
}
