/*
 * Runs a third-party sign-in through the Umeng social SDK for "weixin", "QQ" or "sina" and
 * collects the profile into one shared string map. login() picks the platform and calls Mlogin(),
 * which starts OAuth with a listener. Once access is granted, the listener asks for profile info
 * and copies its fields under common keys. The map is returned right after the verify call, so it
 * holds only what the callbacks have written by the time the caller reads it.
 */
package com.dalnera.virtuboa.user;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

import java.util.HashMap;
import java.util.Map;

public class UmLogin {
	final Context context;
	private UMSocialService mController = UMServiceFactory.getUMSocialService(
			"com.umeng.login");
	/**
	 * Shared by every call and callback, so keys from an earlier login stay unless overwritten.
	 * Status is "200" on success, "-002" when profile info fails and "-001" on cancel.
	 */
	private Map<String, String> data = new HashMap<String, String>();
	
	public UmLogin(Context con){
		context = con;
	};
	
	public Map<String, String> login(String stype){
	
		// A null stype throws NullPointerException from the string switch. Unknown types start
		// nothing and return the map unchanged.
		switch (stype) {
		case "weixin":
			Mlogin(SHARE_MEDIA.WEIXIN);
			break;
		case "QQ":
			Mlogin(SHARE_MEDIA.QQ);
			break;
		case "sina":
			Mlogin(SHARE_MEDIA.SINA);
			break;

		default:
			break;
		}
		return data;
	}
	
	private Map<String, String> Mlogin(final SHARE_MEDIA platform){
		mController.doOauthVerify(context, platform, new SocializeListeners.UMAuthListener() {

			
			@Override
			public void onStart(SHARE_MEDIA platform) {
				Toast.makeText(context, "授权开始", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onError(SocializeException e, SHARE_MEDIA platform) {
				Toast.makeText(context, "授权错误", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onComplete(final Bundle value, final SHARE_MEDIA platform) {
				mController.getPlatformInfo(context, platform, new SocializeListeners.UMDataListener() {
					@Override
					public void onStart() {

					}

					@Override
					public void onComplete(int status, Map<String, Object> info) {
						if (status == 200 && info != null) {
							data.put("status", "200");
							if (platform  ==  SHARE_MEDIA.QQ) {
								data.put("name", info.get("screen_name").toString());
								data.put("head", info.get("profile_image_url").toString());
								data.put("sex", info.get("gender").toString());
								data.put("city", info.get("city").toString());
								data.put("province", info.get("province").toString());
								data.put("country", "");
								// The token comes from the auth Bundle, not from the profile map.
								data.put("access_token", value.getString("access_token"));		
							}
							else if(platform == SHARE_MEDIA.WEIXIN){
								data.put("name", info.get("nickname").toString());
								data.put("head", info.get("headimgurl").toString());
								data.put("sex", "");
								data.put("city", info.get("city").toString());
								data.put("province", info.get("province").toString());
								data.put("country", info.get("country").toString());
								data.put("access_token", value.getString("access_token"));
							}
							else if(platform == SHARE_MEDIA.SINA){
								data.put("name", info.get("screen_name").toString());
								data.put("head", info.get("profile_image_url").toString());
								// The location is split on spaces, so "Guangdong Shenzhen" gives
								// province "Guangdong" and city "Shenzhen". An empty location
								// gives one empty part, so both become "".
								String str[] = info.get("location").toString().split(" ");
								data.put("city", str.length > 1 ? str[1] : "");
								data.put("province", str.length > 0 ? str[0] : "");
								// A gender of "0" maps to 女, and any other value maps to 男.
								data.put("sex", info.get("gender").toString().equals("0") ? "女" : "男");
								data.put("country", "");
								// This platform's token is read from the "access_key" entry of the
								// Bundle.
								data.put("access_token", value.getString("access_key"));
							}
						} else {
							data.put("status", "-002");
							
						}
					}
				});
			}
			
			@Override
			public void onCancel(SHARE_MEDIA platform) {
				data.put("status", "-001");
				
			}
		});
		
		return data;
	};
}
